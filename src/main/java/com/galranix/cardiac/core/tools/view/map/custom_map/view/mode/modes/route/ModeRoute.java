/*
 * ModeRoute shows a walking route from a start point to the AED clicked on the map. It has an
 * address card at the top, a card at the bottom with the first direction step, and zoom buttons on
 * the right. A map click or the zoom-out button calls requestDirections, which reads the
 * destination from the clicked AED and sends an asynchronous walking request with this object as
 * the callback. onDirectionSuccess then draws a dotted polyline, fits the camera once per route,
 * fills in the cards and slides them in. Animation listeners, sheet callbacks and the direction
 * callbacks all share the flags cardsHidden, directionsShown and shouldFitCamera.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.route;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Step;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aedmap.swissheart.R;

import androidx.core.content.ContextCompat;

import unnamed.ActivityHost;
import unnamed.BaseMapController;
import unnamed.CameraCallback;
import unnamed.CameraHelper;
import unnamed.CardAnimator;
import unnamed.DirectionViewBinder;
import unnamed.FormContract;
import unnamed.Logger;
import unnamed.MapCallbacks;
import unnamed.MapModeListener;
import unnamed.MapController;
import unnamed.MapViewSetup;
import unnamed.RouteHelper;
import unnamed.TranslationAnimators;

/**
 * Helps managing the cards and the marker-to-position route.
 */

public class ModeRoute extends BaseMapController implements DirectionCallback, MapModeListener, DirectionViewBinder {


    /**
     * Injected by ButterKnife from the mapModeRoute layout in the constructor; unbind sets these
     * back to null.
     */
    public FormCard mAddressCard;
    public FormCard mDirectionsCard;
    public FloatingActionButton mZoomOut;
    public FloatingActionButton mZoomIn;
    public CoordinatorLayout mFabsLayout;

    /**
     * Start and destination pair; requestDirections rebuilds it, and fitRouteBounds rebuilds it
     * again from the user's current position.
     */
    public LatLng[] routePoints;
    public LatLng destination;
    /**
     * Optional delegate for direction errors; while it is null, failures are dropped.
     */
    public DirectionCallback failureCallback = null;
    public PolylineOptions polylineOptions;
    public boolean aedSelected;
    /**
     * The single route currently drawn; the old line is removed before a new one is added, so at
     * most one route shows.
     */
    public Polyline routeLine = null;

    public ImageView directionImage;
    public TextView directionText;
    /**
     * When true, the next successful response fits the camera to the route and clears the flag;
     * resetRouteView, the zoom-out button and the hideCards cleanup set it again.
     */
    public boolean shouldFitCamera;

    public CameraHelper cameraHelper;
    /**
     * False until the first route is shown; it selects the one-time off-screen placement in
     * showDirectionStep and lets a hidden sheet bring the cards back.
     */
    public boolean directionsShown;

    public ModeRoute(ActivityHost activityHost, Context viewContext, MapController mapState, View mapContainer) {
        super(activityHost, viewContext, mapState, mapContainer);
        rootLayout = mapContainer.findViewById(R.id.mapModeRoute);
        Bundle savedInstanceState = new Bundle();
        // Views must be bound before setupZoomButtons below, whose listeners are attached to the
        // injected FABs.
        ButterKnife.bind(this, rootLayout);
        routeLine = null;
        shouldFitCamera = true;
        aedSelected = false;
        // cameraHelper needs the base-class customMap to be a CustomMap.
        cameraHelper = new CameraHelper(viewContext, (CustomMap) customMap);

        directionsShown = false;
        setupZoomButtons();
    }

    @Override
    public ModeRoute setActivity(Activity activity) {
        super.setActivity(activity);
        return this;
    }

    @Override
    public ModeRoute setMap(GoogleMap map) {
        super.setMap(map);
        return this;
    }

    @Override
    public ModeRoute setModeHost(MapCallbacks modeHost) {
        super.setModeHost(modeHost);
        return this;
    }

    @Override
    public ModeRoute setModeListener(FormContract formContract) {
        super.setModeListener(formContract);
        return this;
    }

