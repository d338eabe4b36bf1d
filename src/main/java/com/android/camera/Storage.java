package com.android.camera;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

/**
 * The folder photos are saved in (DCIM/Camera) and the space left there.
 */
public class Storage {
    private static final String TAG = "CAM_Storage";

    public static final long UNAVAILABLE = -1L;
    public static final long PREPARING = -2L;
    public static final long UNKNOWN_SIZE = -3L;

    public static File getDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
    }

    /**
     * Available bytes in the folder, or UNAVAILABLE (not mounted), PREPARING (being checked) or
     * UNKNOWN_SIZE (the folder can't be made or measured).
     */
    public static long getAvailableSpace() {
        String state = Environment.getExternalStorageState();
        Log.d(TAG, "External storage state=" + state);
        if (Environment.MEDIA_CHECKING.equals(state)) {
            return PREPARING;
        }
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return UNAVAILABLE;
        }

        File dir = getDirectory();
        dir.mkdirs();
        if (!dir.isDirectory() || !dir.canWrite()) {
            return UNKNOWN_SIZE;
        }

        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            Log.i(TAG, "Fail to access external storage", e);
        }
        return UNKNOWN_SIZE;
    }
}
