// Stand-in for the ad SDK's start-up call (no ad network here): init finishes at once.
package com.stickerb.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class App {
    public static void init(int team, Activity activity, String flurryId, String appId, String apiKey,
                            final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(0, "no ad network");
            }
        });
    }
}