    @Override
    public void initSheetCallback() {
        sheetCallback = new AedDetailSheet.SheetCallback() {
            @Override
            public void onCollapsed() { }

            @Override
            public void onExpanded() {

            }

            @Override
            public void onHidden() {
                if(directionsShown){
                    animateCardsIn();
                }
            }

            @Override
            public void onAnchorPoint() {

            }

            @Override
            public void onInfoClicked() {

            }

            @Override
            public void onSlide(int p1) {

            }

            @Override
            public void onCollapseRequested() {
                hideCards(null);
            }

        };
        customMap.setSheetCallback(sheetCallback);
    }

    @Override
    public void onMapPointClicked(double lat, double lon) {

        // Clicks count only while an AED is selected; the route then starts at the clicked point,
        // not at the user's position.
        LatLng clickPostion = new LatLng(lat, lon);
        if (customMap.getClickedAed() != null) {
            if (!aedSelected) {
                aedSelected = true;
            }
            requestDirections(clickPostion, false);

        }
    }

    @Override
    public void onDetailsDismissed() {
    }

    @Override
    public void resetRouteView() {
       // Set before the cards hide, so the next route refits the camera; the base-class reset runs
       // only after the slide-out ends.
       shouldFitCamera=true;
       hideCards(new Animator.AnimatorListener() {
           @Override
           public void onAnimationStart(Animator animation) {

           }

           @Override
           public void onAnimationEnd(Animator animation) {
               ModeRoute.super.resetRouteView();
           }

           @Override
           public void onAnimationCancel(Animator animation) {

           }

           @Override
           public void onAnimationRepeat(Animator animation) {

           }
       });
    }

    @Override
    public void refreshAddress() {

        // Shows a loading text, then requests a route again from the user's current position and
        // reselects the marker whose id deselectMarker returned.
        addressView.setText(viewContext.getString(R.string.feching_address));

        LatLng myPosition = customMap.getMyPosition();
        onMapPointClicked(myPosition.latitude, myPosition.longitude);

        Long id = customMap.getMarkersManager().deselectMarker();
        customMap.getMarkersManager().reselectMarker(id);

    }

    /**
     * Chainable form of initSheetCallback.
     */
    public ModeRoute withSheetCallback() {
        initSheetCallback();
        return this;
    }

    @Override
    public void onAedMarkerClick(Marker marker, Aed aed) {

    }

    public void loadDestination() {
        // Requires a clicked AED; the destination is its latitude and longitude.
        Aed aed = customMap.getClickedAed();
        double lat = aed.getLat();
        double lon = aed.getLon();
        this.destination = new LatLng(lat, lon);
    }

    // Directions Callback
    @Override
    public void onDirectionSuccess(final Direction direction, String rawBody) {
        // Only the first route and its first leg are drawn, and only their first step is shown.
        Log.d("TEST", "Direction success called, showing dirs");
        com.google.android.gms.maps.model.Dot DOT = new com.google.android.gms.maps.model.Dot();
        com.google.android.gms.maps.model.Dash DASH = new com.google.android.gms.maps.model.Dash(20);
        // Pattern that repeats a 20-pixel gap followed by a 20-pixel dash.
        List PATTERN_POLYLINE_DOTTED = Arrays.asList(new com.google.android.gms.maps.model.Gap(20), DASH);

        if (direction.isOK()) {
            ArrayList<LatLng> directionPositionList = direction.getRouteList().get(0).getLegList().get(0).getDirectionPoint();
            if (routeLine != null) {
                routeLine.remove();
            }
            // Line width 5, in the primary dark color, with the dotted pattern above.
            polylineOptions = DirectionConverter.createPolyline(viewContext, directionPositionList, 5,
                    ContextCompat.getColor(viewContext, com.folioreader.R.color.colorPrimaryDark))
                    .pattern(PATTERN_POLYLINE_DOTTED);
            routeLine = googleMap.addPolyline(polylineOptions);

            // Fits the camera only on the first success after shouldFitCamera was set, so later
            // refreshes leave the user's camera alone.
            if (shouldFitCamera) {
                shouldFitCamera = false;
                fitRouteBounds(true);
            }

            showDirectionStep(direction, rawBody);
        } else {
            Logger.log("TEST", "directions are not ok ... " + rawBody);
        }


    }


