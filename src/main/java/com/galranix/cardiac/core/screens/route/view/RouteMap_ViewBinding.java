/*
 * Links RouteMap's map and detail sheet fields to views in its inflated layout, and clears them
 * again. The constructor looks each view up by id and required type, and unbind nulls both fields
 * and its own target.
 */
package com.galranix.cardiac.core.screens.route.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class RouteMap_ViewBinding implements Unbinder {
  public RouteMap target;

  public RouteMap_ViewBinding(RouteMap target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.alertMapView, "field 'mMapView'", CustomMap.class);
    target.mAedDetailSheet = Utils.findRequiredViewAsType(source, R.id.aedSheetDetailPinPlacer, "field 'mAedDetailSheet'", AedDetailSheet.class);
  }

  @Override
  public void unbind() {
    RouteMap target = this.target;
    // target is set to null on the first unbind, so a second unbind finds it null and throws. Each
    // binding can therefore be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mAedDetailSheet = null;
  }
}
