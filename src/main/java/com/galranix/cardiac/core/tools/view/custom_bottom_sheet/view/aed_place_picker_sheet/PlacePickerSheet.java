/*
 * A bottom-sheet view for choosing a place on a Google map by moving the camera. Each time the
 * camera settles, the centre point is written to a result Bundle, nearby AEDs may be loaded
 * through the session, and, when the network is up, the point is reverse-geocoded in the
 * background to add street, zip, city, country and state keys. Moving the camera disposes any
 * pending lookup, so an old position cannot overwrite the newer one. Call setMap, setRouter and
 * setSession before setupAll, because the listeners it installs use the map, the router and the
 * session.
 */
package com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_place_picker_sheet;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.aedmap.swissheart.R;

import unnamed.AedMapUtils;
import unnamed.ActivityHost;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.ProgressDialogHelper;
import unnamed.MapController;
import unnamed.FormContract;

public class PlacePickerSheet extends CoordinatorLayout {
    public GoogleMap map;
    /**
     * True while the camera is at rest; the action button navigates only in that state, so the
     * Bundle it sends matches a settled position.
     */
    public boolean cameraIdle;
    /**
     * The pending reverse-geocode, kept so that a camera move can cancel it.
     */
    public Disposable geocodeSubscription;


    public FrameLayout mPlacePickerSheetAction;

    public MapController session;
    public Context context;
    /**
     * Filled by updateAddress and passed as the arguments of the add-AED screen; it is kept across
     * updates, so keys from an earlier lookup stay until they are overwritten or removed.
     */
    public Bundle resultBundle;
    public ActivityHost router;

    public PlacePickerSheet setMap(GoogleMap map) {
        this.map = map;
        return this;
    }

    public PlacePickerSheet setRouter(ActivityHost router) {
        this.router = router;
        return this;
    }

    public PlacePickerSheet setSession(MapController session) {
        this.session = session;
        return this;
    }

    public PlacePickerSheet setCallback(FormContract callback) {
        return this;
    }

    /**
     * Emits at most one Address, then completes. An unavailable geocoding service, a bad
     * coordinate, any other exception, or an empty result ends the stream with an error instead.
     */
    public Observable<Address> geocode(LatLng latLng) {
        // The Geocoder call blocks, so this body runs on whatever scheduler the caller subscribes
        // on; updateAddress moves it off the main thread.
        return Observable.create(emitter -> {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            double latitude = latLng.latitude;
            double longitude = latLng.longitude;
            // Get the location from the input parameter
            // Create a list to contain the result address
            List<Address> addresses = null;
            try {
                /*
                 * Return 1 address.
                 */
                addresses = geocoder
                        .getFromLocation(latitude, longitude, 1);
            } catch (IOException e1) {
                Log.e("TAG", "Service not available Error", e1);
                emitter.tryOnError(e1);
                emitter.onComplete();
                return;
            } catch (IllegalArgumentException e2) {
                // Error message to post in the log
                String errorString = "Invalid LAT / LON used error. Latitude = " +
                        latitude +
                        ", Longitude = " +
                        longitude;
                // Log the error
                Log.e("TAG", errorString, e2);
                emitter.onError(e2);
                emitter.onComplete();
                return;
            } catch (Exception e) {
                emitter.onError(e);
                emitter.onComplete();
                return;
            }
            // If the reverse geocode returned an address
            if (addresses != null && addresses.size() != 0) {
                // Only the first match is used; the request already asks for at most one.
                emitter.onNext(addresses.get(0));
            } else {
                Log.e("TAG", "No addres found error");
                emitter.onError(new Exception("No addres found error"));
            }
            emitter.onComplete();
        });
    }

    public PlacePickerSheet(Context context) {
        super(context);
        initViews(context);
    }

    public PlacePickerSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlacePickerSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        // Fields are reset here rather than in their declarations, so every constructor starts
        // from the same state.
        this.resultBundle = new Bundle();
        this.map = null;
        this.geocodeSubscription = null;

