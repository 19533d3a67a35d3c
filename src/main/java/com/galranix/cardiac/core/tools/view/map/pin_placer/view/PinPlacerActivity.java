/*
 * Lets the user choose a position on a map and returns it to the caller. onCreate reads the start
 * position and an AED list from the intent extras, builds a map centred there and puts it in the
 * PinPlacer. The map callbacks then keep selectedPosition on the camera centre. Validating from
 * the menu returns selectedPosition as lat and lon with RESULT_OK, while the toolbar navigation
 * button returns RESULT_CANCELED with no data.
 */
package com.galranix.cardiac.core.tools.view.map.pin_placer.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.SimpleMap;

import java.util.List;

import org.aedmap.swissheart.R;

import unnamed.FormContract;
import unnamed.UiUtils;

public class PinPlacerActivity extends AppCompatActivity implements FormContract {

    public PinPlacer mPinPlacer;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_placer);
        // Binding fills mPinPlacer, which setMap uses at the end of onCreate, so this call must
        // stay before that one.
        ButterKnife.bind(this);
        setupToolbar();

        // The launching intent must carry extras, since bd is used without a null check; a missing
        // lat or lon key reads as 0.0.
        Bundle bd  = getIntent().getExtras();
        List        aedList       = (List) bd.getSerializable("AED_LIST");
        double      lat           = bd.getDouble("lat");
        double      lon           = bd.getDouble("lon");
        LatLng      latLng        = new LatLng(lat, lon);

        Log.d("TEST-POS", "PinPlacerActivity, picking position from: lat: " + lat + ", lon: " + lon);
        // Until the map is ready, validating returns the incoming position, where the map opens.
        selectedPosition = latLng;



        map = new SimpleMap(this)
                .setFallbackAedList(aedList)
                .enableLocationRequest()
                .hideMapLayersButton()
                .setAroundMeCenter(latLng)
                .setOnMarkerClickListener(marker -> {
                    marker.showInfoWindow();
                    return true;
                })
                .setOnGoToClickListener(v -> {

                })
                .initMap(googleMap -> {
                    // This callback reads the map field, which is assigned only once the whole
                    // chain, initMap included, has returned, so it relies on running after that.
                    map.zoomToAnimated(18, latLng, false);

                    selectedPosition = googleMap.getCameraPosition().target;

                    // This fires each time the camera stops, so after the user pans the map,
                    // selectedPosition holds the new centre under the pin.
                    googleMap.setOnCameraIdleListener(() -> {
                        selectedPosition = googleMap.getCameraPosition().target;
                        Log.d("TEST-POS", "In PinPlacer, Lat: " +selectedPosition.latitude+ " lon: " + selectedPosition.longitude);
                    });

                });


        mPinPlacer.setMap(map);

    }

    public SimpleMap   map;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        UiUtils.inflateMenuFromActivity(menu, this, R.menu.menu_back_validate);
        // Returns selectedPosition, the incoming position until the map-ready callback has run.
        menu.findItem(R.id.action_validate).setOnMenuItemClickListener(item -> {

            Log.d("TEST-POS", "PinPlacerActivity, position validate called");

            Intent intent = new Intent();
            // These keys match the ones read in onCreate, so a caller can pass the result back in
            // as a new start position.
            intent.putExtra("lat", selectedPosition.latitude);
            intent.putExtra("lon", selectedPosition.longitude);

            Log.d("TEST-POS", "PinPlacerActivity resulting POS, lat: " + selectedPosition.latitude + ", lon: " + selectedPosition.longitude);

            setResult(RESULT_OK, intent);

            finish();
            return true;
        });

        return true;
    }


    public void setupToolbar() {

        Toolbar mToolbar = findViewById(R.id.toolbar);

        mToolbar.setTitle(this.getApplicationContext().getString(R.string.specify_the_position));
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // A cancelled result carries no intent, so the caller gets no position.
        mToolbar.setNavigationOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

    }

    /**
     * Set in onCreate, moved by the map callbacks and read when the user validates.
     */
    public LatLng  selectedPosition;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String error) {

    }
}
