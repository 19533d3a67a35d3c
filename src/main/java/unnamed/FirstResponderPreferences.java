/*
 * Keeps the first responder's account state in the private preferences file
 * "FIRST_RESPONDER_PREFERENCES". Single values go through PreferencesHelper, while writes that
 * touch several keys use one SharedPreferences editor and one commit. The profile Bundle is stored
 * as JSON that Gson makes from a BundleWrapper, and it is rebuilt the same way on read. Activation
 * depends on two flags that activateResponder sets together and clearAccount clears together.
 * setDefaults resets the equipment, training and reminder values that clearAccount leaves in
 * place.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

public class FirstResponderPreferences {
    /**
     * Must be non-null before any method runs, since each one reaches the preferences file through
     * it.
     */
    public Context context;

    public FirstResponderPreferences(Context context) {
        this.context = context;
    }

    public void markAccountTestPhone() {
        PreferencesHelper.saveFlag(context, "ACCOUNT_TEST_PHONE", true, "FIRST_RESPONDER_PREFERENCES");
    }

    /**
     * The order gives a final state where isActivated() is true and isDisabled() is false:
     * saveActivated writes both activation flags, then enable clears the disabled flag.
     */
    public void activateResponder() {
        saveActivated();
        enable();
    }

    public void saveActivated() {
        // Both activation flags go through one editor, so a single commit writes them together;
        // isActivated needs both to be true, so writing only one would leave the account inactive.
        // The commit runs synchronously, and its boolean result is ignored.
        SharedPreferences preferences = context.getSharedPreferences("FIRST_RESPONDER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("FIRST_RESPONDER_ACTIVATED", true);
        editor.putBoolean("FIRST_RESPONDER_ACTIVATED_FIREBASE", true);
        editor.commit();
    }

    public void setTrainingState(int trainingState) {
        PreferencesHelper.putInt(context, "trainingState", trainingState, "FIRST_RESPONDER_PREFERENCES");
    }

    public void setProfileInfo(Bundle bundle) {
        // The Bundle is wrapped in BundleWrapper before Gson serializes it, and getProfileInfo
        // parses back into BundleWrapper and calls toBundle, so both methods must keep using the
        // same wrapper type.
        Gson gson = new Gson();
        BundleWrapper serialized = new BundleWrapper(bundle);
        String json = gson.toJson(serialized);

        PreferencesHelper.putString(context, "profileInfo", json, "FIRST_RESPONDER_PREFERENCES");
    }

    public void setAed(Boolean aed) {
        // aed is unboxed, so passing null throws NullPointerException instead of storing anything;
        // setCountdownBother and setNaloxone unbox their arguments the same way.
        PreferencesHelper.saveFlag(context, "FIRST_RESPONDER_AED", aed.booleanValue(), "FIRST_RESPONDER_PREFERENCES");
    }

    public void setCountdownBother(Long minutes) {
        PreferencesHelper.putLong(context, "FIRST_RESPONDER_COUNTDOWN_BOTHER", minutes.longValue(), "FIRST_RESPONDER_PREFERENCES");
    }

    public void setCallingCode(String callingCode) {
        PreferencesHelper.putString(context, "FIRST_RESPONDER_CALLING_CODE", callingCode, "FIRST_RESPONDER_PREFERENCES");
    }

    public void setActivatedFirebase(boolean activatedFirebase) {
        PreferencesHelper.saveFlag(context, "FIRST_RESPONDER_ACTIVATED_FIREBASE", activatedFirebase, "FIRST_RESPONDER_PREFERENCES");
    }

    public void clearUnreadNotification() {
        SharedPreferences preferences = context.getSharedPreferences("FIRST_RESPONDER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The key is removed rather than overwritten, because hasUnreadNotification counts a
        // message as unread whenever the value read back is non-null.
        editor.remove("FIRST_RESPONDER_UNREAD_NOTIFICATION_MESSAGE");
        editor.commit();
    }

    public void setNaloxone(Boolean naloxone) {
        PreferencesHelper.saveFlag(context, "FIRST_RESPONDER_NALOXONE", naloxone.booleanValue(), "FIRST_RESPONDER_PREFERENCES");
    }

    public void setUdid(String udid) {
        PreferencesHelper.putString(context, "udid", udid, "FIRST_RESPONDER_PREFERENCES");
    }

    public void removeCountdownBother() {
        PreferencesHelper.remove(context, "FIRST_RESPONDER_COUNTDOWN_BOTHER", "FIRST_RESPONDER_PREFERENCES");
    }

    public void setTelephone(String telephone) {
        PreferencesHelper.putString(context, "telephone", telephone, "FIRST_RESPONDER_PREFERENCES");
    }

    public void setCguLink(String cguLink) {
        PreferencesHelper.putString(context, "FIRST_RESPONDER_CGU_LINK", cguLink, "FIRST_RESPONDER_PREFERENCES");
    }

    /**
     * Only setUpdatedUdid writes this flag, always as true, and clearAccount leaves it in place.
     */
    public boolean hasUpdatedUdid() {
        return PreferencesHelper.getBoolean(context, "FIRST_RESPONDER_ALREADY_UPDATED_UDID", "FIRST_RESPONDER_PREFERENCES");
    }

    /**
     * Shares the FIRST_RESPONDER_DISABLED key with enable, so the last of the two calls wins;
     * clearAccount also resets it to false.
     */
    public void disable() {
        PreferencesHelper.saveFlag(context, "FIRST_RESPONDER_DISABLED", true, "FIRST_RESPONDER_PREFERENCES");
    }

    public void setFirebaseToken(String firebaseToken) {
        PreferencesHelper.putString(context, "firebaseToken", firebaseToken, "FIRST_RESPONDER_PREFERENCES");
    }

    public void enable() {
        PreferencesHelper.saveFlag(context, "FIRST_RESPONDER_DISABLED", false, "FIRST_RESPONDER_PREFERENCES");
    }

    public void setToken(String token) {
        // Only a fixed message is logged, not the token value.
        Log.d("TEST_SMS", "PreferencesManager first resp saving sms token");
        PreferencesHelper.putString(context, "token", token, "FIRST_RESPONDER_PREFERENCES");
    }

    public Boolean getAed() {
        return PreferencesHelper.getBoolean(context, "FIRST_RESPONDER_AED", "FIRST_RESPONDER_PREFERENCES");
    }

    public void setUnreadNotificationMessage(String unreadNotificationMessage) {
        PreferencesHelper.putString(context, "FIRST_RESPONDER_UNREAD_NOTIFICATION_MESSAGE", unreadNotificationMessage, "FIRST_RESPONDER_PREFERENCES");
    }

    public Boolean getNaloxone() {
        return PreferencesHelper.getBoolean(context, "FIRST_RESPONDER_NALOXONE", "FIRST_RESPONDER_PREFERENCES");
    }

    public String getCguLink() {
        return PreferencesHelper.getString(context, "FIRST_RESPONDER_CGU_LINK", "FIRST_RESPONDER_PREFERENCES");
    }

    public Long getCountdownBother() {
        return PreferencesHelper.getLong(context, "FIRST_RESPONDER_COUNTDOWN_BOTHER", "FIRST_RESPONDER_PREFERENCES");
    }

    public String getEmail() {
        // getProfileInfo returns null when no profile JSON is stored, so this throws
        // NullPointerException until setProfileInfo has run.
        return getProfileInfo().getString("email");
    }

    public String getFirebaseToken() {
        return PreferencesHelper.getString(context, "firebaseToken", "FIRST_RESPONDER_PREFERENCES");
    }

    public String getUdid() {
        return PreferencesHelper.getString(context, "udid", "FIRST_RESPONDER_PREFERENCES");
    }

    public String getTelephone() {
        return PreferencesHelper.getString(context, "telephone", "FIRST_RESPONDER_PREFERENCES");
    }

    public Bundle getProfileInfo() {
        Gson gson = new Gson();
        String json = PreferencesHelper.getString(context, "profileInfo", "FIRST_RESPONDER_PREFERENCES");
        Log.d("TEST_SPINNER_PREFILL", String.valueOf(json));
        // A stored profile is rebuilt into a new Bundle on each call, and every key with its value
        // is written to the debug log; when nothing is stored the method returns null rather than
        // an empty Bundle.
        if (json != null) {
            Log.d("TEST_SPINNER_PREFILL", "test");
            Bundle bundle = gson.fromJson(json, BundleWrapper.class).toBundle();
            Log.d("TEST_SPINNER_PREFILL", "bundle");
            for(String key : bundle.keySet()) {
                Log.d("TEST_SPINNER_PREFILL", key + " is a key in the bundle : " + bundle.get(key));
            }
            return  bundle;
        }
        return null;
    }

    public String getToken() {
        return PreferencesHelper.getString(context, "token", "FIRST_RESPONDER_PREFERENCES");
    }

    public int getTrainingState() {
        return PreferencesHelper.getInt(context, "trainingState", "FIRST_RESPONDER_PREFERENCES");
    }

    public String getUnreadNotificationMessage() {
        return PreferencesHelper.getString(context, "FIRST_RESPONDER_UNREAD_NOTIFICATION_MESSAGE", "FIRST_RESPONDER_PREFERENCES");
    }

    public boolean isActivatedFirebase() {
        return PreferencesHelper.getBoolean(context, "FIRST_RESPONDER_ACTIVATED_FIREBASE", "FIRST_RESPONDER_PREFERENCES");
    }

    public boolean hasDeniedLocationPermissions() {
        return PreferencesHelper.getBoolean(context, "HAS_DENIED_LOCATION_FINE_AND_COARSE_PERMISSIONS", "FIRST_RESPONDER_PREFERENCES");
    }

    public boolean hasUnreadNotification() {
        return getUnreadNotificationMessage() != null;
    }

    public boolean isActivated() {
        // Example: after setActivatedFirebase(false), this reads true and false and returns false,
        // even though FIRST_RESPONDER_ACTIVATED is still true.
        boolean activated = PreferencesHelper.getBoolean(context, "FIRST_RESPONDER_ACTIVATED", "FIRST_RESPONDER_PREFERENCES");
        boolean activatedFirebase = PreferencesHelper.getBoolean(context, "FIRST_RESPONDER_ACTIVATED_FIREBASE", "FIRST_RESPONDER_PREFERENCES");
        return activated && activatedFirebase;
    }

    public boolean isDisabled() {
        return PreferencesHelper.getBoolean(context, "FIRST_RESPONDER_DISABLED", "FIRST_RESPONDER_PREFERENCES");
    }

    public boolean isAccountTestPhone() {
        return PreferencesHelper.getBoolean(context, "ACCOUNT_TEST_PHONE", "FIRST_RESPONDER_PREFERENCES");
    }

    public void clearAccount() {
        // All changes go into one editor and one commit. The flags are written as false rather
        // than removed, FIRST_RESPONDER_ACCOUNT_REMOVED is set to true, and the phone, PIN,
        // Firebase token and training entries are deleted. The token, udid, profileInfo, AED,
        // naloxone and countdown entries are kept; setDefaults resets the last three along with
        // training.
        SharedPreferences preferences = context.getSharedPreferences("FIRST_RESPONDER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ALREADY_SIGNED_UP", false);
        editor.putBoolean("FIRST_RESPONDER_ACTIVATED", false);
        editor.putBoolean("FIRST_RESPONDER_ACTIVATED_FIREBASE", false);
        editor.putBoolean("FIRST_RESPONDER_ACCOUNT_REMOVED", true);
        editor.putBoolean("FIRST_RESPONDER_DISABLED", false);
        editor.remove("FIRST_RESPONDER_CALLING_CODE");
        editor.remove("telephone");
        editor.remove("trainingState");
        editor.remove("firebaseToken");
        editor.remove("phoneNumber");
        editor.remove("pin");
        editor.remove("tel");
        editor.commit();
    }

    public void setUpdatedUdid() {
        PreferencesHelper.saveFlag(context, "FIRST_RESPONDER_ALREADY_UPDATED_UDID", true, "FIRST_RESPONDER_PREFERENCES");
    }

    /** True while the intro before the location request is still to be shown. */
    public boolean isIntroPending() {
        return PreferencesHelper.getBoolean(context, "INTRO_PENDING", "FIRST_RESPONDER_PREFERENCES");
    }

    public void setIntroPending(boolean pending) {
        PreferencesHelper.saveFlag(context, "INTRO_PENDING", pending, "FIRST_RESPONDER_PREFERENCES");
    }

    /** Account settings back to their start values: no equipment, not trained, no reminder. */
    public void setDefaults() {
        setAed(false);
        setNaloxone(false);
        // Training goes back to TrainingPresenter.UNTRAINED instead of being removed, while the
        // countdown reminder entry is deleted outright.
        setTrainingState(TrainingPresenter.UNTRAINED);
        removeCountdownBother();
    }

    /** The login PIN of the account (removed by clearAccount). */
    public void setPinCode(String pinCode) {
        PreferencesHelper.putString(context, "pin", pinCode, "FIRST_RESPONDER_PREFERENCES");
    }
}
