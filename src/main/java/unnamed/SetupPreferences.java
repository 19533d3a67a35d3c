package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * Setup state of this install: the data an older version of the app left in the default
 * preferences (read once by MainActivity.syncAccount, then cleared), whether the user is signed
 * up and whether the onboarding tunnel is finished. The flags live in "SETUP_PREFERENCES".
 */
public class SetupPreferences {

    public Context context;

    public SetupPreferences(Context context) {
        this.context = context;
    }

    public SharedPreferences legacy() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences flags() {
        return context.getSharedPreferences("SETUP_PREFERENCES", Context.MODE_PRIVATE);
    }

    /** Every legacy value, as a String, under its legacy key ("appVersion", "token" …). */
    public Bundle getLegacyData() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : legacy().getAll().entrySet()) {
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return bundle;
    }

    /** Removes the legacy data, so it is migrated only once. */
    public void clear() {
        legacy().edit().clear().commit();
    }

    /** Records that the migrated account was an activated (signed-up) one. */
    public void markActivated() {
        flags().edit().putBoolean("SIGNED_UP", true).commit();
    }

    public boolean isSignedUp() {
        return flags().getBoolean("SIGNED_UP", false);
    }

    public void setSynchronized(boolean synced) {
        flags().edit().putBoolean("SYNCHRONIZED", synced).commit();
    }

    public void setTunnelFinished(boolean finished) {
        flags().edit().putBoolean("TUNNEL_FINISHED", finished).commit();
    }

    public boolean isTunnelFinished() {
        return flags().getBoolean("TUNNEL_FINISHED", false);
    }
}
