/*
 * Switch preference row styled like MyPreference, with a minimum height and the title font size
 * for every TextView. It adds an optional text color for those TextViews. On Jelly Bean and later
 * it also narrows the switch and gives it its own text appearance.
 */
package com.android.jcam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.facevideo.utils.DisplayUtil;
import com.drarerix.selfie.snappy.sticker.camera.R;

public class MySwitchPreference extends SwitchPreference {

    private boolean mChangeTextColor = false;
    private int mTextColor;
    public MySwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The color takes effect on the next bind. Once set, it stays on, since nothing here sets
     * mChangeTextColor back to false.
     */
    public void setTextColor(int color) {
        mChangeTextColor = true;
        mTextColor = color;
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        if (view instanceof ViewGroup) {
            view.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.setting_min_height));
            setLayout((ViewGroup) view);
        }
    }

    @SuppressLint("NewApi")
    private void setLayout(ViewGroup group){
        Resources r = getContext().getResources();
        for(int i=0; i< group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Switch is checked before TextView because Switch is itself a TextView subclass and
            // would otherwise get the title styling.
            if(v instanceof Switch){
                Switch sw = (Switch) v;
                // The switch width, padding and text-appearance setters need API 16, which is why
                // the version check and the NewApi suppression are here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    sw.setSwitchMinWidth(DisplayUtil.dpToPixel(20));
                    sw.setThumbTextPadding(DisplayUtil.dpToPixel(5));
                    sw.setSwitchTextAppearance(getContext(), R.style.SwitchTextAppearance);
                }
                // Stops scanning this group once the switch is found, so later siblings in the
                // same group are not restyled; outer recursion levels keep looping.
                break;
            } else if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimension(R.dimen.setting_title_font_size));
                if (mChangeTextColor) {
                    tv.setTextColor(mTextColor);
                }
            } else if (v instanceof ViewGroup) {
                setLayout((ViewGroup) v);
            }
        }
    }
}
