/*
 * Popup that promotes the app described by HomeAds.app_more. onCreate inflates the
 * dialog_popup_more_apps layout, finds its views by resource name through ModUtils, applies fonts,
 * then setupMoreApps fills text and images and attaches click handlers. Cover, icon and button
 * open the store page for pkg_name; the close button does not. mIsFinish decides whether each
 * action ends the host activity or only dismisses the dialog. If the package is already installed,
 * the views keep their layout content and get no listeners.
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

import com.squareup.picasso.Picasso;
import com.evlalor.snap.adscenter.HomeAds;
import com.evlalor.snap.adscenter.ModUtils;

public class DialogMoreApps extends Dialog {
    private Activity mActivity;
    private ImageView btn_close_ads, icon_ads, imv_cover;
    private TextView txt_title_app, txt_shortdes_app;
    private Button btn_ad_call_to_action;
    private App_More mAppMore;

    /**
     * Unboxed inside every click handler, so it must not be null.
     */
    private Boolean mIsFinish;

    /**
     * isFinish true makes store and close actions finish the activity; false makes them only
     * dismiss the dialog.
     */
    public DialogMoreApps(@NonNull Activity activity, Boolean isFinish) {
        super(activity);
        mActivity = activity;
        mIsFinish = isFinish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ModUtils.getIdLayout(mActivity, "dialog_popup_more_apps"));
        // Read at creation, so the dialog shows whatever getAppMore has stored by the time it
        // opens.
        mAppMore = HomeAds.app_more;

        // Full width, content height and a transparent background, so the layout's own shape
        // replaces the default dialog frame.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_title_app = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_title_app"));
        txt_shortdes_app = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_shortdes_app"));
        btn_ad_call_to_action = (Button) findViewById(ModUtils.findViewId(mActivity, "btn_ad_call_to_action"));
        icon_ads = (ImageView) findViewById(ModUtils.findViewId(mActivity, "icon_ads"));
        imv_cover = (ImageView) findViewById(ModUtils.findViewId(mActivity, "imv_cover"));
        btn_close_ads = (ImageView) findViewById(ModUtils.findViewId(mActivity, "btn_close_ads"));
        ModUtils.setFontForTextView(mActivity,txt_title_app);
        ModUtils.setFontForTextView(mActivity,txt_shortdes_app);
        ModUtils.setFontForButton(mActivity,btn_ad_call_to_action);
        // Must come after the view lookups, since it uses every view field.
        setupMoreApps();

    }

    public void setupMoreApps() {
        try {
            // Promotion content appears only when the record exists and its package is not
            // installed on the device.
            if (mAppMore != null) {
                if (!ModUtils.checkInstalled(mAppMore.getPkg_name(), mActivity)) {

                    txt_title_app.setText(mAppMore.getApp_name());
                    txt_shortdes_app.setText(mAppMore.getShort_des());
                    Picasso.with(mActivity).load(mAppMore.getUrl_cover()).into(imv_cover);
                    Picasso.with(mActivity).load(mAppMore.getUrl_icon()).into(icon_ads);
                    btn_ad_call_to_action.setText("Install Now");
                    // The cover is made visible only on this path.
                    imv_cover.setVisibility(View.VISIBLE);
                    btn_ad_call_to_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both branches open the store page first; they differ only in what
                            // closes afterwards.
                            if (mIsFinish) {
                                ModUtils.goToMarket(mActivity, mAppMore.getPkg_name());
                                mActivity.finish();
                            } else {
                                ModUtils.goToMarket(mActivity, mAppMore.getPkg_name());
                                dismiss();
                            }

                        }
                    });
                    imv_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mIsFinish) {
                                ModUtils.goToMarket(mActivity, mAppMore.getPkg_name());
                                mActivity.finish();
                            } else {
                                ModUtils.goToMarket(mActivity, mAppMore.getPkg_name());
                                dismiss();
                            }

                        }
                    });
                    icon_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mIsFinish) {
                                ModUtils.goToMarket(mActivity, mAppMore.getPkg_name());
                                mActivity.finish();
                            } else {
                                ModUtils.goToMarket(mActivity, mAppMore.getPkg_name());
                                dismiss();
                            }

                        }
                    });
                    // Close never opens the store; it only dismisses or finishes, following
                    // mIsFinish.
                    btn_close_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mIsFinish) {
                                mActivity.finish();
                            } else {
                                dismiss();
                            }

                        }
                    });

                }

            }

        } catch (Exception ex) {
            // A failure here is logged, and the dialog stays up with whatever was set before it.
            ex.printStackTrace();

        }

    }
}
