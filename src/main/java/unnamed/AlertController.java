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
 * step and its label. Also sends the call request and loads the AED of the waypoint.
 */
public class AlertController {

    public static final int STEP_ON_MY_WAY = 1;
    public static final int STEP_AED_FOUND = 2;
    public static final int STEP_TO_VICTIM = 3;
    public static final int STEP_ARRIVED = 4;
    public static final int STEP_AED_USED = 5;

    public ActivityHost host;
    public Context context;
    public AlertCardCallback callback;
    public FormContract messenger;
    public InterventionService2 interventionService;

    public AlertController(ActivityHost host, Context context, AlertCardCallback callback, FormContract messenger) {
        this.host = host;
        this.context = context;
        this.callback = callback;
        this.messenger = messenger;
        this.interventionService = new InterventionService2(host, context);
    }

    /** The status sent for a step. */
    public static String statusOf(int step) {
        switch (step) {
            case STEP_ON_MY_WAY: return "ON_MY_WAY";
            case STEP_AED_FOUND: return "AED_FOUND";
            case STEP_TO_VICTIM: return "ON_MY_WAY_TO_VICTIM";
            case STEP_ARRIVED: return "ARRIVED";
            default: return "AED_USED";
        }
    }

    /**
     * The step after the given one. With a waypoint (an AED to fetch) the responder goes to the
     * AED, then to the victim; without one, straight to the victim. The last step stays.
     */
    public static int nextStep(int step, boolean withWaypoint) {
        switch (step) {
            case STEP_ON_MY_WAY: return withWaypoint ? STEP_AED_FOUND : STEP_ARRIVED;
            case STEP_AED_FOUND: return STEP_TO_VICTIM;
            case STEP_TO_VICTIM: return STEP_ARRIVED;
            case STEP_ARRIVED: return withWaypoint ? STEP_AED_USED : STEP_ARRIVED;
            default: return STEP_AED_USED;
        }
    }

    /** The label of the action button that sends the given step. */
    public static int labelOf(int step) {
        switch (step) {
            case STEP_AED_FOUND: return R.string.engagement_aed_found;
            case STEP_ARRIVED: return R.string.engagement_arrived;
            case STEP_AED_USED: return R.string.engagement_aed_used;
            default: return R.string.engagement_on_my_way;
        }
    }

    /**
     * Reports the step (the bundle holds alertId, udid, lat, lon) and moves the screen to the next
     * step. On failure the same step is offered again.
     */
    public Disposable sendAlert(View view, Bundle bundle, int step) {
        boolean withWaypoint = bundle.getInt("waypoint") != 0;
        bundle.putString("status", statusOf(step));
        if (step == STEP_AED_FOUND) {
            bundle.putString("waypointSuccess", "1");
        }
        return interventionService.sendStatus(bundle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    int next = nextStep(step, withWaypoint);
                    callback.setEngagement(next, labelOf(next));
                }, error -> {
                    Log.d("TEST-STATUS", "status error: " + error);
                    if (messenger != null) messenger.showError(context.getString(R.string.alert_network_error));
                    callback.setEngagement(step, labelOf(step));
                });
    }

    /** Same as sendAlert, for the AED waypoint screen. */
    public Disposable requestRoute(View view, Bundle bundle, int step) {
        return sendAlert(view, bundle, step);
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
