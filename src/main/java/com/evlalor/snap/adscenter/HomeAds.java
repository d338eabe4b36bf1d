/*
 * Starts the ad libraries and shows a full-screen ad at launch, and fetches a remotely configured
 * promoted app. init initializes Audience Network, starts the receiver and calls App.init; only
 * when that call reports completion does it run loadAndShowLoading for "start_app".
 * loadAndShowLoading and loadAndShowSplashNoDialog ask AdConfig to load and show an ad, then close
 * their UI either from AdConfig's listener or from a 3-second timer. getAppMore fills the shared
 * app_more record from Flurry remote config, which DialogMoreApps reads later.
 */
package com.evlalor.snap.adscenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.evlalor.snap.utility.App_More;
import com.evlalor.snap.utility.SetMoreApp;
import com.stickerb.ads.AdConfig;
import com.stickerb.ads.AdsListener;
import com.stickerb.ads.App;
import com.stickerb.ads.RequestListener;
import com.stickerb.receiver.StickerXReceiver;

public class HomeAds {
    /**
     * Of these codes, only team18 is used in this class, as the first argument to App.init.
     */
    public static int team18 = 181;
    public static int team16 = 161;
    public static int team15 = 151;
    public static int team12 = 121;
    public static int team11 = 111;
    public static int team10 = 101;
    /**
     * These three keys reach App.init in the order fl_Id, fb_Id, fb_Key, which differs from their
     * declaration order.
     */
    public static String fb_Id = "YOUR_FIREBASE_APP_ID";
    public static String fb_Key = "YOUR_FIREBASE_API_KEY";
    public static String fl_Id = "YOUR_FLURRY_API_KEY";
    public static String TAG = "iSDK: ";
    /**
     * Single shared record filled by getAppMore and read by DialogMoreApps; its fields stay null
     * until a config activation completes.
     */
    public static App_More app_more = new App_More();

    /**
     * The launch ad is requested only from App.init's completion callback, so it cannot appear
     * before that initialization reports back.
     */
    public static void init(final Activity activity) {
        AudienceNetworkAds.initialize(activity);
        StickerXReceiver.start(activity);
        App.init(team18, activity, fl_Id, fb_Id, fb_Key, new RequestListener() {
            @Override
            public void onFinish(int total, String message) {
                Log.e(TAG, "fInit_onFinish");
                // Passing an empty nameView means no view is hidden when the loading UI closes.
                loadAndShowLoading("start_app", activity, "");
            }
        });
    }
    /**
     * Works asynchronously: app_more is filled only after a fetch succeeds and activation
     * completes; onFetchNoChange does nothing, so an unchanged config leaves app_more as it was.
     */
    public static void getAppMore(final Activity activity){
        try {
            final FlurryConfig instance = FlurryConfig.getInstance();
            instance.registerListener(new FlurryConfigListener() {
                @Override
                public void onFetchSuccess() {
                    // Activating the fetched values leads to onActivateComplete, where they are
                    // copied out.
                    instance.activateConfig();
                }

                @Override
                public void onFetchNoChange() {
                }

                @Override
                public void onFetchError(boolean b) {
                    Log.d(TAG,"onFetchError");
                }

                @Override
                public void onActivateComplete(boolean b) {
                    // Each key falls back to an empty string, so after activation these fields are
                    // non-null even if the config lacks a key.
                    app_more.setPkg_name(instance.getString("pkg_name",""));
                    app_more.setUrl_icon(instance.getString("url_icon",""));
                    app_more.setApp_name(instance.getString("app_name",""));
                    app_more.setUrl_cover(instance.getString("url_cover",""));
                    app_more.setShort_des(instance.getString("short_des",""));
                    app_more.setUrl_icon_more(instance.getString("url_icon_more",""));

                        Log.d(TAG,app_more.getApp_name());

                    // Runs after all six fields are set, so the icon update sees the complete
                    // record.
                    SetMoreApp.setIconMore(activity);

                }
            });
            instance.fetchConfig();

        }catch (Exception ex){
            ex.printStackTrace();

        }

    }
    /**
     * Shows a blank modal ProgressDialog while AdConfig loads and shows the ad for params, then
     * closes it on whichever comes first, the timer or a listener callback. nameView names a view
     * hidden through ModUtils.goneView; an empty string skips that step.
     */
    public static void loadAndShowLoading(final String params, final Activity activity, final String nameView) {
        try {
            final ProgressDialog progressDialog;
            progressDialog = ProgressDialog.show(activity, "", "");
            AdConfig.loadAndShowAds(params, activity);
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // isShowing avoids a second dismiss when a listener callback has already
                        // closed the dialog.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!nameView.equalsIgnoreCase(""))
                        ModUtils.goneView(activity, nameView);
                }
            };
            // Fallback that is never cancelled: after 3000 ms the dialog closes and nameView is
            // hidden even if no callback arrives.
            handler.postDelayed(runnable, 3000);
            AdConfig.setAdListener(new AdsListener() {
                @Override
                public void onLoaded(String type) {
                    try {
                        Log.e(TAG, "onLoaded :" + type);
                        // Unlike the other paths, onLoaded neither checks isShowing nor hides
                        // nameView; the timer still hides it after 3 seconds.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String type, String msg) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!nameView.equalsIgnoreCase(""))
                        ModUtils.goneView(activity, nameView);
                    Log.e(TAG, "onError " + type + "---" + msg);
                }

                @Override
                public void onDismissed(String type) {
                    Log.e(TAG, "onDismissed");
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!nameView.equalsIgnoreCase(""))
                        ModUtils.goneView(activity, nameView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same flow as loadAndShowLoading but without a progress dialog: the timer and the error and
     * dismiss callbacks only hide nameView, and onLoaded only logs.
     */
    public static void loadAndShowSplashNoDialog(final String params, final Activity activity, final String nameView) {
        try {
            AdConfig.loadAndShowAds(params, activity);
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (!nameView.equalsIgnoreCase(""))
                        ModUtils.goneView(activity, nameView);
                }
            };

            handler.postDelayed(runnable, 3000);

            AdConfig.setAdListener(new AdsListener() {
                @Override
                public void onLoaded(String type) {

                    try {
                        Log.e(TAG, "onLoaded :" + type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String type, String msg) {
                    if (!nameView.equalsIgnoreCase(""))
                        ModUtils.goneView(activity, nameView);
                    Log.e(TAG, "onError " + type + "---" + msg);

                }

                @Override
                public void onDismissed(String type) {
                    Log.e(TAG, "onDismissed");
                    if (!nameView.equalsIgnoreCase(""))
                        ModUtils.goneView(activity, nameView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
