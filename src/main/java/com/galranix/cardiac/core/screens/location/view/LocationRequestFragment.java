/*
 * Offers two buttons: one asks LocationPermissions to enable location, and the other navigates to
 * LocationNeeded. The views are bound in onCreateView and released in onDestroyView, so the
 * listeners exist only while the view does.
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

public class LocationRequestFragment extends Fragment {
    public static LocationRequestFragment newInstance() {
        return new LocationRequestFragment();
    }

    public Button mTurnOnButton;
    public Button mLaterButton;

    public View rootView;
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_location, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mTurnOnButton.setOnClickListener((v) -> {
            // getActivity is passed at click time, when the fragment is attached to its host.
            LocationPermissions.enableLocation(getActivity());
        });
        mLaterButton.setOnClickListener((v) -> {
            // The false flag is passed as it stands to LocationNavigator.navigateTo.
            LocationNavigator.navigateTo(getActivity(), LocationNeeded.class, false);
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the button fields; a second unbind would throw.
        unbinder.unbind();
    }
}
