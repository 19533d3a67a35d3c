package com.galranix.cardiac.core.screens.location.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import org.aedmap.swissheart.R;

/**
 * Hosts the screen that says location is needed (LocationNeededFragment): it offers the app
 * settings and goes on once permission is granted.
 */
public class LocationNeeded extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_request_activity);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, LocationNeededFragment.newInstance());
            transaction.commit();
        }
    }
}
