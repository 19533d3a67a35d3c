/*
 * Shows and dismisses one progress dialog fragment held in a static field, and supplies RxJava
 * transformers for network pipelines: IO and main-thread schedulers, subscription callbacks, form
 * show and hide, a network check, error logging and token-refresh retries. It also fetches the
 * Firebase messaging token as a Single, stores it in the user session and sends it with the
 * previously stored token to the server. showProgressDialog must run first for
 * dismissProgressDialog to have anything to close.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.ThreadLocalRandom;

import org.aedmap.swissheart.R;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class ProgressDialogHelper {
    public static String TAG = "RxTools";

    /**
     * progress dialog fragment
     */
    public static class ProgressDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Arguments come from showProgressDialog; a missing key yields 0, which is passed on
            // to setText as a resource id.
            final int messageId = this.getArguments().getInt("message_res", 0);
            return createProgressDialog(this.getActivity(), messageId);
        }
    }

    public static class ServerException extends Exception {
    }

    public static class NetworkException extends Exception {
    }

    public static class AuthException extends Exception {
    }

    /**
     * progress dialog
     */
    public static ProgressDialogFragment progressDialog;

    /**
     * Handed to setIndicator as they stand: 29 entries, the last one a fully qualified class name.
     */
    public static final String[] INDICATOR_NAMES = {"BallPulseIndicator", "BallGridPulseIndicator", "BallClipRotateIndicator", "BallClipRotatePulseIndicator", "SquareSpinIndicator", "BallClipRotateMultipleIndicator", "BallPulseRiseIndicator",
            "BallRotateIndicator", "CubeTransitionIndicator", "BallZigZagIndicator", "BallZigZagDeflectIndicator", "BallTrianglePathIndicator",
            "BallScaleIndicator", "LineScaleIndicator", "LineScalePartyIndicator", "BallScaleMultipleIndicator", "BallPulseSyncIndicator",
            "BallBeatIndicator", "LineScalePulseOutIndicator", "LineScalePulseOutRapidIndicator", "BallScaleRippleIndicator", "BallScaleRippleMultipleIndicator",
            "BallSpinFadeLoaderIndicator", "LineSpinFadeLoaderIndicator", "TriangleSkewSpinIndicator", "PacmanIndicator", "BallGridBeatIndicator","SemiCircleSpinIndicator",
            "com.wang.avi.sample.MyCustomIndicator"};


    /**
     * Convenient method to show a progress dialog
     *
     * @param msgId    - string resource id of the message to be shown above progress bar.
     */
    public static void showProgressDialog(final Activity activity, int msgId) {
        final Bundle args = new Bundle();
        args.putInt("message_res", msgId);
        // Each call replaces the static reference, so dismissProgressDialog reaches only the most
        // recently shown fragment.
        progressDialog = new ProgressDialogFragment();
        progressDialog.setArguments(args);
        progressDialog.setCancelable(true);
        // The cast throws ClassCastException unless the activity is a FragmentActivity.
        progressDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "progressdialog");

    }

    public static Dialog createProgressDialog(final Context context, int msgId) {
        // Inflated without a parent because the view becomes the dialog's content through setView.
        View customView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        TextView msg = customView.findViewById(com.folioreader.R.id.message);
        AVLoadingIndicatorView loadingIndicatorView = customView.findViewById(R.id.loadingIndicator);
        // Picks an index from 0 to 28 inclusive, so each dialog can show a different animation.
        int pos = ThreadLocalRandom.current().nextInt(0, INDICATOR_NAMES.length);
        loadingIndicatorView.setIndicator(INDICATOR_NAMES[pos]);
        msg.setText(msgId);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(customView);
        return builder.create();
    }


    public static Observable sendFirebaseTokenToServer(ActivityHost host, String storedFirebaseToken) {
        // Order: fetch the new token, save it to the session, then send the old stored token and
        // the new one; the new token is saved before the send, so a failed send still leaves it
        // stored.
        return fetchFirebaseToken().toObservable().flatMap(token -> {
            Logger.log(TAG, "Passing firebase token to send: " + token);
            storeFirebaseToken(host, token);
            return host.getAppSettings().getFirstResponderSignupService().sendFirebaseTokenToServer(storedFirebaseToken, token).toObservable().compose(applyIoSchedulers());
        });
    }


    /**
     * Chain-able utility translation method to apply IO schedulers to a pipeline
     * i.e:
     * <pre>{@code
     * Observable
     * .just(1,2,3)
     * .compose(applyIoSchedulers())
     * }<pre/>
     */
    public static <T> ObservableTransformer<T, T> applyIoSchedulers() {
        // Work subscribes on the IO pool and results are delivered on the Android main thread.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the subscription to the notifier
     */
    public static <T> ObservableTransformer<T, T> onSubscribeNotify(SubscriptionListener notifier) {
        // The listener receives the Disposable when the pipeline is subscribed, before any item
        // arrives.
        return upstream -> upstream
                .doOnSubscribe(disposable -> notifier.onSubscribe(disposable));

    }

    /**
     * Passes the subscription to the host
     */
    public static <T> ObservableTransformer<T, T> onSubscribeAnalytics(ActivityHost host) {
        return upstream -> upstream
                .doOnSubscribe(disposable -> host.getAnalytics().onSubscribe(disposable));

    }

    /**
     * Applies IO schedulers to a pipeline and passes the subscription to the host
     */
    public static <T> ObservableTransformer<T, T> applySchedulersAndNotify(final ActivityHost host, FormContract form, Context context) {
        // The analytics callback runs on the subscribing thread, since subscribeOn passes
        // onSubscribe downstream before switching threads.
        return upstream -> upstream
                .compose(applyIoSchedulers())
                .compose(onSubscribeAnalytics(host));
    }

    /**
     * Shows the form when the pipeline is subscribed
     */
    public static <T> ObservableTransformer<T, T> onSubscribeShow(FormContract form) {
        return upstream -> upstream.doOnSubscribe(disposable -> form.show());
    }

    /**
     * Hides the form when the pipeline terminates
     */
    public static <T> ObservableTransformer<T, T> onTerminateHide(FormContract form) {
        // doOnTerminate runs on completion or error but not on disposal, so a disposed pipeline
        // leaves the form shown.
        return upstream -> upstream.doOnTerminate(() -> {
            form.hide();
        });
    }


    /**
     * Checks if the network is available in the system. Utility function to be chained inside a rx pipeline
     */
    public static <T> ObservableTransformer<T, T> checkNetworkAvailable(FormContract form, Context context) {
        return upstream -> upstream.doOnSubscribe(disposable -> {
            // The ConnectException thrown here ends the stream with onError before upstream work
            // starts, after the error text is shown on the form.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                form.showError(context.getString(R.string.network_not_available));
                throw new ConnectException();
            }
        });
    }


    /**
     * Logs the AED details as json when the connection fails
     */

    public static <T> ObservableTransformer<T, T> queueOnNetworkError(ActivityHost host, FormContract form, AedDetails aed, String[] details) {
        return upstream -> upstream.doOnError(error -> {
            Log.d("TEST-QUEUE", "RxTools checkNetworkAndQueue error: " + error.toString());
            // Only a ConnectException, such as one from checkNetworkAvailable, logs the AED as
            // JSON; the error still passes on unchanged.
            if (error instanceof ConnectException) {
                Log.d("TEST-QUEUE", "RxTools -> Storing json : " + new Gson().toJson(aed));
            }
        });
    }


    /**
     * Handles observables retries on the fly when a token fails but has been refreshed
     */
    public static <T> ObservableTransformer<T, T> retryOnTokenRefresh(FormContract form, Context context) {
        return upstream -> upstream.doOnError(error -> {
            if (!(error instanceof ConnectException) && !(error instanceof UnknownHostException)) {
                boolean isAuthError = error instanceof AuthException;
            }
        }).retryWhen(throwableObservable -> throwableObservable.flatMap(o -> {
            if (o instanceof HttpException) {
                // Only HTTP 401 refreshes the token before the next attempt. Other codes pass the
                // error on.
                return ((HttpException) o).code() == 401 ? TokenService.refreshToken(context) : Observable.error(o);
            }
            // Errors that are neither HTTP nor IO errors are logged and passed on without a retry.
            if (!(o instanceof IOException)) {
                Log.d("TEST-", "RxTools handling error:  " + o.toString());
                return Observable.error(o);
            }
            return ("JWT_TOKEN_NULL".equals(o.getMessage()) || "Wrong token, Unauthorized!".equals(o.getMessage())) ? TokenService.refreshToken(context) : Observable.error(o);
        }));
    }


    /**
     * Utility translation method to help manage and apply async schedulers on a single.
     */
    public static <T> SingleTransformer<T, T> applyAsyncSchedulers() {
        // Same thread rule as applyIoSchedulers, for Single pipelines.
        return o -> o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Single<String> fetchFirebaseToken() {
        // The emitter completes from the Firebase task callbacks, not from the subscribing thread.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            Task<String> task = FirebaseMessaging.getInstance().getToken();
            task.addOnCompleteListener((OnCompleteListener<String>) task2 -> {
                if (!task2.isSuccessful()) {
                    Logger.log(TAG, "Fetching FCM registration token failed" + task2.getException());
                    // tryOnError is used because on failure both this listener and the failure
                    // listener below fire; the second call is dropped instead of reaching the
                    // global error handler.
                    emitter.tryOnError(new Error("Fetching FCM registration token failed" + task2.getException()));
                    return;
                }

                // Get new FCM registration token
                String token = task2.getResult();
                Logger.log(TAG, "Got firebase token: " + token);
                emitter.onSuccess(token);
            });
            task.addOnFailureListener((OnFailureListener) e -> emitter.tryOnError(new Error("Fetching FCM registration token failed")));
        });
    }

    public static void storeFirebaseToken(ActivityHost act, String token) {
        act.getUserSession().firstResponderPreferences.setFirebaseToken(token);
    }


    /**
     * dismiss progress dialog
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            // Dismisses only while the fragment is attached, allowing state loss so it doesn't
            // throw after the activity saved its state; the reference is cleared either way.
            if (progressDialog.getActivity() != null) {
                progressDialog.dismissAllowingStateLoss();
            }
            progressDialog = null;
        }
    }


}
