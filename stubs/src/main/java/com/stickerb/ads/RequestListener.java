// Stand-in for the ad SDK's start-up listener.
package com.stickerb.ads;

public interface RequestListener {
    void onFinish(int total, String message);
}
