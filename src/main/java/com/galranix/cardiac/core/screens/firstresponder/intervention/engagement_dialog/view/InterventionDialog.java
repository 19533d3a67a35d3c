/*
 * Runs the incoming first-responder alert screen. onCreate reads the alert and responder
 * coordinates, the alert time, type and test flag from the intent extras, and shows the matching
 * message. It starts a ten-minute timer that updates an elapsed-time label each second and asks
 * the presenter to expire the alert when it ends. It also fetches a walking route, plus a driving
 * route when the walk is longer than four minutes. Accept and decline taps go to the presenter,
 * which also receives the extras with the responder's udid added; onDestroy cancels the timer.
 */
package com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_dialog.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.AppInfo;
import unnamed.InterventionPresenter;
import unnamed.InterventionView;
import unnamed.Logger;
import unnamed.ProgressDialogHelper;
import unnamed.RouteHelper;
import unnamed.UiUtils;

/**
 * Dialog to display the first-responder interventions to perform, display the distance between
 * the alert and the samaritan. Also display an option to decline the alert.
 */
public class InterventionDialog extends AppCompatActivity implements InterventionView {
  public TextView mTimeSince;
  public TextView mTestMode;
  public TextView mAlertTypeText;
  public LinearLayout mInfoLayoutRoute;
  public TextView mDurationWalk;
  public TextView mDistance;
  public TextView mDurationCar;
  public LinearLayout mDurationCarLayout;

  public InterventionPresenter presenter;

  /**
   * Alert position (longitude, latitude) and responder position (samaritan fields), read from the
   * extras; all stay 0.0 when there are no extras.
   */
  public double longitude, latitude, samaritanLongitude, samaritanLatitude;
  /**
   * The alert moment as text holding seconds since the epoch, possibly with a fraction.
   */
  public String alertTime;
  public int testModeValue;
  public Bundle extras;

