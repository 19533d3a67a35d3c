/*
 * Runs the search map screen. onCreate prepares the subscription container and the screen values,
 * and onCreateView inflates through the base fragment and points searchListener at this fragment.
 * onViewCreated then builds a SearchPresenter and configures mMapView through a chained setup
 * whose final callback can switch the map into a mode chosen from the fragment arguments. Back
 * presses go to the map first. The disposables gathered during setup are cleared when the view is
 * destroyed, so a later view can add its own.
 */
package com.galranix.cardiac.core.screens.search.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;

import unnamed.AedMapUtils;
import unnamed.BackHandler;
import unnamed.BaseFragment;
import unnamed.MarkerListener;
import unnamed.NavEvent;
import unnamed.ScreenNavigator;
import unnamed.SearchPresenter;
import unnamed.SessionHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class Search extends BaseFragment implements BackHandler, ScreenNavigator.BackActionHandler {

    public CustomMap mMapView;
    public ImageView mLoaderImage;

    public BackHandler searchListener;
    public CompositeDisposable subscriptions;

    /**
     * Handle back Action
     * @return true if the map handled it
     */
    @Override
    public boolean handleBackAction() {
        // Returns false when the map field is null, so the back press counts as not handled by the
        // map.
        return mMapView != null && mMapView.handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it exists whenever onDestroyView clears it.
        subscriptions = new CompositeDisposable();
        title = "Search Screen";
        navEvent = new NavEvent(1, title);
        layoutId = R.layout.frag_search;
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Set here, before onViewCreated passes it to withMessenger and initPresenter, so the map
        // receives this fragment rather than null.
        searchListener = this;
        // Defaults to an empty Bundle, so later reads find no "EXTRA_ACTION" key instead of a null
        // object, and action then comes out null.
        arguments = arguments != null ? arguments : new Bundle();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared, not disposed, so the subscriptions of a view created again can still join it.
        if (!subscriptions.isDisposed()) {
            subscriptions.clear();
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new SearchPresenter(host, context, this);

        final FragmentActivity activity = getActivity();
        // Each call in the chain returns the map, so the settings apply in order. The chain ends
        // with setupMap, which takes the callback below.
        mMapView.withActivity(activity)
                .deferLocation()
                .enableAroundMe(true)
                .withLocationProvider(host.getLocationProvider())
                .withCore(host)
                .withMessenger(searchListener)
                .initPresenter(context, searchListener)
                .withMapClickListener(latLng -> {
                    // A map tap hides the activity's loading indicator, but only while it is
                    // showing. The cast requires the host activity to be a MainActivity.
                    if (((MainActivity) activity).isLoadingIndicatorVisible()) {
                        ((MainActivity) activity).showLoadingIndicator(false);
                    }
                })
                .setLoadingListener(() -> {
                    // The field can be null once the view fields are cleared, so a late loading
                    // callback skips the image instead of touching it.
                    if (mLoaderImage != null) {
                        mLoaderImage.setVisibility(View.GONE);
                    }
                })
                .setupMap(googleMap -> {
                    // Activate Engage mode if opened with an Engage action
                    String action = this.arguments == null ? null :
                            this.arguments.getString("EXTRA_ACTION");
                    // Only the two exact action strings change the mode; any other value or a
                    // missing key leaves the mode as it is. Arguments are applied to the mode
                    // manager first, then the mode change is posted through runOnUiThread so it
                    // runs on the main thread whatever thread invokes this callback.
                    if (action != null && action.equals("EXTRA_ACTION_ENGAGE_RESPONDER")) {
                        MarkerListener manger = mMapView.getModeManager();
                        manger.applyArguments(this.arguments);
                        activity.runOnUiThread(() -> manger.setMode(2, true));
                    }

                    // One string cannot equal both constants, so at most one of the two branches
                    // runs.
                    if (action != null && action.equals("EXTRA_ACTION_ENGAGE_RESPONDER_AED")) {
                        MarkerListener manger = mMapView.getModeManager();
                        manger.applyArguments(this.arguments);
                        activity.runOnUiThread(() -> manger.setMode(5, true));
                    }

                    // The returned Disposable may be null. When present it joins subscriptions, so
                    // onDestroyView clears it together with the view.
                    Disposable marker = SessionHelper.runUdidUpdateCheck(host, context);

                    if (marker != null) {
                        subscriptions.add(marker);
                    }
                });

    }

    public MarkerListener getModeManager() {
        // Null when the map field is unset, so callers must check the result.
        return mMapView != null ? mMapView.getModeManager() : null;
    }

    public CustomMap getMapView() {
        return this.mMapView;
    }

    public void openExternalMap() {
        AedMapUtils.showPlaceAutocomplete(getActivity(), context, mMapView);
    }
}
