package unnamed;

/**
 * Whether the map is centred on the user's position (the add-AED mode re-centres when it is not).
 */
public class LocationMvpModel {

    public final LocationState locationState = new LocationState();

    public LocationState getLocationState() {
        return locationState;
    }

    public static class LocationState {
        public boolean centered;

        public boolean isCentered() {
            return centered;
        }
    }
}