    public void requestDirections(LatLng start, boolean fitBounds) {

        // The destination is loaded first, because routePoints and the request both use it.
        loadDestination();
        routePoints = new LatLng[]{start, destination};
        String language = directionsLanguage();
        // The request runs asynchronously and reports back to onDirectionSuccess or
        // onDirectionFailure.
        GoogleDirection.withServerKey(MapViewSetup.getApiKey())
                .from(start)
                .to(destination)
                .language(language)
                .transportMode("walking")
                .execute(this);
        // Runs right after the request is sent, before any response arrives.
        customMap.clearLoading();

    }

    @Override
    public void onDirectionFailure(Throwable t) {
        if (failureCallback != null) {
            failureCallback.onDirectionFailure(t);
        }
    }

    public void showDirectionStep(Direction direction, String rawBody) {
        Log.d("TEST-DIR", "Raw Directions : " + rawBody);
        // Throws if the response has no route, leg or step, since index 0 is read without checks.
        Step firstStep = direction.getRouteList().get(0).getLegList().get(0).getStepList().get(0);
        String maneuver = firstStep.getManeuver();
        String instruction = firstStep.getHtmlInstruction();
        rootLayout.setVisibility(View.VISIBLE);
        mDirectionsCard.setVisibility(View.VISIBLE);
        mAddressCard.setVisibility(View.VISIBLE);
        mFabsLayout.setVisibility(View.VISIBLE);

        // The first time, each card is set just outside its edge so animateCardsIn slides it in;
        // after that, only the text, icon and address change.
        if (!directionsShown) {
            directionsShown = true;
            showAddressCard();
            showDirectionsCard();
            directionText.setText(Html.fromHtml(instruction));
            directionImage.setImageResource(RouteHelper.getTurnIcon(maneuver));

            mAddressCard.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Address card moved up by its own height, directions card down by its own height, and
            // the FAB layout right by its own width.
            mAddressCard.setTranslationY(-mAddressCard.getMeasuredHeight());
            mDirectionsCard.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDirectionsCard.setTranslationY( mDirectionsCard.getMeasuredHeight());
            mFabsLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mFabsLayout.setTranslationX( mFabsLayout.getMeasuredWidth());

        }else{
            directionText.setText(Html.fromHtml(instruction));
            directionImage.setImageResource(RouteHelper.getTurnIcon(maneuver));
            showAddressCard();
        }

        animateCardsIn();
    }

    @Override
    public void toggleCards(LatLng latLng) {
        // cardsHidden changes only when an animation ends, so a toggle during a running animation
        // acts on the old state.
        if(!cardsHidden){
            animateCardsOut();
        }else{
            animateCardsIn();
        }



    }
    public void animateCardsIn() {
        rootLayout.setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator sfAnimatorIn = TranslationAnimators.moveInBottom(mDirectionsCard);
        ObjectAnimator sbAnimatorIn = TranslationAnimators.moveInTop(mAddressCard);
        ObjectAnimator sbAnimatorLeft = TranslationAnimators.moveInRight(mFabsLayout);
        // Both play(...).with(...) calls attach to the same animator, so all three slides start
        // together and run 400 ms.
        animatorSet.play(sfAnimatorIn).with(sbAnimatorIn);
        animatorSet.play(sfAnimatorIn).with(sbAnimatorLeft);
        animatorSet.setDuration(400);
        rootLayout.invalidate();
        mDirectionsCard.invalidate();
        mAddressCard.invalidate();
        mFabsLayout.invalidate();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Marked visible only after the slide-in ends.
                cardsHidden = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animatorSet.start();
    }
    public void animateCardsOut() {

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator sfAnim = TranslationAnimators.moveOutBottom(mDirectionsCard);
        ObjectAnimator sbAnim = TranslationAnimators.moveOutTop(mAddressCard);
        ObjectAnimator sbAnim2 = TranslationAnimators.moveOutRight(mFabsLayout);


        // Mirror of animateCardsIn: the three views slide out together over 400 ms.
        animSet.play(sfAnim).with(sbAnim);
        animSet.play(sfAnim).with(sbAnim2);
        animSet.setDuration(400);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                cardsHidden = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animSet.start();
    }
    /**
     * Markers are deselected and reset right away. Cleanup (cardsHidden, removing the line, hiding
     * the root) happens only when a listener is passed, and then before that listener's
     * onAnimationEnd.
     */
    public void hideCards(final Animator.AnimatorListener animatorListener) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator sfAnim = TranslationAnimators.moveOutBottom(mDirectionsCard);
        ObjectAnimator sbAnim = TranslationAnimators.moveOutTop(mAddressCard);
        ObjectAnimator sbAnim2 = TranslationAnimators.moveOutRight(mFabsLayout);
        animSet.play(sfAnim).with(sbAnim);
        animSet.play(sfAnim).with(sbAnim2);
        animSet.setDuration(400);

