/*
 * Shows a five-star rating dialog and routes the user by the star tapped: stars one to three open
 * an email feedback chooser, and stars four and five open the store page and set a persisted flag.
 * showRate is the entry point. It shows the dialog only while that flag is unset and a persisted
 * call counter allows it, and otherwise hands over to SetMoreApp.moreInOnBack. Every star tap ends
 * by dismissing the dialog and finishing the host activity, so the dialog is a final step before
 * leaving.
 */
package com.evlalor.snap.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlalor.snap.adscenter.ModUtils;

public class RateApp extends Dialog {
    /**
     * Preference keys shared by the static gate and the instance: the counter key holds how many
     * times the gate was checked, and the flag key is set once a high rating was given.
     */
    private static String TAG_COUNT_SHOW_RATE = "TAG_COUNT_SHOW_RATE";
    private static String TAG_SHOW_RATE = "TAG_SHOW_RATE";
    private Activity mActivity;
    private ImageView star1, star2, star3, star4, star5;
    private TextView txvContentText;
    private LinearLayout llListStar;
    private boolean isBack = false;


    /**
     * requestWindowFeature must run before setContentView, since Android rejects window features
     * once content is set; findViews must come after it, or every lookup would return null.
     */
    public RateApp(Activity context) {
        super(context);
        mActivity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ModUtils.getIdLayout(context,"dialog_5_star"));
        findViews();
    }


    /**
     * Star views are found by resource name through ModUtils. Each click listener fills the tapped
     * star and every star before it with the selected image and clears the rest.
     */
    private void findViews() {
        star1 = findViewById(ModUtils.findViewId(mActivity,"star_1"));
        star2 = findViewById(ModUtils.findViewId(mActivity,"star_2"));
        star3 = findViewById(ModUtils.findViewId(mActivity,"star_3"));
        star4 = findViewById(ModUtils.findViewId(mActivity,"star_4"));
        star5 = findViewById(ModUtils.findViewId(mActivity,"star_5"));


        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Low ratings (one to three stars) go to private email feedback rather than the
                // store.
                exitRate();
                star1.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star2.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_unselect"));
                star3.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_unselect"));
                star4.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_unselect"));
                star5.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_unselect"));

            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitRate();
                star1.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star2.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star3.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_unselect"));
                star4.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_unselect"));
                star5.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_unselect"));
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitRate();
                star1.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star2.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star3.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star4.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_unselect"));
                star5.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_unselect"));
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // High ratings (four or five stars) go to the store page.
                openRate();
                star1.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star2.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star3.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star4.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star5.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_unselect"));
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRate();
                star1.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star2.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star3.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star4.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
                star5.setImageResource(ModUtils.getIdDrawable(mActivity,"ic_star_select"));
            }
        });
    }


    /**
     * Sends a mailto chooser with a fixed subject and then closes both dialog and activity. It
     * does not set the shown flag, so a low rating leaves the dialog eligible again by the
     * counter.
     */
    public void exitRate() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Review For 2131427367");
        mActivity.startActivity(Intent.createChooser(emailIntent, null));
        dismiss();
        mActivity.finish();
    }
    /**
     * Setting the flag to true makes showRate skip the dialog on every later call.
     */
    public void openRate() {
        ModUtils.goToMarket(mActivity,mActivity.getPackageName());
        SharedPreferencesUtil.setTagEnable(mActivity, TAG_SHOW_RATE, true);
        dismiss();
        mActivity.finish();
    }
    public static void showRate(Activity context) {
        // Because of short-circuit evaluation the counter advances only while the flag is still
        // false. Once a high rating is given, the count stops changing.
        if (!SharedPreferencesUtil.isTagEnable(context, TAG_SHOW_RATE, false) && isShowRate(context)) {
            RateApp rate = new RateApp(context);
            rate.show();
        }else{
            SetMoreApp.moreInOnBack(context);
        }
    }

    // Counts calls; the dialog is due on the first call and on every even-numbered one.
    private static boolean isShowRate(Context context) {
        int count = SharedPreferencesUtil.getTagValueInt(context, TAG_COUNT_SHOW_RATE, 0);
        count++;
        SharedPreferencesUtil.setTagValueInt(context, TAG_COUNT_SHOW_RATE, count);
        Log.e("RATE", "isShowRate: " +  SharedPreferencesUtil.getTagValueInt(context, TAG_COUNT_SHOW_RATE, 0));
        // Example: successive counts 1, 2, 3, 4, 5 give show, show, skip, show, skip.
        return count == 1 || count % 2 == 0;
    }
}
