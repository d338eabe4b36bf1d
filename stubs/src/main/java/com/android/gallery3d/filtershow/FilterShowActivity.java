// Stand-in for the photo editor app, another program the app opens: it only shows what it was asked to open.
package com.android.gallery3d.filtershow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class FilterShowActivity extends Activity {
    private static final String TAG = "FilterShowActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        StringBuilder text = new StringBuilder("photo editor app\naction: " + intent.getAction()
                + "\ndata: " + intent.getData() + "\ntype: " + intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
