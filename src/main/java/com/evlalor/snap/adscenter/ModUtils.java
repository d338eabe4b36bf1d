/*
 * Finds resources by name at run time through Resources.getIdentifier, so the ad centre code needs
 * no compiled R class. It also applies one bundled font to text views and buttons, tests whether a
 * package is installed, and opens a package's store listing. Each method stands alone and keeps no
 * state.
 */
package com.evlalor.snap.adscenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Looks resources up by name, so the ad centre code needs no R class, and holds small helpers for
 * fonts, installed packages and the store listing.
 */
public class ModUtils {
    /**
     * Asset file name; each font call loads it again from the assets.
     */
    private static final String FONT = "NanumSquareOTFExtraBold.otf";

    public static int findViewId(Context context, String name) {
        // getIdentifier returns 0 when no resource has that name and type.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getIdLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void goneView(Activity activity, String name) {
        // The null check covers the case where no view with that name is found.
        View view = activity.findViewById(findViewId(activity, name));
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setFontForTextView(Context context, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), FONT));
    }

    public static void setFontForButton(Context context, Button button) {
        button.setTypeface(Typeface.createFromAsset(context.getAssets(), FONT));
    }

    public static boolean checkInstalled(String pkg, Context context) {
        try {
            // Only the exception matters: an installed package gives info, a missing one throws
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToMarket(Context context, String pkg) {
        try {
            // Tries the market scheme first; when no app can handle it, the web listing URL below
            // is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
