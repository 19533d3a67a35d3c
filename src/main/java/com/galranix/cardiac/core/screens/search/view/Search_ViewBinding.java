/*
 * Fills Search's map and loader image fields from the inflated layout by id and required type. On
 * unbind it nulls both fields and drops its target.
 */
package com.galranix.cardiac.core.screens.search.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Search_ViewBinding implements Unbinder {
  public Search target;

  public Search_ViewBinding(Search target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", CustomMap.class);
    target.mLoaderImage = Utils.findRequiredViewAsType(source, R.id.loaderImage, "field 'mLoaderImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    Search target = this.target;
    // The first unbind sets target to null, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mLoaderImage = null;
  }
}
