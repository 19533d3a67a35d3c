package org.aedmap.swissheart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.galranix.cardiac.core.network.api.TokenService;

import org.aedmap.backend.BackendServer;

import java.io.IOException;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.ActivityHost;
import unnamed.AppConstants;

/** The set-up the job tests share: the backend stand-in the app talks to, inline requests, a device position. */
public final class TestBackend {

    private TestBackend() {
    }

    /** Starts the backend stand-in on a free port and points every backend URL of the app at it. */
    public static BackendServer start() throws IOException {
        BackendServer backend = BackendServer.start(0);
        AppConstants.BASE_URL = backend.url();
        AppConstants.ALTERNATE_BASE_URL = backend.url();
        AppConstants.GOOGLE_API_URL = backend.url();
        return backend;
    }

    /** Requests run where they are made, so idling the main looper sees every answer. */
    public static void runInline() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** Work observed on the main thread runs at once too. */
    public static void runMainInline() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** Ends what start and runInline set up. */
    public static void stop(BackendServer backend) {
        backend.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A user past the onboarding tunnel who allowed location: the app signed in at the stand-in. */
    public static void pastTheTunnel(Application app) {
        TokenService.refreshToken(app).blockingFirst();
        ((ActivityHost) app).getUserSession().setupPrefs.setTunnelFinished(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device's GPS reports this position. */
    public static void placeDevice(Application app, double lat, double lon) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }
}