  public ActivityHost app;
  public Context context;
  public AlertCountdownTimer alertCountdownTimer;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_intervention_dialog);
    // Called after setContentView, so the views it binds already exist in this activity's content.
    ButterKnife.bind(this);
    context = this;
    app = (ActivityHost) getApplication();
    presenter = new InterventionPresenter(app, context, this);
    setTitle(R.string.emergency);
    extras = getIntent().getExtras();
    // Reported before the extras are checked, so it happens even when the intent carries no data.
    app.getUserSession().alertPreferences.onAlertOpened();

    if (extras != null) {
      UiUtils.logBundle(extras, "TEST_NOTIF_DIALOG");
      longitude = extras.getDouble("lon");
      latitude = extras.getDouble("lat");
      samaritanLongitude = extras.getDouble("lonSamaritain");
      samaritanLatitude = extras.getDouble("latSamaritain");

      latitude = extras.getDouble("lat");
      alertTime = extras.getString("alertTime");
      extras.getString("alertDate");
      testModeValue = extras.getInt("testMode");
    } else {
      Logger.log("TEST_NOTIF", "bundle Samaritain activity null");
      // An empty bundle keeps the code below working: alertType reads as 0 and gets the default
      // message, and the udid can still be added.
      extras = new Bundle();
    }

    // Only the value 1 shows the test label; 0, which is also the value when the key is missing,
    // hides it.
    mTestMode.setVisibility(testModeValue == 1 ? View.VISIBLE : View.GONE);

    String alert_type_message;
    // Types 1 to 7 each have their own message; any other value, including a missing key, falls
    // back to the generic one.
    switch (extras.getInt("alertType")) {
      case 1:
        alert_type_message = context.getString(R.string.message_samaritain_1);
        break;
      case 2:
        alert_type_message = context.getString(R.string.message_samaritain_2);
        break;
      case 3:
        alert_type_message = context.getString(R.string.message_samaritain_3);
        break;
      case 4:
        alert_type_message = context.getString(R.string.message_samaritain_4);
        break;
      case 5:
        alert_type_message = context.getString(R.string.message_samaritain_5);
        break;
      case 6:
        alert_type_message = context.getString(R.string.message_samaritain_6);
        break;
      case 7:
        alert_type_message = context.getString(R.string.message_samaritain_7);
        break;
      default:
        alert_type_message = context.getString(R.string.message_samaritain);
        break;
    }

    mAlertTypeText.setText(alert_type_message);
    String udid = app.getUserSession().firstResponderPreferences.getUdid();
    if (udid != null) {
      // Added before setAlertExtras below, so the presenter receives the udid together with the
      // alert data.
      extras.putString("udid", udid);
    }

    long timediff = 0;
    if (alertTime != null) {
      try {
        // Formatting the current time and parsing it back with the same UTC formatter truncates it
        // to whole seconds before the division by 1000 gives epoch seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        String currentTime = sdf.format(new Date());
        Date date = sdf.parse(currentTime);
        Long currenttime = date.getTime() / 1000;
        // Parsed as a double and truncated, so "1090.7" becomes 1090; with the current time at
        // 1180 s, timediff is 90. A parse failure leaves timediff at 0, and the count starts from
        // zero.
        Long alarmTimeSinceEpoch = (long) Double.parseDouble(alertTime);
        Logger.log("TEST_TIME", "Alert TimeStamp: " + alarmTimeSinceEpoch);
        Logger.log("TEST_TIME", "Current TimeStamp: " + currenttime);
        timediff = currenttime - alarmTimeSinceEpoch;
      } catch (Exception ex) {
        Logger.log("TEST_TIME", "error : " + ex.toString());
        ex.printStackTrace();
      }
    }
    Logger.log("TEST_TIME", "timediff: " + timediff);
    // The countdown always runs the full 600000 ms (10 minutes) from start(). timediff only shifts
    // the displayed elapsed time and does not bring onAlertExpired any sooner.
    alertCountdownTimer = new AlertCountdownTimer(600000, timediff) {
      @Override
      public void onCountdownFinished() {
        presenter.onAlertExpired();
      }

      @Override
      public void onCountdownTick(int elapsedSeconds) {
        if (elapsedSeconds < 60) {
          mTimeSince.setText(getString(R.string.time_since_alert) + " " + elapsedSeconds + "s");
        } else {
          // Splits the count into minutes and seconds: 125 elapsed seconds shows as "2m 5s".
          int elapsedMinutes = elapsedSeconds / 60;
          mTimeSince.setText(getString(R.string.time_since_alert) + " " + elapsedMinutes + "m " + (elapsedSeconds - (elapsedMinutes * 60)) + "s");
        }
      }
    };
    alertCountdownTimer.start();
    presenter.setAlertExtras(extras);
    if (app.getUserSession().firstResponderPreferences.isAccountTestPhone()) {
      Button b = (Button) findViewById(R.id.accept);
      // On a test phone the accept button is clicked automatically after 3000 ms. performClick
      // runs the listener bound to R.id.accept, which leads to onAcceptClicked.
      new Handler().postDelayed(() -> b.performClick(), 3000);
    }

    RouteHelper routeHelperWalk = new RouteHelper();
    // The route runs from the responder's position to the alert position. Errors are only logged,
    // and the route views keep their layout state.
    routeHelperWalk.fetchRoute(app, new LatLng(samaritanLatitude, samaritanLongitude), new LatLng(latitude, longitude), "walking")
            .compose(ProgressDialogHelper.applyIoSchedulers())
            .subscribe(routeResponseWalk -> {
              if (routeResponseWalk != null) {
                Log.d("INTERVENTION_DIALOG", "integerDistance: " + routeResponseWalk.getDistance());
                Log.d("INTERVENTION_DIALOG", "integerDuration: " + routeResponseWalk.getDuration());
                // The distance is truncated to whole metres before grouping.
                String stringDistance = UiUtils.formatWithGrouping(String.valueOf(routeResponseWalk.getDistance().intValue())) + " m.";
                mDistance.setText(stringDistance);
                // The walking duration is halved, then rounded to whole minutes: 1000 s becomes
                // 500, then 8 min (8.33 rounded).
                int durationWalkingSamaritanMinuts = Math.round((routeResponseWalk.getDuration().intValue() / 2) / 60f);
                String durationWalkingSamaritanMinutsText = durationWalkingSamaritanMinuts + " min.";
                mDurationWalk.setText(durationWalkingSamaritanMinutsText);
                // The driving time is requested only when the walk takes 5 minutes or more after
                // rounding. The car row is made visible at once and is filled in when the second
                // response arrives.
                if (durationWalkingSamaritanMinuts > 4) {
                  mDurationCarLayout.setVisibility(View.VISIBLE);
                  RouteHelper routeHelperCar = new RouteHelper();
                  routeHelperCar.fetchRoute(app, new LatLng(samaritanLatitude, samaritanLongitude), new LatLng(latitude, longitude), "driving")
                          .compose(ProgressDialogHelper.applyIoSchedulers())
                          .subscribe(routeResponseCar -> {
                            if (routeResponseCar != null) {
                              Log.d("INTERVENTION_DIALOG", "integerDistance: " + routeResponseCar.getDistance());
                              Log.d("INTERVENTION_DIALOG", "integerDuration: " + routeResponseCar.getDuration());
                              // Rounded to whole minutes: 299 s shows as 5 min.
                              int durationCarSamaritanMinuts = Math.round(routeResponseCar.getDuration().intValue() / 60f);
                              String durationCarSamaritanMinutsText = durationCarSamaritanMinuts + " min.";
                              mDurationCar.setText(durationCarSamaritanMinutsText);
                            }
                          }, throwable -> {
                            Log.d("TEST-LOAD", "DirectionsManager error occurred: " + throwable.toString());
                          });
                }
                // Shown as soon as the walking result is in, without waiting for the driving
                // request.
                mInfoLayoutRoute.setVisibility(View.VISIBLE);
              }
            }, throwable -> {
              Log.d("TEST-LOAD", "DirectionsManager error occurred: " + throwable.toString());
            });
  }

  @Override
  public void onBackPressed() {
    // Back navigation is disabled.
  }

  /**
   * The user accept the demand of first-response intervention.
   *
   * @param v the current view.
   */
  public void onAcceptClicked(View v) {
    presenter.onAccept(v);
  }

  /**
   * The user decline the demand of first-response intervention.
   *
   * @param v the current view.
   */
  public void onDeclineClicked(View v) {
    presenter.onDecline(v);
  }

  @Override
  public void onDestroy() {
    // An answered or closed dialog must not expire the alert later.
    if (alertCountdownTimer != null) alertCountdownTimer.cancel();
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sends one screen view each time the activity resumes; nothing is sent when no tracker is
    // available.
    Tracker tracker = AppInfo.getTracker(context);
    if (tracker != null) {
      tracker.setScreenName(InterventionDialog.class.getSimpleName());
      tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
  }

  /**
   * An inner (non-static) class, so the anonymous subclass in onCreate can reach presenter and the
   * views. It ticks every 1000 ms and turns the remaining time into elapsed time, including the
   * offset.
   */
  public abstract class AlertCountdownTimer extends CountDownTimer {

    /**
     * Kept because CountDownTimer reports only the time remaining, and computing elapsed time
     * needs the total.
     */
    public final long totalMillis;
    public long offsetMillis;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done
     *                          and {@link #onFinish()} is called.
     * @param offsetSeconds     Seconds already elapsed when the countdown starts.
     */
    public AlertCountdownTimer(final long millisInFuture, long offsetSeconds) {
      super(millisInFuture, 1000);
      this.totalMillis = millisInFuture;
      this.offsetMillis = offsetSeconds * 1000;
    }

    public abstract void onCountdownTick(int elapsedSeconds);

    public abstract void onCountdownFinished();

    @Override
    public void onFinish() {
      onCountdownFinished();
    }

    @Override
    public void onTick(final long millisUntilFinished) {
      // Example: total 600000, remaining 570000 and offset 90000 give 120000 ms, reported as 120
      // seconds.
      long elapsedMillis = totalMillis - millisUntilFinished + offsetMillis;
      onCountdownTick((int) (elapsedMillis / 1000));
    }
  }
}
