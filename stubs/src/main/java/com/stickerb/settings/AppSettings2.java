// Stand-in for the ad SDK's settings switch: off.
package com.stickerb.settings;

public class AppSettings2 {
    public static boolean enabled = false;
}
