/*
 * Shows a first-responder alert on a map centred on the AED passed in the fragment arguments, with
 * one card for its name and address and another for the next direction step and an action button.
 * onCreateView adds the user's udid and the AED coordinates to the shared arguments Bundle, hands
 * it to the presenter, and configures the map only when an AED is present. Direction results fill
 * in the step text and arrow icon. The action button moves the presenter through numbered steps
 * held in currentStep. A location tracker runs only between onResume and onPause and supplies the
 * position used when zooming in.
 */
package com.galranix.cardiac.core.screens.firstresponder.intervention.map.view;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Step;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;

import org.aedmap.swissheart.R;

import unnamed.NavEvent;
import unnamed.AlertMapView;
import unnamed.AlertController;
import unnamed.AlertMapPresenter;
import unnamed.BaseFragment;
import androidx.core.content.ContextCompat;
import unnamed.LocationTracker;

public class AlertMap extends BaseFragment implements AlertMapView {

  public CustomMap mMapView;
  public FormCard mAddressCard;
  public FormCard mDirectionsCard;
  public FloatingActionButton mZoomOut;
  public FloatingActionButton mZoomIn;
  public FloatingActionButton mHelpBtn;

  // Directions
  public CardAction directionsAction;
  public TextView directionText;
  public ImageView directionImage;
  /**
   * Step the action button reports to the presenter on the next click; only showStep sets it.
   */
  public int currentStep;

  public AlertMapPresenter presenter;
  public LocationTracker locationTracker;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    title = "Alert Map";
    layoutId = R.layout.frag_alert_map;
    // Title, layout id and nav event are assigned before super.onCreate, so they are already in
    // place when the base class's onCreate runs.
    navEvent = new NavEvent(1, title);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // rootView, arguments, host, context, activity and the bound view fields are inherited or
    // bound, and must all be set by this point because everything below reads them.
    rootView = super.onCreateView(inflater, container, savedInstanceState);

    // The udid is added before presenter.init, so init already finds it in the Bundle.
    arguments.putString("udid",host.getUserSession().firstResponderPreferences.getUdid());

    presenter = new AlertMapPresenter(host, context, this);
    presenter.init(arguments);

    // The same Bundle object later goes to presenter.onActionClicked, so the lat and lon stored
    // here travel with it even though init ran before they were added.
    final Aed aed = (Aed) arguments.getSerializable("EXTRA_AED");
    // Without an AED the map is left unconfigured, the zoom buttons get no listeners, and the
    // address card shows empty text.
    if (aed != null) {
      arguments.putDouble("lat", aed.getLat());
      arguments.putDouble("lon", aed.getLon());

      LatLng aedLatLng = new LatLng(aed.getLat(), aed.getLon());

      mMapView
              .withLocation(aedLatLng)
              .withActivity(activity)
              .restoreState(arguments)
              .enableAroundMe(true)
              .withMarkerClickListener(marker -> true)
              .withCore(host)
              .withMessenger(this)
              .initPresenter(context, this)
              .clearRoute(new DirectionCallback() {
                @Override
                public void onDirectionSuccess(Direction direction, String rawBody) {
                  Log.d("TEST-DIR", "Raw Directions : " + rawBody);
                  // Only the first step of the first leg of the first route is shown. A response
                  // with an empty route, leg or step list shows no directions.
                  if (direction.getRouteList() == null || direction.getRouteList().isEmpty()
                          || direction.getRouteList().get(0).getLegList().isEmpty()
                          || direction.getRouteList().get(0).getLegList().get(0).getStepList().isEmpty()) {
                    return;
                  }
                  Step step = direction.getRouteList().get(0)
                          .getLegList().get(0)
                          .getStepList().get(0);
                  String maneuver = step.getManeuver();
                  String instructions = step.getHtmlInstruction();

                  // Html.fromHtml turns the instruction's HTML markup into styled text before it
                  // is shown.
                  getDirectionText(AlertMap.this).setText(Html.fromHtml(instructions));
                  getDirectionImage(AlertMap.this).setImageResource(getManeuverIcon(maneuver));
                }

                @Override
                public void onDirectionFailure(Throwable t) {

                }
              })
              .setupMap((OnMapReadyCallback) googleMap -> {
                // These listeners are attached only inside the map-ready callback, so the zoom
                // buttons do nothing until the map has loaded.
                mZoomIn.setOnClickListener(v -> {
                  Log.d("TEST-ZOOM", "Zoom in clicked");
                  zoomToMyPosition();
                });
                mZoomOut.setOnClickListener(v -> Log.d("TEST-ZOOM", "Zoom out called"));
              });

    }

