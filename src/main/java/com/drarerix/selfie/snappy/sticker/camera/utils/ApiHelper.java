package com.drarerix.selfie.snappy.sticker.camera.utils;

public class ApiHelper {
    // No video module in this app: the launcher shows the selfie button instead of video.
    public static final boolean SUPPORT_VIDEO_RECORDING = false;
}
