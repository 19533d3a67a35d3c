/*
 * Serves as the app-wide host: it builds the shared services once and hands them out through the
 * ActivityHost getters. onCreate calls initComponents before it subscribes to the process
 * foreground/background listener, because the subscriber reads the user session built there. On a
 * foreground event the subscriber opens an intervention dialog or the info screen. The main
 * activity must call attachActivity before getNavigator or getMainScreen return anything but null.
 * The background locator service is started and stopped through one cached Intent, whose target
 * class comes from the screen factory. Analytics trackers are created on first request and cached
 * per TrackerId.
 */
package com.galranix.cardiac;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.galranix.cardiac.core.events.foreground.background.listener.ForegroundBackgroundListener;
import com.galranix.cardiac.core.tools.CustomErrorActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.AppDataSource;
import unnamed.AppForegroundEvent;
import unnamed.AppLogger;
import unnamed.CrashReporter;
import unnamed.DefaultLogger;
import unnamed.DefaultScreenFactory;
import unnamed.FocusTracker;
import unnamed.FragmentNavigator;
import unnamed.LocationProvider;
import unnamed.LocatorListener;
import unnamed.Logger;
import unnamed.Notifier;
import unnamed.RuntimeSettings;
import unnamed.ScreenFactory;
import unnamed.ScreenNavigator;
import unnamed.SessionHelper;
import unnamed.Storage;
import unnamed.SubscriptionListener;
import unnamed.UiUtils;

public class Application extends android.app.Application implements ActivityHost {

    public FragmentNavigator mainScreen;
    public AppCompatActivity mainActivity;
    public FocusTracker focusTracker = new FocusTracker();
    // Counts the requests the app starts, for the analytics log.
    public int requestCount;
    /**
     * Each call increments requestCount before logging, so the first logged request is 1.
     */
    public SubscriptionListener analytics = disposable -> Logger.log("Analytics", "request " + (++requestCount));

    public ForegroundBackgroundListener foregroundListener;
    public LocatorListener locatorListener;

    public LocationProvider locatorProvider;

    public Notifier notifier;
    public Storage userSession;
    public ScreenFactory serviceRegistry;
    public AppLogger logger;

    public int requestCode = 57;
    public Intent backgroundIntent;
    public AppDataSource appSettings;

    public Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        initComponents();

