/*
 * Builds Android route data from Google distance queries. getTurnIcon picks an arrow drawable for
 * a maneuver string. fetchDistance formats two LatLng points as "lat,lng" strings and asks the
 * app's GoogleService for a distance Observable. fetchDuration and fetchRoute both go through
 * fetchDistance and map its response, reading only the first row's first element.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.network.api.google.GoogleService;
import com.galranix.cardiac.core.network.api.google.model.DistanceResponse;
import com.galranix.cardiac.core.network.api.google.model.RouteResponse;

import org.aedmap.swissheart.R;

import io.reactivex.Observable;

/**
 * Helper for routing
 */
public class RouteHelper {

    /**
     *   Get image resource according to step maneuver
     */
    public static int getTurnIcon(String maneuver) {
        final int resource;

        if (maneuver == null) {
            return R.drawable.ic_arrow_forward_black_24px;
        }

        // Only the two left maneuvers get the back arrow; "turn-right", "turn-slight-right" and
        // any unknown value, such as "turn-sharp-left", fall to the forward arrow. A switch on a
        // null String would throw, which is why null is handled above.
        switch (maneuver) {
            case "turn-slight-left":
                resource = R.drawable.ic_arrow_back_black_24px;
                break;
            case "turn-right":
                resource = R.drawable.ic_arrow_forward_black_24px;
                break;
            case "turn-left":
                resource = R.drawable.ic_arrow_back_black_24px;
                break;
            case "turn-slight-right":
                resource = R.drawable.ic_arrow_forward_black_24px;
                break;
            default:
                resource = R.drawable.ic_arrow_forward_black_24px;
        }
        return resource;
    }

    /**
     *  Fetch distance information between two points
     *
     * @return the distance response
     */
    public static Observable<DistanceResponse> fetchDistance(ActivityHost activity, LatLng startPoint, LatLng endPoint, String mode) {
        GoogleService service = activity.getAppSettings().getGoogleService();

        // For latitude 46.5 and longitude 6.6 this gives "46.5,6.6", using Java's default
        // double-to-text form.
        String startString = startPoint.latitude + "," + startPoint.longitude;
        String endString = endPoint.latitude + "," + endPoint.longitude;

        Observable<DistanceResponse> distanceInfoOb = service.getDistanceInfoOb("metric", "walking", "fr", startString, endString, mode, MapViewSetup.getApiKey());
        Log.d("TEST_ROUTE","startString: "+startString);
        Log.d("TEST_ROUTE","endString: "+endString);
        return distanceInfoOb;
    }

    public Observable<Integer> fetchDuration(ActivityHost activity, LatLng startPoint, LatLng endPoint){
        // Reads only the first row's first element, since one start and one end point are sent.
        // Any status other than "OK" maps to null, which RxJava refuses: the stream ends with a
        // NullPointerException that reaches the subscriber's error handler.
        return fetchDistance(activity,startPoint,endPoint,"walking").map(distanceResponse -> {
            if(distanceResponse.getStatus().equals("OK")){
                return distanceResponse.getRows().get(0).getElements().get(0).getDuration().getValue();
            }
            return null;
        });
    }
    public Observable<RouteResponse> fetchRoute(ActivityHost activity, LatLng startPoint, LatLng endPoint, String mode){
        return fetchDistance(activity,startPoint,endPoint,mode).map(distanceResponse -> {
            // equals is called on the status itself, so a null status throws inside map and ends
            // the stream with an error; a non-"OK" status returns null, with the effect described
            // in fetchDuration.
            if(distanceResponse.getStatus().equals("OK")){
                Integer duration = distanceResponse.getRows().get(0).getElements().get(0).getDuration().getValue();
                Integer distance = distanceResponse.getRows().get(0).getElements().get(0).getDistance().getValue();
                return new RouteResponse(duration,distance);
            }
            return null;
        });
    }

}
