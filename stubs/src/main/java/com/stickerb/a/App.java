// Stand-in for the ad SDK's session hooks (no ad network here): nothing to track.
package com.stickerb.a;

public class App {
    public static void onResume() {
    }

    public static void onPause() {
    }
}
