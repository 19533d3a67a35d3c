/*
 * Fills the activity's mPinPlacer from the view with id pinPlacer, typed as a PinPlacer, and
 * clears it again on unbind.
 */
package com.galranix.cardiac.core.tools.view.map.pin_placer.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class PinPlacerActivity_ViewBinding implements Unbinder {
  public PinPlacerActivity target;

  @UiThread
  public PinPlacerActivity_ViewBinding(PinPlacerActivity target, View source) {
    this.target = target;

    target.mPinPlacer = Utils.findRequiredViewAsType(source, R.id.pinPlacer, "field 'mPinPlacer'", PinPlacer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinPlacerActivity target = this.target;
    // unbind may run only once: it drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPinPlacer = null;
  }
}
