package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

/**
 * Values live in two preference files, "notification" and "INTERVENTIONS_PREFS". Each key must be
 * read from the file it was written to.
 */
public class AlertPreferences {
	public Context context;

	public AlertPreferences(Context ctx)
	{
		this.context = ctx;

	}

	/**
	 * Also false when the stored alert cannot be parsed, because getInterventionAlert returns null
	 * in that case.
	 */
	public boolean hasInterventionAlert(){
		return (getInterventionAlert() != null);
	}

	/**
	 * Both flags are written, so these two methods never leave declined and accepted both true.
	 */
	public void markAlertDeclined(){
		ub2.a(context, "EXTRA_ALREADY_DECLINED", true, "notification");
		ub2.a(context, "EXTRA_ALREADY_ACCEPTED", false, "notification");
	}

	public void markAlertAccepted(){
		ub2.a(context, "EXTRA_ALREADY_ACCEPTED", true, "notification");
		ub2.a(context, "EXTRA_ALREADY_DECLINED", false, "notification");
	}

	public void saveCurrentLocation(double latitude, double longitude){
		SharedPreferences.Editor editor = context.getSharedPreferences("notification",
				Context.MODE_PRIVATE).edit();
		// Coordinates are narrowed to float. Near 100 degrees the float step is about 0.0000076,
		// so finer digits are lost.
		editor.putFloat("curLon", (float)longitude);
		editor.putFloat("curLat", (float)latitude);
		editor.commit();
	}

	public void saveAlertTime(long time){
		ub2.a(context, "alertTime", time, "notification");
	}

	public long getAlertTime(){
		return ub2.d(context, "alertTime", "notification");
	}

	public void clearAlertTime(){
		ub2.a(context, "alertTime", "notification");
	}

	public void engageSamaritan(){
		// Stored values are found by this exact key spelling, so changing it strands existing
		// entries.
		ub2.a(context, "ENGAGE_SAMARITAIN", true, "notification");
	}

	public void disengageSamaritan(){
		ub2.a(context, "ENGAGE_SAMARITAIN", false, "notification");
	}
	public boolean isSamaritanEngaged(){
		return ub2.b(context, "ENGAGE_SAMARITAIN", "notification");
	}

	/**
	 * Writes through the given context and file name, not the stored context and "notification".
	 * Keys missing from the bundle store 0.0 for coordinates.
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
		w42 gson = new w42();
		String serializedAlert= gson.a(new mh2(interventionAlert));
		ub2.a(context, "interventionAlert", serializedAlert, "INTERVENTIONS_PREFS");
	}

	public Bundle getInterventionAlert(){
		w42 gson = new w42();
		String serializedAlert =ub2.e(context, "interventionAlert", "INTERVENTIONS_PREFS");
		if(serializedAlert!= null)
			try{
				return gson.a(serializedAlert, mh2.class).a();
			}catch (Exception e) {
				return null;
			}

		return null;
	}

	public void saveAlertInfo(Bundle alertInfo){
		UiUtils.logBundle(alertInfo, "TEST_PREFERENCES");
		w42 gson = new w42();
		String serializedAlert= gson.a(new oi2(alertInfo));
		Log.d("TEST_PREFERENCES", serializedAlert);
		ub2.a(context, "alertInfo", serializedAlert, "notification");

	}

	public Bundle getAlertInfo(){
		w42 gson = new w42();
		String serializedAlert =ub2.e(context, "alertInfo", "notification");
		if(serializedAlert!= null)
			try{
				return gson.a(serializedAlert, oi2.class).a();
			}catch (Exception e) {
				return null;
			}

		return null;
	}
	public void clearInterventionAlert(){
		SharedPreferences.Editor editor = context.getSharedPreferences("INTERVENTIONS_PREFS",
				Context.MODE_PRIVATE).edit();
		editor.remove("interventionAlert");
		editor.commit();
	}

	public void saveAlertId(long alertId){
		ub2.a(context, "alertId", alertId, "notification");
	}

	public void saveAlertVideoToken(String token){
		ub2.a(context, "ALERT_VIDEO_TOKEN", token, "notification");
	}

	public void saveAlertVideoSessionId(String sessionId){
		ub2.a(context, "ALERT_VIDEO_SESSION_ID", sessionId, "notification");
	}

	public long getAlertId(){
		return ub2.d(context, "alertId", "notification");
	}

	public String getAlertVideoToken(){
		return ub2.e(context, "ALERT_VIDEO_TOKEN", "notification");
	}

	public String getAlertVideoSessionId(){
		return ub2.e(context, "ALERT_VIDEO_SESSION_ID", "notification");
	}
}
