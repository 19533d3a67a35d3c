/*
 * Binds PinPlacerScreen's mPinPlacer to the pinPlacer view of the given view, and clears the
 * binding on unbind.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.map.pin_placer.view.PinPlacer;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class PinPlacerScreen_ViewBinding implements Unbinder {
  public PinPlacerScreen target;

  public PinPlacerScreen_ViewBinding(PinPlacerScreen target, View view) {
    this.target = target;

    // Throws if the view has no pinPlacer child or if that child is not a PinPlacer.
    target.mPinPlacer = Utils.findRequiredViewAsType(view, R.id.pinPlacer, "field 'mPinPlacer'", PinPlacer.class);
  }

  @Override
  public void unbind() {
    PinPlacerScreen target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPinPlacer = null;
  }
}