        this.cameraIdle = true;
        ViewGroup.inflate(context, R.layout.bottom_sheet_aed_place_picker , this);
        // Finds the generated PlacePickerSheet_ViewBinding class, which fills
        // mPlacePickerSheetAction; the action view is null until this runs.
        ButterKnife.bind(this);
    }

    public final void sendLocation(LatLng location) {
        // Nothing is loaded for a null point or when the mode manager reports any mode other than
        // 1.
        if (location != null && session.getModeManager().getMode() == 1) {
            AedMapUtils.loadAedsAround(location, session, false);
        }
    }

    public PlacePickerSheet setupAll() {
        setupPlacePickerSheet();
        setupSheetAction();
        return this;
    }

    public void setupMapListeners() {
        mPlacePickerSheetAction.setVisibility(VISIBLE);
        // The first address update runs once the map has loaded, before the user has moved it.
        map.setOnMapLoadedCallback(() -> updateAddress());

        map.setOnCameraMoveListener(() -> {
            cameraIdle = false;
            // Cancels the lookup for the previous position; without this, a slow result could
            // write an outdated address into resultBundle.
            if (geocodeSubscription != null && !geocodeSubscription.isDisposed()) {
                geocodeSubscription.dispose();
            }
        });

        map.setOnCameraIdleListener(() -> {
            // The lookup starts only when movement stops, not on every camera move.
            cameraIdle = true;
            updateAddress();
        });
    }

    public void setupMap() {
        setupMapListeners();
    }

    public void updateAddress() {
        LatLng targetLatLng = map.getCameraPosition().target;
        sendLocation(targetLatLng);

        // The coordinates are stored before the network check, so the Bundle always holds the
        // latest centre even when offline.
        resultBundle.putDouble("lat", targetLatLng.latitude);
        resultBundle.putDouble("lon", targetLatLng.longitude);

        if (router.getAppSettings().isNetworkConnected()) {
            // The subscription is stored so that the camera-move listener can dispose it.
            geocodeSubscription = geocode(targetLatLng)
                    .compose(ProgressDialogHelper.applyIoSchedulers())
                    .doOnError(throwable -> {
                    })
                    .subscribe(address -> {

                Log.d("TEST_GEOLOCATOR", address.toString());

                // Builds "number street": subThoroughfare "12" and thoroughfare "Main St" give "12
                // Main St"; only "12" gives "12"; when both are null the text is "No address
                // found!".
                StringBuffer fetchedAddress = new StringBuffer();
                String firstPart = address.getSubThoroughfare();
                if (firstPart != null) fetchedAddress.append(firstPart);

                String secondPart = address.getThoroughfare();
                if (secondPart != null) {
                    fetchedAddress.append(" " + secondPart);
                } else if (firstPart == null) {
                    fetchedAddress.append("No address found!");
                }
                String fetchedAddress2 = fetchedAddress.toString();
                resultBundle.putString("FIRST_ADDRESS", fetchedAddress2);
                Log.d("TEST_GEOLOCATOR", "fetchedAddress: " + fetchedAddress2);
                String zipCode = address.getPostalCode();
                resultBundle.putString("ZIP_CODE", zipCode);


                String city = address.getLocality();
                resultBundle.putString("CITY", city);

                String countryCode = address.getCountryCode();
                resultBundle.putString("COUNTRY", countryCode);

                String state = address.getAdminArea();
                resultBundle.putString("STATE", state);

            }, throwable -> {
                // On any geocode failure the address keys are dropped, but "lat" and "lon" stay,
                // so the next screen still gets the point.
                resultBundle.remove("FIRST_ADDRESS");
                resultBundle.remove("ZIP_CODE");
                resultBundle.remove("CITY");
                resultBundle.remove("COUNTRY");
                resultBundle.remove("STATE");
            });
        }
    }

    public void setupPlacePickerSheet() {
        setupMap();
    }

    public void setupSheetAction() {
        mPlacePickerSheetAction.setOnClickListener(view -> {
            // Taps made while the camera is moving are ignored.
            if (cameraIdle) {
                router.getNavigator().navigateWithArgs("FRAGMENT_AED_ADD", resultBundle);
            }
        });
    }
}
