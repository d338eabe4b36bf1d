/*
 * Shows a fatal error that the user must acknowledge before the activity closes.
 */
package com.android.camera.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.camera2.R;

public class CameraUtil {
    private static final String TAG = "CameraUtil";

    /**
     * Shows the message in a dialog that can't be cancelled; OK finishes the activity.
     */
    public static void showErrorAndFinish(final Activity activity, int msgId) {
        // Not cancelable, so back and taps outside leave it open; OK is the only way out, and it
        // finishes the activity.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(msgId)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
