package unnamed;

/**
 * Addresses of the backend and of the Google web API, and the app's sign-in account. Each one is a
 * setting: the JVM system property named beside it, read when this class loads. The default of
 * every address is the backend stand-in on this machine (stubs/, org.aedmap.backend.BackendServer)
 * at http://127.0.0.1:PORT/, PORT being the system property aedmap.backend.port (8089 if unset).
 * The fields are read each time a service is created, so a value set later applies from then on.
 */
public final class AppConstants {

    public static final String LOCAL_BACKEND_URL =
            "http://127.0.0.1:" + Integer.getInteger("aedmap.backend.port", 8089) + "/";

    /** First responder and AED services (aedmap.backend.url). */
    public static String BASE_URL = System.getProperty("aedmap.backend.url", LOCAL_BACKEND_URL);

    /** Sign-in and intervention services (aedmap.backend.alternate.url). */
    public static String ALTERNATE_BASE_URL = System.getProperty("aedmap.backend.alternate.url", BASE_URL);

    /** Google web API, for the distance matrix (aedmap.google.url). */
    public static String GOOGLE_API_URL = System.getProperty("aedmap.google.url", BASE_URL);

    /** Account the app signs in with to get its JWT (aedmap.api.username, aedmap.api.password). */
    public static String API_USERNAME = System.getProperty("aedmap.api.username", "aedmap-app");
    public static String API_PASSWORD = System.getProperty("aedmap.api.password", "aedmap-app");

    private AppConstants() {
    }
}
