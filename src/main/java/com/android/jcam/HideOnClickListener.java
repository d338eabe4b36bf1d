/*
 * Click listener that removes the clicked view from the layout by setting its visibility to GONE.
 */
package com.android.jcam;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final LauncherActivity owner;

    HideOnClickListener(LauncherActivity owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
