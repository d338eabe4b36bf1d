/*
 * Fixed-content variant of the promotion popup: it inflates the same layout and applies the same
 * fonts, but the title, description and target package are hard-coded instead of read from remote
 * config. Cover, icon and button each open the store page for that one package and leave the
 * dialog open; only the close button dismisses it. No images are loaded, so the image views keep
 * what the layout sets.
 */
package com.evlalor.snap.utility;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.snap.adscenter.ModUtils;

public class DialogMoreAppsLocal extends Dialog {
    private Activity mActivity;
    private ImageView btn_close_ads, icon_ads, imv_cover;
    private TextView txt_title_app, txt_shortdes_app;
    private Button btn_ad_call_to_action;

    /**
     * There is no finish flag here, so no action in this dialog ends the activity.
     */
    public DialogMoreAppsLocal(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ModUtils.getIdLayout(mActivity, "dialog_popup_more_apps"));

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_title_app = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_title_app"));
        txt_shortdes_app = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_shortdes_app"));
        btn_ad_call_to_action = (Button) findViewById(ModUtils.findViewId(mActivity, "btn_ad_call_to_action"));
        icon_ads = (ImageView) findViewById(ModUtils.findViewId(mActivity, "icon_ads"));
        imv_cover = (ImageView) findViewById(ModUtils.findViewId(mActivity, "imv_cover"));
        btn_close_ads = (ImageView) findViewById(ModUtils.findViewId(mActivity, "btn_close_ads"));
        ModUtils.setFontForTextView(mActivity, txt_title_app);
        ModUtils.setFontForTextView(mActivity, txt_shortdes_app);
        ModUtils.setFontForButton(mActivity, btn_ad_call_to_action);
        // No installed-package check comes first, so this text shows even when the promoted app is
        // already present.
        txt_title_app.setText("Docx Reader 2019");
        txt_shortdes_app.setText("The best all-in-one complete free office suite");
        btn_ad_call_to_action.setText("Install Now");
        // All three store actions repeat one package string, so changing the promoted app means
        // editing each copy.
        btn_ad_call_to_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog stays open after the store page is launched.
                ModUtils.goToMarket(mActivity, "com.epub.reader.ppt.viewer.docx.reader");


            }
        });
        imv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ModUtils.goToMarket(mActivity, "com.epub.reader.ppt.viewer.docx.reader");


            }
        });
        icon_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ModUtils.goToMarket(mActivity, "com.epub.reader.ppt.viewer.docx.reader");


            }
        });
        btn_close_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });


    }

}
