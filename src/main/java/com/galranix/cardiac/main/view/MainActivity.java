/*
 * Hosts the app's screens. On create it binds the views, builds the first-responder presenter from
 * the launch extras, refreshes the auth token once, migrates legacy account data, starts
 * background location and opens either the map (search) screen or the setup tunnel. Navigation
 * goes through the application's navigator, and each back-stack change hands the action bar back
 * to the main toolbar. Alert bundles arrive either as intent extras (onNewIntent) or as stored
 * alert preferences (checkIntervention). Engage-responder alerts end in openEngageResponderScreen,
 * which waits for a location fix before switching the map's mode. onDestroy disposes the
 * network-status and engage subscriptions.
 */
package com.galranix.cardiac.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.folioreader.R;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import unnamed.ActionResolver;
import unnamed.ActivityHost;
import unnamed.AedMapUtils;
import unnamed.FirstResponderArgs;
import unnamed.FirstResponderPresenter;
import unnamed.FragmentNavigator;
import unnamed.LocationProvider;
import unnamed.MarkerListener;
import unnamed.PlayServicesChecker;
import unnamed.ProgressDialogHelper;
import unnamed.SessionHelper;
import unnamed.Storage;
import unnamed.UiUtils;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, FirstResponderArgs {

    public FragmentNavigator navigator;
    /**
     * The network-status subscription made in onCreate; disposeSubscription releases it.
     */
    public Disposable subscription;
    /**
     * The location request of the latest openEngageResponderScreen call, disposed in onDestroy.
     */
    private Disposable engageSubscription;
    public Bundle intentExtras;
    public Context context;
    public ActivityHost app;
    public FirstResponderPresenter presenter;
    public LocationProvider locationProvider;
    /**
     * Makes the token refresh run only on the first network-status emission of this activity
     * instance.
     */
    public Boolean signInCalled = false;
    public Unbinder unbinder;

    public RelativeLayout mRefreshLayout;

    public RelativeLayout mLoadingIndicatorLayout;

    public ProgressBar mLoadingIndicator;

    public DrawerLayout mDrawerLayout;

    public FrameLayout mContentMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        app = (ActivityHost) getApplication();
        // The layout must be set before useMainToolbar and ButterKnife.bind, because both look up
        // its views.
        setContentView(org.aedmap.swissheart.R.layout.activity_main);
        useMainToolbar();
        // Fires on every push or pop, so a screen that put its own toolbar in the action bar gives
        // the bar back when the screen changes.
        getSupportFragmentManager().addOnBackStackChangedListener(this::useMainToolbar);
        subscription = null;
        app.attachActivity(this);

        // Binding has to happen before showInitialScreen, which uses mContentMain.
        unbinder = ButterKnife.bind(this);
        ((NavigationView) findViewById(org.aedmap.swissheart.R.id.nav_view)).setNavigationItemSelectedListener(this);
        presenter = new FirstResponderPresenter(app, this.context, this);
        intentExtras = getIntentExtras();
        presenter.setArguments(intentExtras);

        // Later emissions find signInCalled already true and do nothing. Refresh errors are only
        // logged.
        subscription = app.getAppSettings().observeNetworkStatus()
                .subscribe(result -> {
                    if (!signInCalled) {
                        signInCalled = true;
                        Log.d("TEST_SIGNIN", "signin called");
                        ProgressDialogHelper.dismissProgressDialog();
                        TokenService.refreshToken(context).compose(ProgressDialogHelper.applyIoSchedulers())
                                .subscribe((onSuccess) -> {

                                }, (onError) -> {
                                    Log.d("TEST_SIGNIN", "signin error : " + onError.toString());
                                });
                    }
                });

        //check if the responder have anything synchronized to update
        syncAccount();

        // Background location starts only when Play Services are available.
        if (PlayServicesChecker.isPlayServicesAvailable(this)) {
            startBackgroundLocation();

        }

        showInitialScreen();
    }

    /**
     * Looks for a pending alert: the current intent's extras come first, and the stored
     * intervention alert is used otherwise. An engage-responder alert for the search screen is
     * marked handled and relaunched as a new MainActivity intent, whose handling is in
     * onNewIntent.
     */
    public final void checkIntervention() {
        Log.d("MEDICAL_EQUIPMENT", "  ----> " + " checkIntervention ");
        // Runs first and synchronously, so a stored alert whose time has passed is already cleared
        // when the delayed read below runs.
        checkOldAlert();
        // This Handler uses the calling thread's looper, and the bundles are read one second
        // later.
        new Handler().postDelayed(() -> {
            Bundle bundleIntent = getIntent().getExtras();
            Bundle preferencesBundle = app.getUserSession().alertPreferences.getInterventionAlert();
            UiUtils.logBundle(preferencesBundle, "TEST_ALERT_PREF");
            boolean fetchNotificationData = app.getUserSession().alertPreferences.shouldFetchNotificationData();

            if (fetchNotificationData) {

                // If there is nothing to act on, the stored alert and its time are dropped.
                if (bundleIntent == null && preferencesBundle == null) {
                    app.getUserSession().alertPreferences.clearInterventionAlert();
                    app.getUserSession().alertPreferences.clearAlertTime();
                } else {
                    // Intent extras take priority over the stored alert.
                    if (bundleIntent == null) {
                        bundleIntent = preferencesBundle;
                    }
                    this.presenter.setArguments(bundleIntent);

                    String startScreen = bundleIntent.getString("EXTRA_START_SCREEN", null);
                    String action = bundleIntent.getString("EXTRA_ACTION", null);
                    Log.d("TEST_NOTIFICATION", "EXTRA_START_SCREEN: " + startScreen);
                    Log.d("TEST_NOTIFICATION", "EXTRA_ACTION_ENGAGE_RESPONDER: " + action);

                    if ("FRAGMENT_SEARCH".equals(startScreen)) {
                        // Only the two engage actions relaunch; any other action only updates the
                        // presenter's arguments.
                        if (Objects.equals(action, "EXTRA_ACTION_ENGAGE_RESPONDER") ||
                                Objects.equals(action, "EXTRA_ACTION_ENGAGE_RESPONDER_AED")) {
                            app.getUserSession().alertPreferences.markAlertHandled();
                            bundleIntent.putString("EXTRA_START_SCREEN", "FRAGMENT_SEARCH");
                            Intent notificationIntent = new Intent(this, MainActivity.class);
                            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (bundleIntent != null) {
                                notificationIntent.putExtras(bundleIntent);
                            }
                            startActivity(notificationIntent);
                        }

                    }
                }

            }
        }, 1000);
    }


    public void navigateToScreen(String idScreen, Bundle args) {
        navigator = app.getNavigator();
        navigator.navigateWithArgs(idScreen, args);
    }

    /**
     * Delivers alert and screen extras to the running activity. The search-screen actions reset or
     * switch the map, and any other named start screen is navigated to with the bundle as its
     * arguments.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stored so that later getIntent calls, including the delayed read in checkIntervention,
        // see this intent.
        setIntent(intent);
        Log.d("MEDICAL_EQUIPMENT", "  onNewIntent  ");
        Bundle bundle = intent.getExtras();
        UiUtils.logBundle(bundle, "MEDICAL_EQUIPMENT");
        if (bundle != null) {
            this.presenter.setArguments(bundle);

            String startScreen = bundle.getString("EXTRA_START_SCREEN", null);
            Log.d("TEST_NOTIFICATION", " EXTRA_START_SCREEN: " + startScreen);
            UiUtils.logBundle(bundle, "TEST_NOTIFICATION");
            if ("FRAGMENT_SEARCH".equals(startScreen)) {
                // The default is "" and not null, because a switch on a null String throws
                // NullPointerException.
                String action = bundle.getString("EXTRA_ACTION", "");
                switch (action) {
                    case "EXTRA_ACTION_ADD_AED":
                        // The map is reset only when resolveAction returns non-null.
                        if (ActionResolver.resolveAction(app, context, bundle) != null) {
                            //reset
                            app.getNavigator().popAllScreens();
                            Search searchFragment = getSearchScreen();
                            // After all screens are popped, the top may not be the map; in that
                            // case nothing more is done.
                            if (searchFragment == null) {
                                break;
                            }
                            MarkerListener markerListener = searchFragment.getModeManager();
                            markerListener.resetMode();
                            CustomMap mapView = searchFragment.getMapView();
                            AedMapUtils.centerOnMyPosition(mapView);
                        }
                        break;
                    case "EXTRA_ACTION_ENGAGE_RESPONDER":
                        Log.d("TEST_NOTIFICATION", " case MainActivityPresenter.EXTRA_ACTION_ENGAGE_RESPONDER:");
                        app.getNavigator().popAllScreens();
                        openEngageResponderScreen(bundle);
                        break;

                    case "EXTRA_ACTION_ENGAGE_RESPONDER_AED":
                        Log.d("TEST_NOTIFICATION", " case MainActivityPresenter.EXTRA_ACTION_ENGAGE_RESPONDER_AED:");
                        // Both engage actions are handled alike; openEngageResponderScreen picks
                        // the map mode from the action in the bundle.
                        app.getNavigator().popAllScreens();
                        openEngageResponderScreen(bundle);
                        break;
                }
            } else if (startScreen != null) {
                Log.d("TEST_NOTIFICATION", " case else");
                // Without a start screen, only the presenter's arguments change.
                navigateToScreen(startScreen, bundle);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The navigator handles back entirely; super is not called, so the activity never finishes
        // here by itself.
        navigator = app.getNavigator();
        navigator.handleBack();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The presenter maps the menu id to a screen. Returning true shows the item as selected.
        presenter.navigateToMenuItem(id);

        mDrawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(org.aedmap.swissheart.R.menu.main, menu);
        return true;
    }

    /**
     * Requests one location fix and then, if the map screen is on top, moves "my position" there,
     * applies the alert bundle to the map's mode manager and switches the mode by action. Each
     * attempt shows a progress dialog and has two seconds to answer.
     */
    public void openEngageResponderScreen(Bundle bundle) {
        Log.d("MEDICAL_EQUIPMENT", "  openEngageResponderScreen " + " ");
        engageSubscription = app.getLocationProvider().requestSingleUpdate(context)
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .doOnSubscribe(disposable -> ProgressDialogHelper.showProgressDialog(this, R.string.loading))
                .doOnTerminate(() -> ProgressDialogHelper.dismissProgressDialog())
                .timeout(2L, TimeUnit.SECONDS)
                .retryWhen(errors -> errors.flatMap(error -> {
                    ProgressDialogHelper.dismissProgressDialog();
                    if (error instanceof TimeoutException) {
                        return Observable.just(new Object());
                    }
                    return Observable.error(error);
                }))
                .subscribe(markerPosition -> {
                    ProgressDialogHelper.dismissProgressDialog();
                    Fragment currentFragment = getSearchScreen();
                    // With no map on top, the fix is dropped and no mode, argument or ringtone is
                    // applied.
                    CustomMap mapView = currentFragment == null ? null : ((Search) currentFragment).getMapView();
                    Log.d("MEDICAL_EQUIPMENT", "  Fragment " + " ");
                    if (currentFragment != null && mapView != null) {
                        mapView.setMyPosition(markerPosition.position);
                        MarkerListener markerListener = ((Search) currentFragment).getModeManager();
                        markerListener.applyArguments(bundle);
                        Log.d("MEDICAL_EQUIPMENT", " ------   TEST_PARAMS_ENGAGEMENT " + " ----- ");
                        UiUtils.logBundle(bundle, "MEDICAL_EQUIPMENT");
                        String action = (bundle == null) ? null : bundle.getString("EXTRA_ACTION");
                        if (action != null && action.equals("EXTRA_ACTION_ENGAGE_RESPONDER")) {
                            Log.d("TEST_PARAMS_ENGAGEMENT", "case EXTRA_ACTION_ENGAGE_RESPONDER");
                            Log.d("MEDICAL_EQUIPMENT", " ------   EXTRA_ACTION_ENGAGE_RESPONDER  ----- ");

                            // runOnUiThread runs the task at once when it is already on the UI
                            // thread, and posts it otherwise.
                            Runnable task = () -> markerListener.setMode(2, true);
                            runOnUiThread(task);
                        } else if (action != null && action.equals("EXTRA_ACTION_ENGAGE_RESPONDER_AED")) {
                            Log.d("TEST_PARAMS_ENGAGEMENT", "case EXTRA_ACTION_ENGAGE_RESPONDER_AED");
                            Runnable task = () -> markerListener.setMode(5, true);
                            runOnUiThread(task);
                        }
                        // Plays only when the map was found, whichever action the bundle holds.
                        UiUtils.playDefaultRingtone(this.context);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views. The posted indicator tasks check for null for this
        // reason.
        unbinder.unbind();
        disposeSubscription();
        if (engageSubscription != null && !engageSubscription.isDisposed()) {
            engageSubscription.dispose();
        }
    }

    /**
     * Subscribes this device to the messaging topic and sends the stored udid with the given token
     * to the signup service. The udid is read from storage, so syncAccount stores it before
     * calling here. The outcome is only logged.
     */
    public final void sendTokenToServer(String token) {
        Log.d("TEST_NOTIFICATION", "Refreshed token received");
        FirebaseMessaging.getInstance()
                .subscribeToTopic("/topics/first_responder_dev_alpha");
        app = (ActivityHost) getApplication();
        Storage storage = app.getUserSession();
        FirstResponderService service = app.getAppSettings().getFirstResponderSignupService();
        Log.d("TEST_NOTIFICATION", "phoneIMEI-firebase service: " + storage.firstResponderPreferences.getUdid());
        service.sendFirebaseTokenToServer(storage.firstResponderPreferences.getUdid(), token).toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .subscribe(ids -> {
                    Log.d("TEST-TOKEN", "Correctly received token notified response");
                }, error -> Log.d("NOTIFICATIONS", "FirebaseInstanceId error : " + error.toString()));
    }

    public void showLoadingIndicator(boolean shouldShow) {
        // Posting to the main looper lets any thread call this; INVISIBLE keeps the layout space.
        new Handler(Looper.getMainLooper()).post(() -> {
            int vis = shouldShow ? View.VISIBLE : View.INVISIBLE;
            if (mLoadingIndicatorLayout != null) {
                mLoadingIndicatorLayout.setVisibility(vis);
            }
        });
    }

    /**
     * Clears the stored intervention alert once the current time in epoch seconds has passed the
     * stored alert time. Example: alert time 500 and now 501 clears it; now 500 keeps it.
     */
    public void checkOldAlert() {
        Long timeAlert = app.getUserSession().alertPreferences.getAlertTime();
        Long tsLong = System.currentTimeMillis() / 1000;
        Log.d("TEST_OLDALERT", "timeAlert " + timeAlert);
        Log.d("TEST_OLDALERT", "tsLong " + tsLong);
        Log.d("TEST_OLDALERT", "tsLong>timeAlert " + (tsLong > timeAlert));
        if (tsLong > timeAlert) {
            app.getUserSession().alertPreferences.clearAlertTime();
            app.getUserSession().alertPreferences.clearInterventionAlert();
        }
    }

    public void showRefreshIndicator(boolean shouldShow) {
        // The same posting and null check as showLoadingIndicator, applied to the refresh overlay.
        new Handler(Looper.getMainLooper()).post(() -> {
            int vis = shouldShow ? View.VISIBLE : View.INVISIBLE;
            if (mRefreshLayout != null) {
                mRefreshLayout.setVisibility(vis);
            }
        });
    }

    public final void disposeSubscription() {
        // The checks cover the call before the network subscription exists and a repeated dispose.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Intent.getExtras can return null, so callers may get null. The empty Bundle is used only
     * when there is no intent.
     */
    public Bundle getIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getExtras();
        }
        return new Bundle();
    }

    public RelativeLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public boolean isLoadingIndicatorVisible() {
        // The visibility change is posted, so a call straight after showLoadingIndicator on the
        // main thread still sees the old value.
        return mLoadingIndicatorLayout.getVisibility() == View.VISIBLE;
    }

    /** Whether the map's search and detail panels show (AedMapUtils hides both when AEDs reload). */
    public boolean searchPanelShown;
    public boolean detailPanelShown;

    public void setSearchPanelShown(boolean shown) {
        this.searchPanelShown = shown;
    }

    public void setDetailPanelShown(boolean shown) {
        this.detailPanelShown = shown;
    }

    public void showInitialScreen() {
        // The spinner shows first; on the signed-up path, the map screens hide it.
        showLoadingIndicator(true);
        if (app.getUserSession().setupPrefs.isSignedUp() || app.getUserSession().setupPrefs.isTunnelFinished()) {
            FragmentNavigator navigator = app.getNavigator();
            navigator.navigateTo("FRAGMENT_SEARCH");

            // Alerts are checked only for users who have signed up or finished the tunnel.
            checkIntervention();
        } else {
            // Only the map screens hide the spinner, so the tunnel hides it itself.
            showLoadingIndicator(false);
            app.getNavigator().navigateTo("FRAGMENT_TUNNEL_INIT_1");
        }
        // The content frame is shown in both branches.
        mContentMain.setVisibility(View.VISIBLE);
    }

    public void startBackgroundLocation() {
        // The provider is created once and reused on later calls.
        if (locationProvider == null) {
            locationProvider = new LocationProvider(this, true);
        }
        locationProvider.startBackgroundIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the application's focus flag is true only between resume and
        // pause.
        app.getFocusTracker().setFocused(false);
    }

    /**
     * The legacy bundle is migrated when it holds "appVersion". setupPrefs are cleared and marked
     * synchronized right away for an inactive account; for an activated one once the backend has
     * answered, so a fetch that fails offline runs again at the next start. The activated flag is
     * restored with markActivated.
     */
    public final void syncAccount() {

        Bundle preferencesBundle = app.getUserSession().setupPrefs.getLegacyData();
        UiUtils.logBundle(preferencesBundle, "TEST_PREF");
        // Migration runs only when the legacy bundle holds an "appVersion" entry.
        boolean accountToUpdate = preferencesBundle.getString("appVersion", null) != null;
        if (accountToUpdate) {
            // parseBoolean is true only for "true", ignoring case: "TRUE" gives true and "yes"
            // gives false.
            boolean activated = Boolean.parseBoolean(preferencesBundle.getString("SAMARITAIN_ACTIVATED", "false"));

            if (activated) {
                // A missing legacy value becomes "".
                String token = preferencesBundle.getString("token", "");
                String phoneIMEI = preferencesBundle.getString("PHONE_IMEI_NUMBER", "");
                String phoneNumber = preferencesBundle.getString("phoneNumber", "");
                String firebaseToken = preferencesBundle.getString("firebaseToken", "");
                String pinCode = preferencesBundle.getString("USER_PIN_CODE", "");
                String lang = Locale.getDefault().getLanguage();

                // An activated legacy account is refetched by IMEI and device language. On error,
                // a desynchronized-account message is shown.
                presenter.fetchFirstResponderInfo(phoneIMEI, lang)
                        .compose(ProgressDialogHelper.retryOnTokenRefresh(null, this.context))
                        .subscribe(data -> {

                            // A null answer saves nothing and leaves setupPrefs unchanged, so the
                            // migration runs again at the next start.
                            if (data != null) {

                                SessionHelper.saveCguLink(app, data);
                                Bundle account = new Bundle();
                                account = data.toBundle();

                                UiUtils.logBundle(account, "TEST_ACCOUNT");
                                app.getUserSession().firstResponderPreferences.clearAccount();
                                app.getUserSession().alertPreferences.clearInterventionAlert();
                                app.getUserSession().firstResponderPreferences.setDefaults();
                                app.getUserSession().firstResponderPreferences.saveActivated();
                                app.getUserSession().firstResponderPreferences.setProfileInfo(account);
                                app.getUserSession().firstResponderPreferences.setTelephone(phoneNumber);
                                // The device id is preferred; the legacy IMEI is stored only when
                                // no device id is available.
                                String androidid = UiUtils.getDeviceId(this.context);
                                if (androidid != null) {
                                    app.getUserSession().firstResponderPreferences.setUdid(androidid);
                                } else {
                                    app.getUserSession().firstResponderPreferences.setUdid(phoneIMEI);
                                }
                                // The current messaging token is preferred over the legacy one,
                                // and the same choice is sent to the server.
                                String firebaseTokenAcc = FirebaseInstanceId.getInstance().getToken();
                                if (firebaseTokenAcc != null) {
                                    app.getUserSession().firstResponderPreferences.setFirebaseToken(firebaseTokenAcc);
                                } else {
                                    app.getUserSession().firstResponderPreferences.setFirebaseToken(firebaseToken);
                                }
                                app.getUserSession().firstResponderPreferences.setPinCode(pinCode);
                                // The call comes after setUdid, because sendTokenToServer reads
                                // the udid from storage.
                                sendTokenToServer(firebaseTokenAcc != null ? firebaseTokenAcc : firebaseToken);
                                app.getUserSession().setupPrefs.clear();
                                app.getUserSession().setupPrefs.setSynchronized(true);
                            }

                        }, er -> {
                            UiUtils.showToast(this.context, this.context.getString(org.aedmap.swissheart.R.string.error_account_desynchronized));
                            er.printStackTrace();
                            if (!(er instanceof IOException)) {
                                app.getUserSession().setupPrefs.clear();
                                app.getUserSession().setupPrefs.setSynchronized(true);
                            }
                        });
                // This runs as soon as the fetch is subscribed, before any answer arrives.
                app.getUserSession().setupPrefs.markActivated();
            } else {
                app.getUserSession().setupPrefs.clear();
                app.getUserSession().setupPrefs.setSynchronized(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        app.getFocusTracker().setFocused(true);
    }

    /**
     * One bar shows: while a map mode uses its own toolbar as the action bar, the main bar is
     * hidden.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        View mainBar = findViewById(org.aedmap.swissheart.R.id.main_toolbar);
        // The main bar is visible only when it is the toolbar passed here, as it is in
        // useMainToolbar.
        mainBar.setVisibility(toolbar == mainBar ? View.VISIBLE : View.GONE);
    }

    /**
     * The main bar shows the screens' options menus and titles. The map's add-AED mode takes the
     * action bar for its own toolbar, so every screen change gives it back to the main bar.
     */
    public void useMainToolbar() {
        Toolbar bar = findViewById(org.aedmap.swissheart.R.id.main_toolbar);
        // A bar that has a title keeps it; cleared, it takes the activity's title (the screen's).
        bar.setTitle(null);
        setSupportActionBar(bar);
    }

    /**
     * Called by the tunnel screens: a finished tunnel is recorded, so the next start opens the
     * map screen.
     */
    public void setTunnelFinished(boolean finished) {
        app.getUserSession().setupPrefs.setTunnelFinished(finished);
    }

    /**
     * The map screen if it is the one on top, else null.
     */
    public Search getSearchScreen() {
        Fragment fragment = app.getNavigator().getCurrentFragment();
        return fragment instanceof Search ? (Search) fragment : null;
    }

    /**
     * Shows the first screen again, the map screen once the tunnel is finished.
     */
    public void refresh() {
        // The back stack is cleared first, so the screen opened by showInitialScreen becomes the
        // root; the back-stack listener then restores the main toolbar.
        app.getNavigator().clearBackStack();
        showInitialScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
