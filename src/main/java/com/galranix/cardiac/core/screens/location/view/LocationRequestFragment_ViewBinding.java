package com.galranix.cardiac.core.screens.location.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

/**
 * Binds the fragment's two buttons by ID to its fields, and clears both fields on unbind.
 */
public class LocationRequestFragment_ViewBinding implements Unbinder {
  public LocationRequestFragment target;

  public LocationRequestFragment_ViewBinding(LocationRequestFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is not a Button.
    target.mTurnOnButton = Utils.findRequiredViewAsType(source, R.id.turnOnButton, "field 'mTurnOnButton'", Button.class);
    target.mLaterButton = Utils.findRequiredViewAsType(source, R.id.laterButton, "field 'mLaterButton'", Button.class);
  }

  @Override
  public void unbind() {
    LocationRequestFragment target = this.target;
    // Only one unbind is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTurnOnButton = null;
    target.mLaterButton = null;
  }
}
