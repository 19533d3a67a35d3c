/*
 * Runs the map's alert mode for a responder. When an alert starts, it reads the victim's
 * coordinates, requests a walking route there, draws the route and slides the address card,
 * directions card and buttons onto the map. It then shows a victim dialog and joins a video
 * session that can turn into a two-way call. The alert button shrinks to a spinner while one
 * position fix is taken, and that fix is sent with the alert extras; onAlertEnded restores the
 * button. The builder-style setters and initController must run before any alert, because
 * alertController stays null until then.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.alert;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.model.Step;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.aedmap.swissheart.R;

import unnamed.AedMapUtils;
import unnamed.AlertController;
import unnamed.ActivityHost;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.MarkerIcons;
import unnamed.AlertCardCallback;
import unnamed.CallHandler;
import unnamed.CameraCallback;
import io.reactivex.Observable;
import unnamed.Logger;
import androidx.core.content.ContextCompat;
import com.jakewharton.rxbinding3.view.RxView;
import unnamed.AlertCards;
import unnamed.AlertDialogBuilder;
import unnamed.RouteHelper;
import unnamed.ProgressDialogHelper;
import unnamed.MarkerListener;
import unnamed.BaseMapController;
import unnamed.MapHelper;
import unnamed.AnimationHelper;
import unnamed.BottomSheetContract;
import unnamed.MapViewSetup;
import unnamed.MapController;
import unnamed.FormContract;

/**
 * Passes itself to GoogleDirection as the route callback, to AlertCards as the card callback and
 * to the sheet setup, so route results and card events return to the overrides below.
 */
public class ModeAlert extends BaseMapController implements DirectionCallback, BottomSheetContract, AlertCardCallback {

    /**
     * Slides in from below in showAlertPanels and out downward in animateAlertOut and hidePanels;
     * displayAlert first offsets it by its own measured height.
     */
    @BindView(R.id.directionsCard)
    public FormCard mDirectionsCard;

    @BindView(R.id.mapFabsLayout)
    public CoordinatorLayout mFabsLayout;

    @BindView(R.id.zoomInFab)
    public com.google.android.material.floatingactionbutton.FloatingActionButton mZoomIn;

    @BindView(R.id.zoomOutFab)
    public com.google.android.material.floatingactionbutton.FloatingActionButton mZoomOut;

    /**
     * Mirrors the directions card from the top: it is offset upward by its measured height and
     * slides down into view.
     */
    @BindView(R.id.addressCard)
    public FormCard mAddressCard;

    /**
     * Stays out of sight until updateVideoUi makes it visible and puts the local camera view into
     * mLocalVideo; a tap on it cycles the camera.
     */
    @BindView(R.id.localVideoCard)
    public CardView mLocalVideoCard;

    @BindView(R.id.localVideo)
    public RelativeLayout mLocalVideo;

    /**
     * Once the call UI is shown, a click releases both video streams; bringToFront keeps it above
     * the local video.
     */
    @BindView(R.id.hangUpBtn)
    public FrameLayout mHangouthBtn;

    /**
     * Its expand and collapse events show and hide mGrayBackgroundMenu, and it slides together
     * with the directions card.
     */
    @BindView(R.id.alertMenuBtn)
    public FloatingActionsMenu mAlertMenuButton;

    /**
     * A click resends the current alertExtras through alertController, so initController must have
     * run first.
     */
    @BindView(R.id.fab_alert_menu_first)
    public FloatingActionButton mRequestEmergencyContact;

    /**
     * Becomes visible and clickable only while the alert menu is expanded.
     */
    @BindView(R.id.grayBackgroundMenu)
    public LinearLayout mGrayBackgroundMenu;

    /**
     * Its width is animated down to a spinner-sized button in onDirectionsClick and back up in
     * onAlertEnded.
     */
    @BindView(R.id.alertBtn)
    public FloatingActionLayout mFloatingActionLayout;

    @BindView(R.id.alert_text)
    public TextView mFloatingActionText;

    /**
     * Visible only while a position fix is pending, in place of mFloatingActionText.
     */
    @BindView(R.id.progressBar)
    public ProgressBar mProgressBar;

    /**
     * Static, so one timer is shared by every instance of this class; cancelTimer is the only code
     * here that touches it.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Holds the one route line on the map: it is removed before a new route is drawn and when
     * animateAlertOut runs with a listener.
     */
    public Polyline routePolyline;
    public TextView addressText, directionText;
    public ImageView directionImage;
    public AlertController alertController;
    /**
     * Set after the first received stream shows its dialog, and nothing in this class resets it,
     * so each instance prompts once.
     */
    public boolean incomingCallShown;
    public AlertDialog alertDialog;
    public boolean alertShown;
    /**
     * Lets the victim dialog fit the camera to the route only once; endAlert, route removal and
     * the zoom-out button set it back to true.
     */
    public boolean recenterCamera;
    /**
     * alertExtras is replaced by initExtras every time the panels show; victimExtras holds the
     * bundle the victim coordinates were read from.
     */
    public Bundle alertExtras, victimExtras;
    public PolylineOptions polylineOptions;
    /**
     * The current origin and the victim position; fitCameraToRoute rebuilds it from the latest own
     * position.
     */
    public LatLng[] routePoints;
    public LatLng victimLocation;
    public DirectionCallback directionCallback;
    public MapHelper mapHelper;
    /**
     * Set by setEngagement and sent with each alert, so the button's label and the step sent
     * always come from the same call.
     */
    public int alertStep;
    public AlertDialog confirmDialog;

