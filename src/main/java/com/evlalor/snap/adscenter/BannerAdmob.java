package com.evlalor.snap.adscenter;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdmob {
    public static String id_banner_Admob="ca-app-pub-3940256099942544/6300978111";
    public static String TAG="iSDK:: ";
    /**
     * Static, so only the most recent container and banner are held, and they keep the last
     * activity's views reachable until the next call.
     */
    static LinearLayout bannerContainer;
    static AdView adView;
    public BannerAdmob() {


    }

    /**
     * Each call builds a fresh AdView and first empties the previously used container and destroys
     * the previous banner, so repeated calls do not stack banners.
     */
    public static void showBannerAdmob(final Activity activity) {
        try {
            if(bannerContainer!=null){
                bannerContainer.removeAllViews();
            }
            if(adView!=null){
                adView.destroy();
            }
            // If the layout has no matching container, bannerContainer is null, addView throws, and the catch
            // below swallows it: no banner and no crash.
            bannerContainer = activity.findViewById(ModUtils.findViewId(activity, "banner_container_gg"));
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(id_banner_Admob);
            bannerContainer.addView(adView);
            Log.d(TAG,"showBannerAdmob");
            AdRequest adRequest = new AdRequest.Builder().build();
            // The listener is attached before loadAd, so load results cannot arrive before it is
            // in place.
            adView.setAdListener(new AdListener() {
                 @Override
                 public void onAdLoaded() {
                     // Code to be executed when an ad finishes loading.
                     Log.d(TAG,"onAdLoaded");
                 }

                 @Override
                 public void onAdFailedToLoad(int errorCode) {
                     // Code to be executed when an ad request fails.
                     Log.d(TAG,"onAdFailedToLoad");
                 }

                 @Override
                 public void onAdOpened() {
                     // Code to be executed when an ad opens an overlay that
                     // covers the screen.
                     Log.d(TAG,"onAdOpened");
                 }

                 @Override
                 public void onAdLeftApplication() {
                     // Code to be executed when the user has left the app.
                     Log.d(TAG,"onAdLeftApplication");
                 }

                 @Override
                 public void onAdClosed() {
                     // Code to be executed when the user is about to return
                     // to the app after tapping on an ad.
                     Log.d(TAG,"onAdClosed");
                 }
    });
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