        foregroundListener = ForegroundBackgroundListener.registerListener();
        // Events reach this subscriber 2500 ms after they are emitted, on the main thread, and
        // background events are ignored. The subject does not replay, so only transitions after
        // this subscription are seen.
        getForegroundListener()
                .getSubject()
                .delay(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof AppForegroundEvent) {
                        // The intervention alert wins: the info screen opens only when there is no
                        // intervention alert and an unread notification exists.
                        Storage storage = getUserSession();
                        // Checks if the user should make an intervention or see the info screen
                        if (storage.alertPreferences.hasInterventionAlert()) {
                            SessionHelper.openInterventionDialog(this, context);
                        } else if (storage.firstResponderPreferences.hasUnreadNotification()) {
                            SessionHelper.openInfoScreen(this, context);
                        }
                    }
                });
    }

    @Override
    public void initLocatorProvider(Context context) {
        locatorProvider = new LocationProvider(context);
        Logger.log("TEST_NOTIF", "mLocatorProvider: " + locatorProvider);
    }

    @Override
    public void attachActivity(AppCompatActivity mainActivity) {
        // Builds a new ScreenNavigator for each attached activity, replacing the one bound to the
        // previous activity.
        this.mainActivity = mainActivity;
        mainScreen = new ScreenNavigator(mainActivity);
        mainScreen.setActivity(mainActivity);
    }

    @Override
    public FragmentNavigator getMainScreen() { return mainScreen; }

    @Override
    public void setLocatorListener(LocatorListener locatorListener) { this.locatorListener = locatorListener; }

    @Override
    public void startLocatorService(Bundle params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.util.Log.d("TEST_SERVICE", "startForegroundService");
            getContext().startForegroundService(createLocatorIntent(params));
        } else {
            android.util.Log.d("TEST_SERVICE", "startService");
            getContext().startService(createLocatorIntent(params));
        }
    }

    @Override
    public void stopLocatorService() {
        // Stops the service with the same intent object it was started with; if nothing was
        // started since initComponents the intent is null and nothing is stopped.
        if(backgroundIntent != null) {
            stopService(backgroundIntent);
        }
    }

    /**
     * Reuses one Intent for the whole process; the first call resolves the target class through
     * getLocatorClass. When the intent already has extras they are all replaced by params, so
     * values from an earlier start do not linger; otherwise params are simply added.
     */
    public final Intent createLocatorIntent(Bundle params) {
        android.util.Log.d("TEST-LOCATOR", "getBackgroundLocatorIntent");
        if (backgroundIntent == null)
            backgroundIntent = new Intent(this, getLocatorClass());

        Bundle bundle = backgroundIntent.getExtras();

        UiUtils.logBundle(params, "TEST_PARAMS params");
        UiUtils.logBundle(bundle, "TEST_PARAMS extras");

        if(bundle != null) {
            backgroundIntent.replaceExtras(params);
        } else {
            backgroundIntent.putExtras(params);
        }

        return backgroundIntent;
    }

    public void initComponents() {
        // context is set first because the components built below receive it.
        context = this;

        enableLocationUpdates();
        userSession = new Storage(context);
        serviceRegistry = new DefaultScreenFactory<>();
        appSettings = new AppDataSource(context);
        // mainScreen stays null until attachActivity runs.
        mainScreen = null;

        backgroundIntent = null;
        notifier = new Notifier(this);
        logger = new DefaultLogger();

        // Setting up Crash handling
        CaocConfig.Builder builder = CaocConfig.Builder.create();
        // In silent background mode a crash while the app is in background shows nothing;
        // otherwise CustomErrorActivity is launched.
        builder.backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT);
        builder.errorActivity(CustomErrorActivity.class);
        builder.apply();
        CrashReporter.init(this);
    }

    /**
     * Keys for getTracker; only APP_TRACKER and GLOBAL_TRACKER produce a tracker.
     */
    public enum TrackerId {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Returns false here, so enableLocationUpdates turns the runtime setting on; a subclass
     * returning true skips it.
     */
    public boolean isTestMode() { return false; }

    public void enableLocationUpdates() {
        if(!isTestMode())
            RuntimeSettings.getInstance().setEnabled(true);
    }

    @Override
    public FragmentNavigator getNavigator() { return mainScreen; }

    @Override
    public AppCompatActivity getMainActivity() { return mainActivity; }

    @Override
    public FocusTracker getFocusTracker() { return focusTracker; }

    @Override
    public SubscriptionListener getAnalytics() { return analytics; }

    @Override
    public Notifier getNotifier() { return notifier; }

    @Override
    public LocationProvider getLocationProvider() {
        if(locatorProvider == null)
            initLocatorProvider(context);
        return locatorProvider;
    }

    @Override
    public AppLogger getLogger() { return logger; }

    /**
     * Looks the service class up under the SERVICE_BACKGROUND_LOCATOR key; createLocatorIntent
     * needs it when it first builds the intent.
     */
    public final Class getLocatorClass() {
        Log.d("TEST-LOCATOR", "getBackgroundLocatorClass");
        return serviceRegistry.resolveClass("SERVICE_BACKGROUND_LOCATOR");
    }

    @Override
    public ScreenFactory getScreenFactory() { return serviceRegistry; }

    @Override
    public int getRequestCode() { return requestCode; }

    @Override
    public Context getContext() { return context; }

    @Override
    public ForegroundBackgroundListener getForegroundListener() { return foregroundListener; }

    @Override
    public LocatorListener getLocatorListener() { return locatorListener; }

    @Override
    public AppDataSource getAppSettings() {
        return appSettings;
    }

    @Override
    public Storage getUserSession() {
        return userSession;
    }

    // Trackers are created lazily and cached per id
    public HashMap<TrackerId, Tracker> mTrackers = new HashMap<>();

    /**
     * synchronized so two threads asking for the same id do not create two trackers. APP_TRACKER
     * is configured from the app_tracker XML resource and GLOBAL_TRACKER from a property id
     * string. Any other id stores null, and because the key is then present, later calls return
     * that null without retrying.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;
            if(trackerId == TrackerId.APP_TRACKER)
                t = analytics.newTracker(R.xml.app_tracker);

            else if(trackerId == TrackerId.GLOBAL_TRACKER)
                t = analytics.newTracker("UA-XXXXXXXX-X");

            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