    // OpenTok
    public Session session;
    /**
     * publisher and subscriber exist only after the call is accepted and permissions are granted;
     * releaseStreams resets subscriber to null.
     */
    public Publisher publisher;
    public Subscriber subscriber;
    public CallHandler callHandler;

    /**
     * Order matters here: rootLayout must be found before ButterKnife binds the fields from it,
     * and the listeners can only be attached once those fields are bound.
     */
    public ModeAlert(ActivityHost activityHost, Context context, MapController mapController, View alertModeView) {
        super(activityHost, context, mapController, alertModeView);
        rootLayout = alertModeView.findViewById(R.id.mapModeAlert);
        victimExtras = null;
        ButterKnife.bind(this, rootLayout);
        directionCallback = null;
        routePolyline = null;
        this.routePolyline = routePolyline;
        recenterCamera = true;
        // customMap comes from the base class constructor, which has already run by this point.
        mapHelper = new MapHelper(this.context, (CustomMap) customMap);
        alertShown = false;

        // Must come after the binding, since every listener dereferences a bound view.
        initListeners();
    }

    /**
     * Each setter re-declares the base setter with ModeAlert as the return type, so setup can
     * chain calls such as setActivity(a).setGoogleMap(m).initController().
     */
    public ModeAlert setActivity(Activity activity) {
        super.setActivity(activity);
        return this;
    }

    public ModeAlert setGoogleMap(GoogleMap map) {
        super.setGoogleMap(map);
        return this;
    }

    public ModeAlert setMarkerListener(MarkerListener markerListener) {
        super.setMarkerListener(markerListener);
        return this;
    }

    public ModeAlert setFormContract(FormContract formContract) {
        super.setFormContract(formContract);
        return this;
    }

    /**
     * alertController stays null until this runs, and both startLocating and the emergency-contact
     * button use it.
     */
    public ModeAlert initController() {
        alertController = new AlertController(serviceLocator, context, this, messenger);
        // Also installs the sheet callback on customMap, so sheet events reach this mode only
        // after initController.
        initSheetCallback();
        return this;
    }

    @Override
    public void initSheetCallback() {
        // Only two sheet events act here: a hidden sheet brings the alert panels back while an
        // alert is shown, and a collapse request slides them out.
        sheetCallback = new AedDetailSheet.SheetCallback() {
            @Override
            public void onSlide(int slideOffset) {}
            @Override
            public void onExpanded() {}
            @Override
            public void onCollapsed() {}
            @Override
            public void onAnchorPoint() {}
            @Override
            public void onHidden() {
                if (alertShown) {
                    showAlertPanels();
                }
            }
            @Override
            public void onInfoClicked() {}
            @Override
            public void onCollapseRequested() {
                // With a null listener animateAlertOut only slides the panels away; rootLayout
                // stays visible, the route line stays and panelsShown is not changed.
                animateAlertOut(null);
            }
        };
        customMap.setSheetCallback(sheetCallback);
    }

    @Override
    public void onSheetHidden() {

    }

    @Override
    public void onMapMoved() {

    }

    /**
     * Returns the map to its normal view: the locator stops, all markers are cleared, the camera
     * goes to zoom 17 on the own position and nearby AEDs are loaded with the flag set to true.
     * endAlert also calls it.
     */
    @Override
    public void onLocationReady() {
        serviceLocator.stopLocatorService();
        customMap.getMarkersManager().clear();
        LatLng currentLocation = customMap.getMyPosition();
        customMap.animateToLocation(17, currentLocation);
        AedMapUtils.loadAedsAround(currentLocation, customMap, true);
    }

    @Override
    public void onAedMarkerClick(Marker marker, Aed aed) {

    }

