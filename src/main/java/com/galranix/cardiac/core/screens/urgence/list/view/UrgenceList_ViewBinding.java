package com.galranix.cardiac.core.screens.urgence.list.view;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

/**
 * Assigns UrgenceList's mMapView and mFloatingBipper from the mapViewUrgence and heart_bipper
 * views, each required and type-checked, and clears both on unbind.
 */
public class UrgenceList_ViewBinding implements Unbinder {
    public UrgenceList target;

    public UrgenceList_ViewBinding(UrgenceList target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapViewUrgence, "field 'mMapView'", CustomMap.class);
        target.mFloatingBipper = Utils.findRequiredViewAsType(source, R.id.heart_bipper, "field 'mFloatingBipper'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        UrgenceList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once mMapView is null here, the null check in UrgenceList's loading callback skips the
        // map, and a second unbind throws before reaching these lines.
        target.mMapView = null;
        target.mFloatingBipper = null;
    }
}
