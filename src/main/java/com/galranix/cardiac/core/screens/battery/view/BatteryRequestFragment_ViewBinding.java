/*
 * Wires BatteryRequestFragment's settings button from the inflated layout and clears it again. The
 * constructor fails with an exception if the layout has no settingsButton of type Button.
 */
package com.galranix.cardiac.core.screens.battery.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class BatteryRequestFragment_ViewBinding implements Unbinder {
  public BatteryRequestFragment target;

  public BatteryRequestFragment_ViewBinding(BatteryRequestFragment target, View source) {
    this.target = target;

    target.mSettingsButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'mSettingsButton'", Button.class);
  }

  @Override
  public void unbind() {
    BatteryRequestFragment target = this.target;
    // Because target is nulled below, a second unbind throws, so the fragment must unbind exactly
    // once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingsButton = null;
  }
}
