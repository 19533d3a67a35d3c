package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

/**
 * Base of the map's modes (0-5, built by MapModeManager). It holds what every mode reaches: the
 * host, the map controller, the map, the detail sheet and the mode switch. The modes name the same
 * objects differently, so each is kept under the names the modes read, all set together. The hook
 * methods do nothing here; each mode overrides those that MapModeManager calls for it.
 */
public class BaseMapController {

    /** A measure spec that sets no bound, so a measured panel takes its natural size. */
    public static final int UNBOUNDED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    public ActivityHost activityHost;
    public ActivityHost serviceLocator;
    public ActivityHost router;
    public Context context;
    public Context viewContext;
    public MapController mapController;
    public MapController mapState;
    public MapController customMap;
    public View view;
    public View rootView;
    public CoordinatorLayout coordinatorLayout;
    public CoordinatorLayout containerLayout;
    public ViewGroup rootLayout;
    public FormContract notifier;

    public Activity activity;
    public GoogleMap googleMap;
    public AedDetailSheet detailSheet;
    public AedDetailSheet.SheetCallback sheetCallback;
    public MarkerListener modeListener;
    public MarkerListener callbacks;
    public MarkerListener markerListener;
    /** The responder alert's extras (MapModeManager). */
    public ModeListener bundleProvider;
    public MapModeListener mapModeListener;
    public MapCallbacks modeHost;
    public FormContract messenger;
    public LocationMvpModel locationModel;
    public Animation.AnimationListener animationListener;
    public Aed selectedAed;
    /** The route mode's address card content: one line of text. */
    public LinearLayout addressContainer;
    public TextView addressView;

    /** Set once a mode's hide animation has ended, cleared when it shows again. */
    public boolean animatingOut;
    public boolean busy;
    public boolean pickerHidden;
    public boolean cardsHidden;

    /** The alert modes' panels: shown (ModeAlert) / cards settled off screen (ModeAlertAed). */
    public boolean panelsShown;
    public boolean settledFlag;

    public BaseMapController(ActivityHost activityHost, Context context, MapController mapController, View view) {
        this.activityHost = activityHost;
        this.serviceLocator = activityHost;
        this.router = activityHost;
        this.context = context;
        this.viewContext = context;
        this.mapController = mapController;
        this.mapState = mapController;
        this.customMap = mapController;
        this.view = view;
        this.rootView = view;
        if (context != null) {
            this.addressView = new TextView(context);
            this.addressContainer = new LinearLayout(context);
            this.addressContainer.setOrientation(LinearLayout.VERTICAL);
            this.addressContainer.addView(addressView);
        }
    }

    public BaseMapController setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public BaseMapController setMap(GoogleMap map) {
        this.googleMap = map;
        return this;
    }

    public BaseMapController setGoogleMap(GoogleMap map) {
        return setMap(map);
    }

    public BaseMapController withActivity(Activity activity) {
        return setActivity(activity);
    }

    public BaseMapController withGoogleMap(GoogleMap map) {
        return setMap(map);
    }

    public BaseMapController setDetailSheet(AedDetailSheet detailSheet) {
        this.detailSheet = detailSheet;
        return this;
    }

    public BaseMapController setMarkerListener(MarkerListener markerListener) {
        this.markerListener = markerListener;
        this.modeListener = markerListener;
        this.callbacks = markerListener;
        if (markerListener instanceof ModeListener) {
            this.bundleProvider = (ModeListener) markerListener;
        }
        return this;
    }

    public BaseMapController withMarkerListener(MarkerListener markerListener) {
        return setMarkerListener(markerListener);
    }

    public BaseMapController withModeListener(ModeListener modeListener) {
        return setMarkerListener(modeListener);
    }

    public BaseMapController setMapModeListener(MapModeListener listener) {
        this.mapModeListener = listener;
        return this;
    }

    public BaseMapController setModeHost(MapCallbacks modeHost) {
        this.modeHost = modeHost;
        return this;
    }

    /** The messenger that shows the mode's messages. */
    public BaseMapController setModeListener(FormContract formContract) {
        this.messenger = formContract;
        this.notifier = formContract;
        return this;
    }

    public BaseMapController setFormContract(FormContract formContract) {
        return setModeListener(formContract);
    }

    public BaseMapController setLocationModel(LocationMvpModel model) {
        this.locationModel = model;
        return this;
    }

    /** The map type the map shows. */
    public int getCurrentLayer() {
        return mapController.getCurrentLayer();
    }

    /** Hides the mode's views at once. */
    public void hide() {
        View root = rootLayout != null ? rootLayout : coordinatorLayout != null ? coordinatorLayout : containerLayout;
        if (root != null) {
            root.setVisibility(View.GONE);
        }
        animatingOut = true;
    }

    /** Leaves the mode for mode 0 and re-centres the map on the user. */
    public void hideAndRecenter() {
        hide();
        if (markerListener != null) {
            markerListener.resetMode();
        }
    }

    /** Ends the mode: back to mode 0. */
    public void closeMode() {
        if (markerListener != null) {
            markerListener.resetMode();
        }
    }

    // Hooks the modes override (each under its own name); MapModeManager calls them.

    public void attachSheetCallback() { }
    public void setupSheetCallback() { }
    public void initSheetCallback() { }
    public void setupBottomSheet() { }
    public void onReady() { }

    public void showAnimated() { }
    public void showPlacePicker() { }
    public void show() { }
    public void hideAnimated(Animator.AnimatorListener listener) { }

    public void onMapClicked(LatLng latLng) { }
    public void onMapClick(LatLng latLng) { }
    public void handleMapClick(LatLng latLng) { }
    public void onClickedMapAction(LatLng latLng) { }
    public void onMapPointClicked(double lat, double lon) { }
    public void onSearchPosition(LatLng latLng) { }
    public void onClickedSheetExtendAction(double lat, double lon) { }

    public void onMarkerSelected(Marker marker, Aed aed) { }
    public void onAedMarkerClick(Marker marker, Aed aed) { }
    public void showSheet(Marker marker, Aed aed) { }

    public void onCameraPositionChanged(double zoom, double mapScaleMeter) { }
    public void onCameraMoved(double latitude, double longitude) { }
    public void onMapMoved() { }
    public void onLocationReady() { }
    public void onAlertStarted() { }
    public void onAlertEnded() { }
    public void updateMyPosition(double lat, double lng) { }

    public void onBackPressed() { }
    public void onHidden() { }
    public void onSheetHidden() { }
    public void onSheetCollapsed() { }
    public void onDetailsDismissed() { }

    public void resetRouteView() { }
    public void refreshAddress() { }
    public void toggleCards(LatLng latLng) { }
    public void zoomIn() { }
    public void zoomOut() { }
    public void recenterOnMyPosition() { }
    public void onNext() { }
    public void restoreFABState() { }

    /**
     * The language asked of the directions service, from the default locale. getDisplayLanguage
     * names the language in the default locale's own language, so only a French, Polish, German or
     * Italian default matches. For example, fr_CH gives "français" and maps to "fr"; every
     * other locale falls back to "en".
     */
    public static String directionsLanguage() {
        String currentLanguage = Locale.getDefault().getDisplayLanguage();
        Log.d("TEST-DIR", "language: " + currentLanguage);
        switch (currentLanguage) {
            case "fran\u00e7ais":
                return "fr";
            case "polski":
                return "pl";
            case "Deutsch":
                return "de";
            case "italiano":
                return "it";
            default:
                return "en";
        }
    }
}
