/*
 * Holds its owner launcher activity; its banner-loaded callback takes no action.
 */
package com.android.jcam;

class LauncherBannerListener{
    final LauncherActivity owner;
    LauncherBannerListener(LauncherActivity owner){
        this.owner = owner;
    }
    public void onBannerLoaded(boolean isPageFinished){
    }
}
