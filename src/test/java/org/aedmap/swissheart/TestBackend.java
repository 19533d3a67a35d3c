package org.aedmap.swissheart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.galranix.cardiac.core.network.api.TokenService;

import org.aedmap.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.ActivityHost;
import unnamed.AppConstants;

/** The set-up the job tests share: the backend stand-in the app talks to, inline requests, a device position. */
public final class TestBackend {

    private TestBackend() {
    }

    /** The device's ANDROID_ID, which every phone has (64 bits in hex). */
    public static final String ANDROID_ID = "5f3a9c21d7e04b68";

    /**
     * The phone's part at process start: the device's ANDROID_ID, and each content provider that
     * the manifest declares created in its init order (the crash library's handler, the process
     * lifecycle). A phone creates them before Application.onCreate; Robolectric has already made
     * the Application when a test starts, so they come right after it, before the first activity.
     */
    @SuppressWarnings("unchecked")
    public static void startProcess(Application app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            Arrays.sort(providers, (first, second) -> second.initOrder - first.initOrder);
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the backend stand-in on a free port and points every backend URL of the app at it. */
    public static BackendServer start() throws IOException {
        startProcess(RuntimeEnvironment.getApplication());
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

    /** Lets the main looper run two seconds of posted work. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Builds the options panel as the window does (activity, then the shown screen) and taps an item. */
    public static void tapMenu(Activity activity, int id) {
        menuItem(activity, id).click();
        settle();
    }

    /** An item of the options panel as the window builds it, not yet tapped. */
    public static RoboMenuItem menuItem(Activity activity, int id) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return (RoboMenuItem) menu.findItem(id);
    }

    /** The first text field in a view tree, or null. */
    public static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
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