    // Build Layout
    LinearLayout mLayout = new LinearLayout(context);
    mLayout.setOrientation(LinearLayout.VERTICAL);
    mLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    mLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_vertical_2dp));

    TextView aedNameText = new TextView(context);
    aedNameText.setText(aed != null ? aed.getName() : "");
    aedNameText.setTextColor(ContextCompat.getColor(context, android.R.color.black));

    TextView aedDescription = new TextView(context);
    // Parts are joined in the order address, zip code, city, and each later part is prefixed by ",
    // ". For example, address "Rue X", zip "1000" and no city give "Rue X, 1000".
    StringBuffer sb =  new StringBuffer();
    if(aed != null && aed.getAddress() != null)
      sb.append(aed.getAddress());

    if(aed != null && aed.getZipCode() != null)
      sb.append(", " + aed.getZipCode());

    if(aed != null && aed.getCity() != null)
      sb.append(", " + aed.getCity());
    aedDescription.setText(sb.toString());
    aedDescription.setTextColor(ContextCompat.getColor(context, com.folioreader.R.color.colorPrimary));

    mLayout.addView(aedNameText);
    mLayout.addView(aedDescription);
    mAddressCard
            .setTitle(null)
            .setContentView(mLayout)
            .setContentPadding(0)
            .setActionViews((View[]) null)
            .buildWithTitle();

    // Directions card
    RelativeLayout viewGroup = (RelativeLayout) inflater.inflate(R.layout.frag_alert_map_directions_card, null, false);
    directionsAction = viewGroup.findViewById(R.id.btn);
    RelativeLayout relativeLayout = viewGroup.findViewById(R.id.mainLayout);
    // Kept in fields so the direction callback can update them through getDirectionText and
    // getDirectionImage.
    directionText = viewGroup.findViewById(R.id.directionText);
    directionImage = viewGroup.findViewById(R.id.directionImage);
    mDirectionsCard
            .setTitle(null)
            .setContentView(relativeLayout)
            .setContentPadding(0)
            .setActionViews((View[]) null)
            .buildWithTitle();
    directionsAction.setThrottledClickListener(v -> onNavigateClicked(v));
    // Starts in the on-my-way step with the button enabled.
    showStep(AlertController.STEP_ON_MY_WAY, R.string.engagement_on_my_way);

    // Android runs onCreateView before onResume, so the tracker exists by the time onResume starts
    // it.
    locationTracker = new LocationTracker(context, mMapView);
    return rootView;
  }

  @Override
  public void onPause() {
    locationTracker.stop();
    super.onPause();
  }

  @Override
  public void onResume() {
    locationTracker.start();
    super.onResume();
  }

  /**
   * Animates the camera to zoom level 18, a close street-level view in Google Maps, around my
   * position.
   */
  public void zoomToMyPosition() {
    // my position; the tracker's fix, when it has one, replaces the map's own
    if (locationTracker.getLastLocation() != null) {
      mMapView.setMyPosition(locationTracker.getLastLocation());
    }
    LatLng myPosition = mMapView.getMyPosition();
    mMapView.animateToLocation(18, myPosition);
  }

  /**
   * Records the step, then relabels and re-enables the action button; after a click this is the
   * only place that enables it again.
   */
  public void showStep(int step, int resId) {
    currentStep = step;
    directionsAction.setActionTextRes(resId);
    directionsAction.enable();
  }

  /**
   * The button is disabled before the presenter call, so repeated taps cannot send the same step
   * twice. It stays off until showStep runs again.
   */
  public void onNavigateClicked(View view) {
    directionsAction.disable();
    presenter.onActionClicked(view, arguments, currentStep);
  }

  /**
   * "turn-left" and "turn-slight-left" map to the back arrow. Every other value, including null,
   * "turn-right" and unknown names, maps to the forward arrow.
   */
  public int getManeuverIcon(String maneuver) {
    if (maneuver == null) {
      return R.drawable.ic_arrow_forward_black_24px;
    }
    switch (maneuver) {
      case "turn-left":         return R.drawable.ic_arrow_back_black_24px;
      case "turn-right":
      case "turn-slight-right":
      default:                  return R.drawable.ic_arrow_forward_black_24px;
      case "turn-slight-left":  return R.drawable.ic_arrow_back_black_24px;
    }
  }

  /**
   * These static accessors let the anonymous DirectionCallback reach the fields through
   * AlertMap.this.
   */
  public static TextView getDirectionText(AlertMap fragment) {
    return fragment.directionText;
  }

  public static ImageView getDirectionImage(AlertMap fragment) {
    return fragment.directionImage;
  }

}
