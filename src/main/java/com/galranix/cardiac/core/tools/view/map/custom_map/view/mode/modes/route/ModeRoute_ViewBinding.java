/*
 * Binds ModeRoute's five view fields to views found by id under a source view, and clears them on
 * unbind. findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout
 * must hold all five. unbind nulls both the fields and target, so a second call fails.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.route;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class ModeRoute_ViewBinding implements Unbinder {
  public ModeRoute target;

  public ModeRoute_ViewBinding(ModeRoute target, View source) {
    this.target = target;

    // The string names the field in the error thrown when this view cannot be bound.
    target.mAddressCard = Utils.findRequiredViewAsType(source, R.id.addressCard, "field 'mAddressCard'", FormCard.class);
    target.mDirectionsCard = Utils.findRequiredViewAsType(source, R.id.directionsCard, "field 'mDirectionsCard'", FormCard.class);
    target.mZoomOut = Utils.findRequiredViewAsType(source, R.id.zoomOut, "field 'mZoomOut'", FloatingActionButton.class);
    target.mZoomIn = Utils.findRequiredViewAsType(source, R.id.zoomIn, "field 'mZoomIn'", FloatingActionButton.class);
    target.mFabsLayout = Utils.findRequiredViewAsType(source, R.id.fabsLayout, "field 'mFabsLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    ModeRoute target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressCard = null;
    target.mDirectionsCard = null;
    target.mZoomOut = null;
    target.mZoomIn = null;
    target.mFabsLayout = null;
  }
}
