package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.galranix.cardiac.core.network.api.firstresponder.intervention.InterventionService;
import com.galranix.cardiac.core.network.api.firstresponder.intervention.model.EngageData;
import com.galranix.cardiac.core.network.api.firstresponder.intervention.model.EngagementResponse;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.profile.StatusData;
import com.google.gson.Gson;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *  Sends engagement responses and medical equipment status to the server.
 */
public class EngagementRepository extends BaseApiService {

    public EngagementRepository(ActivityHost host, Context context) {
        super(host, context);
    }

    /**
     * Sends the engagement response built from the given bundle as JSON.
     *
     * @param data - bundle holding the engagement response
     * @return Observable Single
     */
    public Single<EngageData> sendEngagement(Bundle data) {
        Logger.debug("TEST-NOTIF","sending engagement response");
        InterventionService service = host.getAppSettings().getInterventionService();
        // The bundle is turned into the response model and serialized with Gson. The body goes out
        // with the application/json media type.
        EngagementResponse response = EngagementResponse.getEngagementResponseFromBundle(data);
        // A new Gson instance is created on every call.
        Gson gson = new Gson();
        String json = gson.toJson(response);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        return service.sendEngagementResponse(body);
    }

    /**
     * Sends a medical equipment status to the server.
     */
    public Single<StatusData> sendEquipmentStatus(String id, String uuid, int statusCode) {

           // The id, uuid and status code are passed to the first responder service unchanged.
           return host.getAppSettings().getFirstResponderSignupService().sendMedicalEquipmentStatusToServer(id, uuid, statusCode);

    }


}
