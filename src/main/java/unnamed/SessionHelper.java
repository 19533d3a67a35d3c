/*
 * Static helpers for a first-responder session: a device-info bundle, update dialogs, navigation,
 * intervention and info screens, and the device-id migration check. runUdidUpdateCheck drives that
 * check. When the activated flag is set and the id is not yet marked updated, an id without the
 * "BS-" prefix makes checkAccountStatus call fetchVersionUpdate. Depending on the returned status,
 * it saves the new id or clears the account, marks the update done and shows a dialog. All state
 * lives in the preferences reached through the ActivityHost's user session.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.galranix.cardiac.core.network.api.firebase.model.FirstResponderUpdateVersionData;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Config;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Data;
import com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_dialog.view.InterventionDialog;
import com.galranix.cardiac.core.screens.info.view.Info;
import com.galranix.cardiac.core.utils.DeviceUtils;

import java.net.ConnectException;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import org.aedmap.swissheart.R;

public class SessionHelper {
    /**
     * Compared with the status that the version-update call returns in checkAccountStatus; any
     * other value shows the unknown-error dialog.
     */
    public static String STATUS_OK = "OK";
    public static String STATUS_NOK = "NOK";

    public static Bundle buildDeviceInfoBundle(ActivityHost activity) {
        Bundle bundle = new Bundle();
        // Any exception is printed and swallowed, so the bundle may come back holding only the
        // keys put before the failure.
        try {
            bundle.putString("PHONE_BRAND", DeviceUtils.getPhoneBrand());
            bundle.putString("APP_VERSION", AppInfo.getVersionName());
            bundle.putString("OS_VERSION", Build.VERSION.RELEASE);
            bundle.putString("token", activity.getUserSession().firstResponderPreferences.getToken());
            bundle.putString("PHONE_NUMBER", activity.getUserSession().firstResponderPreferences.getTelephone());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * All three dialogs in this class are built here with the same fixed title and style; only the
     * message and the cancelable flag differ.
     */
    public static AlertDialogBuilder createUpdateDialog(Context context, int stringId, boolean cancelable) {
        String message = context.getString(stringId);
        AlertDialogBuilder builder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
        builder.setTitle("Update");
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        return builder;
    }

    public static void showAccountUpdatedWarning(final ActivityHost activity, Context context) {
        // The only dialog built with cancelable false. Now opens the phone-number screen; later
        // has a null listener and takes no action.
        AlertDialogBuilder builder = createUpdateDialog(context, R.string.popin_warning_account_updated, false);
        builder.setPositiveButton(R.string.popin_action_now, (d, i) -> {
            navigateTo(activity, "FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER");
        });
        builder.setNegativeButton(R.string.popin_action_later, null);
        builder.show();
    }

    public static void saveCguLink(final ActivityHost activity, Data data) {
        Config config = data.getConfig();
        // A response without config leaves the stored link unchanged.
        if (config != null) {
            String cgu = config.getCgu();
            Log.d("TEST-CGU", "Saving cgu link: " + cgu);
            activity.getUserSession().firstResponderPreferences.setCguLink(cgu);
        }
    }

    public static void navigateTo(final ActivityHost activity, String screen) {
        FragmentNavigator navigator = activity.getNavigator();
        navigator.navigateTo(screen);
    }

    public static boolean hasLegacyUdid(Context context) {
        String udid = UiUtils.getDeviceId(context);
        Log.d("[UPDATE_UDID]", "hasLegacyUDID: " + udid);
        return isLegacyUdid(udid);
    }

    // Current device ids carry the "BS-" prefix
    public static boolean isLegacyUdid(String udid) {
        // Example: "BS-1234" returns false and "1234" returns true; an empty id also counts as
        // legacy.
        return !udid.startsWith("BS-");
    }

    public static void showUdidUnknownError(Context context) {
        AlertDialogBuilder builder = createUpdateDialog(context, R.string.update_udid_unknown_error, true);
        builder.show();
    }

    public static void showAccountInfoUpdated(final ActivityHost activity, Context context) {
        AlertDialogBuilder builder = createUpdateDialog(context, R.string.popin_information_account_updated, true);
        builder.setPositiveButton(R.string.popin_action_now, (d, i) -> {
            navigateTo(activity, "FRAGMENT_FIRST_RESPONDER_PROFILE");
        });
        builder.setNegativeButton(R.string.popin_action_later, null);
        builder.show();
    }

    /**
     * Returns the activated flag; runUdidUpdateCheck goes on only when it is true.
     */
    public static boolean isAccountUpdatePending(ActivityHost activity) {
        return activity.getUserSession().firstResponderPreferences.isActivated();
    }

    public static Single<FirstResponderUpdateVersionData> fetchVersionUpdate(ActivityHost activity) {
        FirstResponderPreferences preferences = activity.getUserSession().firstResponderPreferences;
        FirstResponderService service = activity.getAppSettings().getFirstResponderSignupService();
        // Sends the stored id, Firebase token and phone number with two fixed integer arguments.
        // The Single emits the status and new id that checkAccountStatus reads.
        return service.updateAndroidVersion(
                preferences.getUdid(),
                preferences.getFirebaseToken(),
                preferences.getTelephone(),
                57,
                3);
    }

    public static void openInterventionDialog(ActivityHost activity, Context context) {
        Bundle extras = activity.getUserSession().alertPreferences.getInterventionAlert();
        if (extras != null) {
            Intent intent = new Intent(context, InterventionDialog.class);
            // NEW_TASK lets startActivity launch from a context that is not an activity; nothing
            // starts when no alert is stored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(extras);
            context.startActivity(intent);
        }
    }

    public static void openInfoScreen(ActivityHost activity, Context context){
        String info = activity.getUserSession().firstResponderPreferences.getUnreadNotificationMessage();
        // A null or empty message opens nothing.
        if (info != null && info.length() > 0) {
            Intent intent = new Intent(context, Info.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_TEXT", info);
            context.startActivity(intent);
        }
    }

    public static Disposable checkAccountStatus(final ActivityHost activity, Context context) {
        // The caller owns the returned Disposable and must dispose it to drop a late result.
        return fetchVersionUpdate(activity)
                .compose(ProgressDialogHelper.applyAsyncSchedulers())
                .subscribe((data) -> {
                    String status = data.getStatus();
                    FirstResponderPreferences preferences = activity.getUserSession().firstResponderPreferences;
                    if (status.equals(STATUS_OK)) {
                        // save new udid
                        preferences.setUdid(data.getUdid());
                        // Marking the id updated stops later runUdidUpdateCheck calls from
                        // repeating the request.
                        preferences.setUpdatedUdid();

                        showAccountInfoUpdated(activity, context);
                    } else if (status.equals(STATUS_NOK)) {
                        // NOK also marks the id updated, after clearing the account, so the user
                        // is sent toward re-registration only once.
                        preferences.clearAccount();
                        preferences.setUpdatedUdid();

                        showAccountUpdatedWarning(activity, context);
                    } else {
                        showUdidUnknownError(context);
                    }
                }, (t) -> {
                    // Connection failures stay silent, and neither error branch sets the updated
                    // flag, so the next runUdidUpdateCheck retries.
                    if (!(t instanceof ConnectException)) {
                        showUdidUnknownError(context);
                    }
                });
    }

    public static Disposable runUdidUpdateCheck(final ActivityHost activity, Context context) {
        final FirstResponderPreferences preferences = activity.getUserSession().firstResponderPreferences;
        if (isAccountUpdatePending(activity) && !preferences.hasUpdatedUdid()) {
            if (hasLegacyUdid(context)) {
                return checkAccountStatus(activity, context);
            }
            // An id already carrying "BS-" needs no server call; marking it updated skips the
            // check on later runs.
            preferences.setUpdatedUdid();
        }
        // Null means no request was started, so callers must check before disposing.
        return null;
    }


}
