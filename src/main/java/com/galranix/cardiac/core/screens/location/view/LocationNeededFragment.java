/*
 * Shows a single button that opens the app's settings screen. On every resume it checks the
 * location permission, and once that is granted it calls LocationNavigator.requestLocation with
 * 1500, 1200 and true. Returning from settings with the permission granted therefore moves on
 * without another tap.
 */
package com.galranix.cardiac.core.screens.location.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import unnamed.LocationNavigator;
import unnamed.LocationPermissions;

public class LocationNeededFragment extends Fragment {
    public static LocationNeededFragment newInstance() {
        return new LocationNeededFragment();
    }

    public Button mSettingsButton;

    public View rootView;
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_location_needed, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mSettingsButton.setOnClickListener((v) -> {
            LocationNavigator.openAppSettings(getActivity());
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields set by ButterKnife.bind in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LocationPermissions.isGranted(getActivity())){
            // Also runs on first display, so a permission that is already granted moves on
            // immediately.
            LocationNavigator.requestLocation(getActivity(), 1500, 1200, true);
        }
    }
}
