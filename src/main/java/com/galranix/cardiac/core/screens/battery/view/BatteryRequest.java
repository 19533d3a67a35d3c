package com.galranix.cardiac.core.screens.battery.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import org.aedmap.swissheart.R;

/**
 * Asks to leave the app out of battery optimisation (BatteryRequestFragment), so alerts arrive
 * while the phone sleeps; ends with RESULT_OK once the request is answered.
 */
public class BatteryRequest extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_request_activity);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, BatteryRequestFragment.newInstance());
            transaction.commit();
        }
    }

    public void onBatteryRequestFinished() {
        setResult(RESULT_OK);
        finish();
    }
}
