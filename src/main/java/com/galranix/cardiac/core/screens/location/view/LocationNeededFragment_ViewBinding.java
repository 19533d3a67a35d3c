/*
 * Binds the settings button of the fragment's layout to its field, and sets it back to null on
 * unbind.
 */
package com.galranix.cardiac.core.screens.location.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class LocationNeededFragment_ViewBinding implements Unbinder {
  public LocationNeededFragment target;

  public LocationNeededFragment_ViewBinding(LocationNeededFragment target, View source) {
    this.target = target;

    // Throws if the layout has no settingsButton, or if it is not a Button.
    target.mSettingsButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'mSettingsButton'", Button.class);
  }

  @Override
  public void unbind() {
    LocationNeededFragment target = this.target;
    // Unbinding twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingsButton = null;
  }
}
