/*
 * Shows the route-to-AED screen as a fragment whose layout holds a map view and an AED detail
 * sheet. RouteMap_ViewBinding fills the two public fields when ButterKnife.bind runs in
 * onCreateView.
 */
package com.galranix.cardiac.core.screens.route.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.FormContract;
import unnamed.NavEvent;

public class RouteMap extends BaseFragment implements FormContract {

    public CustomMap mMapView;
    public AedDetailSheet mAedDetailSheet;


    @Override public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the values are in place when the base fragment's onCreate
        // runs. navEvent reuses the same title string.
        title = "Route to AED";
        layoutId = R.layout.frag_route_map;
        navEvent = new NavEvent(1, title);
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView because the views are looked up in the returned
        // rootView. mMapView and mAedDetailSheet stay null until this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
