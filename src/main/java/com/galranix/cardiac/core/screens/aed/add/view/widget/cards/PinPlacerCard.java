/*
 * Shows a small map with one marker at an AED's location, and lets the user move it in a
 * full-screen pin-placing activity. buildWithTitle creates the map, so it must run before
 * restoreValue (or setValue, which forwards to it) receives a non-null bundle. That call reads
 * "lat"/"lon", draws the marker and wires the click zone. A result from the activity replaces
 * extras with the new coordinates and moves the marker, while savedState keeps the prefilled ones.
 * isModified compares the two, and getValue hands extras to the form.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.SimpleMap;
import com.galranix.cardiac.core.tools.view.map.pin_placer.view.PinPlacerActivity;

import java.io.Serializable;
import java.util.List;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.ActivityResults;
import unnamed.FieldValidator;
import unnamed.FormContract;

public class PinPlacerCard extends FormCard implements FormContract {

    public Context context;
    public SimpleMap map;
    public LatLng position;
    public CustomMap customMap;
    public List<Aed> aedList;

    public PinPlacerCard(Context context) {
        super(context);
        initViews(context);
    }

    public PinPlacerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PinPlacerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public PinPlacerCard setActivity(Activity activity) {
        super.setActivity(activity);
        return this;
    }

    /**
     * Only stores the position; a later restoreValue with data overwrites it from the bundle.
     */
    public PinPlacerCard setPosition(LatLng position) {
        Log.d("TEST-POS", "Position passed: " + position);
        this.position = position;
        return this;
    }

    public PinPlacerCard setModifiedListener(FormCard.ModifiedListener callback) {
        super.setModifiedListener(callback);
        return this;
    }

    public PinPlacerCard setCustomMap(CustomMap customMap) {
        this.customMap = customMap;
        return this;
    }

    /**
     * Stores the host in the base class's handler field rather than in a field of this card.
     */
    public PinPlacerCard setAppProvider(ActivityHost appProvider) {
        super.handler = appProvider;
        return this;
    }

    public PinPlacerCard setAedList(List<Aed> aedList) {
        this.aedList = aedList;
        return this;
    }

    /**
     * Runs from every constructor, so each card starts with an empty extras bundle and no map or
     * position until buildWithTitle and restoreValue fill them.
     */
    @Override
    public void initViews(Context context) {
        super.initViews(context);
        this.context = context;
        extras = new Bundle();
        position = null;
        map = null;
        super.setTitle(context.getString(R.string.aed_pin_placer_card_title));
    }

    // The form shows values through setValue.
    @Override
    public void setValue(Bundle value) {
        restoreValue(value);
    }

    @Override
    public void restoreValue(Bundle data) {
        // A null bundle leaves the card untouched: no marker and no click listener, so tapping the
        // card does nothing.
        if (data != null) {
            extras = new Bundle();

            // Missing keys read as 0 for the id and 0.0 for the coordinates, since Bundle getters
            // return these defaults.
            long id = data.getLong("AED_ID");
            double lat = data.getDouble("lat");
            double lon = data.getDouble("lon");

            Log.d("TEST-POS", "Prefill called with lat: " + lat + ", lon: " + lon);

            extras.putDouble("lat", lat);
            extras.putDouble("lon", lon);
            // savedState keeps this bundle as the baseline for isModified; the click result later
            // swaps extras for a new bundle, so the two can differ.
            savedState = extras;

            this.position = new LatLng(lat, lon);
            Aed minimalAed = new Aed();
            minimalAed.setId(id);
            minimalAed.setLat(lat);
            minimalAed.setLon(lon);

            if (position != null) {
                map.addAedMarker(minimalAed, position).setAroundMeCenter(position);
                Intent intent = new Intent(context, PinPlacerActivity.class);
                // When a CustomMap is set, its AED list replaces any list given through
                // setAedList, so the picker sees the map's current AEDs.
                if (customMap != null) {
                    aedList = customMap.getAedList();
                }
                extras.putSerializable("AED_LIST", (Serializable) aedList);
                intent.putExtras(extras);
                // The same Intent is reused on every tap, which is why the result handler writes
                // the new lat/lon into it: the next opening starts from the last picked spot.
                super.setClickZoneListener(
                    view -> {
                        ActivityResults.with(activity)
                            .start(intent)
                            .subscribe(
                                result -> {
                                    if (result.resultCode() == Activity.RESULT_OK) {
                                        // The result is read as doubles under "lat" and "lon".
                                        // Example: prefill 46.5/6.6 and the user picks 46.6/6.6,
                                        // so extras becomes {lat 46.6, lon 6.6}, the marker moves
                                        // and isModified returns true.
                                        Intent returnIntent = result.data();
                                        applyState(returnIntent.getExtras());
                                        Bundle values = returnIntent.getExtras();
                                        double lat1 = values.getDouble("lat");
                                        double lon1 = values.getDouble("lon");
                                        Log.d("TEST-POS", "Result is lat: " + lat1 + ", lon: " + lon1);
                                        position = new LatLng(lat1, lon1);
                                        intent.putExtra("lat", lat1);
                                        intent.putExtra("lon", lon1);
                                        extras = new Bundle();
                                        extras.putDouble("lon", lon1);
                                        extras.putDouble("lat", lat1);
                                        map.moveMarker(position);
                                    }
                                });
                    });
            }
        }
    }

    @Override
    public PinPlacerCard buildWithTitle() {

        LinearLayout mapContainer = new LinearLayout(context);
        // The height of 400 is in raw pixels, as LayoutParams take pixel sizes.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400);
        mapContainer.setLayoutParams(containerParams);
        // The map-ready callback does nothing; markers are added later by restoreValue.
        map = new SimpleMap(context).hideMapLayersButton().initMap((OnMapReadyCallback) googleMap -> {});

        mapContainer.addView(map);
        super.setContentView(mapContainer);
        super.setContentPadding(0);
        super.setTitleImage(context.getDrawable(R.drawable.ic_location_pin));

        super.addIconAction(R.drawable.pin_small, null);

        super.setActionViews((View[]) null);

        super.buildWithTitleAndContent();

        return this;
    }

    @Override
    public boolean isModified() {
        // Uses exact double comparison, checking lat first and deciding on lon only when lat is
        // equal, so any difference in either coordinate counts as modified.
        if (savedState.getDouble("lat") != extras.getDouble("lat")) {
            return true;
        } else {
            return savedState.getDouble("lon") != extras.getDouble("lon");
        }
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public void refresh() {}

    @Override
    public Bundle getValue() {
        return extras;
    }

    @Override
    public void setValidator(FieldValidator fieldValidator) {}

    @Override
    public void setHint(String hint) {}

    @Override
    public void reset() {}

    @Override
    public void showError(String err) {}

    @Override
    public void dismiss() {}
}