    @Override
    public void onAlertStarted() {
        messenger.showMessage(context.getString(R.string.samaritain_yes_answer));
        // Bundle.getDouble returns 0.0 for a missing key, so without victim keys the victim would
        // sit at latitude 0, longitude 0.
        victimExtras = bundleProvider.newBundle();
        double victimLatitude = victimExtras.getDouble("victimLat");
        double victimLongitude = victimExtras.getDouble("victimLon");
        victimLocation = new LatLng(victimLatitude, victimLongitude);
        // victimLocation has to be set first: updateMyPosition reads it for the route request, and
        // displayAlert reads it for the victim pin.
        LatLng currentPosition = customMap.getMyPosition();
        updateMyPosition(currentPosition.latitude, currentPosition.longitude);
        displayAlert();
        // The video session is joined after the panels and victim dialog are set up; an incoming
        // stream then raises its own dialog.
        startSession();
        //
        // This part is used for regression testing purposes only.
        //
        if (serviceLocator.getUserSession().firstResponderPreferences.isAccountTestPhone()) {
            Log.d("TEST_APP", "Before post Delay");
            // Clicks the alert button 5, 10 and 15 seconds after the alert starts, then closes the
            // activity at 20 seconds. Each Handler posts to the looper of the thread that runs
            // onAlertStarted.
            new Handler().postDelayed(() -> {
                    Log.d("TEST_APP", "FIRST CLICK");
                    mFloatingActionLayout.performClick();
            }, 5000);
            new Handler().postDelayed(() -> {
                    Log.d("TEST_APP", "SECOND CLICK");
                    mFloatingActionLayout.performClick();
            }, 10000);
            new Handler().postDelayed(() -> {
                    Log.d("TEST_APP", "THIRD CLICK");
                    mFloatingActionLayout.performClick();
            }, 15000);
            new Handler().postDelayed(() -> {
                Log.d("TEST_APP", "THIRD CLICK");
                // On API 21 and above only the activity is finished; below that, finishAffinity is
                // called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.finish();
                } else {
                    activity.finishAffinity();
                }
            }, 20000);
        }
    }

    @Override
    public void onAlertEnded() {
        // Undoes onDirectionsClick: the button becomes clickable and orange again, and its width
        // grows from 50 back to its full size.
        mFloatingActionLayout.setClickable(true);
        mFloatingActionLayout.setFabColor(ContextCompat.getColor(context, R.color.orange_menu_first_responder));
        mFloatingActionText.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
        // Turns the pixel dimension into dp for the animator. For example, 240 px at density 2.0
        // gives 120, so the animation runs from 50 to 120.
        int originalWidth = (int) (context.getResources().getDimension(R.dimen.alert_button_width) / context.getResources().getDisplayMetrics().density);
        ValueAnimator widthAnimator = ValueAnimator.ofInt(50, originalWidth);
        widthAnimator.setDuration(400);
        widthAnimator.addUpdateListener(
                (ValueAnimator animation) -> {
                    int animatedValue = (Integer)animation.getAnimatedValue();
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)mFloatingActionLayout.getLayoutParams();
                    // Each frame turns the animated value back into pixels with the display
                    // density. A value of 120 at density 2.0 gives a width of 240 px.
                    layoutParams.width = Math.round(animatedValue * context.getResources().getDisplayMetrics().density);
                    mFloatingActionLayout.setLayoutParams(layoutParams);
                    // The last frame of a ValueAnimator delivers the exact end value, so the label
                    // swaps back in for the spinner only once the width is fully restored.
                    if(animatedValue == originalWidth){
                        mFloatingActionText.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
        );
        widthAnimator.start();
    }

    /**
     * Populate extras with related data for further usage
     */
    public void initExtras() {
        // Each call throws away the previous bundle, including any lat and lon written by
        // onDirectionsClick, and starts over from a new provider bundle plus the udid.
        alertExtras = bundleProvider.newBundle();
        alertExtras.putString("udid", serviceLocator.getUserSession().firstResponderPreferences.getUdid());
    }

    /**
     * Bind the directions card and the alert button
     */
    public void bindDirectionsCards() {
        AlertCards.showDirectionsCard(this.context, mDirectionsCard, this);
        AlertCards.bindDirectionsButton(this.context, this, mFloatingActionLayout, mFloatingActionText);
    }

    public void bindAddressCard() {
        // Binds the card from the alertExtras bundle built just before, so initExtras must run
        // first.
        AlertCards.showAddressCard(this.context, alertExtras, mAddressCard, this);
    }


    /**
     * Display the two card panels: address and directions, as well as the fab buttons
     */
    public void displayAlert() {

        rootLayout.setVisibility(View.VISIBLE);

        mDirectionsCard.setVisibility(View.VISIBLE);
        mAddressCard.setVisibility(View.VISIBLE);
        mFabsLayout.setVisibility(View.VISIBLE);

        alertShown = false;

        if (alertShown && !alertExtras.getString("EXTRA_ALERT_STATUS").equals("UPDATE")) {
            showVictimMarker();
            AlertCards.buildAlertMessage(alertExtras, context);
            addressText.setText(alertExtras.getString("address"));
            initExtras();
            bindAddressCard();
        }
        else {
            // Marks the alert as shown and binds both cards. After that, the directions step text
            // is applied at once instead of after the 1 s delay.
            alertShown = true;
            initExtras();
            bindAddressCard();
            bindDirectionsCards();
            showVictimMarker();
            // addressText is assigned only in bindViews, so that call must have happened before
            // this line.
            addressText.setText(alertExtras.getString("address"));

            // Each panel is measured at its natural size and then moved off screen by that size,
            // ready for showAlertPanels to slide it in. For example, a 300 px tall address card
            // gets translationY -300.
            mAddressCard.measure(UNBOUNDED, UNBOUNDED);
            mAddressCard.setTranslationY(-mAddressCard.getMeasuredHeight());

            mDirectionsCard.measure(UNBOUNDED, UNBOUNDED);
            mDirectionsCard.setTranslationY(mDirectionsCard.getMeasuredHeight());

            mAlertMenuButton.measure(UNBOUNDED, UNBOUNDED);
            // The menu button is offset by the directions card's height, not its own, so the two
            // travel the same distance.
            mAlertMenuButton.setTranslationY(mDirectionsCard.getMeasuredHeight());

            mFabsLayout.measure(UNBOUNDED, UNBOUNDED);
            mFabsLayout.setTranslationX(mFabsLayout.getMeasuredWidth());
        }
        // The panels animate in first; the victim dialog follows, and its OK button fits the
        // camera to the route.
        showAlertPanels();
        showVictimDialog();
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                              APP - LOGIC                                                         //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     *  Remove network callbacks and clean view
     */
    public void endAlert() {

        // session is created only in startSession, so this call requires that onAlertStarted has
        // run.
        disconnectSession();

        if (alertDialog != null
                && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // The next victim dialog will fit the camera again.
        recenterCamera = true;

        // Clears the victim pin and recenters on the responder before the panels leave.
        onLocationReady();

        //  Hide cards and fabs
        animateAlertOut(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {}
            @Override
            public void onAnimationRepeat(Animator arg0) {}
            @Override
            public void onAnimationStart(Animator arg0) {}
            @Override
            public void onAnimationEnd(Animator arg0) {
                // The onMapMoved override in this class is empty, so the base class version is
                // called explicitly once the panels are gone; then the map leaves the alert mode.
                ModeAlert.super.onMapMoved();
                ModeAlert.super.closeMode();
            }
        });

    }

    /**
     * Slides all four panels out together over 400 ms. The cleanup (route removal, hiding
     * rootLayout, setting panelsShown) happens only when endListener is non-null.
     */
    public void animateAlertOut(final Animator.AnimatorListener endListener) {

        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorDirectionsCard = AnimationHelper.slideOutDown(mDirectionsCard);
        ObjectAnimator animatorAlertMenuButton = AnimationHelper.slideOutDown(mAlertMenuButton);
        ObjectAnimator animatorAddressCard = AnimationHelper.slideOutUp(mAddressCard);
        ObjectAnimator animatorFabsLayout = AnimationHelper.slideOutRight(mFabsLayout);

        // Each play(...).with pairs the directions-card animator with one other animator, so all
        // four start at the same moment.
        animatorSet.play(animatorDirectionsCard).with(animatorAddressCard);
        animatorSet.play(animatorDirectionsCard).with(animatorFabsLayout);
        animatorSet.play(animatorDirectionsCard).with(animatorAlertMenuButton);
        animatorSet.setDuration(400);
        if (endListener != null) {
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Detaches this listener once it has run, before any other work is done.
                    animatorSet.removeAllListeners();

                    // panelsShown is true once the panels have slid out and false once they have
                    // slid in; handleMapClick reads it that way.
                    panelsShown = true;

                    if (routePolyline != null) {
                        routePolyline.remove();
                        recenterCamera = true;
                    }
                    rootLayout.setVisibility(View.GONE);

                    if (endListener != null) {
                        endListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
        }
        animatorSet.start();
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                              ALERT DIRECTIONS and LOCATION                                                       //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDirectionsClick(View v) {
        // The button stays unclickable until the send succeeds or onAlertEnded restores it, which
        // blocks a second send while a fix is pending.
        mFloatingActionLayout.setClickable(false);

        mFloatingActionLayout.setFabColor(ContextCompat.getColor(context, R.color.grey));
        mFloatingActionText.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mFloatingActionText.setTextColor(ContextCompat.getColor(context, R.color.orange_menu_first_responder));

        int originalWidth = (int) (context.getResources().getDimension(R.dimen.alert_button_width) / context.getResources().getDisplayMetrics().density);
        ValueAnimator widthAnimator = ValueAnimator.ofInt(originalWidth, 50);
        widthAnimator.setDuration(400);
        widthAnimator.addUpdateListener(
                (ValueAnimator animation) -> {
                    int animatedValue = (Integer)animation.getAnimatedValue();
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)mFloatingActionLayout.getLayoutParams();
                    // Converts dp to pixels with xdpi / 160, not with density as onAlertEnded
                    // does. For example, an xdpi of 320 gives a factor of 2.0, so the final width
                    // of 50 becomes 100 px.
                    layoutParams.width = Math.round(animatedValue * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
                    mFloatingActionLayout.setLayoutParams(layoutParams);
                }
        );
        widthAnimator.start();

        // Each locate attempt is cut off after 2 seconds. A timeout resubscribes with no limit,
        // while any other error ends the chain in the handler below, which logs it and restores
        // the button.
        serviceLocator.getLocationProvider().requestSingleUpdate(context)
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .timeout(2L, TimeUnit.SECONDS)
                .retryWhen(throwableFlowable ->
                        throwableFlowable.flatMap(throwable -> {
                            // Keep retrying while locating times out
                            if (throwable instanceof TimeoutException) {
                                return Observable.just(new Object());
                            }
                            return Observable.error(throwable);
                        }))
                .subscribe(position -> {
                            // Populate alert extras
                            alertExtras.putDouble("lon", position.position.longitude);
                            alertExtras.putDouble("lat", position.position.latitude);
                            // Sends the extras from the latest initExtras together with the
                            // coordinates just added and the step from setEngagement;
                            // alertController must already exist.
                            alertController.sendAlert(v, alertExtras, alertStep);
                        },
                        throwable -> {
                            Log.d("TEST-LOAD", "LocatorService error occurred: " + throwable.toString());
                            // Restores the button when locating fails for any reason other than a
                            // timeout.
                            onAlertEnded();
                        }
                );
    }

    /**
     * Request walking directions from the given position to the victim
     */
    public void requestDirections(LatLng latLng, boolean recenterCamera) {

        // routePoints is updated at once, but the request itself reads victimLocation only when
        // the delayed task runs 500 ms later.
        routePoints = new LatLng[]{latLng, victimLocation};

        String apiLanguage = directionsLanguage();

        // The result arrives later through onDirectionSuccess or onDirectionFailure, since this
        // object is the callback; clearLoading runs right after the request is issued, not after
        // it answers.
        new Handler().postDelayed(() -> {
            GoogleDirection.withServerKey(MapViewSetup.getApiKey())
                    .from(latLng)
                    .to(victimLocation)
                    .language(apiLanguage)
                    .transportMode("walking")
                    .execute(this);
            customMap.clearLoading();
        }, 500);
    }

    /**
     * Draw the returned route on the map and show its first step
     */
    @Override
    public void onDirectionSuccess(Direction direction, String rawBody) {
        Log.d("MEDICAL_EQUIPMENT", "Direction onDirectionSuccess");
        PatternItem DOT = new Dot();
        PatternItem DASH = new Dash(20);
        // A repeating pattern of a 20 px gap followed by a 20 px dash, which gives the route a
        // dashed look.
        List<PatternItem> pattern = Arrays.asList(new Gap(20), DASH);

        if (direction.isOK()) {

            // Get the directions
            Route route = direction.getRouteList().get(0);
            // Only the first route and its first leg are drawn; for a single origin and
            // destination without waypoints, that leg covers the whole walk.
            Leg leg = route.getLegList().get(0);
            ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();

            // Remove the last line if drawn
            if (routePolyline != null)
                routePolyline.remove();

            // Show the route
            Log.d("MEDICAL_EQUIPMENT", "Direction success called, showing dirs");
            // The line is 5 px wide and uses the same orange as the alert button.
            polylineOptions = DirectionConverter.createPolyline(this.context, directionPositionList, 5, ContextCompat.getColor(this.context, R.color.orange_menu_first_responder));
            polylineOptions.pattern(pattern);
            routePolyline = googleMap.addPolyline(polylineOptions);

            // Display directions in action sheet
            showDirectionStep(direction, rawBody);

        } else {
            // error
            Logger.error("MEDICAL_EQUIPMENT", "directions are not ok ... " + rawBody);
        }
    }

    @Override
    public void onDirectionFailure(Throwable t) {
        try {
            t.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures are passed on only when a delegate is set; the constructor sets it to null.
        if (directionCallback != null) {
            directionCallback.onDirectionFailure(t);
        }
    }

    /**
     * Extract the key directions what the first responder
     * needs to get to the victim from the direction object
     */
    public void showDirectionStep(Direction direction, String rawBody) {
        Log.d("TEST-DIR", "Raw Directions : " + rawBody);

        Route route = direction.getRouteList().get(0);
        Leg leg = route.getLegList().get(0);
        Step step = leg.getStepList().get(0);
        String maneuver = step.getManeuver();
        String text = step.getHtmlInstruction();

        // directionText and directionImage are assigned only in bindCardView. Before an alert is
        // shown the update waits 1000 ms; once it is shown, the update is applied at once.
        if (!alertShown) {

            new Handler().postDelayed(() -> {

                // Html.fromHtml turns the HTML instruction into styled text, and the maneuver name
                // picks the matching turn icon.
                directionText.setText(Html.fromHtml(text));
                directionImage.setImageResource(RouteHelper.getTurnIcon(maneuver));

            }, 1000);
        } else {

            directionText.setText(Html.fromHtml(text));
            directionImage.setImageResource(RouteHelper.getTurnIcon(maneuver));
        }
    }

    @Override
    public void updateMyPosition(double lat, double lng) {
        // Each position update requests the walking route again from the new point, and the old
        // line is replaced when the result arrives.
        requestDirections(new LatLng(lat, lng), false);
    }

    public void showAlertPanels() {
        // Rebuilds alertExtras every time the panels show, so extras added earlier do not survive
        // a hide and show cycle.
        initExtras();
        rootLayout.setVisibility(View.VISIBLE);

        AnimatorSet inAnimatorSet = new AnimatorSet();
        ObjectAnimator animatorDirectionsCard = AnimationHelper.slideUpIn(mDirectionsCard);
        ObjectAnimator animatorAddressCard = AnimationHelper.slideDownIn(mAddressCard);
        ObjectAnimator animatorFabsLayout = AnimationHelper.slideRightIn(mFabsLayout);
        // The menu button uses the same slide-up animation as the directions card, reversing the
        // offsets set in displayAlert.
        ObjectAnimator animatorAlertMenuButton = AnimationHelper.slideUpIn(mAlertMenuButton);

        inAnimatorSet.play(animatorDirectionsCard).with(animatorAddressCard);
        inAnimatorSet.play(animatorDirectionsCard).with(animatorFabsLayout);
        inAnimatorSet.play(animatorDirectionsCard).with(animatorAlertMenuButton);
        inAnimatorSet.setDuration(400);

        // Asks for a redraw of the root and each panel before the slide-in starts.
        rootLayout.invalidate();
        mDirectionsCard.invalidate();
        mAlertMenuButton.invalidate();
        mAddressCard.invalidate();
        mFabsLayout.invalidate();

        inAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {}
            @Override
            public void onAnimationRepeat(Animator arg0) {}
            @Override
            public void onAnimationStart(Animator arg0) {}
            @Override
            public void onAnimationEnd(Animator arg0) {
                // Set only when the slide-in has finished, so a map click during the animation
                // still sees the old value.
                panelsShown = false;
            }
        });
        inAnimatorSet.start();
    }

    /**
     * Uses the same slide-out as animateAlertOut but leaves rootLayout visible and the route
     * drawn; only the flag changes at the end.
     */
    public void hidePanels() {
        AnimatorSet outAnimatorSet = new AnimatorSet();
        ObjectAnimator animatorDirectionsCard = AnimationHelper.slideOutDown(mDirectionsCard);
        ObjectAnimator animatorAlertMenuButton = AnimationHelper.slideOutDown(mAlertMenuButton);
        ObjectAnimator animatorAddressCard = AnimationHelper.slideOutUp(mAddressCard);
        ObjectAnimator animatorFabsLayout = AnimationHelper.slideOutRight(mFabsLayout);

        outAnimatorSet.play(animatorDirectionsCard).with(animatorAddressCard);
        outAnimatorSet.play(animatorDirectionsCard).with(animatorFabsLayout);
        outAnimatorSet.play(animatorDirectionsCard).with(animatorAlertMenuButton);
        outAnimatorSet.setDuration(400);

        outAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {}
            @Override
            public void onAnimationEnd(Animator arg0) {
                panelsShown = true;
            }
            @Override
            public void onAnimationRepeat(Animator arg0) {}
            @Override
            public void onAnimationStart(Animator arg0) {}
        });
        outAnimatorSet.start();
    }

    @Override
    public void handleMapClick(LatLng latLng) {
        // Toggles the panels on each map tap. With the panels in view the flag is false, so a tap
        // hides them; the hide sets it to true, and the next tap shows them again.
        if (!panelsShown) {
            hidePanels();
        }
        else {
            showAlertPanels();
        }
    }

    @Override
    public void zoomIn() {
        // Centers on the own position at zoom 18, then applies mapHelper's zoom level; the
        // zoom-out button instead re-requests the route.
        LatLng defaultLocation = customMap.getMyPosition();
        customMap.animateToLocation(18, defaultLocation);
        customMap.zoomTo(mapHelper.getZoomLevel());
    }

