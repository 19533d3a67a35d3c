/*
 * Runs the map's alert mode for a responder sent to fetch a defibrillator. It slides address,
 * directions and action cards over the map, pins the waypoint, loads the AED record into a dialog
 * and draws a walking route from the Google Directions service. The main action button takes one
 * position reading and passes it, with the waypoint bundle and current step, to AlertController.
 * setEngagement and restoreFABState update the step and the button. settledFlag, cardsSetup,
 * firstPrompt and alertStep link the card animations, dialogs and three close paths, which reset
 * them. An OpenTok session started in onNext offers an incoming video call that publishes the
 * camera once permissions are granted.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.alert;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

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
import com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_end.view.InterventionEnd;
import com.galranix.cardiac.core.screens.search.view.Search;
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
import unnamed.AlertCardCallback;
import unnamed.AlertController;
import unnamed.ActivityHost;
import unnamed.AlertDialogBuilder;
import unnamed.AlertCards;
import unnamed.BaseMapController;
import unnamed.BottomSheetContract;
import unnamed.CallHandler;
import unnamed.CameraCallback;
import androidx.core.content.ContextCompat;
import io.reactivex.Observable;
import unnamed.Logger;
import unnamed.MapController;
import unnamed.MapHelper;
import unnamed.MapViewSetup;
import unnamed.MarkerIcons;
import unnamed.MarkerListener;
import unnamed.ModeListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.ReportTextWatcher;
import unnamed.RouteHelper;
import com.jakewharton.rxbinding3.view.RxView;
import unnamed.TranslationAnimators;
import unnamed.UiUtils;
import unnamed.ProgressDialogHelper;

public class ModeAlertAed
        extends BaseMapController
        implements DirectionCallback, BottomSheetContract, AlertCardCallback {

    /**
     * Static, so one timer is shared by every instance of this mode; cancelTimer cancels it and
     * then clears the reference, so a second cancel finds null and does nothing.
     */
    public static CountDownTimer sharedTimer;

    public CoordinatorLayout mFabsLayout;
    public FloatingActionsMenu mAlertMenuButton;
    public FloatingActionButton mRequestEmergencyContact;
    public FloatingActionLayout mFloatingActionLayout;
    public FloatingActionLayout mFloatingActionLayoutNoAed;
    public FloatingActionLayout mFloatingActionLayoutYesAed;
    public LinearLayout mAedButton;
    public LinearLayout mGrayBackgroundMenu;
    public FormCard mAddressCard;
    public FormCard mDirectionsCard;

    public ProgressBar mProgressBar;
    public TextView mFloatingActionText;
    public TextView directionText;
    public TextView nameText;
    public TextView addressText;


    public CallHandler callHandler;
    public RelativeLayout mLocalVideo;
    public CardView mLocalVideoCard;
    public FrameLayout mHangouthBtn;
    public com.google.android.material.floatingactionbutton.FloatingActionButton mZoomIn;
    public com.google.android.material.floatingactionbutton.FloatingActionButton mZoomOut;
    public ImageView directionImage;

    /**
     * The AED record loaded in showAlert; it stays null until that load succeeds, and until then
     * updateAedName shows an empty name.
     */
    public Aed aed;
    /**
     * Created only by initController, yet the button listeners, showAlert and onDirectionsClick
     * all call it, so initController must run before any of them.
     */
    public AlertController alertController;
    /**
     * Replaced by a fresh provider bundle on each initWaypointBundle call; it carries the waypoint
     * id, coordinates and address that showAlert and showWaypointMarker read, plus values written
     * into it before saveWaypoint or requestRoute.
     */
    public Bundle waypointBundle;
    public Bundle extrasBundle;
    /**
     * Route end point, set in onNext from extrasBundle and read by requestDirections and
     * centerMapOnRoute, so any directions request needs onNext to have run first.
     */
    public LatLng destination;
    /**
     * Current engagement step, set by setEngagement and reset to 0 by the close paths; when it
     * equals STEP_AT_AED the yes/no AED buttons replace the main action button.
     */
    public int alertStep;
    public String otherProblemText;
    /**
     * Position among the radio group's children of the last checked report option; the missing-AED
     * dialog maps it to a report type code when confirmed.
     */
    public int selectedReportOption;
    /**
     * False until showAlert first builds and parks the cards; the close paths set it back to false
     * so the next alert builds them again, and while false showDirections delays its text update.
     */
    public boolean cardsSetup;
    /**
     * Set when the first incoming stream raises the call dialog, so later streams in the same
     * session raise no further dialog.
     */
    public boolean incomingCallShown;
    public MapHelper mapHelper;
    /**
     * The one drawn route; onDirectionSuccess removes the previous line before adding a new one,
     * and animateCardsOut removes it when the mode is left.
     */
    public Polyline routeLine;
    /**
     * Receives forwarded direction failures when set; the constructor starts it as null.
     */
    public DirectionCallback previousCallback;
    public PolylineOptions polylineOptions;
    /**
     * Start and end of the latest route request or camera fit, in that order.
     */
    public LatLng[] routePoints;

    /**
     * True while the AED dialog's OK should still fit the camera to the route; the first OK clears
     * it, and it is set again by animateCardsOut when a route was drawn, by the zoom-out button
     * and by the close paths.
     */
    public boolean firstPrompt;
    public AlertDialog pendingDialog;
    /**
     * Kept so each close path can dismiss the AED dialog if it is still showing.
     */
    public AlertDialog aedDialog;

    public Publisher publisher;
    public Subscriber subscriber;
    public Session session;

    public ModeAlertAed(ActivityHost activityHost, Context context, MapController mapController, View rootView) {
        super(activityHost, context, mapController, rootView);
        // Looked up before binding so that ButterKnife resolves the view fields inside this mode's
        // subtree of rootView.
        rootLayout = rootView.findViewById(R.id.mapModeAlertAed);
        extrasBundle = null;
        ButterKnife.bind(this, rootLayout);
        previousCallback = null;
        routeLine = null;
        routeLine = null;


        firstPrompt = true;
        // mapController is cast to CustomMap here, so this mode must be given a CustomMap as its
        // controller.
        mapHelper = new MapHelper(this.context, (CustomMap) this.mapController);
        cardsSetup = false;

        // Runs after bind because it attaches listeners to bound views; the lambdas reach
        // alertController only when clicked, so initController can still follow construction.
        setupListeners();
    }

    /**
     * The first call of an alert builds the cards and parks them off screen so that animateCardsIn
     * can slide them into place; later calls only refresh the marker and address text. Step 5
     * swaps the main action button for the AED yes/no buttons.
     */
    public void showAlert() {
        rootLayout.setVisibility(View.VISIBLE);
        mDirectionsCard.setVisibility(View.VISIBLE);
        mAddressCard.setVisibility(View.VISIBLE);
        mFabsLayout.setVisibility(View.VISIBLE);

        // Checked on every call, so a repeated showAlert at the AED step keeps the yes/no buttons
        // instead of bringing the main button back.
        if (alertStep == AlertController.STEP_AT_AED) {
            mFloatingActionLayout.setVisibility(View.GONE);
            mAedButton.setVisibility(View.VISIBLE);
        } else {
            mFloatingActionLayout.setVisibility(View.VISIBLE);
            mAedButton.setVisibility(View.GONE);
        }

        if (cardsSetup == false) {
            Log.d("TEST_ALERT", "mCardsAlreadySetup = false");
            cardsSetup = true;
            // The new bundle must exist before the card setup and the marker below read from it.
            initWaypointBundle();
            setupAddressCard();
            setupInfoCards();

            showWaypointMarker();
            addressText.setText(waypointBundle.getString("waypointAddress"));
            // Measuring with unbounded specs gives each part its size before layout, so each can
            // start exactly its own height or width past its edge: the address card above the top,
            // the directions card below the bottom, the side buttons beyond the right edge.
            // Example: a 180 px tall directions card starts at translationY 180.
            mAddressCard.measure(UNBOUNDED, UNBOUNDED);
            mAddressCard.setTranslationY(-mAddressCard.getMeasuredHeight());
            mDirectionsCard.measure(UNBOUNDED, UNBOUNDED);
            mDirectionsCard.setTranslationY(mDirectionsCard.getMeasuredHeight());
            mAlertMenuButton.measure(UNBOUNDED, UNBOUNDED);
            // The menu is offset by the directions card's height, not its own, so it starts just
            // as far below as that card.
            mAlertMenuButton.setTranslationY(mDirectionsCard.getMeasuredHeight());
            mFabsLayout.measure(UNBOUNDED, UNBOUNDED);
            mFabsLayout.setTranslationX(mFabsLayout.getMeasuredWidth());
        } else {
            Log.d("TEST_ALERT", "mCardsAlreadySetup = true");
            // Later alerts skip card setup but still rebuild the bundle and move the marker to the
            // new waypoint.
            initWaypointBundle();
            showWaypointMarker();
            addressText.setText(waypointBundle.getString("waypointAddress"));
        }


        // animateCardsIn also rebuilds waypointBundle, replacing the bundle just used for the
        // marker before loadAed reads waypointId.
        animateCardsIn();

        try {
            // If waypointId is missing or not numeric, Long.valueOf throws, the catch below prints
            // it, and the AED name, dialog and address-card click are not set up for this alert.
            alertController.loadAed(Long.valueOf(waypointBundle.getString("waypointId")))
                    .subscribe(loadedAed -> {
                                Log.d("TEST_ALERT_AED", "Subscribe called ...");
                                // The record is stored first because updateAedName, showAedDialog
                                // and the address-card click all read the field.
                                aed = loadedAed;
                                updateAedName();
                                showAedDialog(loadedAed);
                                setupAddressCardClick();
                                UiUtils.logBundle(loadedAed.toBundle(), "TEST_ALERT_AED");
                            },
                            error -> {
                                // A failed load is only logged; the cards stay shown with whatever
                                // AED name they held before.
                                Log.d("TEST_ALERT_AED", "Not connected exception propagation: " + error.toString());
                                error.printStackTrace();
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the directions card and wires the main action button; showAlert calls it only on its
     * first-time branch.
     */
    public void setupInfoCards() {
        AlertCards.showArrivalCard(context, mDirectionsCard, this);
        AlertCards.bindDirectionsButton(context, this, mFloatingActionLayout, mFloatingActionText);
    }

    /**
     * Coordinates are read now, so later changes to waypointBundle do not move the pin; 500 ms
     * later all markers are cleared and only the heart pin is added. new Handler() binds to the
     * calling thread's Looper, so the caller needs one, as the UI thread has.
     */
    public final void showWaypointMarker() {
        UiUtils.logBundle(waypointBundle, "TEST_INFO_MARKER_ALERT");
        double latitude = waypointBundle.getDouble("waypointLat");
        double longitude = waypointBundle.getDouble("waypointLon");
        LatLng loc = new LatLng(latitude, longitude);
        Handler h = new Handler();
        h.postDelayed(() -> {
            mapController.getMarkersManager().clear();
            mapController.getMarkersManager().addMarker(loc, MarkerIcons.createHeartPin(context));
        }, 500);
    }

    /**
     * Slides the four parts in from their parked offsets over 400 ms; the three
     * play(anim1).with(...) calls make the other three start together with anim1. At the end
     * settledFlag is cleared, which onClickedMapAction reads as cards shown.
     */
    public void animateCardsIn() {
        // Runs on every call, so values written into the previous waypointBundle are not carried
        // over.
        initWaypointBundle();

        rootLayout.setVisibility(View.VISIBLE);

        AnimatorSet as = new AnimatorSet();
        ObjectAnimator anim1 = TranslationAnimators.slideUp(mDirectionsCard);
        ObjectAnimator anim2 = TranslationAnimators.slideDownFromTop(mAddressCard);
        ObjectAnimator anim3 = TranslationAnimators.slideInFromRight(mFabsLayout);
        ObjectAnimator anim4 = TranslationAnimators.slideUp(mAlertMenuButton);
        as.play(anim1).with(anim2);
        as.play(anim1).with(anim3);
        as.play(anim1).with(anim4);
        as.setDuration(400);
        rootLayout.invalidate();
        mDirectionsCard.invalidate();
        mAlertMenuButton.invalidate();
        mAddressCard.invalidate();
        mFabsLayout.invalidate();

        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // False means the cards are shown, so the next map tap slides them out instead of
                // in.
                settledFlag = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        as.start();
    }

    /**
     * Alert preferences are cleared before the end screen starts; FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work when context is not an Activity.
     */
    public final void startInterventionEnd() {
        activityHost.getUserSession().alertPreferences.clear();

        Intent intent = new Intent(context, InterventionEnd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TEXT", context.getString(R.string.bs_untrained_end_message));
        context.startActivity(intent);
    }

    /**
     * A null aed shows as an empty name.
     */
    public final void updateAedName() {
        String testName = "";
        if (aed != null) testName = aed.getName();
        nameText.setText(testName);
    }

    /**
     * The udid is added on top of whatever bundleProvider supplies, so each new bundle carries the
     * responder's device id.
     */
    public void initWaypointBundle() {
        waypointBundle = bundleProvider.newBundle();
        waypointBundle.putString("udid", activityHost.getUserSession().firstResponderPreferences.getUdid());
    }

    /**
     * The with* overrides call the base setter and return this typed as ModeAlertAed, so a builder
     * chain can continue into initController.
     */
    public ModeAlertAed withActivity(Activity activity) {
        super.withActivity(activity);
        return this;
    }

    public ModeAlertAed withGoogleMap(GoogleMap map) {
        super.withGoogleMap(map);
        return this;
    }

    public ModeAlertAed withMarkerListener(MarkerListener markerListener) {
        super.withMarkerListener(markerListener);
        return this;
    }

    public ModeAlertAed withModeListener(ModeListener modeListener) {
        super.withModeListener(modeListener);
        return this;
    }

    /**
     * The callback ties the detail sheet to the cards: hiding the sheet brings the cards back only
     * once they exist, and a collapse request slides them out with no end listener, so
     * settledFlag, the route line and layout visibility stay as they were.
     */
    @Override
    public void setupBottomSheet() {
        sheetCallback = new AedDetailSheet.SheetCallback() {

            @Override
            public void onSlide(int slideOffset) {
            }

            @Override
            public void onHidden() {
                if (cardsSetup) {
                    animateCardsIn();
                }
            }

            @Override
            public void onExpanded() {
            }

            @Override
            public void onAnchorPoint() {
            }

            @Override
            public void onInfoClicked() {
            }

            @Override
            public void onCollapseRequested() {
                animateCardsOut(null);
            }

            @Override
            public void onCollapsed() {

            }
        };
        mapController.setSheetCallback(sheetCallback);
    }

    /**
     * Requests a walking route from the given point to destination; onNext calls it with the
     * current position.
     */
    @Override
    public void onClickedSheetExtendAction(double lat, double lon) {
        requestDirections(new LatLng(lat, lon), false);
    }

    /**
     * Stores the step that showAlert and restoreFABState use to choose between the main button and
     * the yes/no AED buttons, and sets the main button's label from a string resource.
     */
    @Override
    public void setEngagement(int step, int textResId) {
        alertStep = step;
        mFloatingActionText.setText(textResId);
    }

    /**
     * Reverses animateCardsIn over 400 ms. Only with a non-null listener does end work run: the
     * route line is removed, firstPrompt reset, the layout hidden and settledFlag set, then the
     * caller's onAnimationEnd runs; the close paths use that callback to close the mode after the
     * slide.
     */
    public void animateCardsOut(Animator.AnimatorListener proceedToNextModeListener) {
        AnimatorSet directionsMove = new AnimatorSet();
        ObjectAnimator anim1 = TranslationAnimators.slideDown(mDirectionsCard);
        ObjectAnimator anim6 = TranslationAnimators.slideDown(mAlertMenuButton);
        ObjectAnimator anim3 = TranslationAnimators.slideOutToTop(mAddressCard);
        ObjectAnimator anim5 = TranslationAnimators.slideOutToRight(mFabsLayout);

        directionsMove.play(anim1).with(anim3);
        directionsMove.play(anim1).with(anim5);
        directionsMove.play(anim1).with(anim6);
        directionsMove.setDuration(400);

        if (proceedToNextModeListener != null) {
            directionsMove.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    directionsMove.removeAllListeners();

                    settledFlag = true;
                    // firstPrompt is reset only when a route was drawn, so the next AED dialog's
                    // OK fits the camera again.
                    if (routeLine != null) {
                        routeLine.remove();
                        firstPrompt = true;
                    }
                    rootLayout.setVisibility(View.GONE);

                    if (proceedToNextModeListener != null) {
                        proceedToNextModeListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        directionsMove.start();
    }

    /**
     * Disables and greys the button, shrinks it from alert_button_width (in dp) to 50 dp, and
     * shows the spinner. It stays disabled until restoreFABState runs, which a locator error also
     * calls.
     */
    @Override
    public void onDirectionsClick(View v) {
        mFloatingActionLayout.setClickable(false);
        mFloatingActionLayout.setFabColor(ContextCompat.getColor(context, R.color.grey));
        mFloatingActionText.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        // The color is set while the text is hidden; restoreFABState sets it back to white before
        // the text reappears.
        mFloatingActionText.setTextColor(ContextCompat.getColor(context, com.folioreader.R.color.colorPrimary));

        // The start value converts alert_button_width from pixels to dp. Example: 240 px at
        // density 2.0 gives 120, so the animation runs from 120 down to 50.
        ValueAnimator anim = ValueAnimator.ofInt((int) (context.getResources().getDimension(R.dimen.alert_button_width)
                / context.getResources().getDisplayMetrics().density), 50);

        anim.setDuration(400);

        anim.addUpdateListener(animation -> {
            Integer value = (Integer) animation.getAnimatedValue();
            ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mFloatingActionLayout.getLayoutParams();
            // Each dp value is turned back into pixels with xdpi / 160 rather than density, so the
            // width follows the screen's horizontal dpi; at xdpi 320 the final value 50 gives 100
            // px.
            layoutParams.width = Math.round(value
                    * (context.getResources().getDisplayMetrics().xdpi / 160.0F));
            mFloatingActionLayout.setLayoutParams(layoutParams);
        });
        anim.start();
        // Each attempt times out after 2 s. A TimeoutException resubscribes with no limit, while
        // any other error ends the stream, is logged and restores the button.
        activityHost.getLocationProvider().requestSingleUpdate(context)
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .timeout(2, TimeUnit.SECONDS)
                .retryWhen(errors -> errors.flatMap(error -> {
                    if (error instanceof TimeoutException) {
                        return Observable.just(new Object());
                    }
                    return Observable.error(error);
                }))
                .subscribe(
                        success -> {
                            // The reading is written into waypointBundle under lat and lon before
                            // the bundle and the current step go to requestRoute.
                            waypointBundle.putDouble("lon", success.position.longitude);
                            waypointBundle.putDouble("lat", success.position.latitude);
                            alertController.requestRoute(v, waypointBundle, alertStep);
                        },
                        error -> {
                            Log.d("TEST-LOAD", "LocatorService error occurred: " + error.toString());
                            // Only an error path gives the button back here; the success path
                            // leaves it disabled and grey.
                            restoreFABState();
                        }
                );
    }

    /**
     * showDirections writes the first instruction and its turn icon into these two views, so they
     * must be bound before a route result arrives.
     */
    @Override
    public void bindCardView(RelativeLayout view) {
        directionImage = view.findViewById(R.id.directionImage);
        directionText = view.findViewById(R.id.directionText);
    }

    /**
     * updateAedName writes into nameText and showAlert writes the waypoint address into
     * addressText.
     */
    @Override
    public void bindViews(TextView layoutNameTextView,
                                     TextView nameTextView,
                                     TextView addressTextView) {
        nameText = layoutNameTextView;
        addressText = nameTextView;
    }

    /**
     * Only the first route and its first leg are drawn; the leg's points become a width-5 line in
     * colorPrimaryDark using the pattern built above, replacing any earlier line, then the first
     * step is shown. A non-OK result is only logged and the old line stays.
     */
    @Override
    public void onDirectionSuccess(Direction direction, String rawBody) {
        Log.d("TEST", "Direction success called, showing dirs");
        PatternItem dot = new Dot();
        PatternItem dash = new Dash(20);

        // Create a new polyline pattern with a Gap followed by a Dash (repeating)
        List<PatternItem> pattern = Arrays.asList(new Gap(20), dash);
        if (direction.isOK()) {

            Route route = direction.getRouteList().get(0);
            Leg leg = route.getLegList().get(0);

            ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();
            if (routeLine != null) routeLine.remove();

            polylineOptions = DirectionConverter.createPolyline(
                    context,
                    directionPositionList,
                    5,
                    ContextCompat.getColor(context, com.folioreader.R.color.colorPrimaryDark)).pattern(pattern);
            routeLine = googleMap.addPolyline(polylineOptions);

            showDirections(direction, rawBody);
        } else {
            Logger.log("TEST", "directions are not ok ... " + rawBody);
        }
    }

    /**
     * The throwable is printed, then passed on to previousCallback when one is set.
     */
    @Override
    public void onDirectionFailure(Throwable t) {
        try {
            t.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previousCallback != null) previousCallback.onDirectionFailure(t);
    }

    /**
     * Shows only the first step of the first leg: the maneuver picks the turn icon through
     * RouteHelper and the HTML instruction is rendered with Html.fromHtml. While cardsSetup is
     * false the update waits 1 s on the calling thread's looper; otherwise it applies at once.
     */
    public void showDirections(Direction direction, String raw) {
        Log.d("TEST-DIR", "Raw Directions : " + raw);
        Route r = direction.getRouteList().get(0);
        Leg l0 = r.getLegList().get(0);
        Step s0 = l0.getStepList().get(0);
        String maneuver = s0.getManeuver();
        String instructions = s0.getHtmlInstruction();
        if (cardsSetup == false) {
            Handler h = new Handler();
            h.postDelayed(() -> {
                directionText.setText(Html.fromHtml(instructions));
                directionImage.setImageResource(RouteHelper.getTurnIcon(maneuver));
            }, 1000);
        } else {
            directionText.setText(Html.fromHtml(instructions));
            directionImage.setImageResource(RouteHelper.getTurnIcon(maneuver));
        }
    }

    /**
     * Toggles the cards on map taps using settledFlag: false slides them out silently, true slides
     * them in. Example: first tap hides them and sets the flag at the end, second tap shows them
     * and clears it. A tap during a slide sees the flag from before that slide ends.
     */
    @Override
    public void onClickedMapAction(LatLng latlng) {
        if (!settledFlag) {
            animateCardsOutSilently();

        } else {
            animateCardsIn();
        }
    }

    @Override
    public void showSheet(Marker marker, Aed aed) {

    }

    /**
     * Zooms to level 18 on the current position, then asks the controller to show mapHelper's
     * area.
     */
    @Override
    public void zoomIn() {
        mapController.animateToLocation(18, mapController.getMyPosition());
        mapController.showArea(mapHelper.getArea());
    }

    @Override
    public void zoomOut() {

    }

    /**
     * Stores the pair for later use, then asks the Directions service for a walking route with
     * this object as callback, so the answer arrives through onDirectionSuccess or
     * onDirectionFailure; refresh runs right after the request is sent, before any answer.
     */
    public void requestDirections(LatLng source, boolean zoomToFitRoute) {
        LatLng[] routePoints = new LatLng[2];
        routePoints[0] = source;
        routePoints[1] = destination;
        this.routePoints = routePoints;

        String apiLanguage = directionsLanguage();

        GoogleDirection.withServerKey(MapViewSetup.getApiKey())
                .from(source)
                .to(destination)
                .language(apiLanguage)
                .transportMode("walking")
                .execute(this);

        mapController.refresh();
    }

    /**
     * Left empty, so the close paths call super.closeMode directly once their slide-out ends.
     */
    @Override
    public void closeMode() {

    }

    /**
     * Clears every marker, zooms to level 17 on the current position and loads the AEDs around it;
     * each close path calls this before sliding the cards out.
     */
    @Override
    public void recenterOnMyPosition() {
        mapController.getMarkersManager().clear();
        LatLng myPosition = mapController.getMyPosition();
        mapController.animateToLocation(17, myPosition);
        AedMapUtils.loadAedsAround(myPosition, mapController, true);
    }

    /**
     * The order matters: destination is set before the route request because requestDirections
     * reads it, then showAlert builds the cards and startSession connects the video session that
     * the close paths later disconnect.
     */
    @Override
    public void onNext() {
        String successMessage = context.getString(R.string.samaritain_yes_answer);
        messenger.showMessage(successMessage);

        // The coordinates come from a fresh provider bundle, not from waypointBundle.
        extrasBundle = bundleProvider.newBundle();
        double latitude = extrasBundle.getDouble("waypointLat");
        double longitude = extrasBundle.getDouble("waypointLon");
        destination = new LatLng(latitude, longitude);
        LatLng startLocation = mapController.getMyPosition();
        // getMyPosition must return a position here, since its latitude and longitude are read
        // directly.
        onClickedSheetExtendAction(startLocation.latitude, startLocation.longitude);
        showAlert();
        startSession();

        // Automated run: press the action button three times, then close the activity
        if (activityHost.getUserSession().firstResponderPreferences.isAccountTestPhone()) {
            Log.d("TEST_APP", "Before post Delay");
            // Each delay counts from this moment, so the presses land at 5, 10 and 15 s and the
            // activity is closed at 20 s.
            Handler handler1 = new Handler();
            handler1.postDelayed(() -> {
                Log.d("TEST_APP", "FIRST CLICK");
                mFloatingActionLayout.performClick();
            }, 5000);
            Handler handler2 = new Handler();
            handler2.postDelayed(() -> {
                Log.d("TEST_APP", "SECOND CLICK");
                mFloatingActionLayout.performClick();
            }, 10000);

            Handler handler3 = new Handler();
            handler3.postDelayed(() -> {
                Log.d("TEST_APP", "THIRD CLICK");
                mFloatingActionLayout.performClick();
            }, 15000);

            Handler handler4 = new Handler();
            handler4.postDelayed(() -> {
                Log.d("TEST_APP", "THIRD CLICK");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.finish();
                } else {
                    activity.finishAffinity();
                }
            }, 20000);
        }
    }

    /**
     * Reverses the shrink from onDirectionsClick: the button is made clickable again, turns orange
     * with white text, and widens from 50 dp back to alert_button_width over 400 ms.
     */
    @Override
    public void restoreFABState() {
        mFloatingActionLayout.setClickable(true);
        mFloatingActionLayout.setFabColor(ContextCompat.getColor(context, R.color.orange_menu_first_responder));
        mFloatingActionText.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
        final int widthDP = (int) (context.getResources().getDimension(R.dimen.alert_button_width)
                / context.getResources().getDisplayMetrics().density);


        // widthDP is truncated to whole dp and converted back with density. Example: 250 px at
        // density 3.0 is 83.3, so 83, and the last frame sets 249 px.
        ValueAnimator anim = ValueAnimator.ofInt(50, widthDP);
        anim.setDuration(400);
        anim.addUpdateListener(animation -> {
            Integer value = (Integer) animation.getAnimatedValue();
            ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mFloatingActionLayout.getLayoutParams();
            layoutParams.width = Math.round(value
                    * context.getResources().getDisplayMetrics().density);
            mFloatingActionLayout.setLayoutParams(layoutParams);
            // The text and spinner swap only on frames whose value has reached widthDP, which the
            // animator's final frame always delivers.
            if (value == widthDP) {
                mFloatingActionText.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the step decides which control stays: the yes/no buttons at the AED
                // step, the main button otherwise.
                if (alertStep == AlertController.STEP_AT_AED) {
                    mFloatingActionLayout.setVisibility(View.GONE);
                    mAedButton.setVisibility(View.VISIBLE);
                } else {
                    mFloatingActionLayout.setVisibility(View.VISIBLE);
                    mAedButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * The dialog cannot be dismissed by tapping outside; OK starts disabled and a radio choice
     * enables it, except the other option while its text is empty. Confirming marks no AED, saves
     * the waypoint with success "-1" and then sends the report.
     */
    public final void showMissingAedDialog(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.defibrillator_not_found);
        Drawable warningDrawable = context.getResources().getDrawable(R.drawable.ic_report_problem);
        warningDrawable.setTint(context.getResources().getColor(com.folioreader.R.color.red));
        builder.setIcon(warningDrawable);
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, id) -> {
            alertController.markNoAed(view);
            waypointBundle.putString("waypointSuccess", "-1");
            alertController.saveWaypoint(waypointBundle);
            try {
                // Map the selected option index to a report type
                int reportType = 4;
                // Example: index 1 sends type 6; an index of 3 or more keeps the default 4.
                switch (selectedReportOption) {
                    case 0:
                        reportType = 1;
                        break;
                    case 1:
                        reportType = 6;
                        break;
                    case 2:
                        reportType = 7;
                        break;
                }
                Log.d("TEST_AED_MISSING", "reportType: " + reportType);
                Log.d("TEST_AED_MISSING", "mOtherProblemAedtext: " + otherProblemText);
                Log.d("TEST_AED_MISSING", "EXTRA_ID_WAYPOINT: " + waypointBundle.getString("waypointId"));
                // The report carries the type as a string, the free text, the waypoint id, the
                // responder token and the device id; any exception is printed and the dialog still
                // closes.
                alertController.reportMissingAed(String.valueOf(reportType), otherProblemText,
                        waypointBundle.getString("waypointId"),
                        activityHost.getUserSession().firstResponderPreferences.getToken(),
                        UiUtils.getDeviceId(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.cancel();
        });
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, id) -> dialog.cancel());
        builder.setCancelable(false);

        LayoutInflater inflaterNo = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layRoot = (LinearLayout) inflaterNo.inflate(R.layout.frag_alert_aed_missing, null);
        RadioGroup radioGroup = layRoot.findViewById(R.id.radioGroup);
        builder.setView(layRoot);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Runs on every selection change, so OK is re-evaluated each time the choice moves.
        radioGroup.setOnCheckedChangeListener((group, i) -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            RadioButton rbCheck = group.findViewById(R.id.other_report_option);
            EditText inputText = layRoot.findViewById(R.id.other_report_option_text);


            // Choosing the other option shows its text field, and OK is enabled only if that field
            // already holds text.
            if (rbCheck.isChecked()) {
                inputText.setVisibility(View.VISIBLE);
                if (inputText.getText().length() == 0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            } else {
                inputText.setVisibility(View.GONE);
            }
            View rb = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            // Stored as the checked child's position in the group, which the OK handler maps to a
            // report type.
            selectedReportOption = radioGroup.indexOfChild(rb);
            inputText.addTextChangedListener(new ReportTextWatcher(this, dialog));
        });
        // Disabled after show because AlertDialog creates its buttons only when shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Must run before any alert flow or button use: the controller receives this object, and the
     * sheet callback is registered with the map controller; it returns this for chaining.
     */
    public ModeAlertAed initController() {
        alertController = new AlertController(activityHost, context, this, messenger);
        setupBottomSheet();
        return this;
    }

    /**
     * The session id and token come from the alert preferences; connect runs asynchronously and
     * the listener only logs connection events, while the first received stream raises the
     * incoming-call dialog.
     */
    public final void startSession() {
        String sessionId = activityHost.getUserSession().alertPreferences.getAlertVideoSessionId();
        String token = activityHost.getUserSession().alertPreferences.getAlertVideoToken();

        session = new Session.Builder(context, "YOUR_OPENTOK_API_KEY", sessionId).build();
        session.setSessionListener(new Session.SessionListener() {
            @Override
            public void onConnected(Session session) {
                Log.d("TEST_VIDEO_NEXMO", "Session Connected");
            }

            @Override
            public void onDisconnected(Session session) {
                Log.d("TEST_VIDEO_NEXMO", "Session Disconnected");
            }

            @Override
            public void onError(Session session, OpentokError opentokError) {
                Log.d("TEST_VIDEO_NEXMO", "Session error: " + opentokError.getMessage());
            }

            @Override
            public void onStreamDropped(Session session, Stream stream) {
                Log.d("TEST_VIDEO_NEXMO", "Stream Dropped");
                // A dropped stream tears down the local publish and preview through cleanupStream.
                cleanupStream();
            }

            @Override
            public void onStreamReceived(Session session, Stream stream) {
                Log.d("TEST_VIDEO_NEXMO", "Stream Received");
                if (!incomingCallShown) {
                    // The call handler starts before the dialog; declining stops it, while
                    // accepting leads to publishVideo, which stops it as well.
                    callHandler = new CallHandler(context);
                    callHandler.start();
                    AlertDialogBuilder ov = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
                    ov.setTitle(context.getString(R.string.incoming_call));
                    ov.setMessage(context.getString(R.string.incoming_call_emergency));
                    ov.setCancelable(false);
                    ov.setPositiveButton(R.string.ok, (dialog, which) -> {
                        requestStreamPermissions(stream);
                        dialog.cancel();
                    });
                    ov.setNegativeButton(R.string.no, (dialog, which) -> {
                        stopCallHandler();
                        dialog.cancel();

                    });
                    pendingDialog = ov.build();

                    incomingCallShown = true;
                }
            }
        });
        session.connect(token);
    }

    /**
     * context is cast to Activity, so this mode must be created with an Activity context.
     * RxPermissions emits one true only when all three permissions are granted; on denial this
     * path does nothing further.
     */
    public final void requestStreamPermissions(Stream stream) {
        RxPermissions permissionRequester = new RxPermissions((Activity) context);
        permissionRequester.request("android.permission.INTERNET", "android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .subscribe(granted -> {
                    if (granted) {
                        Handler h = new Handler();
                        h.postDelayed(() -> {
                        }, 500);
                        startVideoCall(stream);
                    }
                }, error -> Log.d("TEST-PERM", "BasePerms aquiring perms error: " + error.toString()));
    }

    /**
     * Builds the camera publisher with listeners that only log, then publishes and subscribes
     * through publishVideo.
     */
    public final void startVideoCall(Stream stream) {
        // initialize publisher and set this UI as listener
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
        publishVideo(stream);
    }

    public final void stopCallHandler() {
        // callHandler is set only when an incoming stream arrives, so this needs that to have
        // happened.
        callHandler.stop();
    }

    public final void disconnectSession() {
        // session is set by startSession, so every close path that calls this needs onNext to have
        // run first.
        session.disconnect();
    }

    /**
     * The publisher is unpublished only while a subscriber exists; clearing the subscriber lets a
     * later publishVideo subscribe anew, and the preview is removed either way.
     */
    public final void cleanupStream() {
        if (subscriber != null) {
            session.unsubscribe(subscriber);
            session.unpublish(publisher);
            subscriber = null;
        }
        removeLocalVideo();
    }

    public final void removeLocalVideo() {
        mLocalVideo.removeAllViews();
        mLocalVideoCard.setVisibility(View.INVISIBLE);
    }

    /**
     * Preview changes are posted to the UI thread, while publish and subscribe run at once; the
     * subscriber is built only if none exists. Tapping the preview switches camera, the hang-up
     * button is raised above it and ends the stream, and the call handler is stopped.
     */
    public final void publishVideo(Stream stream) {
        Log.d("TEST_VIDEO_NEXMO", "updateUI called");
        ((Activity) context).runOnUiThread(() -> {
            mLocalVideoCard.setVisibility(View.VISIBLE);
            publisher.cycleCamera();
            mLocalVideo.addView(publisher.getView());
        });
        session.publish(publisher);

        if (subscriber == null) {
            subscriber = new Subscriber.Builder(context, stream).build();
            session.subscribe(subscriber);
        }
        RxView.clicks(mLocalVideoCard)
                .subscribe(showEvent -> {
                    publisher.cycleCamera();
                });

        mHangouthBtn.bringToFront();

        RxView.clicks(mHangouthBtn)
                .subscribe(click -> cleanupStream());
        callHandler.stop();
        Log.d("TEST_VIDEO_NEXMO", "updateUI end");
    }

    /**
     * Disconnects the video session, closes the AED dialog, resets the first prompt and recenters.
     * The mode closes only after the cards finish sliding out. The next alert sets up its cards
     * and first step anew.
     */
    public void dismissAlert() {
        disconnectSession();

        firstPrompt = true;
        cardsSetup = false;
        alertStep = 0;
        if (aedDialog != null && aedDialog.isShowing()) {
            aedDialog.dismiss();
        }
        recenterOnMyPosition();
        animateCardsOut(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // super.closeMode is called because this class's closeMode is empty.
                ModeAlertAed.super.closeMode();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Same teardown as dismissAlert; after the slide-out the mode closes, then an engaged
     * samaritan has the Search fragment switch to mode 2, and anyone else goes to the
     * end-of-intervention screen.
     */
    public void closeToSearch() {
        disconnectSession();
        if (aedDialog != null && aedDialog.isShowing()) {
            aedDialog.dismiss();
        }
        firstPrompt = true;
        cardsSetup = false;
        alertStep = 0;
        recenterOnMyPosition();
        animateCardsOut(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ModeAlertAed.super.closeMode();
                if (activityHost.getUserSession().alertPreferences.isSamaritanEngaged()) {
                    // The current fragment is cast to Search, so Search must be on screen when the
                    // slide-out ends.
                    Search theSearch = (Search) activityHost.getNavigator().getCurrentFragment();
                    ((Activity) context).runOnUiThread(() -> {
                        theSearch.getModeManager()
                                .setMode(2, true);
                    });
                } else {
                    ((Activity) context).runOnUiThread(() -> startInterventionEnd());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Same teardown as closeToSearch, but after the slide-out the Search fragment always switches
     * to mode 2, with no check of the samaritan state.
     */
    public void closeAndSearch() {
        disconnectSession();
        if (aedDialog != null && aedDialog.isShowing()) {
            aedDialog.dismiss();
        }
        firstPrompt = true;
        cardsSetup = false;
        alertStep = 0;
        recenterOnMyPosition();
        animateCardsOut(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ModeAlertAed.super.closeMode();
                Search theSearch = (Search) activityHost.getNavigator().getCurrentFragment();
                ((Activity) context).runOnUiThread(() -> {
                    theSearch.getModeManager()
                            .setMode(2, true);
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    public void setupListeners() {
        mZoomIn.setOnClickListener(v -> {
            zoomIn();
        });

        mZoomOut.setOnClickListener(v -> {
            // Resetting firstPrompt lets the next AED dialog OK fit the camera again, and the
            // route is re-requested from the current position.
            firstPrompt = true;
            requestDirections(mapController.getMyPosition(), true);
        });

        mAlertMenuButton.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuCollapsed() {
                // The grey backdrop takes clicks only while the menu is open, so it blocks the map
                // behind the expanded menu and releases it on collapse.
                mGrayBackgroundMenu.setVisibility(View.INVISIBLE);
                mGrayBackgroundMenu.setClickable(false);
            }

            @Override
            public void onMenuExpanded() {
                mGrayBackgroundMenu.setVisibility(View.VISIBLE);
                mGrayBackgroundMenu.setClickable(true);

            }
        });

        RxView.clicks(mRequestEmergencyContact)
                .subscribe(showEvent -> {
                    // Cancels the waypoint using the current bundle, then closes the menu.
                    alertController.cancelWaypoint(waypointBundle);
                    mAlertMenuButton.collapse();
                });

        mFloatingActionLayoutNoAed.setOnClickListener(v -> showMissingAedDialog(v));
        mFloatingActionLayoutYesAed.setOnClickListener(v -> {
            // Saves the waypoint with success "1" before confirming, the counterpart of the "-1"
            // written by the missing-AED dialog.
            waypointBundle.putString("waypointSuccess", "1");
            alertController.saveWaypoint(waypointBundle);
            alertController.confirmAed(v);
        });
    }

    /**
     * showAlert calls this before the AED load finishes, so it receives the aed from any earlier
     * load, or null on the first alert.
     */
    public void setupAddressCard() {
        AlertCards.showAedCard(context, waypointBundle, mAddressCard, this, aed);
    }

    /**
     * Installed only after the AED loads because the click reads aed's name, address, building,
     * floor and description.
     */
    public final void setupAddressCardClick() {
        mAddressCard.setOnClickListener(v -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            builder.setTitle(R.string.information);
            Drawable warningDrawable = context.getResources().getDrawable(R.drawable.ic_report_info);
            warningDrawable.setTint(context.getResources().getColor(com.folioreader.R.color.colorPrimary));
            builder.setIcon(warningDrawable);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(MarkerIcons.getDrawable(context, R.drawable.divider_vertical_2dp));
            // Padding is given in raw pixels, 50 on each side.
            linearLayout.setPadding(50, 50, 50, 50);

            TextView nameTV = new TextView(context);
            String name = aed.getName();
            nameTV.setText(name);
            nameTV.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            nameTV.setText(Html.fromHtml(buildAedDescription(aed)));
            linearLayout.addView(nameTV);
            // The description line is added only when it is not empty.
            String additionalInfo = aed.getDescription();
            if (!additionalInfo.equals("")) {
                TextView additionalInfoTV = new TextView(context);
                additionalInfoTV.setText(additionalInfo);
                additionalInfoTV.setTextColor((ContextCompat.getColor(context, R.color.black)));
                linearLayout.addView(additionalInfoTV);
            }
            builder.setView(linearLayout);
            builder.setPositiveButton(context.getString(R.string.ok), (dialog, id) -> dialog.cancel());
            builder.setCancelable(true);
            builder.create().show();
        });
    }

    /**
     * Builds HTML for the dialogs; building and floor lines appear only when not empty. Example
     * with name Gym, address Main St 1, building B and no floor: the get label, "<b> Gym</b> ",
     * the situated label, " :<br><br><b>Main St 1</b><br>", then the building label and " :
     * B<br>".
     */
    public final String buildAedDescription(Aed aed) {
        StringBuilder desc = new StringBuilder()
                .append(context.getString(R.string.get_defibrillator))
                .append("<b>").append(" ").append(aed.getName()).append("</b>").append(" ")
                .append(context.getString(R.string.situated))
                .append(" :")
                .append("<br><br>")
                .append("<b>").append(aed.getAddress()).append("</b><br>");
        if (!aed.getBuilding().equals("")) {
            desc.append(context.getString(R.string.aed_address_card_building)).append(" : ").append(aed.getBuilding()).append("<br>");
        }
        if (!aed.getFloor().equals("")) {
            desc.append(context.getString(R.string.aed_address_card_floor)).append(" : ").append(aed.getFloor()).append("<br>");
        }
        return desc.toString();
    }

    /**
     * The message is the AED description, a line break and an instruction string; the dialog
     * cannot be cancelled, and only the OK that finds firstPrompt set fits the camera to the
     * route, with animation.
     */
    public final void showAedDialog(Aed aed) {
        String aedDesc = buildAedDescription(aed);
        String testWaypoint = aedDesc + "<br>" + context.getString(R.string.samaritain_yes_message_aed);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.defibrillator);
        Drawable infoDrawable = context.getResources().getDrawable(R.drawable.ic_menu_cpr);
        infoDrawable.setTint(context.getResources().getColor(com.folioreader.R.color.colorPrimary));
        builder.setIcon(infoDrawable);
        builder.setMessage(Html.fromHtml(testWaypoint));
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, id) -> {
            dialog.cancel();
            if (firstPrompt) {
                firstPrompt = false;
                centerMapOnRoute(true);
            }
        });
        builder.setCancelable(false);
        aedDialog = builder.create();
        aedDialog.show();
    }

    public void centerMapOnRoute(boolean animate) {
        // The fit runs inside the map-loaded callback, from the current position to destination.
        // Padding is 2.5 times 12% of the screen width, with the screen's full width and height
        // passed as the map size. Example: 1080 px wide gives 129, then 322 px padding.
        googleMap.setOnMapLoadedCallback(() -> {
            LatLng[] routePoints = new LatLng[2];
            routePoints[0] = mapController.getMyPosition();
            routePoints[1] = destination;
            this.routePoints = routePoints;

            final int widthPadding = (int) (0.12 * context.getResources().getDisplayMetrics().widthPixels);

            LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
            for (LatLng loc : this.routePoints) {
                latLngBuilder.include(loc);
            }
            LatLngBounds bounds = latLngBuilder.build();

            CameraUpdate originalCamera = CameraUpdateFactory.newLatLngBounds(bounds,
                    context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels,
                    (int) (widthPadding * 2.5));

            if (animate) {
                // The animated fit takes 3000 ms and reports to a CameraCallback built on this
                // mode.
                googleMap.animateCamera(originalCamera, 3000, new CameraCallback(this));
            } else {
                googleMap.moveCamera(originalCamera);
            }
        });

    }

    /**
     * Same slide as animateCardsOut, but the route line, firstPrompt and layout visibility are
     * left alone; only settledFlag is set at the end, so the next map tap slides the cards back
     * in.
     */
    public void animateCardsOutSilently() {
        AnimatorSet directionsMove = new AnimatorSet();
        ObjectAnimator anim1 = TranslationAnimators.slideDown(mDirectionsCard);
        ObjectAnimator anim6 = TranslationAnimators.slideDown(mAlertMenuButton);
        ObjectAnimator anim3 = TranslationAnimators.slideOutToTop(mAddressCard);
        ObjectAnimator anim5 = TranslationAnimators.slideOutToRight(mFabsLayout);

        directionsMove.play(anim1).with(anim3);
        directionsMove.play(anim1).with(anim5);
        directionsMove.play(anim1).with(anim6);
        directionsMove.setDuration(400);
        directionsMove.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                settledFlag = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        directionsMove.start();
    }

    /**
     * Cancels the shared timer if one exists and always clears the static reference.
     */
    public void cancelTimer() {
        Log.d("TEST_ALERT", "Thread interrupt");
        if (sharedTimer != null) {
            sharedTimer.cancel();
        }
        sharedTimer = null;
    }
}