        customMap.getMarkersManager().deselectMarker();

        if (customMap.getMarkersManager() != null) {
            customMap.getMarkersManager().resetMarkers();
        }

        if (animatorListener != null) {
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Removes the listeners, so this cleanup runs once for this set.
                    animSet.removeAllListeners();
                    cardsHidden = true;
                    if (routeLine != null) {
                        routeLine.remove();
                        // The camera is refit only when a route line was actually removed.
                        shouldFitCamera = true;
                    }
                    rootLayout.setVisibility(View.GONE);
                    // Runs the caller's callback after cleanup, so resetRouteView's base reset
                    // sees the root hidden and the line gone.
                    animatorListener.onAnimationEnd(animator);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        animSet.start();
    }
    public void fitRouteBounds(boolean shouldAnimate) {
        // Runs when the map reports it has loaded, not right away.
        googleMap.setOnMapLoadedCallback(() -> {
            // Uses the user's current position as the start, even when the route began at a
            // clicked point.
            routePoints = new LatLng[]{customMap.getMyPosition(), destination};

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point :
                    routePoints) {
                builder.include(point);
            }
            LatLngBounds bounds = builder.build();
            int width = viewContext.getResources().getDisplayMetrics().widthPixels;
            int height = viewContext.getResources().getDisplayMetrics().heightPixels;
            int padding = (int) (width * 0.12); // offset from edges of the map 12% of screen
            // Example: width 1080 gives padding (int)129.6 = 129 and vertPadding (int)322.5 = 322;
            // newLatLngBounds puts that one padding on every side.
            int vertPadding = (int) (padding * 2.5);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, vertPadding);

            if (shouldAnimate) {
                // Animates over 3000 ms, with CameraCallback told about this controller.
                googleMap.animateCamera(cu, 3000, new CameraCallback(this));
            } else {
                googleMap.moveCamera(cu);
            }
        });

    }
    public void setupZoomButtons() {
        // Zoom-in centers on the user; zoom-out requests the route again from the user's position
        // and turns the camera refit back on.
        mZoomIn.setOnClickListener((v) -> {
            centerOnMyPosition();
        });

        mZoomOut.setOnClickListener((v) -> {
            shouldFitCamera = true;
            requestDirections(customMap.getMyPosition(), true);
        });


    }


    public void centerOnMyPosition() {
        // Animates customMap to the user's position, then applies the camera update built by
        // cameraHelper.
        LatLng myPosition = customMap.getMyPosition();
        customMap.animateToLocation(18, myPosition);
        customMap.moveCamera(cameraHelper.getCameraUpdate());
    }
    @Override
    public void initDirectionViews(RelativeLayout rootView) {
        directionImage = rootView.findViewById(R.id.directionImage);
        directionText = rootView.findViewById(R.id.directionText);
    }
    public void showDirectionsCard() {
        CardAnimator.show(viewContext, mDirectionsCard, this);
    }
    public void showAddressCard() {
        // Requires a clicked AED; its address is set before the card is shown.
        addressView.setText(customMap.getClickedAed().getAddress());
        CardAnimator.show(viewContext, addressContainer, mAddressCard);
    }

}
