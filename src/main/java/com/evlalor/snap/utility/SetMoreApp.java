/*
 * Promotes another app described by the shared static HomeAds.app_more. setIconMore fills a banner
 * in the activity with that app's icon and name, and on tap opens DialogMoreApps unless the app is
 * already installed. moreInOnBack runs on leaving: it shows the same dialog or finishes the
 * activity. Both read HomeAds.app_more at call time, so the banner stays empty until that field is
 * filled.
 */
package com.evlalor.snap.utility;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.evlalor.snap.adscenter.HomeAds;
import com.evlalor.snap.adscenter.ModUtils;

public class SetMoreApp {

    public static void setIconMore(final Activity activity){
        // Any exception, such as a missing view or a null app name, is printed and swallowed,
        // leaving the banner unset.
        try {
        Log.d(HomeAds.TAG,"setIconMore");
        ImageView img_icon_app = activity.findViewById(ModUtils.findViewId(activity,"img_icon"));
        TextView txt_app_name = activity.findViewById(ModUtils.findViewId(activity,"txt_app_name_more"));
        RelativeLayout container_moreapp = activity.findViewById(ModUtils.findViewId(activity,"container_moreapp"));

        final App_More app_more  = HomeAds.app_more;
        // An empty app name counts as no promotion, and the banner is left untouched.
        if(app_more != null && !app_more.getApp_name().equalsIgnoreCase("")){
            Picasso.with(activity).load(app_more.getUrl_icon_more()).into(img_icon_app);
            txt_app_name.setText(app_more.getApp_name());
            container_moreapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Installation is checked at tap time, so an app installed after setup shows
                    // the toast instead.
                    if (!ModUtils.checkInstalled(app_more.getPkg_name(), activity)) {
                        DialogMoreApps dialogMoreApps =  new DialogMoreApps(activity ,false);
                        dialogMoreApps.show();
                    }else{
                        Toast.makeText(activity, "This App has been installed ", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            Log.d(HomeAds.TAG,"app_more null");
        }


        }catch (Exception e){
            e.printStackTrace();
        }

    }



    public static void moreInOnBack(Activity activity){
        App_More app_more  = HomeAds.app_more;
        // When no promotion exists or the app is already installed, the activity finishes at once
        // without a dialog.
        if (app_more != null && !ModUtils.checkInstalled(app_more.getPkg_name(), activity)) {
            DialogMoreApps dialogMoreApps = new DialogMoreApps(activity ,true);
            dialogMoreApps.show();
        }else{
           activity.finish();
        }
    }

}