////////////////////////////////////////////////////////////////////////////////////////////////
///                                   Victim Location Display                                ///
////////////////////////////////////////////////////////////////////////////////////////////////
    public final void showVictimMarker() {

        // The victim position is read from victimLocation. The marker update runs in a task
        // delayed by 500 ms.
        double victimLatitude = victimLocation.latitude;
        // victimLocation is set in onAlertStarted; calling this before then fails on a null
        // reference.
        double victimLongitude = victimLocation.longitude;

        LatLng victimPos = new LatLng(victimLatitude, victimLongitude);

        new Handler().postDelayed(() -> {
            // The markers manager is cleared before the alert pin is added, so the victim pin
            // replaces the AED markers that onLocationReady loaded.
            customMap.getMarkersManager().clear();
            customMap.getMarkersManager().addMarker(victimPos, MarkerIcons.createAlertPin(context));
        }, 500);

    }

////////////////////////////////////////////////////////////////////////////////////////////////
///                                   Video call                                             ///
////////////////////////////////////////////////////////////////////////////////////////////////
    public final void startSession() {

        // The session id and token come from the stored alert preferences; the token is used only
        // by connect below.
        String sessionId = serviceLocator.getUserSession().alertPreferences.getAlertVideoSessionId();
        String token = serviceLocator.getUserSession().alertPreferences.getAlertVideoToken();

        session = new Session.Builder(context, "YOUR_OPENTOK_API_KEY", sessionId).build();
        // Only a dropped stream and a received stream do anything; connect, disconnect and error
        // events are just logged.
        session.setSessionListener(new Session.SessionListener() {
            @Override public void onConnected(Session session) {Log.d("TEST_VIDEO_NEXMO", "Session Connected");}
            @Override public void onDisconnected(Session session) {Log.d("TEST_VIDEO_NEXMO", "Session Disconnected");}
            @Override public void onError(Session session, OpentokError opentokError) {Log.d("TEST_VIDEO_NEXMO", "Session error: " + opentokError.getMessage());}
            @Override public void onStreamDropped(Session session, Stream stream) {
                Log.d("TEST_VIDEO_NEXMO", "Stream Dropped");
                releaseStreams();
            }
            @Override public void onStreamReceived(final Session session, final Stream stream) {
                Log.d("TEST_VIDEO_NEXMO", "Stream Received");
                // Only the first received stream rings and asks the user; OK leads to the
                // permission request, and No stops the ringing.
                if (!incomingCallShown) {

                    // callHandler exists only after a stream has been received.
                    // stopCallHandler and updateVideoUi dereference it.
                    callHandler = new CallHandler(context);
                    callHandler.start();

                    AlertDialogBuilder ov = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
                    ov.setTitle(context.getString(R.string.incoming_call));
                    ov.setMessage(context.getString(R.string.incoming_call_emergency));
                    // The dialog cannot be dismissed by tapping outside it, so one of the two
                    // buttons must be chosen.
                    ov.setCancelable(false);
                    ov.setPositiveButton(R.string.ok, (dialog, which) -> {
                        requestVideoPermissions(stream);
                        dialog.cancel();
                    });
                    ov.setNegativeButton(R.string.no, (dialog, which) -> {
                        stopCallHandler();
                        dialog.cancel();
                    });

                    confirmDialog = ov.create();
                    confirmDialog.show();
                    incomingCallShown = true;
                }
            }
        });
        // Connecting comes after the listener is set, so the session's events reach it.
        session.connect(token);

    }

    public final void stopCallHandler() {
        callHandler.stop();
    }

    public final void requestVideoPermissions(Stream stream) {
        // context must be an Activity for this cast. request() emits a single Boolean that is true
        // only if all three permissions are granted; when it is false, nothing more happens.
        new RxPermissions((Activity) context)
                .request(
                        Manifest.permission.INTERNET,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        startPublisher(stream);
                    }
                }, error -> {
                    Log.d("TEST-PERM", "BasePerms aquiring perms error: " + error.toString());
                });
    }

    public final void disconnectSession() {
        session.disconnect();
    }

    public final void startPublisher(Stream stream) {
        // The listener only logs; the actual call setup starts in updateVideoUi.
        publisher = new Publisher.Builder(context).build();
        publisher.setPublisherListener(new PublisherKit.PublisherListener() {
            @Override
            public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
                Log.d("TEST_VIDEO_NEXMO", "onStreamCreated");
            }

            @Override
            public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
                Log.d("TEST_VIDEO_NEXMO", "onStreamDestroyed");
            }

            @Override
            public void onError(PublisherKit publisherKit, OpentokError opentokError) {
                Log.d("TEST_VIDEO_NEXMO", "Session error: " + opentokError.getMessage());
            }
        });
        updateVideoUi(stream);
    }

    public final void updateVideoUi(Stream stream) {

        Log.d("TEST_VIDEO_NEXMO", "updateUI called");

        ((Activity) context).runOnUiThread(() -> {
            mLocalVideoCard.setVisibility(View.VISIBLE);
            publisher.cycleCamera();
            mLocalVideo.addView(publisher.getView());
        });

        session.publish(publisher);
        // A subscriber is created only when none exists, so a second call reuses the current one
        // until releaseStreams clears it.
        if (subscriber == null) {
            subscriber = new Subscriber.Builder(context, stream).build();
            session.subscribe(subscriber);
        }

        RxView.clicks(mLocalVideoCard).subscribe(click -> publisher.cycleCamera());

        mHangouthBtn.bringToFront();
        RxView.clicks(mHangouthBtn).subscribe(click -> releaseStreams());

        // Stops the ringing that began when the stream arrived; callHandler must not be null at
        // this point.
        callHandler.stop();
        Log.d("TEST_VIDEO_NEXMO", "updateUI end");
    }

    public final void releaseStreams() {
        // Unsubscribing and unpublishing happen only while a subscriber exists; setting it to null
        // lets a later updateVideoUi subscribe again. The local video is cleared in every case.
        if(subscriber != null) {
            session.unsubscribe(subscriber);
            session.unpublish(publisher);
            subscriber = null;
        }
        clearLocalVideo();
    }

    public final void clearLocalVideo() {
        mLocalVideo.removeAllViews();
        // INVISIBLE hides the card but keeps its space in the layout.
        mLocalVideoCard.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindCardView(RelativeLayout rootLayout) {
        // The card helpers call this with the card's layout; these two views are what
        // showDirectionStep writes into.
        directionImage = rootLayout.findViewById(R.id.directionImage);
        directionText = rootLayout.findViewById(R.id.directionText);
    }

    @Override
    public void bindViews(TextView distanceView, TextView addressView, TextView durationView) {
        // Only the address view is kept; displayAlert writes the victim's address into it.
        this.addressText = addressView;
    }

    @Override
    public void setEngagement(int step, int textResId) {
        // The step is stored for the next sendAlert call in onDirectionsClick, and the label is
        // shown on the alert button.
        alertStep = step;
        mFloatingActionText.setText(textResId);
    }

    public void cancelTimer() {
        Log.d("TEST_ALERT", "Thread interrupt");
        // Safe to call when no timer exists, and the shared reference is always cleared.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
    }

    public void initListeners() {

        mZoomIn.setOnClickListener(view -> zoomIn());

        // Despite its name, this button re-requests the walking route from the own position and
        // re-arms the camera fit.
        mZoomOut.setOnClickListener(view -> {
            recenterCamera = true;
            requestDirections(customMap.getMyPosition(), true);
        });

        mAlertMenuButton.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // While the menu is expanded, the clickable gray overlay takes the touches meant
                // for the map below it.
                mGrayBackgroundMenu.setVisibility(View.VISIBLE);
                mGrayBackgroundMenu.setClickable(true);
            }
            @Override
            public void onMenuCollapsed() {
                mGrayBackgroundMenu.setVisibility(View.INVISIBLE);
                mGrayBackgroundMenu.setClickable(false);
            }
        });

        // alertController is null until initController runs, so a click before that would fail.
        RxView.clicks(mRequestEmergencyContact).subscribe(click -> {
            alertController.resend(alertExtras);
            mAlertMenuButton.collapse();
        });
    }

    public final void showVictimDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(context.getString(R.string.victim));
        Drawable iconVictim = context.getResources().getDrawable(R.drawable.ic_menu_cpr);
        iconVictim.setTint(context.getResources().getColor(R.color.orange_menu_first_responder));
        builder.setIcon(iconVictim);
        builder.setMessage(Html.fromHtml(buildVictimMessage()));
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                dialog.cancel();

                // Fits the camera to the route only while recenterCamera is true, then clears it.
                // Later dialogs leave the camera alone until something sets it back to true.
                if (recenterCamera) {
                    recenterCamera = false;
                    fitCameraToRoute(true);
                }
            });
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    public final String buildVictimMessage() {
        String message;
        // A missing status is treated as an empty string and takes the direct branch. For example,
        // with status UPDATE, address X and accuracy 15 m, the message is the update text, then
        // the meeting-point text, then the bold address X, then the accuracy label followed by 15
        // m.
        if ((alertExtras.getString("EXTRA_ALERT_STATUS") == null ? "" : alertExtras.getString("EXTRA_ALERT_STATUS")).equals("UPDATE")) {
            message = context.getString(R.string.update_victim_located) + context.getString(R.string.update_victim_located_rdv) + "<br><br><b> " + alertExtras.getString("address") + "</b> <br>";
            // A missing or empty accuracy leaves the accuracy line
            // out.
            if (!alertExtras.getString("accuracy", "").equals("")) {
                message += context.getString(R.string.accuracy) + " " + alertExtras.getString("accuracy");
            }
        } else {
            message = context.getString(R.string.directly_victim_located) + "<br><br><b> " + alertExtras.getString("address") + "</b> <br>";
            if (!alertExtras.getString("accuracy", "").equals("")) {
                message += context.getString(R.string.accuracy) + " " + alertExtras.getString("accuracy");
            }
        }
        return message;
    }

    public void fitCameraToRoute(boolean animated) {

        Log.d("MEDICAL_EQUIPMENT", "  ------ setBounds graphics ");

        // The bounds are computed inside the map-loaded callback, so the latest own position is
        // used when it runs.
        googleMap.setOnMapLoadedCallback(() -> {
            int padding = 0; // offset from edges of the map in pixels
            LatLng currentPosition = customMap.getMyPosition();
            routePoints = new LatLng[]{currentPosition, victimLocation};

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng position : routePoints) builder.include(position);
            LatLngBounds bounds = builder.build();

            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;

            // The padding comes from the screen width. For example, width 1080 gives (int) 129.6 =
            // 129, and multiplying by 2.5 gives 322.5, which the compound assignment truncates to
            // 322 px.
            padding = (int) (width * 0.12);
            padding *= 2.5; // compensating for the slide up panel

            // The camera is fitted to cover both the responder and the victim across the full
            // screen size, minus the padding on each edge.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            if (animated) {
                // The animated path moves the camera over 3000 ms and reports through a
                // CameraCallback on this mode; the other path jumps to the result at once.
                googleMap.animateCamera(cu, 3000, new CameraCallback(this));
            } else {
                googleMap.moveCamera(cu);
            }
        });
    }
}
