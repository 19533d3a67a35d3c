/*
 * Receives Firebase Cloud Messaging pushes, turns each data payload into a Bundle, and dispatches
 * on a numeric type to handlers. The handlers update stored alert and responder state, show
 * notifications, start or stop the locator service, or open screens. onMessageReceived parses and
 * saves the payload and sets mNotificationType, which executeNotificationLogic then reads to
 * choose a handler. Several handlers open an activity after a 3-second Observable timer. A
 * refreshed token is stored and then sent to the server with the device id. Collaborators come
 * from the ActivityHost application in onCreate.
 */
package com.galranix.cardiac.core.network.firebase;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import unnamed.ActivityHost;
import unnamed.FragmentNavigator;
import com.galranix.cardiac.core.network.api.firebase.model.FirstResponderIsAliveData;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.notification.NotificationHelper;
import unnamed.ScreenFactory;
import com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_end.view.InterventionEnd;
import com.galranix.cardiac.core.screens.info.view.Info;
import unnamed.FirstResponderPreferences;
import unnamed.PreferencesHelper;
import unnamed.Storage;
import unnamed.AlertNotificationHelper;
import unnamed.AppInfo;
import com.galranix.cardiac.core.utils.ArrayUtils;
import com.galranix.cardiac.core.utils.BatteryHelper;
import com.galranix.cardiac.core.utils.DeviceUtils;
import unnamed.Logger;
import unnamed.ProgressDialogHelper;
import unnamed.UiUtils;
import com.galranix.cardiac.main.view.MainActivity;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.aedmap.swissheart.R;

