package unnamed;

import android.content.Context;

/**
 * The app's stored state, reached through ActivityHost.getUserSession(). Each part is a
 * SharedPreferences store of its own.
 */
public class Storage {

    /** The first responder's account, sign-up and settings. */
    public FirstResponderPreferences firstResponderPreferences;
    /** The alert (intervention) a push delivered and its state. */
    public AlertPreferences alertPreferences;
    /** Data of an install of an older app version, read once by MainActivity.syncAccount. */
    public SetupPreferences setupPrefs;

    public Storage(Context context) {
        firstResponderPreferences = new FirstResponderPreferences(context);
        alertPreferences = new AlertPreferences(context);
        setupPrefs = new SetupPreferences(context);
    }
}
