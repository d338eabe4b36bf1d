// Stand-in for the ad SDK's ad result listener.
package com.stickerb.ads;

public interface AdsListener {
    void onLoaded(String type);

    void onError(String type, String msg);

    void onDismissed(String type);
}
