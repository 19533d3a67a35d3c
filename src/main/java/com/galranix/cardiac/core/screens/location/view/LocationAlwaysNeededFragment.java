/*
 * Explains why always-on location is needed and offers two ways out. The button text and
 * description, and whether the settings button opens app settings or location settings, follow
 * UiUtils.isAboveAndroid10. Continuing without the permission finishes the host as denied. Every
 * onResume checks the background permission, so coming back from settings with it granted finishes
 * the host as granted. Both notify methods cast the host to LocationAlwaysNeeded, so this fragment
 * must live in that activity.
 */
package com.galranix.cardiac.core.screens.location.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import unnamed.LocationNavigator;
import unnamed.LocationPermissions;
import unnamed.UiUtils;

public class LocationAlwaysNeededFragment extends Fragment {
    public static LocationAlwaysNeededFragment newInstance() {
        return new LocationAlwaysNeededFragment();
    }

    public Button mSettingsButton;
    public TextView mDescriptionAction;
    public Button mContinueWithoutGrantingPermissionsButton;

    public View rootView;
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_location_needed_always, container, false);
        // Binding fills the view fields; they are null until this runs.
        unbinder = ButterKnife.bind(this, rootView);


        mContinueWithoutGrantingPermissionsButton.setOnClickListener(view -> notifyDenied());


        String buttonLabel =
                UiUtils.isAboveAndroid10() ? getResources().getString(R.string.location_bt_allow_seetings) :
                        getResources().getString(R.string.location_bt_allow);

        String description =
                UiUtils.isAboveAndroid10() ? getResources().getString(R.string.location_always_desc_11) :
                        getResources().getString(R.string.location_always_desc);

        mSettingsButton.setText(buttonLabel);
        mDescriptionAction.setText(description);

        // The same condition as the label choice, so the button always does what its text says.
        mSettingsButton.setOnClickListener((v) -> {
            if (UiUtils.isAboveAndroid10()){
                LocationNavigator.openAppSettings(getActivity());

            } else {
                LocationPermissions.openLocationSettings(getActivity());

            }
        });
        return rootView;
    }

    public void notifyDenied(){
        // Throws ClassCastException if the host activity is not LocationAlwaysNeeded.
        LocationAlwaysNeeded sr = (LocationAlwaysNeeded) getActivity();
        sr.finishDenied();
    }

    public void notifyGranted(){
        LocationAlwaysNeeded sr = (LocationAlwaysNeeded) getActivity();
        sr.finishGranted();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binder throws if it is unbound a second time.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first display, so if the permission is already granted the screen
        // closes at once.
        if (LocationPermissions.isBackgroundGranted(getActivity())){
            notifyGranted();
        }
    }
}
