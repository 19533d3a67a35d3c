/*
 * Looks up the three views of the fragment's layout by ID, assigns them to its fields, and sets
 * them back to null on unbind.
 */
package com.galranix.cardiac.core.screens.location.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class LocationAlwaysNeededFragment_ViewBinding implements Unbinder {
  public LocationAlwaysNeededFragment target;

  public LocationAlwaysNeededFragment_ViewBinding(LocationAlwaysNeededFragment target,
      View source) {
    this.target = target;

    // Throws if the view is missing or of another type; the quoted field name is used in that
    // error message.
    target.mSettingsButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'mSettingsButton'", Button.class);
    target.mDescriptionAction = Utils.findRequiredViewAsType(source, R.id.descriptionAction, "field 'mDescriptionAction'", TextView.class);
    target.mContinueWithoutGrantingPermissionsButton = Utils.findRequiredViewAsType(source, R.id.continueWithoutGrantingPermissionsButton, "field 'mContinueWithoutGrantingPermissionsButton'", Button.class);
  }

  @Override
  public void unbind() {
    LocationAlwaysNeededFragment target = this.target;
    // Unbinding is allowed only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a later unbind fails fast.
    this.target = null;

    target.mSettingsButton = null;
    target.mDescriptionAction = null;
    target.mContinueWithoutGrantingPermissionsButton = null;
  }
}
