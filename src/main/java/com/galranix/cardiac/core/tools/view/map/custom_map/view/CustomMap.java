/*
 * A map widget that wraps a Google MapView, an AED detail bottom sheet and helper managers, and
 * exposes camera, marker and location operations through MapController. Callers configure it with
 * chained methods, then call setupMap. setupMap's asynchronous map callback builds the mode and
 * marker managers, applies the style and, when around-me is enabled, starts a location stream that
 * loads nearby AEDs and fits the camera to them. A connectivity handler can start the same stream
 * later. A foreground/background subscription resumes location or stops it and clears the grouped
 * subscriptions. Most camera and mode methods dereference googleMap or modeManager without checks,
 * so they need the map callback to have run first.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.akexorcist.googledirection.DirectionCallback;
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
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.ActivityHost;
import unnamed.AppBackgroundEvent;
import unnamed.AppForegroundEvent;
import unnamed.CameraCallback;
import unnamed.FormContract;
import unnamed.LocationProvider;
import unnamed.Logger;
import unnamed.MapController;
import unnamed.MapModeManager;
import unnamed.MapPresenter;
import unnamed.MapViewSetup;
import unnamed.MarkerListener;
import unnamed.MarkerPosition;
import unnamed.MarkersManager;

public class CustomMap extends CoordinatorLayout implements MapController {

    public Activity activity;
    public GoogleMap googleMap;
    public MapView mapView;
    public CoordinatorLayout mainLayout;

    public MapPresenter presenter;
    public ActivityHost core;
    public FormContract messenger;

    public MarkersManager markersManager;
    public MapModeManager modeManager;
    public AedDetailSheet detailSheet;
    public LocationProvider locationProvider;

    public Marker myMarker;
    public Context context;
    public List<Aed> aedList;
    public LatLng myPosition;
    public LatLng searchLocation;
    public Aed clickedAed;
    /**
     * Set only inside the map callback; rotateCamera and updateMarker check it before touching
     * googleMap.
     */
    public boolean mapReady;
    /**
     * Set by deferLocation; when true, the map callback turns on the my-location layer as soon as
     * the map exists.
     */
    public boolean locationPending;
    public boolean aroundMeEnabled;
    public boolean moveCameraOnReady;
    /**
     * Guards the around-me stream in the map callback, so a repeated setupMap does not start a
     * second one.
     */
    public boolean setupCalled;
    /**
     * Shared by both around-me streams, so only the first location fix from either one animates
     * the camera to zoom 16.
     */
    public boolean initialRequestDone;
    /**
     * Boxed flag tested by the connectivity handler; initView sets it to false before any event
     * can unbox it. An empty AED response resets it, so the next connectivity event starts a new
     * stream.
     */
    public Boolean aroundMeRequested;
    public LatLng initialLocation;
    /**
     * Defaults to 12 in initView; used only together with initialLocation when moveCameraOnReady
     * is true.
     */
    public int zoomLevel;

    public MarkerPosition lastLocationUpdate;
    public CompositeDisposable disposables;
    /**
     * Holds the around-me stream started in the map callback, so onDetachedFromWindow can dispose
     * it.
     */
    private Disposable aroundMeDisposable;
    private Disposable connectivityAroundMeDisposable;
    private Disposable connectivityDisposable;
    private Disposable refreshDisposable;
    private Disposable eventsDisposable;
    /**
     * Built in setupMap and reused whenever the connectivity subscription is renewed after a
     * foreground event.
     */
    private Consumer<Object> connectivityConsumer;

    // listeners
    public GoogleMap.OnMapClickListener mapClickListener;
    public GoogleMap.OnMarkerClickListener markerClickListener;
    public GoogleMap.OnMapLoadedCallback mapLoadedCallback;
    public AedDetailSheet.SheetCallback sheetCallback;
    public LoadingListener loadingListener;
    public ScrollListener scrollListener;

    public CustomMap(Context context) {
        super(context);
        initView(context);
    }

    public CustomMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public Activity getActivity() {
        return activity;
    }

    public CustomMap withActivity(Activity activity){
        this.activity = activity;
        return this;
    }

    /**
     * The presenter receives core and activity at construction, so withCore and withActivity must
     * be called before this.
     */
    public CustomMap initPresenter(Context context , FormContract formContract) {
        this.presenter = new MapPresenter(core , activity , context , formContract , this);
        return this;
    }


    public CustomMap restoreState(Bundle save) {
        return this;
    }


    public CustomMap clearRoute(DirectionCallback directionCallback) {
        modeManager.clearRoute();
        return this;
    }

    public CustomMap withMapClickListener(GoogleMap.OnMapClickListener onMapClickListener) {
        this.mapClickListener = onMapClickListener;
        return this;
    }


    public CustomMap withMarkerClickListener(GoogleMap.OnMarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
        return this;
    }

    /**
     * Work inside getMapAsync runs later, on the main thread, once the map exists. The
     * connectivity handler and the event subscription below are installed immediately, so core and
     * locationProvider must already be set.
     */
    public CustomMap setupMap(OnMapReadyCallback callback) {
        mapView.getMapAsync(googleMap -> {
            this.mapReady = true;
            this.googleMap = googleMap;
            this.googleMap.setOnMapLoadedCallback(() -> {
                if (mapLoadedCallback != null)
                    mapLoadedCallback.onMapLoaded();
            });
            // The mode manager needs the activity, sheet, messenger and GoogleMap before init, so
            // these setters must stay ahead of mm.init().
            MapModeManager mm = new MapModeManager(core , context , this , mainLayout);
            mm.setActivity(activity);
            mm.setDetailSheet(detailSheet);
            mm.setMessenger(messenger);
            mm.setGoogleMap(googleMap);
            mm.init();
            this.modeManager = mm;
            this.markersManager = new MarkersManager(googleMap, context);
            // deferLocation may have been called before the map existed; the request is carried
            // out here.
            if (locationPending) {
                enableLocation(googleMap, true);
            }
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            try {
                // Customise the styling of the base map using a JSON object defined in a raw resource file.
                boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        context, R.raw.style_json));

                // setMapStyle returns false when the JSON loads but cannot be parsed; a missing
                // resource throws NotFoundException instead.
                if (!success) {
                    Log.e("TEST_MAPS", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("TEST_MAPS", "Can't find style. Error: ", e);
            }
            if (this.moveCameraOnReady) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(this.initialLocation)
                        .zoom(zoomLevel)          // Sets the zoom
                        .build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }

            // Clicks are routed through handleMapClick and handleMarkerClick, so the mode manager
            // and the external listeners both see them.
            googleMap.setOnMapClickListener(this::handleMapClick);
            googleMap.setOnMarkerClickListener(this::handleMarkerClick);

            // Continuous location updates feed a chain: the first fix animates the camera, each
            // fix updates myPosition and starts a presenter load of nearby AEDs, and each response
            // is drawn and framed.
            if (aroundMeEnabled && !setupCalled) {
                setupCalled = true;
                Log.d("[CustomMap]", "setupOnMapReadyCalled");
                aroundMeDisposable = locationProvider.requestContinuousUpdates(activity)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(markerPosition -> {
                            // Only the first fix moves the camera, at zoom 16; later fixes do not
                            // recenter the map.
                            if (!initialRequestDone) {
                                initialRequestDone = true;
                                animateToLocation(16, markerPosition.position);
                            }

                            if (loadingListener != null)
                                loadingListener.onLoadingStarted();

                            // updateLocation calls into modeManager, which already exists because
                            // this stream starts inside the map callback.
                            updateLocation(markerPosition);
                            return Observable.just(markerPosition.position);
                        })
                        .flatMap(latLng -> {
                            // flatMap starts a load for every location fix without cancelling
                            // earlier ones, so responses may interleave.
                            return presenter.loadAedsAround(false, latLng.latitude, latLng.longitude);
                        })
                        .subscribe(response -> {
                            Log.d("TEST-POS", "AroundMe: new data arriving (subscribe called)");
                            if (response != null) {
                                Logger.log("TEST-CACHE", "BaseMapPresenter: showing NETWORK response: " + response.getAeds());
                                List<Aed> aedList = response.getAeds();
                                // A non-empty list hides both indicators, draws the markers and
                                // fits the camera to the AEDs plus myPosition. An empty list
                                // leaves the map as it is and re-arms the connectivity handler.
                                if (aedList != null && !aedList.isEmpty()) {
                                    ((MainActivity) activity).showLoadingIndicator(false);
                                    ((MainActivity) activity).showRefreshIndicator(false);
                                    showAeds(response.getAeds());
                                    setAroundMeBounds(true, aedList, myPosition);
                                } else {
                                    aroundMeRequested = false;
                                }
                            }

                            // After each response, a single fix refreshes myPosition again through
                            // updateLocation.
                            locationProvider.requestSingleUpdate(activity)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(markerPosition -> {
                                        updateLocation(markerPosition);
                                    }, error -> Log.d("[CustomMap]", "single update error: " + error.toString()));

                        }, error -> {
                            Log.d("TEST-POS", "AroundMe: new data arriving but ERROR (subscribe called) : " + error.toString());
                            Logger.log("TEST-CACHE", "BaseMapPresenter: Error RETRIEVING aeds: " + error.toString());
                            // An error ends the whole stream, and the camera falls back to the
                            // last known position if there is one.
                            centerOnMyPosition();
                            if (loadingListener != null)
                                loadingListener.onLoadingStarted();
                        });
                // The detail sheet is wired only during this first around-me setup.
                setupDetailSheet();
            }
            // The caller's callback runs last, after managers, style and click listeners are in
            // place.
            callback.onMapReady(googleMap);
        });
        // The handler ignores the event payload. Any connectivity emission starts an around-me
        // stream unless one is already requested, disposing the previous stream first.
        connectivityConsumer = connectivityEvent -> {
                    if (!aroundMeRequested) {
                        aroundMeRequested = true;
                        if (connectivityAroundMeDisposable != null)
                            connectivityAroundMeDisposable.dispose();
                        // Mirrors the chain in the map callback and shares its flags, so whichever
                        // stream receives the first fix does the zoom-16 animation.
                        connectivityAroundMeDisposable = locationProvider.requestContinuousUpdates(activity)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                // Location updates are skipped until the map callback has built the managers.
                                .filter(markerPosition -> modeManager != null)
                                .flatMap(markerPosition -> {
                                    if (!initialRequestDone) {
                                        initialRequestDone = true;
                                        animateToLocation(16, markerPosition.position);
                                    }

                                    if (loadingListener != null)
                                        loadingListener.onLoadingStarted();

                                    updateLocation(markerPosition);
                                    return Observable.just(markerPosition.position);
                                })
                                .flatMap(latLng -> {
                                    return presenter.loadAedsAround(false, latLng.latitude, latLng.longitude);
                                })
                                .subscribe(response -> {
                                    Log.d("TEST-POS", "AroundMe: new data arriving (subscribe called)");
                                    if (response != null) {
                                        Logger.log("TEST-CACHE", "BaseMapPresenter: showing NETWORK response: " + response.getAeds());
                                        List<Aed> aedList = response.getAeds();
                                        if (aedList != null && !aedList.isEmpty()) {
                                            ((MainActivity) activity).showLoadingIndicator(false);
                                            ((MainActivity) activity).showRefreshIndicator(false);
                                            showAeds(response.getAeds());
                                            setAroundMeBounds(true, aedList, myPosition);
                                        } else {
                                            aroundMeRequested = false;
                                        }
                                    }

                                    locationProvider.requestSingleUpdate(activity)
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(markerPosition -> {
                                                updateLocation(markerPosition);
                                            }, error -> Log.d("[CustomMap]", "single update error: " + error.toString()));

                                }, error -> {
                                    Log.d("TEST-POS", "AroundMe: new data arriving but ERROR (subscribe called) : " + error.toString());
                                    Logger.log("TEST-CACHE", "BaseMapPresenter: Error RETRIEVING aeds: " + error.toString());
                                    centerOnMyPosition();
                                    if (loadingListener != null)
                                        loadingListener.onLoadingStarted();
                                });
                    }
                };
        subscribeConnectivity();
        // Each setupMap call replaces the earlier event-bus subscription.
        subscribeToEvents();
        return this;
    }

    /** Subscribes the connectivity handler; disposeSubscriptions reaches only subscriptions added to this group. */
    private void subscribeConnectivity() {
        // Uses connectivityConsumer, so it must run after setupMap has assigned that handler. The
        // foreground handler calls it again once the group has been cleared.
        connectivityDisposable = core.getAppSettings().observeConnectivity().subscribe(connectivityConsumer);
        disposables.add(connectivityDisposable);
    }


    public CustomMap withLocation(LatLng initialLocation) {
        return this;
    }

    public CustomMap setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
        return this;
    }


    public CustomMap withCore(ActivityHost core) {
        this.core = core;
        return this;
    }

    public CustomMap withLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
        return this;
    }

    public CustomMap withMessenger(FormContract messenger) {
        this.messenger = messenger;
        return this;
    }

    /**
     * Dereferences modeManager, so it must not run before the map callback has created it;
     * updateLocation is the usual caller.
     */
    public void updateMyPosition(double lat, double lng) {
        this.myPosition = new LatLng(lat, lng);
        modeManager.updateMyPosition(lat, lng);
    }

    @Override
    public void rotateCamera(float heading) {
        if (mapReady) {
            if (this.myPosition != null) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(myPosition)
                        .bearing(heading + 360)
                        .zoom(18)          // Sets the zoom
                        .build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    /**
     * Zooms to 18 on the last known position; does nothing when no position has arrived yet.
     */
    public void centerOnMyPosition() {
        if (myPosition != null) {
            animateToLocation(18, myPosition);
        }
    }


    @Override
    public void animateToLocation(int level, LatLng location) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(location)
                .zoom(level)          // Sets the zoom
                .build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        googleMap.moveCamera(update);
    }

    @Override
    public void showArea(LatLngBounds area) {
        // The padding is 12% of screen width, e.g. 129 px on a 1080 px wide screen. A null area is
        // ignored.
        if (area != null)
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(area, (int) (getResources().getDisplayMetrics().widthPixels * 0.12)));
    }

    @Override
    public void resetMapState() {
        searchLocation = null;
        clickedAed = null;
        if (markersManager != null)
            markersManager.deselectMarker();
    }

    @Override
    public void onMapModeShown() {
    }

    @Override
    public void refresh() {
        ((MainActivity) activity).showRefreshIndicator(false);
    }

    @Override
    public void clearLoading() {
        ((MainActivity) activity).showLoadingIndicator(false);
    }

    /**
     * Both this and switchMode delegate to modeManager without a null check, so they need the map
     * callback to have run.
     */
    public void setModeSelection(int animateTime, MapModeManager.Mode mode) {
        modeManager.setModeSelection(animateTime, mode);
    }

    @Override
    public void switchMode(int animateTime, boolean startRoute) {
        modeManager.setMode(animateTime, startRoute);
    }

    /**
     * Runs from every constructor, so fields get their defaults and child views are found before
     * any chained setter runs. The layout is inflated with this view as root, and the map view,
     * main layout and detail sheet are looked up from it.
     */
    public void initView(Context context) {
        Log.d("FRAG_TEST", "before inflate");
        this.context = context;
        this.initialRequestDone = false;
        this.aroundMeRequested = false;
        View view = inflate(context, R.layout.widget_custom_map, this);
        Log.d("FRAG_TEST", "After inflate");
        this.zoomLevel = 12;
        this.aedList = new ArrayList<>();
        this.mapReady = false;
        this.locationPending = false;
        this.moveCameraOnReady = false;
        this.aroundMeEnabled = false;
        this.mapClickListener = null;
        this.markerClickListener = null;
        this.mapView = view.findViewById(R.id.customMapView);
        this.mainLayout = view.findViewById(R.id.mainMapLayout);
        MapViewSetup.init(context, mapView);
        detailSheet = view.findViewById(R.id.aedDetailSheet);
        LinearLayout loadingPositionLayout = view.findViewById(R.id.loadingPositionLayout);
        this.myMarker = null;
        this.setupCalled = false;
        this.lastLocationUpdate = null;
        this.sheetCallback = null;
        this.mapLoadedCallback = null;
        this.loadingListener = null;
        this.scrollListener = null;
        // The group is created here and is only cleared, in disposeSubscriptions, so subscriptions
        // can be added to it again later.
        this.disposables = new CompositeDisposable();
    }


    @SuppressLint("MissingPermission")
    public void enableLocation(GoogleMap googleMap, boolean enable) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(enable);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        } else {
            new RxPermissions(activity).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe();
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Only switches around-me on; passing false keeps an earlier true. It takes effect only if set
     * before the map callback runs.
     */
    public CustomMap enableAroundMe(boolean enableAroundMe) {
        if (enableAroundMe)
            this.aroundMeEnabled = true;
        return this;
    }


    /**
     * Moves and rotates the user marker, but only when the map is ready, a position is known and
     * the marker exists.
     */
    public void updateMarker(float r) {
        if (mapReady) {
            if (myPosition != null) {
                if (myMarker != null) {
                    myMarker.setPosition(myPosition);
                    myMarker.setRotation(r);
                }
            }
        }
    }


    public void addAedsToMap(List<Aed> aeds) {
        Log.d("TEST-POS", "addAedListOnMap called ...");
        markersManager.addAeds(aeds);
    }

    /**
     * A tag of -1 marks a marker left to the map's default handling: returning false lets the map
     * center on it and show its info window. Any other marker goes to the mode manager, then to
     * the external listener, and returning true consumes the click.
     */
    public boolean handleMarkerClick(Marker marker) {
        if (marker.getTag() != null && ((Long) marker.getTag()).longValue() == -1L) {
            return false;
        }

        modeManager.handleMarkerClick(marker);

        if (markerClickListener != null)
            markerClickListener.onMarkerClick(marker);
        return true;
    }


    @Override
    public void zoomTo(float v) {
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(v));
    }


    /**
     * Replaces the stored list rather than merging into it, then hands the list to the markers
     * manager, which exists only after the map callback.
     */
    public void showAeds(List<Aed> aeds) {
        Log.d("TEST-POS", "ShowAedList called ...");

        this.aedList = aeds;
        addAedsToMap(aeds);
    }


    @Override
    public void enableMyLocation() {
        if (googleMap != null)
            enableLocation(googleMap, true);
    }


    @Override
    public void refreshMyPosition() {
        if (refreshDisposable != null)
            refreshDisposable.dispose();
        refreshDisposable = locationProvider.requestContinuousUpdates(activity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(errors -> errors.flatMap(error -> {
                    if (error instanceof TimeoutException) {
                        return Observable.just(new Object());
                    }
                    return Observable.error(error);
                }))
                .subscribe(markerPosition -> {
                    if (markerPosition != null) {
                        myPosition = markerPosition.position;
                    }
                }, error -> Log.d("[CustomMap]", "refreshMyPosition error: " + error.toString()));
    }

    /**
     * The external listener runs before the mode manager here, the reverse of the order in
     * handleMarkerClick.
     */
    public void handleMapClick(LatLng latLng) {
        if (mapClickListener != null)
            mapClickListener.onMapClick(latLng);

        modeManager.handleMapClick(latLng);
    }

    /**
     * Keeps the raw update even when its position is null, but only a non-null position reaches
     * myPosition and the mode manager.
     */
    public void updateLocation(MarkerPosition markerPosition) {
        lastLocationUpdate = markerPosition; // we save the last location update
        LatLng latLng = markerPosition.position;
        if (latLng != null)
            updateMyPosition(latLng.latitude, latLng.longitude);
    }

    /**
     * clear disposes the grouped subscriptions but leaves the group usable, so
     * subscribeConnectivity can add to it again afterwards.
     */
    public void disposeSubscriptions() {
        Log.d("[CustomMap]", "disposing all subscriptions");
        if (disposables != null && !disposables.isDisposed())
            disposables.clear();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventsDisposable != null)
            eventsDisposable.dispose();
        if (aroundMeDisposable != null)
            aroundMeDisposable.dispose();
        if (connectivityAroundMeDisposable != null)
            connectivityAroundMeDisposable.dispose();
        if (refreshDisposable != null)
            refreshDisposable.dispose();
    }

    /**
     * The foreground/background subject is reached through core, so withCore must have been called
     * first.
     */
    public void subscribeToEvents() {
        if (eventsDisposable != null)
            eventsDisposable.dispose();
        eventsDisposable = core.getForegroundListener().getSubject().subscribe(event -> {
            // Foreground reapplies the last known location and resumes connectivity handling.
            // Background stops location-service updates and clears the grouped subscriptions.
            if (event instanceof AppForegroundEvent) {
                resumeLocationUpdates();
                // Set up by setupMap together with its handler.
                if (connectivityDisposable != null && connectivityDisposable.isDisposed())
                    subscribeConnectivity();
            } else if (event instanceof AppBackgroundEvent) { // app in background
                Log.d("[CustomMap]", "Background event ==> stopping map subscriptions & HIGH_ACCURACY location updates");
                // Stops updates in the location provider held by core, then clears the grouped
                // subscriptions; the individually held streams are not touched here.
                core.getLocationProvider().stopLocationUpdates();
                disposeSubscriptions();
            }
        });
    }

    /**
     * Passes a back press to the mode manager.
     *
     * @return true when the mode manager handled it.
     */
    public boolean handleBack() {
        if (modeManager != null) {
            return modeManager.handleBack();
        }
        return false;
    }

    /**
     * Takes a single fix and applies it through updateLocation, so modeManager must already exist.
     */
    public void resumeLocationUpdates() {
        locationProvider.requestSingleUpdate(activity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(markerPosition -> {
                    Log.d("[CustomMap]", "resumeUpdateLocation");
                    updateLocation(markerPosition);
                }, error -> Log.d("[CustomMap]", "resumeUpdateLocation error: " + error.toString()));
    }

    /**
     * Only sets the flag; the map callback reads it when it runs.
     */
    public CustomMap deferLocation() {
        this.locationPending = true;
        return this;
    }


    public interface ScrollListener {
        void onScrolled(int dy);
    }

    /**
     * Notified when an around-me fix arrives, when an around-me stream fails, and before an
     * unanimated bounds jump.
     */
    public interface LoadingListener {
        void onLoadingStarted();
    }

    // ALL GETTERs AND SETTERS

    public MarkerPosition getLastLocationUpdate() {
        return lastLocationUpdate;
    }

    @Override
    public LatLng getMyPosition() {
        return myPosition;
    }

    @Override
    public void setMyPosition(LatLng position) {
        this.myPosition = position;
    }

    @Override
    public LatLng getmSearchLocation() {
        return searchLocation;
    }

    @Override
    public void setmSearchLocation(LatLng searchLocation) {
        this.searchLocation = searchLocation;
    }

    @Override
    public Aed getClickedAed() {
        return clickedAed;
    }

    @Override
    public void setClickedAed(Aed clickedAed) {
        this.clickedAed = clickedAed;
    }

    @Override
    public MarkersManager getMarkersManager() {
        return markersManager;
    }

    @Override
    public MarkerListener getModeManager() {
        return modeManager;
    }

    @Override
    public List<Aed> getAedList() {
        return aedList;
    }

    @Override
    public MapPresenter getPresenter() {
        return presenter;
    }

    public AedDetailSheet getAedDetailSheet() {
        return detailSheet;
    }

    @Override
    public void setAedList(List<Aed> aeds) {
        this.aedList = aeds;
    }

    @Override
    public int getCurrentLayer() {
        return googleMap.getMapType();
    }

    @Override
    public void setMapLayer(int layer) {
        googleMap.setMapType(layer);
    }

    @Override
    public void setSheetCallback(AedDetailSheet.SheetCallback sheetCallback) {
        this.sheetCallback = sheetCallback;
    }


    /**
     * Defines the way to set the camera fit the required aeds
     *
     * @param showAnimation display animation
     * @param aeds          list of aeds to show
     * @param location      current location to show
     */
    @Override
    public void setAroundMeBounds(boolean showAnimation, List<Aed> aeds, LatLng location) {
        // Points with a zero latitude or longitude are skipped. At least one point must remain,
        // counting location, because LatLngBounds.Builder.build throws IllegalStateException when
        // nothing was included.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (Aed aed : aeds) {
            double lat = aed.getLat();
            double lng = aed.getLon();
            if (lat != 0 && lng != 0)
                builder.include(new LatLng(aed.getLat(), aed.getLon()));
        }

        if (location != null)
            builder.include(location);

        LatLngBounds bounds = builder.build();
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        // The padding is 12% of width, then widened by half: on a 1080 × 1920 screen it is 129,
        // and 193 px is passed to the update.
        int padding = (int) (width * 0.12);
        int zoomOutFactor = (int) (padding * 1.5);

        final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, width, height, zoomOutFactor);

        // The camera change waits one second on the main thread. With animation it runs for 1.5 s
        // and reports through CameraCallback; otherwise the loading listener fires and the camera
        // jumps.
        Completable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (showAnimation)
                        googleMap.animateCamera(update, 1500, new CameraCallback(this));
                    else {
                        if (loadingListener != null)
                            loadingListener.onLoadingStarted();

                        googleMap.moveCamera(update);
                    }
                });

    }

    /**
     * Connects the detail sheet to this map and forwards its events to sheetCallback. That field
     * is read on each event, so it may be set before or after this call.
     */
    public void setupDetailSheet() {
        detailSheet
                .setActivity(activity)
                .setServiceProvider(core)
                .setCustomMap(this)
                .setSheetCallback(new AedDetailSheet.SheetCallback() {
                    @Override
                    public void onHidden() {
                        if (sheetCallback != null)
                            sheetCallback.onHidden();
                    }

                    @Override
                    public void onSlide(int h) {
                        // Scrolls the map by half of h percent of its height, with the integer
                        // division done first; e.g. a 1850 px map and h = 10 give 10 × 18 / 2 = 90
                        // px.
                        mapView.scrollBy(0, h * (mapView.getHeight() / 100) / 2);
                    }

                    @Override
                    public void onExpanded() {
                        if (sheetCallback != null)
                            sheetCallback.onExpanded();
                    }

                    @Override
                    public void onAnchorPoint() {
                        // Reaching the anchor point zooms to 18 before the outer callback is
                        // notified.
                        CustomMap.this.zoomTo(18f);
                        if (sheetCallback != null)
                            sheetCallback.onAnchorPoint();
                    }

                    @Override
                    public void onInfoClicked() {
                        if (sheetCallback != null)
                            sheetCallback.onInfoClicked();
                    }

                    @Override
                    public void onCollapseRequested() {
                        detailSheet.setVisibility(VISIBLE);
                        if (sheetCallback != null)
                            sheetCallback.onCollapseRequested();
                    }

                    @Override
                    public void onCollapsed() {
                        // Collapsing resets any vertical scroll of this layout before the outer
                        // callback is notified.
                        CustomMap.this.setScrollY(0);
                        if (sheetCallback != null)
                            sheetCallback.onCollapsed();
                    }
                })
                .setVisibilityListener(new AedDetailSheet.VisibilityListener() {
                    @Override
                    public void hide() {
                    }

                    @Override
                    public void visible() {
                    }
                })
                .setOnButtonClickListener(v -> {
                    if (detailSheet.isSheetVisible()) {
                        detailSheet.getState();
                    }

                    // With a network connection, the button shows the loading indicator and calls
                    // setMode with animate time 4 and startRoute true. Otherwise it only shows a
                    // message.
                    if (core.getAppSettings().isNetworkConnected()) {
                        ((MainActivity) activity).showLoadingIndicator(true);
                        modeManager.setMode(4, true);
                    } else
                        messenger.showMessage(activity.getString(R.string.network_not_available));

                })
                .setMessageView(messenger)
                .initSheet();
    }


    public void setBundle(Bundle bundle) {
    }

}
