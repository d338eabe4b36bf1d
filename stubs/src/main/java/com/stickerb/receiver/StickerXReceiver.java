// Stand-in for the ad SDK's background receiver (no ad network here): nothing to start.
package com.stickerb.receiver;

import android.content.Context;

public class StickerXReceiver {
    public static void start(Context context) {
    }
}
