package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens. A subclass sets layoutId (and navEvent, title) before
 * super.onCreate; onCreateView inflates the layout into rootView and binds the subclass's
 * ButterKnife views. host, activity, context, navigator and arguments are set when the fragment
 * attaches; navEvent is registered with the navigator while the screen is resumed. Messages and
 * errors (FormContract) show as a toast; the subscriptions a screen is told of are disposed with
 * its view.
 */
public abstract class BaseFragment extends Fragment implements FormContract, SubscriptionListener {

    public int layoutId;
    public NavEvent navEvent;
    public String title;
    public View rootView;
    public ActivityHost host;
    public Activity activity;
    public Context context;
    public FragmentNavigator navigator;
    /** The fragment's arguments; an empty Bundle when none were given. */
    public Bundle arguments;
    public Unbinder unbinder;
    public CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
        host = (ActivityHost) context.getApplicationContext();
        navigator = host.getNavigator();
        arguments = getArguments() != null ? getArguments() : new Bundle();
        // Screens that override onCreateOptionsMenu (send, validate, save …) get it called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navigator != null && navEvent != null) {
            navigator.register(navEvent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (navigator != null && navEvent != null) {
            navigator.unregister(navEvent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** Keeps the subscription until the view is destroyed. */
    public void addSubscription(Disposable disposable) {
        subscriptions.add(disposable);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addSubscription(disposable);
    }

    @Override
    public void showMessage(String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /** Opens the screen registered under screenId. */
    public void navigateTo(String screenId) {
        navigator.navigateTo(screenId);
    }

    /** Opens the screen registered under screenId with args as its arguments. */
    public void navigateWithArgs(String screenId, Bundle args) {
        navigator.navigateWithArgs(screenId, args);
    }
}
