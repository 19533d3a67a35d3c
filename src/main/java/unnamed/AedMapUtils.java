/*
 * Static helpers that drive the AED map. A place search or a position leads to a presenter query
 * for nearby AEDs, and a non-empty answer replaces the controller's markers and updates its search
 * location, position and AED list. A floating dialog switches the map layer between normal and
 * hybrid and the marker mode between 0 and 3, through FabContract and MarkerListener. Each query
 * result arrives asynchronously through subscribe callbacks. Errors are only logged, so the map
 * keeps its earlier state.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.aedmap.swissheart.R;

public class AedMapUtils {

    /**
     * Opens the overlay place search. When the user picks a place, the map zooms to it and shows
     * the AEDs around it. Any result other than RESULT_OK leaves the map as it was.
     */
    public static void showPlaceAutocomplete(Activity hostingActivity, Context context, MapController mapController) {

        // Places is set up at most once; later calls skip initialize because isInitialized is
        // already true.
        if (!Places.isInitialized()) {
            Places.initialize(context, "YOUR_PLACES_API_KEY");
        }
        // Only ID, NAME and LAT_LNG are requested, so only these fields of the returned Place can
        // be relied on.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        // The context is cast to Activity here, so a caller must pass an Activity context or this
        // throws ClassCastException.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields)
                .build((Activity) context);

        // The result comes back later through subscribe, so everything below runs after the
        // autocomplete screen closes, not during this call.
        ActivityResults.with(hostingActivity).start(intent)
                .subscribe(result ->
                {
                    if (result.resultCode() == Activity.RESULT_OK) {
                        Place place = Autocomplete.getPlaceFromIntent(result.data());

                        // Zoom level 17 is the same close-up zoom that centerOnMyPosition uses.
                        mapController.animateToLocation(17, place.getLatLng());
                        LatLng pos = place.getLatLng();
                        mapController.getPresenter().loadAedsAround(true, pos.latitude, pos.longitude)
                                .subscribe(aedResponse -> {

                                    Log.d("TEST-POS", "AroundMe: new data arriving (subscribe called)");
                                    Log.d("TEST-POS", "aedResponse: "+aedResponse);
                                    if (aedResponse != null) {
                                        Logger.log("TEST-CACHE", "BaseMapPresenter: showing NETWORK response: "+aedResponse.getAeds());
                                        List aeds = aedResponse.getAeds();
                                        Log.d("TEST-POS", "aeds: "+aeds);
                                        // A null or empty list leaves the old markers, bounds and
                                        // stored list in place, so the map never goes blank after
                                        // an empty answer.
                                        if (aeds != null && !aeds.isEmpty()) {
                                            // Populate markers with the new set of Aeds
                                            mapController.getMarkersManager().clear(); // clear the markers before populating
                                            // the new markers
                                            mapController.getMarkersManager().addAeds(aeds);
                                            // The bounds are fitted around the new AEDs together
                                            // with the chosen place.
                                            mapController.setAroundMeBounds(true, aeds, place.getLatLng());

                                            // The picked place is stored as the search location.
                                            // loadAedsAround clears this value instead when it
                                            // handles a location update.
                                            mapController.setmSearchLocation(pos);
                                            mapController.setAedList(aeds);

                                        }
                                    }
                                }, e -> {
                                    // On a failed query nothing on the map changes; the error is
                                    // only written to the logs.
                                    Log.d("TEST-POS", "AroundMe: new data arriving but ERROR (subscribe called) : "+e.toString());
                                    Logger.log("TEST-CACHE", "BaseMapPresenter: Error RETRIEVING aeds: "+e.toString());
                                })
                        ;

                    } else {
                        // For a cancelled or failed search the status is read from the result
                        // intent but not used further, so the map stays unchanged.
                        Autocomplete.getStatusFromIntent(result.data());
                    }
                });
    }

    /**
     * Builds and shows the layers dialog near the top-right corner. The current layer and marker
     * mode are preselected, and a click either changes the layer at once or switches the mode
     * after the FAB hide animation.
     */
    public static void showMapLayersDialog(Context context, FabContract fabContract, MarkerListener markerListener) {

        AlertDialogBuilder builder = AlertDialogBuilder.with(context, R.style.MapLayersDialog);
        builder.setOffsetAndGravity(20, 20, Gravity.TOP | Gravity.RIGHT);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then given to the builder as the whole dialog
        // view.
        FrameLayout viewLayout = (FrameLayout) inflater.inflate(R.layout.frag_search_map_layers, null);

        ImageView btnClose = (ImageView) viewLayout.findViewById(R.id.closeDialog);
        FrameLayout typeDefault = (FrameLayout) viewLayout.findViewById(R.id.typeDefault);
        FrameLayout typeSatellite = (FrameLayout) viewLayout.findViewById(R.id.typeSatellite);
        ImageView typeMap = (ImageView) viewLayout.findViewById(R.id.typeMap);
        ImageView typeList = (ImageView) viewLayout.findViewById(R.id.typeList);

        // Default and satellite deselect each other, so exactly one layer tile looks selected
        // after a click.
        typeDefault.setOnClickListener(v -> {
            typeSatellite.setSelected(false);
            typeDefault.setSelected(true);
            fabContract.onMapLayerChanged(GoogleMap.MAP_TYPE_NORMAL);
        });

        typeSatellite.setOnClickListener(v -> {
            typeDefault.setSelected(false);
            typeSatellite.setSelected(true);
            fabContract.onMapLayerChanged(GoogleMap.MAP_TYPE_HYBRID);
        });


        builder.setView(viewLayout);

        AlertDialog alert = builder.build();
        // The dialog is handed to FabContract before it is shown, so that side can refer to it
        // while it is open.
        fabContract.setDialog(alert);
        btnClose.setOnClickListener(l -> {
            alert.dismiss();
        });

        // Mode 3 marks the list button as selected; any other mode marks the map button.
        if(markerListener.getMode() == 3) {
            typeList.setSelected(true);
        } else {
            typeMap.setSelected(true);
        }

        // Any layer other than MAP_TYPE_NORMAL, for example MAP_TYPE_HYBRID, marks the satellite
        // tile as selected.
        if(fabContract.getCurrentLayer() == GoogleMap.MAP_TYPE_NORMAL) {
            typeDefault.setSelected(true);
        } else {
            typeSatellite.setSelected(true);
        }

        typeList.setOnClickListener(v -> {
            // Clicking the mode that is already active does nothing, and the dialog stays open.
            if (markerListener.getMode() == 3) {
                return;
            }

            // hide the layers dialog
            alert.dismiss();
            // The mode switch waits for the FAB hide animation to end. Android also calls
            // onAnimationEnd after a cancel, so a cancelled animation still switches the mode.
            fabContract.hideAnimated(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {}
                @Override public void onAnimationEnd(Animator animation) {
                    markerListener.setMode(3, true);
                }
                @Override public void onAnimationCancel(Animator animation) { }
                @Override public void onAnimationRepeat(Animator animation) { }
            });
        });

        typeMap.setOnClickListener(v -> {
            // Mode 0 is the map mode; clicking the map button while already in it is ignored.
            if (markerListener.getMode() == 0) {
                return;
            }

            alert.dismiss();
            fabContract.hideAnimated(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    markerListener.setMode(0, true);
                }
                @Override public void onAnimationCancel(Animator animation) { }
                @Override public void onAnimationRepeat(Animator animation) { }
            });
        });


        // so we get the proper attributes
        Window window = alert.getWindow();
        // The window is placed at the top right with 20-pixel x and y offsets, the same values
        // given to the builder's setOffsetAndGravity.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wlp.x = 20;   //x position
        wlp.y = 20;   //y position
        // Dimming is turned off so the map behind the dialog stays fully visible.
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alert.show();

        // The size comes from the named dimension resources and is applied after show(), once the
        // dialog window is on screen.
        alert.getWindow().setLayout(
                ResourceUtils.getDimension(context, "map_layers_alert_width"),
                ResourceUtils.getDimension(context, "map_layers_alert_height")
        );
        // A transparent window background leaves only the inflated layout's own drawing visible.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));




    }

    /**
     * Queries the AEDs around a position and redraws the markers. The presenter is always called
     * with true, whatever locationUpdate is. mapController must be a CustomMap whose activity is a
     * MainActivity, or the casts below throw.
     */
    public static void loadAedsAround(LatLng position, MapController mapController, boolean locationUpdate) {

            mapController.getPresenter().loadAedsAround(true, position.latitude, position.longitude)
                    .subscribe(aedResponse -> {

                        Log.d("TEST-POS", "AroundMe: new data arriving (subscribe called)");
                        Log.d("TEST-POS", "aedResponse: "+aedResponse);
                        if (aedResponse != null) {
                            Logger.log("TEST-CACHE", "BaseMapPresenter: showing NETWORK response: "+aedResponse.getAeds());
                            List aeds = aedResponse.getAeds();
                            Log.d("TEST-POS", "aeds: "+aeds);
                            if (aeds != null && !aeds.isEmpty()) {

                                // On a non-empty result the search and detail panels of
                                // MainActivity are hidden before the markers are rebuilt.
                                CustomMap map = ((CustomMap) mapController);
                                ((MainActivity) map.getActivity()).setSearchPanelShown(false);
                                ((MainActivity) map.getActivity()).setDetailPanelShown(false);

                                // Populate markers with the new set of Aeds
                                mapController.getMarkersManager().clear(); // clear the markers before populating
                                // the new markers
                                mapController.getMarkersManager().addAeds(aeds);

                                // Without a location update only the markers change. With one, the
                                // search location is cleared, and the position and AED list are
                                // stored on the controller.
                                if (locationUpdate) {
                                    // Make sure the mapcontroller knows about the new data
                                    // so we call this only on the location update
                                    mapController.setmSearchLocation(null);
                                    mapController.setMyPosition(position);
                                    mapController.setAedList(aeds);
                                }
                            }
                        }
                    }, e -> {
                        // On a failed query the error is only logged; markers and panels keep
                        // their earlier state.
                        Log.d("TEST-POS", "AroundMe: new data arriving but ERROR (subscribe called) : "+e.toString());
                        Logger.log("TEST-CACHE", "BaseMapPresenter: Error RETRIEVING aeds: "+e.toString());
                    })
            ;

    }


    /**
     * Zooms to the position the controller already holds and reloads the nearby AEDs as a location
     * update, which stores that same position again.
     */
    public static void centerOnMyPosition(MapController mapController) {

        LatLng myPos = mapController.getMyPosition();
        mapController.animateToLocation(17, myPos);
        loadAedsAround(myPos, mapController, true);
    }

}
