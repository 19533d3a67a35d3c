/*
 * Reads the crash configuration that CustomActivityOnCrash placed in the launching intent and
 * shows the error layout with one action button.
 */
package com.galranix.cardiac.core.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import org.aedmap.swissheart.R;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Screen shown after a crash. Its single button closes or restarts the app according to the
 * crash library's config (CaocConfig) in the intent.
 */
public class CustomErrorActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_error);

        Button restartButton = findViewById(R.id.restart_button);

        // The config is null when the activity starts without the crash library's extras. There is
        // then nothing to act on, so the activity just finishes.
        CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        if (config == null){
            finish();
            return;
        }

        // Closing is the default. Restart replaces it only when the config both enables the
        // restart button and names an activity to restart into, and in that case the button label
        // changes as well.
        View.OnClickListener onClick = v -> CustomActivityOnCrash.closeApplication(CustomErrorActivity.this, config);
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restartButton.setText(R.string.restart_app);
            onClick = v -> CustomActivityOnCrash.restartApplication(CustomErrorActivity.this, config);
        }

        restartButton.setOnClickListener(onClick);
    }
}