import io.reactivex.Observable;
import io.reactivex.Single;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "MyFirebaseMsgService";
    public static final String FIREBASE_TOKEN = "firebaseToken";
    /**
     * Preference name under which the parsed payload bundle and the location details are saved; it
     * is also the group for the EXTRA_ALREADY_ACCEPTED flag.
     */
    public static final String NOTIFICATION_KEY = "notification";
    /**
     * Bundle keys: message and language are read by samaritainPopup and build_version by
     * updateVersionPopup, while ts is written by onMessageReceived with the saved timestamp.
     */
    public static final String EXTRA_MESSAGE_KEY = "message";
    public static final String EXTRA_TS_KEY = "ts";
    public static final String EXTRA_LANGUAGE_KEY = "language";
    public static final String EXTRA_BUILD_VERSION_KEY = "build_version";
    public static final String EXTRA_LOCALISATION_KEY = "localisation";
    public static final String EXTRA_REGISTER_ID_KEY = "registerId";


    // Cloud message background service intent keys and types
    public static final int END_MESSAGE = 0;
    /**
     * Values of the payload's localisation field. The numbering does not follow declaration order
     * (CLOSE is 5), and 6 and 8 have no named constant but are still accepted by
     * executeNotificationLogic.
     */
    public static final int SAMARITAIN_PUSH = 1;
    public static final int SAMARITAIN_MAP = 2;
    public static final int POPUP = 3;
    public static final int TEST = 4;
    public static final int UPDATE_VERSION = 7;
    public static final int SAMARITAIN_PUSH_NEW = 9;
    public static final int APP_MIGRATION_ISSUE_408 = 10;
    public static final int ISALIVE = 11;
    public static final int CLOSE = 5;
    public static final int SAMARITAIN_PUSH_UPDATE = 12;

    /**
     * Actions for local broadcasts sent through mLocalBroadcastManager: TEST by
     * notifyTestNotificationReceived, END by notifySamaritainEnd and MAP by notifySamaritainMap.
     */
    public static final String END_NOTIFICATION_INTENT_ACTION = "samaritain.alert.end.INTENT_ACTION";
    public static final String TEST_NOTIFICATION_INTENT_ACTION = "samaritain.signup.test.INTENT_ACTION";
    public static final String MAP_NOTIFICATION_INTENT_ACTION = "samaritain.alert.map.INTENT_ACTION";

    /**
     * Type of the message being handled. onMessageReceived sets it and executeNotificationLogic
     * reads it instead of taking a parameter, so dispatch depends on it being assigned first.
     */
    public int mNotificationType;

    /**
     * Stays null after onCreate and is created lazily by initBroadcastReceiver. The notify methods
     * call sendBroadcast on it directly, so initBroadcastReceiver has to run before them.
     */
    public LocalBroadcastManager mLocalBroadcastManager;
    public FragmentNavigator mNavigationManager;
    public ActivityHost mApp;
    public NotificationHelper mNotificationManager;
    public ScreenFactory mObjectsFactory;
    /**
     * Session storage whose alertPreferences and firstResponderPreferences hold engagement, alert
     * id and time, training state and activation, which the handlers read and change.
     */
    public Storage mPreferencesManager;
    public Context mContext;


    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this.getApplicationContext();
        mApp = (ActivityHost) getApplication();
        mNavigationManager = mApp.getNavigator();

        mObjectsFactory = mApp.getScreenFactory();
        mPreferencesManager = mApp.getUserSession();

        mNotificationManager = mApp.getNotifier();
        mLocalBroadcastManager = null;
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("TEST_NOTIFICATION", "========================> Notification received <======================");
        Log.d("DEBUG_MODE", "========================> Notification received");

        // Any exception thrown while handling is logged here, so a bad message does not propagate
        // out of the messaging callback.
        try {
            Log.d("TEST_NOTIFICATION", "FirebaseMessaging received: " + remoteMessage.getFrom() + ", id: " + remoteMessage.getMessageId() + ", sent at: " + remoteMessage.getSentTime());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d("TEST_NOTIFICATION", "Message data payload: " + remoteMessage.getData());

                Bundle params = null;

                try {
                    // Get message data from push-notification
                    Log.d("TEST_NOTIFICATION", "remoteMessage: " + remoteMessage.getData());
                    // A parse failure returns before dispatch, so nothing is saved or shown for
                    // that message.
                    params = AlertNotificationHelper.buildAlertBundle(remoteMessage.getData());
                    Log.d("TEST_NOTIFICATION", "params: ");
                    UiUtils.logBundle(params, "TEST_NOTIFICATION");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("TEST_NOTIFICATION", "Error parsing message data: " + e.toString());
                    return;
                }

                // The type comes from the localisation entry; Bundle.getInt gives 0, which is
                // END_MESSAGE, when the key is missing or holds another type.
                mNotificationType = params.getInt("localisation");

                // TEST messages are neither saved nor stamped. Every other type is saved under
                // NOTIFICATION_KEY with the current engagement flag and gets the saved timestamp
                // as ts before dispatch.
                if (mNotificationType != TEST) {
                    long alertId = params.getLong("alertId");
                    // isSamaritanEngaged is read here, before any handler runs, so the saved flag
                    // reflects the state when the message arrived.
                    PreferencesHelper.saveBundle(this, params, NOTIFICATION_KEY, mPreferencesManager.alertPreferences.isSamaritanEngaged());

                    // Store the timestamp and add it to the params
                    long ts = AlertNotificationHelper.saveTimestamp(mContext);
                    params.putLong("ts", ts);

                    UiUtils.logBundle(params, "TEST_NOTIFICATION");
                }

                executeNotificationLogic(params);

            }
        } catch (Exception e) {
            Log.d("TEST_NOTIFICATION", "onMessageReceived exception: " + e.getMessage());
            e.printStackTrace();
        }
        Log.d("TEST_NOTIFICATION", "========================> Notification End <======================");

    }

    /**
     * Dispatches on mNotificationType, not on anything in params. Handlers receive params and may
     * add EXTRA_ values to it before passing it on.
     */
    public void executeNotificationLogic(@NonNull Bundle params) {
        Log.d("TEST_NOTIFICATION", "Notification Type: " + mNotificationType);
        // Holds every value from 0 to 12. Type 13 or -1, for example, is dropped by the check
        // below, while 6 and 8 pass the check.
        int[] notificationCasesList = {END_MESSAGE, SAMARITAIN_PUSH, SAMARITAIN_MAP, POPUP, TEST, CLOSE, 6, UPDATE_VERSION, 8, SAMARITAIN_PUSH_NEW, APP_MIGRATION_ISSUE_408, ISALIVE, SAMARITAIN_PUSH_UPDATE};

        // ignore notification types outside the known range
        if (!ArrayUtils.contains(notificationCasesList, mNotificationType)) {
            return;
        }

        switch (mNotificationType) {
            // Order matters: updateBotherStatus may re-enable the responder and
            // checkOldIntervention may clear an expired alert, and both change flags read in the
            // condition below.
            case SAMARITAIN_PUSH_NEW:
                updateBotherStatus();
                checkOldIntervention();
                boolean checkUntrainedDispatch = checkUntrainedDispatch(params);

                // Engages only when no alert is already engaged, the responder is not disabled,
                // the responder is activated and checkUntrainedDispatch allows it. Otherwise the
                // message ends after the state updates above.
                if (!mPreferencesManager.alertPreferences.isSamaritanEngaged() && !mPreferencesManager.firstResponderPreferences.isDisabled() && mPreferencesManager.firstResponderPreferences.isActivated() && checkUntrainedDispatch) {
                    params.putString("EXTRA_ACTION", "EXTRA_ACTION_ENGAGE_RESPONDER");
                    samaritainPush(params);
                }
                break;
            // Update messages are applied whatever the engagement or activation state, since
            // pushUpdate checks neither.
            case SAMARITAIN_PUSH_UPDATE:
                Log.d("MEDICAL_EQUIPMENT", "Samaritain Push Update ");
                pushUpdate(params);
                break;
            case SAMARITAIN_MAP:
                // Any waypoint other than 0 or 1 leaves EXTRA_ACTION unchanged, and a missing
                // waypoint reads as 0, so it takes the default action.
                switch (params.getInt("waypoint")) {
                    case 0:
                        // Default waypoint
                        params.putString("EXTRA_ACTION", "EXTRA_ACTION_ENGAGE_RESPONDER");
                        break;
                    case 1:
                        // Waypoint AED
                        params.putString("EXTRA_ACTION", "EXTRA_ACTION_ENGAGE_RESPONDER_AED");
                        break;
                }

                samaritainMap(params);
                break;
            case POPUP:
                Log.d("DEBUG_MODE", "Notification " + "POPUP ");

                samaritainPopup(params);
                break;
            // TEST skipped the saving in onMessageReceived and only broadcasts its alertId.
            case TEST:
                samaritainTest(params);
                break;
            case CLOSE:
                alertClose(params);
                break;
            case UPDATE_VERSION:
                Log.d("DEBUG_MODE", "Notification " + "UPDATE_VERSION ");
                updateVersionPopup(params);
                break;
            case ISALIVE:
                Log.d("DEBUG_MODE", "Notification " + "LOCATION ");
                samaritainLocation(params);
                break;
            // END_MESSAGE needs no params; it resets state and shows the end screen.
            case END_MESSAGE:
                samaritainEndMessage();
                break;
            case APP_MIGRATION_ISSUE_408:
                showAppMigrationPopupIfNeeded(this, mApp);
                break;
            default:
                // Types 1, 6 and 8 are listed but have no handler.
                Log.d("TEST_NOTIFICATION", "Unhandled notification type: " + mNotificationType);
                break;
        }
    }

    /**
     * Compares the stored alert time with the current Unix time in seconds. Once now is past it
     * (alert time 1000, now 1001), the alert is expired and the alert preferences are cleared;
     * equal values keep the alert.
     */
    public void checkOldIntervention() {
        Long timeAlert = mPreferencesManager.alertPreferences.getAlertTime();
        Long tsLong = System.currentTimeMillis() / 1000;

        Log.d("TEST_OLDALERT", "timeAlert " + timeAlert);
        Log.d("TEST_OLDALERT", "tsLong " + tsLong);
        Log.d("TEST_OLDALERT", "tsLong>timeAlert " + (tsLong > timeAlert));

        if (tsLong > timeAlert) {
            mPreferencesManager.alertPreferences.expire();
            mPreferencesManager.alertPreferences.clear();

        }
    }

    /**
     * Returns false when the responder's training state is not 1 and the alert's notTrained is 0.
     * Otherwise a trained responder always passes, and an untrained one passes only for alertType
     * 1. For example, state 0 with notTrained 1 and alertType 1 gives true, while alertType 2
     * gives false. Missing keys read as 0.
     */
    public boolean checkUntrainedDispatch(@NonNull Bundle params) {
        Log.d("TEST_NOTIFICATION", "check Untrained Dispatch ");
        Log.d("TEST_NOTIFICATION", "getTrainingState " + mPreferencesManager.firstResponderPreferences.getTrainingState());
        Log.d("TEST_NOTIFICATION", "AlertType " + params.getInt("alertType"));
        Log.d("TEST_NOTIFICATION", "AlertNotTrained " + params.getInt("notTrained"));
        if (mPreferencesManager.firstResponderPreferences.getTrainingState() != 1 && (params.getInt("notTrained") == 0)) {
            return false;
        } else if (mPreferencesManager.firstResponderPreferences.getTrainingState() == 1 || (params.getInt("alertType") == 1)) {
            return true;
        }
       return false;
    }


    /**
     * Hands the bundle, with EXTRA_ACTION already set by the caller, to the application's locator
     * service.
     */
    public void samaritainPush(@NonNull Bundle businessBundle) {
        mApp.startLocatorService(businessBundle);
    }

    /**
     * Once the current time in seconds passes the stored countdown, clears the countdown and
     * enables the responder. A null or zero countdown means none is set and nothing changes. With
     * a countdown of 500, now 501 re-enables the responder and now 500 does not.
     */
    public void updateBotherStatus() {

        Long timeBother = mPreferencesManager.firstResponderPreferences.getCountdownBother();
        Long tsLong = System.currentTimeMillis() / 1000;

        Log.d("TEST_TIME_BOTHER", "timeBother " + timeBother);
        Log.d("TEST_TIME_BOTHER", "tsLong " + tsLong);
        Log.d("TEST_TIME_BOTHER", "tsLong>timeBother " + (tsLong > timeBother));


        if (timeBother != null && timeBother != 0 && (tsLong > timeBother)) {
            mPreferencesManager.firstResponderPreferences.removeCountdownBother();
            mPreferencesManager.firstResponderPreferences.enable();
        }
    }


    public void resetBackgroundLocatorIntent() {
    }

    /**
     * Initialises the broadcast manager before sending, since it is null until then; a missing
     * alertId is sent as 0.
     */
    public void samaritainTest(@NonNull Bundle businessBundle) {
        Long alertId = businessBundle.getLong("alertId");
        initBroadcastReceiver();
        notifyTestNotificationReceived(alertId);
    }

    /**
     * Needs initBroadcastReceiver to have been called first, as mLocalBroadcastManager starts as
     * null.
     */
    public void notifySamaritainEnd() {
        Intent intent = new Intent().setAction(END_NOTIFICATION_INTENT_ACTION);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Forwards the whole bundle as extras and has the same initialisation requirement as
     * notifySamaritainEnd.
     */
    public void notifySamaritainMap(@NonNull Bundle businessBundle) {
        Intent intent = new Intent().setAction(MAP_NOTIFICATION_INTENT_ACTION);
        intent.putExtras(businessBundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public void notifyTestNotificationReceived(Long alertId) {
        Intent intent = new Intent().setAction(TEST_NOTIFICATION_INTENT_ACTION);
        intent.putExtra("alertId", alertId);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Creates the manager only on first use and keeps it for the service's lifetime, so repeated
     * calls are harmless.
     */
    public void initBroadcastReceiver() {
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
    }

    /**
     * Stores the token locally before sending it, so the stored value is updated even when the
     * upload fails.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        Logger.log(TAG, "Refreshed token: " + token);

        // Store Token
        storeToken(token);

        // Send token to server
        sendRegistrationToServer(token);

    }

    /**
     * Reads storage from the application directly rather than from the fields set in onCreate.
     */
    public void storeToken(String token) {

        ActivityHost application = (ActivityHost) getApplication();
        Storage preferencesManager = application.getUserSession();
        preferencesManager.firstResponderPreferences.setFirebaseToken(token);
    }

    /**
     * Send the user's first responder firebase token to the server.
     *
     * @param token The token to use.
     */
    private void sendRegistrationToServer(@NonNull String token) {

        // Re-reads the application and session into the fields before using them.
        mApp = (ActivityHost) getApplication();
        mPreferencesManager = mApp.getUserSession();
        FirstResponderService service = mApp.getAppSettings().getFirstResponderSignupService();

        // The server pairs the token with the device id from UiUtils.getDeviceId.
        String udid = UiUtils.getDeviceId(mApp.getContext());

        Logger.log("TEST_NOTIFICATION", "UDID sent to server: " + udid);

        // The outcome is only logged; a failed upload is not retried here.
        service
                .sendFirebaseTokenToServer(udid, token)
                .compose(ProgressDialogHelper.applyAsyncSchedulers())
                .subscribe(
                        response -> {
                            Logger.log("TEST-TOKEN", "Correctly received token notified response");
                        },
                        error -> {
                            Logger.log("NOTIFICATIONS", "FirebaseMessagingService error : " + error.toString());
                        });
    }

    /**
     * Answers an ISALIVE ping by reporting build, version, OS version, phone brand, location
     * permission and battery optimisation as a JSON string. The report is tagged with the
     * payload's id_call and the platform ANDROID.
     */
    public void samaritainLocation(@NonNull Bundle params) {
        Log.d("sendIsAlive", " call samaritainLocation ");
        int idCall = params.getInt("id_call");
        Log.d("sendIsAlive", " idCall new version " + idCall);
        String versionName, buildNumber, osVersion, phoneBrand;
        Boolean alwaysLocation = false;
        versionName = AppInfo.getVersionName();
        buildNumber = AppInfo.getBuildNumber();
        phoneBrand = DeviceUtils.getPhoneBrand();
        osVersion = Build.VERSION.RELEASE;

        // alwaysLocation is true only when location permission is held, and in that case location
        // updates are also started.
        if (mApp.getLocationProvider().hasLocationPermission()) {
            mApp.getLocationProvider().startLocationUpdates(null);
            alwaysLocation = true;
        }
        Boolean batteryOptimisation = BatteryHelper.isOptimised(mContext);

        // device and app state
        JsonObject system = new JsonObject();
        // Values are stored as the strings "true" or "false" rather than as JSON booleans.
        system.addProperty("alwaysLocation", Boolean.toString(alwaysLocation));
        system.addProperty("batteryOptimisation", Boolean.toString(batteryOptimisation));
        system.addProperty("build", buildNumber);
        system.addProperty("version", versionName);
        system.addProperty("osVersion", osVersion);
        system.addProperty("phoneBrand", phoneBrand);


        // Serialising the JsonObject gives the string passed as the data argument to sendIsAlive.
        Gson gson = new Gson();
        String systemJson = gson.toJson(system);


        // The result is only logged.
        sendIsAlive(idCall, systemJson, "ANDROID").subscribe(
                result ->
                {
                    Log.d("sendIsAlive", " result " + result);
                },
                error -> {
                    Log.d("sendIsAlive", "  error : " + error.toString());
                }
        );
    }

    /**
     * Acts only when the closed alert is the stored one and the responder is engaged: it then
     * clears alert state, opens InterventionEnd and stops the locator service. For any other alert
     * it cancels all of this app's notifications instead.
     */
    public void alertClose(@NonNull Bundle params) {
        Log.d("TEST_CLOSE", "equal " + (mPreferencesManager.alertPreferences.getAlertId() == params.getLong("alertId")));
        Log.d("TEST_CLOSE", "if " + mPreferencesManager.alertPreferences.isSamaritanEngaged());
        Log.d("TEST_CLOSE", "mPreferencesManager " + mPreferencesManager.alertPreferences.getAlertId());
        Log.d("TEST_CLOSE", "params " + params.getLong("alertId"));
        if (params.getLong("alertId") == mPreferencesManager.alertPreferences.getAlertId() && mPreferencesManager.alertPreferences.isSamaritanEngaged()) {
            Log.d("TEST_CLOSE", "In alertClose");
            mPreferencesManager.alertPreferences.clear();
            Intent alertSorry = new Intent(this, InterventionEnd.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            alertSorry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alertSorry.putExtra("EXTRA_TEXT", getString(R.string.push_samaritain_alert_nok));
            startActivity(alertSorry);
            mApp.stopLocatorService();
            resetBackgroundLocatorIntent();
        } else {
            NotificationManager notifManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
            if (notifManager != null) {
                notifManager.cancelAll();
            }
        }
    }

    /**
     * Marks the responder engaged at once. After 3 seconds it opens MainActivity on the search
     * screen, but only if the responder is still engaged when the timer fires.
     */
    public void samaritainMap(@NonNull Bundle businessBundle) {
        mPreferencesManager.alertPreferences.engageSamaritan();
        businessBundle.putString("EXTRA_START_SCREEN", "FRAGMENT_SEARCH");
        // The timer goes through ProgressDialogHelper.applyIoSchedulers, and the bundle is saved
        // as alert info at the moment the screen is opened.
        Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .subscribe(
                        tick -> {
                            UiUtils.logBundle(businessBundle, "TEST_ALERT_MAP");
                            if (mPreferencesManager.alertPreferences.isSamaritanEngaged()) {
                                Intent mainActivityIntent = new Intent(this, MainActivity.class);
                                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (businessBundle != null) {
                                    mainActivityIntent.putExtras(businessBundle);
                                    ActivityHost application = (ActivityHost) getApplication();
                                    Storage preferencesManager = application.getUserSession();
                                    preferencesManager.alertPreferences.saveAlertInfo(businessBundle);
                                }
                                startActivity(mainActivityIntent);
                            }
                        }
                );
    }

    /**
     * Shows the message only if its language code equals the device's default language; with
     * device "fr" and payload "de", nothing is shown or stored. A shown message is also kept as
     * the unread notification message.
     */
    public void samaritainPopup(@NonNull Bundle businessBundle) {
        String language = businessBundle.getString(EXTRA_LANGUAGE_KEY);
        String message = businessBundle.getString(EXTRA_MESSAGE_KEY);
        if (Locale.getDefault().getLanguage().equals(language)) {
            Log.d("DEBUG_MODE", " display popin");
            businessBundle.putString("EXTRA_TEXT", message);
            mNotificationManager.show(this, POPUP, mContext.getString(R.string.information), message, Info.class, businessBundle, true);
            ActivityHost application = (ActivityHost) getApplication();
            Storage preferencesManager = application.getUserSession();
            preferencesManager.firstResponderPreferences.setUnreadNotificationMessage(message);
        }
    }

    /**
     * Compares the payload's build_version with the installed build number parsed as an int. Only
     * a higher payload value shows the notification and, 3 seconds later, opens Info: payload 120
     * against installed 118 shows it, while 118 does not. A non-numeric build number throws, and
     * onMessageReceived catches it.
     */
    public void updateVersionPopup(@NonNull Bundle businessBundle) {
        int version = businessBundle.getInt(EXTRA_BUILD_VERSION_KEY);
        Long version2 = businessBundle.getLong(EXTRA_BUILD_VERSION_KEY);
        int installed_version = Integer.parseInt(AppInfo.getBuildNumber());
        Log.d("DEBUG_MODE", " display update version " + version + " versus " + installed_version);
        Log.d("DEBUG_MODE", " -> " + version2);
        if (version > installed_version) {
            Log.d("DEBUG_MODE", " display popin");
            businessBundle.putString("EXTRA_TEXT", getString(R.string.version_update_msg));
            mNotificationManager.show(this, POPUP, mContext.getString(R.string.information), getString(R.string.version_update_msg), Info.class, businessBundle, true);
            Observable.timer(3000L, TimeUnit.MILLISECONDS)
                    .compose(ProgressDialogHelper.applyIoSchedulers())
                    .subscribe(
                            tick -> {
                                Intent infoMessageIntent = new Intent(this, Info.class);
                                infoMessageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                infoMessageIntent.putExtra("EXTRA_TEXT", getString(R.string.version_update_msg));
                                startActivity(infoMessageIntent);
                            }
                    );
        } else {
            Log.d("DEBUG_MODE", " NOT display popin");
        }
    }

    /**
     * Resets the accepted flag, clears alert state and stops the locator service at once, then
     * opens InterventionEnd after 3 seconds. Unlike alertClose, it does not check which alert is
     * stored.
     */
    public void samaritainEndMessage() {
        Log.d("TEST_NOTIFICATION", "In samaritainEndMessage");
        PreferencesHelper.saveFlag(this, "EXTRA_ALREADY_ACCEPTED", false, NOTIFICATION_KEY);
        mPreferencesManager.alertPreferences.clear();
        mApp.stopLocatorService();
        resetBackgroundLocatorIntent();
        Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .subscribe(
                        tick -> {
                            Intent alertSorry = new Intent(this, InterventionEnd.class);
                            alertSorry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            alertSorry.putExtra("EXTRA_TEXT", getString(R.string.push_samaritain_alert_nok));
                            startActivity(alertSorry);
                        }
                );
    }

    /**
     * Saves the location details first, then adds the engage, search-screen and UPDATE status
     * extras. It shows a notification leading to MainActivity and also opens MainActivity directly
     * after 3 seconds.
     */
    public void pushUpdate(@NonNull Bundle businessBundle) {
        mApp.getUserSession().alertPreferences.saveLocationDetails(this, businessBundle, NOTIFICATION_KEY);
        businessBundle.putString("EXTRA_ACTION", "EXTRA_ACTION_ENGAGE_RESPONDER");
        businessBundle.putString("EXTRA_START_SCREEN", "FRAGMENT_SEARCH");
        businessBundle.putString("EXTRA_ALERT_STATUS", "UPDATE");

        String version = mContext.getString(R.string.update_victim_located);
        mNotificationManager.show(this, POPUP, mContext.getString(R.string.information), version, MainActivity.class, businessBundle, true);

        Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .subscribe(
                        tick -> {
                            Intent pushIntent = new Intent(this, MainActivity.class);
                            pushIntent.putExtras(businessBundle);
                            pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(pushIntent);
                        }
                );
    }

    /**
     * Only logs when FCM reports deleted messages; no state is resynchronised here.
     */
    @Override
    public void onDeletedMessages() {
        Logger.log("TEST_NOTIFICATION", "onDeletedMessages called");
    }


    /**
     * Shows an information notification with no target screen only for an activated responder
     * whose UDID is not yet updated; otherwise it does nothing.
     */
    private void showAppMigrationPopupIfNeeded(@NonNull Context context, @NonNull ActivityHost application) {
        // ask the user to relaunch the app if the UDID has not been updated yet
        FirstResponderPreferences frPreferences = application.getUserSession().firstResponderPreferences;

        if (frPreferences.isActivated() && !frPreferences.hasUpdatedUdid()) {
            String title = context.getResources().getString(R.string.information);
            String informationMessage = context.getResources().getString(R.string.notif_required_launching);
            mNotificationManager.show(this, POPUP, title, informationMessage, null, null, true);
        }
    }

    /**
     * Builds the call with the UDID from the first responder preferences. Nothing runs until the
     * returned Single is subscribed, as samaritainLocation does.
     */
    public Single<FirstResponderIsAliveData> sendIsAlive(int idCall, String data, String platform) {
        FirstResponderPreferences prefs = mApp.getUserSession().firstResponderPreferences;
        return mApp.getAppSettings().getFirstResponderSignupService().isAlive(prefs.getUdid(), idCall, data, platform);
    }

}
