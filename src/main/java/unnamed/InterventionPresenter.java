package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galranix.cardiac.core.network.api.firstresponder.intervention.Params;
import com.galranix.cardiac.core.notification.NotificationHelper;
import com.galranix.cardiac.main.view.MainActivity;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Answers an alert: accepting or declining sends the engagement to the server. An accepted alert
 * opens the main screen in alert mode (route to the victim, or to an AED first when the alert has
 * a waypoint).
 */
public class InterventionPresenter {

    /** An accepted alert is kept (and reopened by the main screen) for this many seconds. */
    public static final long ALERT_VALIDITY_SECONDS = 600;

    public ActivityHost host;
    public Context context;
    public InterventionView view;
    public EngagementRepository repository;
    public Bundle alertExtras;
    public Disposable engagement;

    public InterventionPresenter(ActivityHost host, Context context, InterventionView view) {
        this.host = host;
        this.context = context;
        this.view = view;
        this.repository = new EngagementRepository(host, context);
    }

    public void setAlertExtras(Bundle extras) {
        this.alertExtras = extras != null ? extras : new Bundle();
    }

    /**
     * The engagement carries the responder's own position ("latSamaritain"/"lonSamaritain" of the
     * alert) under lat/lon, the Firebase token and the language.
     */
    public Bundle buildEngagement(boolean accept) {
        Bundle bundle = new Bundle();
        Storage storage = host.getUserSession();
        bundle.putLong(Params.EXTRA_ALERT_ID, alertExtras.getLong("alertId"));
        bundle.putDouble(Params.EXTRA_LAT, alertExtras.getDouble("latSamaritain"));
        bundle.putDouble(Params.EXTRA_LON, alertExtras.getDouble("lonSamaritain"));
        String udid = alertExtras.getString("udid");
        bundle.putString(Params.EXTRA_UDID, udid != null ? udid : storage.firstResponderPreferences.getUdid());
        bundle.putString(Params.EXTRA_FIREBASE_TOKEN, storage.firstResponderPreferences.getFirebaseToken());
        bundle.putString(Params.EXTRA_LANGUAGE, Locale.getDefault().getLanguage());
        bundle.putBoolean(Params.EXTRA_ACCEPT, accept);
        return bundle;
    }

    public void onAccept(View v) {
        if (v != null) v.setEnabled(false);
        engagement = repository.sendEngagement(buildEngagement(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    AlertPreferences alert = host.getUserSession().alertPreferences;
                    alert.saveAlertVideoSessionId(data.getVideoSessionId());
                    alert.saveAlertVideoToken(data.getVideoToken());
                    alert.markAlertAccepted();
                    alert.saveAlertId(alertExtras.getLong("alertId"));
                    alert.engageSamaritan();
                    alert.saveAlertTime(System.currentTimeMillis() / 1000 + ALERT_VALIDITY_SECONDS);
                    alert.clearInterventionAlert();
                    Bundle mainBundle = buildAlertModeBundle();
                    alert.saveAlertInfo(mainBundle);
                    cancelNotification();
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(mainBundle);
                    context.startActivity(intent);
                    close();
                }, error -> {
                    Log.d("TEST-NOTIF", "engagement error: " + error);
                    if (v != null) v.setEnabled(true);
                });
    }

    /**
     * The main screen's arguments for alert mode: mode 5 (AED first) when the alert has a
     * waypoint, else mode 2 (route to the victim).
     */
    public Bundle buildAlertModeBundle() {
        Bundle bundle = new Bundle(alertExtras);
        if (!bundle.containsKey(Params.EXTRA_LAT_VICTIM)) {
            bundle.putDouble(Params.EXTRA_LAT_VICTIM, alertExtras.getDouble("lat"));
            bundle.putDouble(Params.EXTRA_LON_VICTIM, alertExtras.getDouble("lon"));
        }
        bundle.putString("EXTRA_START_SCREEN", "FRAGMENT_SEARCH");
        bundle.putString("EXTRA_ACTION", alertExtras.getInt(Params.EXTRA_WAYPOINT) != 0
                ? "EXTRA_ACTION_ENGAGE_RESPONDER_AED" : "EXTRA_ACTION_ENGAGE_RESPONDER");
        return bundle;
    }

    /** A decline is final: the dialog closes whether or not the server got it. */
    public void onDecline(View v) {
        if (v != null) v.setEnabled(false);
        AlertPreferences alert = host.getUserSession().alertPreferences;
        alert.markAlertDeclined();
        alert.clearInterventionAlert();
        engagement = repository.sendEngagement(buildEngagement(false))
                .subscribeOn(Schedulers.io())
                .subscribe(data -> Log.d("TEST-NOTIF", "decline sent"),
                        error -> Log.d("TEST-NOTIF", "decline error: " + error));
        cancelNotification();
        close();
    }

    /** Unanswered in time: the alert is dropped and the dialog closes. */
    public void onAlertExpired() {
        host.getUserSession().alertPreferences.clearInterventionAlert();
        cancelNotification();
        close();
    }

    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(NotificationHelper.ALERT_NOTIFICATION_ID);
    }

    public void close() {
        if (view instanceof Activity) {
            ((Activity) view).finish();
        }
    }
}
