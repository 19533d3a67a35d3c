/*
 * Shows a Google map with optional AED markers, one highlighted pin for a selected AED and two
 * floating buttons, inside a coordinator layout inflated at construction. Chained setters store
 * the user position, two AED lists, an around-me center and flags. initMap reads these in its
 * ready callback to style the map, request location permission, place markers and frame the
 * camera. Afterwards addAedMarker and moveMarker swap the selected-AED marker and move the camera
 * to it. Both need googleMap and markersManager, which exist only once that callback has run.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galranix.cardiac.core.network.api.aed.model.Aed;

import java.util.List;

import org.aedmap.swissheart.R;

import unnamed.AedMarkerOptions;
import unnamed.MapViewSetup;
import unnamed.MarkerIcons;
import unnamed.MarkersManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SimpleMap extends CoordinatorLayout {

    public MapView mapView;
    public GoogleMap googleMap;
    public LatLng currentLocation;
    public GoogleMap.OnMarkerClickListener markerClickListener;
    public MarkersManager markersManager;
    public Aed selectedAed;
    /**
     * Used only when aedList is null at map-ready time.
     */
    public List<Aed> fallbackAedList;
    public List<Aed> aedList;
    /**
     * This point is always included in the around-me bounds, and on its own it is the target of an
     * immediate zoom-15 camera jump.
     */
    public LatLng aroundMeCenter;
    public int mapLayerType;
    /**
     * Read once in initMap; when true, all map gestures are turned off.
     */
    public boolean gesturesDisabled;
    /**
     * Set by enableLocationRequest; it makes initMap ask for location permission.
     */
    public boolean locationRequested;
    public Context context;
    /**
     * The selected-AED marker currently on the map; each addAedMarker call replaces it.
     */
    public Marker aedMarker;
    public FloatingActionButton goToButton;
    public FloatingActionButton mapLayersButton;

    public SimpleMap(Context context) {
        super(context);
        initView(context);
    }

    public SimpleMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SimpleMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SimpleMap setOnGoToClickListener(OnClickListener listener) {
        goToButton.setOnClickListener(listener);
        return this;
    }

    public SimpleMap setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
        return this;
    }

    /**
     * The lint warning is suppressed because setMyLocationEnabled is reached only after the
     * permission request below reports a grant.
     */
    @SuppressLint("MissingPermission")
    public SimpleMap initMap(OnMapReadyCallback callback) {

        mapView.getMapAsync(googleMap -> {
            Log.d("TEST-POS", "Simple Map getMapAsync called");
            markersManager = new MarkersManager(googleMap, context);
            this.googleMap = googleMap;

            // Disabling gestures stops only user input; the camera moves made in code below still
            // work.
            if (gesturesDisabled) {
                this.googleMap.getUiSettings().setAllGesturesEnabled(false);
            }

            googleMap.getUiSettings().setMapToolbarEnabled(false);
            try {
                // setMapStyle returns false when the JSON cannot be parsed, and a missing raw
                // resource throws NotFoundException; in both cases the map keeps its default
                // style.
                boolean success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                context, R.raw.style_json));
                if (!success) {
                    Log.e("TEST_MAPS", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("TEST_MAPS", "Can't find style. Error: ", e);
            }


            if (locationRequested) {
                // The context must be an Activity or this cast fails. The location layer is turned
                // on only if the request is granted, and its built-in button stays hidden.
                new RxPermissions((Activity) context)
                        .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(granted -> {
                                    if (granted) {
                                        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                                        googleMap.setMyLocationEnabled(true);
                                    }
                                }
                        );

            }

            if (currentLocation != null) {
                // Waits for the map to finish loading, then pins the user position and animates to
                // zoom 18. Because it runs after the immediate camera moves below, the view ends
                // on the user.
                this.googleMap.setOnMapLoadedCallback(() -> {
                    Log.d("TEST-POS", "SImpleMap OnMapLOADED callback");

                    // The marker manager takes an Aed, so a new Aed holding only the user's
                    // coordinates is built for the pin.
                    Aed tempAed = new Aed();
                    tempAed.setLat(currentLocation.latitude);
                    tempAed.setLon(currentLocation.longitude);

                    markersManager.addMarker(tempAed, currentLocation,
                            MarkerIcons.createPinIcon(context, R.drawable.ic_location_on_black_24px, com.folioreader.R.color.colorPrimary));

                    zoomToAnimated(18, currentLocation, true);
                });
            }

            // This jump is not animated; when an AED list is present, setAroundMeBounds below
            // moves the camera again and replaces this view.
            if (aroundMeCenter != null) {
                zoomToAnimated(15, aroundMeCenter, false);
            }

            // A non-null aedList is used even when it is empty; the fallback list is used only
            // when aedList is null.
            if (aedList != null) {
                Log.d("TEST-POS", "ModeList: adding aedList to simple map: " + aedList.size());
                markersManager.addAeds(aedList);
                setAroundMeBounds(aedList);
            } else if (fallbackAedList != null) {
                markersManager.addAeds(fallbackAedList);
                setAroundMeBounds(fallbackAedList);
            }

            if (markerClickListener != null) {
                googleMap.setOnMarkerClickListener(marker -> {
                    markerClickListener.onMarkerClick(marker);
                    return true;
                });
            }

            // The type is set directly here; calling setMapLayer would instead register a loaded
            // callback and replace the one set above for currentLocation.
            googleMap.setMapType(mapLayerType);

            // The callback is invoked without a null check, so initMap needs a non-null callback.
            callback.onMapReady(googleMap);

        });

        return this;
    }

    /**
     * Needs markersManager, so call it after the map is ready. The new green marker is added
     * before the previous one is removed, leaving only the new one in aedMarker. The camera then
     * animates to zoom 14 on loc.
     */
    public SimpleMap addAedMarker(Aed aed, LatLng loc) {

        Log.d("TEST-POS", "AddMarkerAsync called");
        AedMarkerOptions aedMarkerOptions = new AedMarkerOptions(
                aed,
                loc,
                MarkerIcons.createGreenPin(context));

        Marker marker = markersManager.addMarker(aed.getId(), aedMarkerOptions);

        Marker removedMarker = aedMarker;

        if (removedMarker != null) {
            Log.d("TEST-POS", "Removing old Marker ... OK");
            removedMarker.remove();
        } else {
            Log.d("TEST-POS", "Removing old Marker ... FAILED");
        }


        selectedAed = aed;
        currentLocation = loc;
        aedMarker = marker;


        Log.d("TEST-POS", "Zoomoing to new marker position ...");
        zoomTo(14, loc);

        return this;
    }


    public SimpleMap hideMapLayersButton() {
        mapLayersButton.setVisibility(GONE);
        return this;
    }

    /**
     * Inflates into this view, finds the map and buttons, and resets every configuration field so
     * initMap starts with nothing pending.
     */
    public void initView(Context context) {

        Log.d("TEST-POS", "SimpleMap init called: " + context);

        this.context = context;

        View root = ViewGroup.inflate(context, R.layout.widget_simple_map, this);

        //----MAPLAYER-----------------------------------------------------------------------------
        mapLayerType = GoogleMap.MAP_TYPE_NORMAL;
        //----MAPVIEW------------------------------------------------------------------------------
        mapView = root.findViewById(R.id.simpleMapView);

        MapViewSetup.init(context, mapView);

        //----BUTTONS------------------------------------------------------------------------------
        goToButton = root.findViewById(R.id.goToBtn);
        mapLayersButton = root.findViewById(R.id.mapLayersBtn);

        currentLocation = null;
        aedList = null;
        fallbackAedList = null;
        aroundMeCenter = null;
        gesturesDisabled = false;
        locationRequested = false;
        selectedAed = null;
        markerClickListener = null;
        aedMarker = null;
    }

    /**
     * Re-adds the previously selected AED at the new position. currentLocation must be non-null
     * for the first log line, and selectedAed comes from an earlier addAedMarker call.
     */
    public void moveMarker(LatLng loc) {
        Log.d("TEST-POS", "Moving marker, currentPosition: " + currentLocation.latitude + ", lon: " + currentLocation.longitude);
        Log.d("TEST-POS", "NewMarker position: lat: " + loc.latitude + ", lon: " + loc.longitude);
        currentLocation = loc;
        addAedMarker(selectedAed, loc);
    }

    public SimpleMap setAroundMeCenter(LatLng latLng) {
        this.aroundMeCenter = latLng;
        return this;
    }

    public SimpleMap setAedList(List<Aed> aedList) {
        // A null list (no AEDs known, e.g. from the drawer) is logged as 0.
        Log.d("TEST-POS", "SimpleMap aedList: " + (aedList == null ? 0 : aedList.size()));
        this.aedList = aedList;
        return this;
    }

    public SimpleMap setFallbackAedList(List<Aed> aedList) {
        this.fallbackAedList = aedList;
        return this;
    }


    public int getCurrentLayer() {
        if (googleMap == null) return GoogleMap.MAP_TYPE_NORMAL;

        return googleMap.getMapType();
    }

    public MarkersManager getMarkersManager() {
        return markersManager;
    }

    public SimpleMap enableLocationRequest() {
        locationRequested = true;
        return this;
    }

    public void zoomTo(int zoomValue, LatLng latLng) {
        CameraPosition googleCameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoomValue)
                .build();

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(googleCameraPosition));
    }

    /**
     * Same target as zoomTo; withAnimation chooses between an animated move and an immediate jump.
     */
    public void zoomToAnimated(int zoomValue, LatLng latLng, boolean withAnimation) {
        CameraPosition googleCameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoomValue)
                .build();

        if (withAnimation) {
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(googleCameraPosition));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(googleCameraPosition));
        }
    }

    /**
     * Builds bounds around every AED with usable coordinates plus aroundMeCenter, then moves the
     * camera without animation to fit them on screen.
     */
    public void setAroundMeBounds(List<Aed> aedList) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (Aed aed : aedList) {

            // skip AEDs without coordinates
            if (aed.getLat() == null || aed.getLon() == null) {
                continue;
            }
            // Unboxing happens only after the null check above, so these lines cannot hit a null.
            double lat = aed.getLat();
            double lon = aed.getLon();
            // A coordinate of exactly 0 on either axis also counts as missing, so a point such as
            // (46.9, 0) is skipped.
            if (lat == 0 || lon == 0) {
                continue;
            }

            LatLng loc = new LatLng(aed.getLat(), aed.getLon());
            builder.include(loc);
        }

        // aroundMeCenter is added even when no AED qualified, so the bounds still hold at least
        // one point whenever it is set.
        builder.include(aroundMeCenter);

        LatLngBounds bounds = builder.build();

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Padding is 12% of the screen width, times 2.5. On a 1080-pixel-wide screen, 1080 × 0.12
        // = 129.6 becomes 129, and 129 × 2.5 = 322.5 becomes 322 pixels on every side.
        int padding = (int) (width * 0.12);
        int sheetAdjustment = (int) (padding * 2.5);

        // The overload that takes a size works before the map view has been laid out; the full
        // display size is passed as the map size.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, sheetAdjustment);
        googleMap.moveCamera(cu);
    }

    /**
     * When the map is not ready, the type is stored for initMap. Otherwise it is applied once the
     * map has loaded, replacing any earlier loaded callback, including initMap's currentLocation
     * callback if that has not yet fired.
     */
    public void setMapLayer(int layerType) {

        if (googleMap == null) {
            mapLayerType = layerType;
        } else {
            googleMap.setOnMapLoadedCallback(() -> googleMap.setMapType(layerType));
        }
    }
}
