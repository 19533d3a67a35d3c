/*
 * Emergency map screen: onViewCreated configures the bound CustomMap with this fragment as its
 * messenger and map listener, shows the activity's loading indicator until the map reports loading
 * or is tapped, and moves the floating bipper button when the map enters mode 4. It also fetches
 * the AED count off the main thread and shows it, toggles the shared UrgenceMain.bipper sound from
 * the floating button, and forwards back presses to the map. The count subscription is held in
 * countDisposable and released in onDestroyView.
 */
package com.galranix.cardiac.core.screens.urgence.list.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galranix.cardiac.core.screens.urgence.main.UrgenceMain;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;
import unnamed.ScreenNavigator;
import unnamed.UrgenceMapListener;

public class UrgenceList extends BaseFragment implements UrgenceMapListener, ScreenNavigator.BackActionHandler {

    public CustomMap mMapView;

    public UrgenceMapListener mapListener;

    public FloatingActionButton mFloatingBipper;

    public Bundle savedState;

    private Disposable countDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navEvent = new NavEvent(1, null);
        layoutId = R.layout.frag_urgence_list;

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Set before onViewCreated passes mapListener to initPresenter.
        mapListener = this;
        savedState = new Bundle();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) activity).showLoadingIndicator(true);

        mMapView.withActivity(getActivity())
                .deferLocation()
                .enableAroundMe(true)
                .withMessenger(this)
                .withCore(host)
                .initPresenter(context, mapListener)
                .withLocationProvider(host.getLocationProvider())
                .withMapClickListener(latLng -> {
                    // Tapping the map also dismisses an indicator still on screen.
                    if (((MainActivity) activity).isLoadingIndicatorVisible()) {
                        ((MainActivity) activity).showLoadingIndicator(false);
                    }
                })
                .setLoadingListener(() -> {
                    // One second after the map reports loading, on the main thread, the indicator
                    // is hidden and the map is switched to mode 3 and made visible, and the null
                    // check covers a map field that unbind has already cleared.
                    Completable.timer(1000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(() -> {
                        ((MainActivity) activity).showLoadingIndicator(false);
                        if (mMapView != null) {
                            mMapView.switchMode(3, true);
                            mMapView.setVisibility(View.VISIBLE);
                        }
                    });
                })
                .setupMap(googleMap -> {

                });

        mMapView.setScrollListener(mode -> {
            Log.d("TEST_EMERGENCY", "OnModeChanged to " + mode);
            if (mode == 4) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFloatingBipper.getLayoutParams();
                float density = context.getResources().getDisplayMetrics().density;
                // Margins are given in dp and scaled to pixels: at density 2.0 the button sits 32
                // px from the left and 200 px from the top.
                params.setMargins((int) (16 * density), (int) (100 * density), 0, 0);
                mFloatingBipper.setLayoutParams(params);
            }
        });

        // Requested on the io scheduler and delivered on the main thread, since showCount touches
        // views, and the error handler does nothing, so on failure showCount is never called.
        countDisposable = host.getAppSettings()
                .getAedService()
                .aedCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            showCount(data.getCount());
                        },
                        throwable -> {

                        }
                );

        mFloatingBipper.setOnClickListener(v -> {
            // The button colour follows the sound state: grey while paused, red while playing.
            if (UrgenceMain.bipper.isPlaying()) {
                UrgenceMain.bipper.pause();
                mFloatingBipper.setColorFilter(ContextCompat.getColor(context, R.color.mdtp_light_gray), PorterDuff.Mode.MULTIPLY);
            } else {
                UrgenceMain.bipper.start();
                mFloatingBipper.setColorFilter(ContextCompat.getColor(context, com.folioreader.R.color.red), PorterDuff.Mode.MULTIPLY);
            }
        });
    }

    /** Shows the number of AEDs the backend knows above the map. */
    public void showCount(int count) {
        TextView countView = rootView.findViewById(R.id.aedCount);
        countView.setText(getResources().getString(R.string.urgence_aed_count, count));
    }

    @Override
    public void onDestroyView() {
        // Disposing before super.onDestroyView stops a late result from calling showCount after
        // the view is gone.
        if (countDisposable != null) {
            countDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public boolean handleBackAction() {
        return mMapView.handleBack();
    }
}
