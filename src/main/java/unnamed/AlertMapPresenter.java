/*
 * Posts the responder's current step to the server when the alert map's action button is pressed,
 * then has the view show the following step. The request runs on the io scheduler and its result
 * is handled on the main thread. The caller owns the returned Disposable.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The alert map's action button: reports the responder's step to the server (through
 * InterventionRepository) and shows the next one.
 */
public class AlertMapPresenter {

    public ActivityHost host;
    public Context context;
    public AlertMapView view;
    public InterventionRepository interventionService;
    public Bundle args;

    public AlertMapPresenter(ActivityHost host, Context context, AlertMapView view) {
        this.host = host;
        this.context = context;
        this.view = view;
        this.interventionService = new InterventionRepository(host, context);
    }

    public void init(Bundle args) {
        this.args = args;
    }

    public Disposable onActionClicked(View clicked, Bundle bundle, int step) {
        // The caller's bundle is changed in place: its status key is overwritten with this step's
        // text before it is sent.
        bundle.putString("status", AlertController.statusOf(step));
        return interventionService.sendStatus(bundle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    int next = AlertController.nextStep(step);
                    view.showStep(next, AlertController.labelOf(next));
                }, error -> {
                    Log.d("TEST-STATUS", "status error: " + error);
                    // On failure the view keeps the step just tried, so pressing the button again
                    // re-sends it.
                    view.showStep(step, AlertController.labelOf(step));
                });
    }
}
