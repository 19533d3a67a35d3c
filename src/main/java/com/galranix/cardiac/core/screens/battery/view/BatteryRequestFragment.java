/*
 * Shows one settings button that asks BatteryOptimizer for a battery-optimization exemption and
 * reports back to the hosting activity. A RESULT_OK result or an error both end the step through
 * finishRequest. Any other result code is only logged and leaves the screen open for another try.
 * ButterKnife binds the button in onCreateView and releases it in onDestroyView.
 */
package com.galranix.cardiac.core.screens.battery.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import unnamed.BatteryOptimizer;

public class BatteryRequestFragment extends Fragment {

  public View                rootView;
  public Unbinder            unbinder;

  public Button mSettingsButton;

  /**
   * Creates a new instance of the {@link BatteryRequestFragment}.
   */
  public static BatteryRequestFragment newInstance() {
    return new BatteryRequestFragment();
  }

  /**
   * Requires the host activity to be a BatteryRequest; any other activity makes this cast throw
   * ClassCastException.
   */
  public void finishRequest() {
    ((BatteryRequest) getActivity()).onBatteryRequestFinished();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.frag_battery_request, container, false);
    // Binding must come before the listener below, because binding is what assigns
    // mSettingsButton.
    unbinder = ButterKnife.bind(this, rootView);
        mSettingsButton.setOnClickListener(view -> BatteryOptimizer.request(
                getActivity(),  BatteryRequestFragment.this).subscribe(result -> {
                  if (result.getResultCode() == Activity.RESULT_OK) {
                    Log.d("BATTERY_TEST", " ->  OK");
                    finishRequest();

                  } else {
                    Log.d("BATTERY_TEST", " -> NOK ");
                  }
        }, error -> {
                  Log.d("BATTERY_TEST", "error");
                  finishRequest();
                }
        ));

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();

  }
}
