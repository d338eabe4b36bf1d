// Stand-in for the ad SDK's interstitial loader (no ad network here): every load answers "no fill".
package com.stickerb.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdConfig {
    private static AdsListener sListener;

    public static void loadAndShowAds(final String type, Activity activity) {
        // Posted, so the listener set right after the load is the one told.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onError(type, "no fill");
                }
            }
        });
    }

    public static void setAdListener(AdsListener listener) {
        sListener = listener;
    }
}
