/*
 * Keeps the state of one current alert in shared preferences, mostly in the "notification" file,
 * with the pending intervention bundle in "INTERVENTIONS_PREFS". Bundles are turned into JSON with
 * Gson through BundleWrapper and read back the same way, giving null when nothing is stored or the
 * text cannot be read. The accepted and declined flags are written in pairs, and onAlertOpened
 * clears both for a new alert. expire drops the engagement and the deadline, clear also drops both
 * stored bundles, and the handled id lets the main screen tell whether the stored alert id is new.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

public class AlertPreferences {
	/**
	 * Used for every preference access except saveLocationDetails, which takes its own context.
	 */
	public Context context;

	public AlertPreferences(Context ctx)
	{
		this.context = ctx;

	}

	public boolean hasInterventionAlert(){
		// Goes through full deserialization, so a stored value that fails to parse counts as no
		// alert.
		return (getInterventionAlert() != null);
	}

	public void markAlertDeclined(){
		// Both flags are written so exactly one is true afterwards.
		PreferencesHelper.saveFlag(context, "EXTRA_ALREADY_DECLINED", true, "notification");
		PreferencesHelper.saveFlag(context, "EXTRA_ALREADY_ACCEPTED", false, "notification");
	}

	public void markAlertAccepted(){
		PreferencesHelper.saveFlag(context, "EXTRA_ALREADY_ACCEPTED", true, "notification");
		PreferencesHelper.saveFlag(context, "EXTRA_ALREADY_DECLINED", false, "notification");
	}

	/**
	 * A new alert is shown: it is neither accepted nor declined yet.
	 */
	public void onAlertOpened(){
		PreferencesHelper.saveFlag(context, "EXTRA_ALREADY_ACCEPTED", false, "notification");
		PreferencesHelper.saveFlag(context, "EXTRA_ALREADY_DECLINED", false, "notification");
	}

	public void saveCurrentLocation(double latitude, double longitude){
		SharedPreferences.Editor editor = context.getSharedPreferences("notification",
				Context.MODE_PRIVATE).edit();
		// Stored as float, which keeps about seven significant digits: a latitude of 48.8566123
		// reads back within about 0.000002 of it.
		editor.putFloat("curLon", (float)longitude);
		editor.putFloat("curLat", (float)latitude);
		editor.commit();
	}

	public void saveAlertTime(long time){
		PreferencesHelper.putLong(context, "alertTime", time, "notification");
	}

	public long getAlertTime(){
		return PreferencesHelper.getLong(context, "alertTime", "notification");
	}

	public void clearAlertTime(){
		PreferencesHelper.remove(context, "alertTime", "notification");
	}

	public void engageSamaritan(){
		// The key is used as spelled here, and isSamaritanEngaged reads the same spelling, so the
		// two must change together.
		PreferencesHelper.saveFlag(context, "ENGAGE_SAMARITAIN", true, "notification");
	}

	public void disengageSamaritan(){
		PreferencesHelper.saveFlag(context, "ENGAGE_SAMARITAIN", false, "notification");
	}
	public boolean isSamaritanEngaged(){
		return PreferencesHelper.getBoolean(context, "ENGAGE_SAMARITAIN", "notification");
	}

	/**
	 * Writes to the given file through the given context, not the field. A double key missing from
	 * the Bundle reads as 0.0, so absent coordinates are saved as 0.
	 */
	public void saveLocationDetails(Context context, Bundle bundle, String fileName){
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE).edit();
		editor.putFloat("lon", (float)bundle.getDouble("lon"));
		editor.putFloat("lat", (float)bundle.getDouble("lat"));
		editor.putFloat("victimLon", (float)bundle.getDouble("victimLon"));
		editor.putFloat("victimLat",(float)bundle.getDouble("victimLat"));
		editor.putString("address",bundle.getString("address"));
		editor.putString("accuracy",bundle.getString("accuracy"));
		editor.commit();
	}


	public void saveInterventionAlert(Bundle interventionAlert){
		Gson gson = new Gson();
		// getInterventionAlert reverses this with gson.fromJson and toBundle, so both sides must
		// use the same wrapper.
		String serializedAlert= gson.toJson(new BundleWrapper(interventionAlert));
		PreferencesHelper.putString(context, "interventionAlert", serializedAlert, "INTERVENTIONS_PREFS");
	}

	public Bundle getInterventionAlert(){
		Gson gson = new Gson();
		String serializedAlert =PreferencesHelper.getString(context, "interventionAlert", "INTERVENTIONS_PREFS");
		if(serializedAlert!= null)
			try{
				// Any parse or conversion exception yields null, the same result as when nothing
				// is stored.
				return gson.fromJson(serializedAlert, BundleWrapper.class).toBundle();
			}catch (Exception e) {
				return null;
			}

		return null;
	}

	public void saveAlertInfo(Bundle alertInfo){
		UiUtils.logBundle(alertInfo, "TEST_PREFERENCES");
		Gson gson = new Gson();
		String serializedAlert= gson.toJson(new BundleWrapper(alertInfo));
		// Both the bundle and its JSON go to the debug log under TEST_PREFERENCES.
		Log.d("TEST_PREFERENCES", serializedAlert);
		PreferencesHelper.putString(context, "alertInfo", serializedAlert, "notification");

	}

	public Bundle getAlertInfo(){
		Gson gson = new Gson();
		String serializedAlert =PreferencesHelper.getString(context, "alertInfo", "notification");
		if(serializedAlert!= null)
			try{
				return gson.fromJson(serializedAlert, BundleWrapper.class).toBundle();
			}catch (Exception e) {
				return null;
			}

		return null;
	}
	public void clearInterventionAlert(){
		// After this commit, hasInterventionAlert returns false.
		SharedPreferences.Editor editor = context.getSharedPreferences("INTERVENTIONS_PREFS",
				Context.MODE_PRIVATE).edit();
		editor.remove("interventionAlert");
		editor.commit();
	}

	public void saveAlertId(long alertId){
		PreferencesHelper.putLong(context, "alertId", alertId, "notification");
	}

	public void saveAlertVideoToken(String token){
		PreferencesHelper.putString(context, "ALERT_VIDEO_TOKEN", token, "notification");
	}

	public void saveAlertVideoSessionId(String sessionId){
		PreferencesHelper.putString(context, "ALERT_VIDEO_SESSION_ID", sessionId, "notification");
	}

	public long getAlertId(){
		return PreferencesHelper.getLong(context, "alertId", "notification");
	}

	public String getAlertVideoToken(){
		return PreferencesHelper.getString(context, "ALERT_VIDEO_TOKEN", "notification");
	}

	public String getAlertVideoSessionId(){
		return PreferencesHelper.getString(context, "ALERT_VIDEO_SESSION_ID", "notification");
	}

	/**
	 * The alert's deadline has passed: the responder is no longer engaged in it.
	 */
	public void expire(){
		disengageSamaritan();
		clearAlertTime();
	}

	/**
	 * Forgets the alert: engagement, deadline, the pending dialog and the alert-mode bundle.
	 */
	public void clear(){
		// The alert id, handled id, accepted and declined flags, video token, session id and saved
		// locations are left in place.
		expire();
		clearInterventionAlert();
		PreferencesHelper.remove(context, "alertInfo", "notification");
	}

	/**
	 * True while the stored alert has not been handled by the main screen (markAlertHandled).
	 */
	public boolean shouldFetchNotificationData(){
		// Example: a stored id of 42 and a handled id of 42 give false; saving id 43 makes it true
		// until markAlertHandled copies 43 over.
		return getAlertId() != PreferencesHelper.getLong(context, "HANDLED_ALERT_ID", "notification");
	}

	public void markAlertHandled(){
		PreferencesHelper.putLong(context, "HANDLED_ALERT_ID", getAlertId(), "notification");
	}
}
