// Stand-in for the gallery app, another program the app opens: it only shows what it was asked to open.
package com.android.gallery3d.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class GalleryActivity extends Activity {
    private static final String TAG = "GalleryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRequest(this, "gallery app");
    }

    /** Shows the app's name and the action, data, type and extras it was started with. */
    public static void showRequest(Activity activity, String app) {
        Intent intent = activity.getIntent();
        StringBuilder text = new StringBuilder(app + "\naction: " + intent.getAction()
                + "\ndata: " + intent.getData() + "\ntype: " + intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView view = new TextView(activity);
        view.setText(text);
        activity.setContentView(view);
    }
}
