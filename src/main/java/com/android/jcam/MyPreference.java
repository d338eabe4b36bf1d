/*
 * Preference row that, on each bind, sets a minimum row height and resizes every TextView in its
 * view tree to the settings title font size.
 */
package com.android.jcam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerix.selfie.snappy.sticker.camera.R;

public class MyPreference  extends Preference {
    public MyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        // Only a ViewGroup root is restyled; any other view is left as the framework bound it.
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
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimension(R.dimen.setting_title_font_size));
            } else if (v instanceof ViewGroup) {
                setLayout((ViewGroup) v);
            }
        }
    }
}
