package unnamed;

/**
 * Signup state shared by the SMS-code screens: the registration token the server issued last.
 */
public class StateHolder {

    public static StateHolder instance;

    public String registrationToken;

    public static synchronized StateHolder getInstance() {
        if (instance == null) {
            instance = new StateHolder();
        }
        return instance;
    }
}
