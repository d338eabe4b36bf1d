package com.drarerix.selfie.snappy.sticker.camera;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the camera device: a picture is the bytes of the file named by the system
 * property "camera.image", handed to the JPEG callback. Everything else is Robolectric's
 * ShadowCamera.
 */
@Implements(Camera.class)
public class StandInCamera extends ShadowCamera {

    @RealObject
    private Camera mCamera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(readImage(), mCamera);
        }
    }

    private static byte[] readImage() {
        String path = System.getProperty("camera.image");
        try {
            return path == null ? new byte[0] : Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new IllegalStateException("camera.image can't be read: " + path, e);
        }
    }
}
