/*
 * Turns Bundle extras from an intervention into request models, serializes them with Gson to JSON
 * request bodies, and passes them to the intervention service obtained through the host's app
 * settings. Each send method builds its model with the matching build method first. The results
 * come back as RxJava Singles from that service.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galranix.cardiac.core.network.api.firstresponder.intervention.model.CallRequesResponse;
import com.galranix.cardiac.core.network.api.firstresponder.intervention.model.StatusData;
import com.galranix.cardiac.core.network.api.firstresponder.intervention.model.StatusResponse;
import com.google.gson.Gson;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InterventionRepository extends BaseApiService {

  public InterventionRepository(ActivityHost host, Context base) {
    super(host, base);
  }

  public final CallRequesResponse buildCallRequest(Bundle bundle){
    // A missing alertId yields 0 and a missing udid yields null, so neither absence is detected
    // here.
    long alertId = bundle.getLong("alertId");
    String udid = bundle.getString("udid");
    CallRequesResponse response = new CallRequesResponse();
    response.setAlertId(alertId);
    response.setUdid(udid);
    return response;
  }

  public final StatusResponse buildStatusResponse(Bundle bundle){
      long alertId = bundle.getLong("alertId");
      String udid = bundle.getString("udid");
      Log.d("TEST-STATUS", "udid: "  + udid);
      // Missing coordinates read as 0.0.
      double lon = bundle.getDouble("lon");
      double lat = bundle.getDouble("lat");
      String status = bundle.getString("status");
      // Unlike status, waypointSuccess falls back to an empty string when the key is absent, so
      // the value field is never null from this path.
      String waypointSuccess = bundle.getString("waypointSuccess", "");
      Log.d("TEST-STATUS", "status is : "  + status);
      StatusResponse response = new StatusResponse();
      response.setAlertId(alertId);
      response.setStatus(status);
      response.setLat(lat);
      response.setLon(lon);
      response.setUdid(udid);
      response.setValue(waypointSuccess);
      return response;
  }

  public Single<Boolean> sendCallRequest(Bundle bundle) {
      final CallRequesResponse response = buildCallRequest(bundle);
      Gson g = new Gson();
      // Gson leaves out null fields by default, so a missing udid is omitted from the JSON instead
      // of being sent as null.
      final RequestBody requestBody = RequestBody.create(
              MediaType.get("application/json"),
              g.toJson(response));
      // Send to API
      return  host.getAppSettings().getInterventionService().sendInterventionCallRequest(requestBody);
  }

  /**
   * The shape mirrors sendCallRequest, but the status model also carries location, status and
   * waypoint result.
   */
  public Single<StatusData> sendStatus(Bundle bundle) {
      final StatusResponse response = buildStatusResponse(bundle);
      Gson g = new Gson();
      final RequestBody requestBody = RequestBody.create(
              MediaType.get("application/json"),
              g.toJson(response));
      // Send to API
      return  host.getAppSettings().getInterventionService().sendInterventionStatus(requestBody);

  }
}
