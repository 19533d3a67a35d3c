/*
 * Displays the message passed in the "text" intent extra and closes itself when that extra is
 * absent or the intent has no extras; the OK handler simply closes it.
 */
package com.galranix.cardiac.core.screens.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.R;

public class LoadingError extends Activity {

    public TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main thread already has a looper; preparing a second one throws
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        setContentView(org.aedmap.swissheart.R.layout.activity_dialogs_loading_error);
        // Must run after setContentView, since the text view is looked up in the layout just set.
        findViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("text") != null) {
            String text = bundle.getString("text");
            textView.setText(text);
        } else {
            finish();
        }
    }

    /**
     * Finds the views of the layout.
     */
    public void findViews() {
        textView = (TextView) findViewById(R.id.text);
    }

    /**
     * Public with a single View parameter, the signature the framework requires for an
     * android:onClick handler in a layout.
     */
    public void OK(View view) {
        finish();
    }
}
