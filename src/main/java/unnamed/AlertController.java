package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;

import org.aedmap.swissheart.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Drives the responder through the steps of an intervention on the alert map: each click of the
 * action button reports the current step's status to the server, then the screen gets the next
 * step and its label. Without a waypoint: on my way (1), then arrived (4). With a waypoint (an
 * AED to fetch, alert mode 5 starts at step 3): on my way to the AED (3), at the AED (5, answered
 * yes/no), then on my way to the victim (1) and arrived (4). Also sends the call request, loads
 * the waypoint's AED and reports a missing one.
 */
public class AlertController {

    public static final int STEP_ON_MY_WAY = 1;
    public static final int STEP_TO_AED = 3;
    public static final int STEP_ARRIVED = 4;
    public static final int STEP_AT_AED = 5;

    public ActivityHost host;
    public Context context;
    public AlertCardCallback callback;
    public FormContract messenger;
    public InterventionRepository interventionService;

    public AlertController(ActivityHost host, Context context, AlertCardCallback callback, FormContract messenger) {
        this.host = host;
        this.context = context;
        this.callback = callback;
        this.messenger = messenger;
        this.interventionService = new InterventionRepository(host, context);
    }

    /** The status sent for a step. */
    public static String statusOf(int step) {
        switch (step) {
            case STEP_ON_MY_WAY: return "ON_MY_WAY";
            case STEP_TO_AED: return "ON_MY_WAY_TO_AED";
            case STEP_AT_AED: return "AT_AED";
            default: return "ARRIVED";
        }
    }

    /**
     * The step after the given one: from the way to the AED to the AED (answered with confirmAed /
     * markNoAed), from there on the way to the victim, then arrived. The last step stays.
     */
    public static int nextStep(int step) {
        switch (step) {
            case STEP_TO_AED: return STEP_AT_AED;
            case STEP_AT_AED: return STEP_ON_MY_WAY;
            default: return STEP_ARRIVED;
        }
    }

    /** The label of the action button that sends the given step. */
    public static int labelOf(int step) {
        switch (step) {
            case STEP_AT_AED: return R.string.engagement_aed_found;
            case STEP_ARRIVED: return R.string.engagement_arrived;
            default: return R.string.engagement_on_my_way;
        }
    }

    /**
     * Reports the step (the bundle holds alertId, udid, lat, lon) and moves the screen to the next
     * step. On failure the same step is offered again.
     */
    public Disposable sendAlert(View view, Bundle bundle, int step) {
        bundle.putString("status", statusOf(step));
        return interventionService.sendStatus(bundle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    int next = nextStep(step);
                    callback.setEngagement(next, labelOf(next));
                    restoreButton();
                }, error -> {
                    Log.d("TEST-STATUS", "status error: " + error);
                    if (messenger != null) messenger.showError(context.getString(R.string.alert_network_error));
                    callback.setEngagement(step, labelOf(step));
                    restoreButton();
                });
    }

    /** Gives back the action button that the alert mode disabled while the step was sent. */
    private void restoreButton() {
        callback.onAlertEnded();
        callback.restoreFABState();
    }

    /** Same as sendAlert, for the AED waypoint screen. */
    public Disposable requestRoute(View view, Bundle bundle, int step) {
        return sendAlert(view, bundle, step);
    }

    /** The AED was at the waypoint: on to the victim with it. */
    public void confirmAed(View view) {
        callback.setEngagement(STEP_ON_MY_WAY, labelOf(STEP_ON_MY_WAY));
        restoreButton();
    }

    /** No AED at the waypoint: on to the victim without it. */
    public void markNoAed(View view) {
        callback.setEngagement(STEP_ON_MY_WAY, labelOf(STEP_ON_MY_WAY));
        restoreButton();
    }

    /** Reports the waypoint's outcome ("waypointSuccess": "1" found, "-1" missing). */
    public Disposable saveWaypoint(Bundle bundle) {
        bundle.putString("status", statusOf(STEP_AT_AED));
        return interventionService.sendStatus(bundle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> Log.d("TEST-STATUS", "waypoint saved"),
                        error -> {
                            if (messenger != null) messenger.showError(context.getString(R.string.alert_network_error));
                        });
    }

    /** Reports the waypoint's AED as missing (AedService report: type, description). */
    public Disposable reportMissingAed(String problem, String description, String aedId, String email, String udid) {
        return host.getAppSettings().getAedService().report(aedId, problem, description, email, udid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(report -> Log.d("TEST_AED_MISSING", "reported"),
                        error -> {
                            Log.d("TEST_AED_MISSING", "report error: " + error);
                            if (messenger != null) messenger.showError(context.getString(R.string.alert_network_error));
                        });
    }

    /** The emergency-contact button of the AED screen: the same call request as resend. */
    public Disposable cancelWaypoint(Bundle bundle) {
        return resend(bundle);
    }

    /** Asks the emergency service to call the responder back. */
    public Disposable resend(Bundle bundle) {
        return interventionService.sendCallRequest(bundle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accepted -> {
                    if (messenger != null) messenger.showMessage(context.getString(R.string.alert_call_requested));
                }, error -> {
                    if (messenger != null) messenger.showError(context.getString(R.string.alert_network_error));
                });
    }

    /** The AED at the alert's waypoint. */
    public Observable<AedDetails> loadAed(Long id) {
        return host.getAppSettings().getAedService().getDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
