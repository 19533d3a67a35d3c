/*
 * Wraps a Google MapView and two floating action buttons in a coordinator layout, inflated from a
 * layout resource in every constructor. Callers set values through chained setters (AED list,
 * initial location, marker click listener, map layer) and then call initMap. Its asynchronous
 * ready callback reads those fields once to add markers, place the camera, install marker clicks
 * and apply the layer. Values set after that callback are not read again, apart from the listener
 * field, which the click wrapper reads on each click.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galranix.cardiac.core.network.api.aed.model.Aed;

import java.util.List;

import org.aedmap.swissheart.R;

import unnamed.AnimationHelper;
import unnamed.MapViewSetup;
import unnamed.MarkersManager;

public class MapWithList extends CoordinatorLayout {

    public MapView mapView;
    public GoogleMap googleMap;
    public GoogleMap.OnMarkerClickListener markerClickListener;
    public LatLng initialLocation;
    public MarkersManager markersManager;
    public List<Aed> aedList;
    public Context context;
    public FloatingActionButton goToButton;
    public FloatingActionButton mapLayersButton;
    /**
     * Map type applied when the map becomes ready; it starts as MAP_TYPE_NORMAL and setMapLayer
     * changes it only while googleMap is still null.
     */
    public int mapLayerType;

    public MapWithList(Context context) {
        super(context);
        initView(context);
    }

    public MapWithList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapWithList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MapWithList showGoToButton() {

        // The animation runs only from GONE, so a button that is already visible or INVISIBLE is
        // left alone and repeated calls do not restart it.
        if (goToButton.getVisibility() == GONE) {
            goToButton.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator translateUp = AnimationHelper.translateIn(goToButton);

            goToButton.invalidate();
            // The set's 400 ms duration is pushed down to its child animator and overrides any
            // duration the helper gave it.
            animatorSet.setDuration(400);
            animatorSet.play(translateUp);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.start();
        }

        return this;
    }

    /**
     * Does nothing until initMap's callback has stored the map.
     */
    public void enableMyLocation() {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    public MapWithList setOnMapLayersClickListener(OnClickListener listener) {
        mapLayersButton.setOnClickListener(listener);
        return this;
    }

    public MapWithList setOnGoToClickListener(OnClickListener listener) {
        goToButton.setOnClickListener(listener);
        return this;
    }

    /**
     * The listener is only stored here; initMap installs a map listener only if this field is
     * non-null when the map becomes ready, so set it before then.
     */
    public MapWithList setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
        return this;
    }

    public MapWithList initMap(OnMapReadyCallback callback) {

        // The map arrives asynchronously, so everything below runs once on that callback, using
        // whatever the setters had stored by then.
        mapView.getMapAsync(googleMap -> {
            this.googleMap = googleMap;

            markersManager = new MarkersManager(googleMap, context);
            // AEDs passed to setAedList after this point are not added here; they have to go
            // through the markers manager instead.
            if (aedList != null) {
                markersManager.addAeds(aedList);
            }

            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.setMyLocationEnabled(true);


            if (initialLocation != null) {
                zoomTo(15, initialLocation);
            }

            if (markerClickListener != null) {
                // Returning true marks the click as consumed, so the map skips its default
                // centering and info window; the caller's own return value is ignored.
                googleMap.setOnMarkerClickListener(marker -> {
                    markerClickListener.onMarkerClick(marker);
                    return true;
                });
            }

            // googleMap is non-null by now, so this defers the stored type until the map reports
            // it has loaded.
            setMapLayer(mapLayerType);

            // The caller's callback runs last, after markers, camera and listeners are in place.
            if (callback != null) {
                callback.onMapReady(googleMap);
            }
        });

        return this;
    }

    public void initView(Context context) {

        this.context = context;

        // Inflating with this view as the parent attaches the layout to it, so the lookups below
        // search its children.
        View root = ViewGroup.inflate(context, R.layout.widget_map_with_list, this);
        goToButton = root.findViewById(R.id.goToBtnModeList);
        mapLayersButton = root.findViewById(R.id.mapLayersBtnModeList);

        mapLayerType = GoogleMap.MAP_TYPE_NORMAL;

        //----MAPVIEW------------------------------------------------------------------------------
        mapView = root.findViewById(R.id.mapWithList);

        MapViewSetup.init(context, mapView);

        aedList = null;
        markersManager = null;
    }

    public MapWithList setLocation(LatLng initialLocation) {
        return this;
    }

    public MapWithList setInitialLocation(LatLng initialLocation) {
        this.initialLocation = initialLocation;
        return this;
    }

    public MapWithList setAedList(List<Aed> aedList) {
        this.aedList = aedList;
        return this;
    }

    /**
     * There is no null check on googleMap, so call this only after initMap's callback has run.
     */
    public void zoomTo(int zoomValue, LatLng latLng) {
        CameraPosition googleCameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoomValue)
                .build();

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(googleCameraPosition));
    }

    /**
     * Before the map is ready this reports MAP_TYPE_NORMAL, not the pending mapLayerType.
     */
    public int getCurrentLayer() {
        if (googleMap == null) return GoogleMap.MAP_TYPE_NORMAL;

        return googleMap.getMapType();
    }

    /**
     * Before the map is ready the type is stored for initMap to apply. Afterwards it is applied
     * once the map has loaded, and this registration replaces any earlier loaded callback on the
     * map.
     */
    public void setMapLayer(int layerType) {

        if (googleMap == null) {
            mapLayerType = layerType;
        } else {
            googleMap.setOnMapLoadedCallback(() -> googleMap.setMapType(layerType));
        }
    }

    public MarkersManager getMarkersManager() {
        return markersManager;
    }
}
