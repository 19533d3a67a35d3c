/*
 * Looks up AlertMap's map view, its two cards and its three floating buttons in the inflated
 * layout by id and assigns them to the fragment's public fields, then clears those fields again on
 * unbind.
 */
package com.galranix.cardiac.core.screens.firstresponder.intervention.map.view;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class AlertMap_ViewBinding implements Unbinder {
  public AlertMap target;

  public AlertMap_ViewBinding(AlertMap target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view is not of
    // the given class, and names the field in the message. A layout change therefore fails here
    // rather than later in onCreateView.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.alertMapView, "field 'mMapView'", CustomMap.class);
    target.mAddressCard = Utils.findRequiredViewAsType(source, R.id.addressCard, "field 'mAddressCard'", FormCard.class);
    target.mDirectionsCard = Utils.findRequiredViewAsType(source, R.id.directionsCard, "field 'mDirectionsCard'", FormCard.class);
    target.mZoomOut = Utils.findRequiredViewAsType(source, R.id.zoomOut, "field 'mZoomOut'", FloatingActionButton.class);
    target.mZoomIn = Utils.findRequiredViewAsType(source, R.id.zoomIn, "field 'mZoomIn'", FloatingActionButton.class);
    target.mHelpBtn = Utils.findRequiredViewAsType(source, R.id.helpBtn, "field 'mHelpBtn'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    AlertMap target = this.target;
    // The first call nulls target, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mAddressCard = null;
    target.mDirectionsCard = null;
    target.mZoomOut = null;
    target.mZoomIn = null;
    target.mHelpBtn = null;
  }
}
