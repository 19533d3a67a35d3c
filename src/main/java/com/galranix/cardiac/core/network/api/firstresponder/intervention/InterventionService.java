/*
 * Retrofit declarations for the four first-responder alert calls. Each returns an RxJava Single,
 * which sends the request on subscribe and emits one parsed body or an error. The alert log sends
 * separate form fields, while the other three take a prebuilt RequestBody whose format the caller
 * chooses.
 */
package com.galranix.cardiac.core.network.api.firstresponder.intervention;

import com.galranix.cardiac.core.network.api.firstresponder.intervention.model.EngageData;
import com.galranix.cardiac.core.network.api.firstresponder.intervention.model.StatusData;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import okhttp3.RequestBody;
import io.reactivex.Single;

public interface InterventionService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, unlike the three calls below.
     */
    @FormUrlEncoded
    @POST("/app/core/firstResponder/alert/log")
    Single<StatusData> sendAlertLog(@Field("alertId") long alertId,
                                    @Field("udid") String udid,
                                    @Field("lon") String lon,
                                    @Field("lat") String lat,
                                    @Field("trained") int trained);

    @POST("app/core/firstResponder/alert/callRequest")
    Single<Boolean> sendInterventionCallRequest(@Body RequestBody body);

    @POST("app/core/firstResponder/alert/status")
    Single<StatusData> sendInterventionStatus(@Body RequestBody body);

    @POST("app/core/firstResponder/alert/engagement")
    Single<EngageData> sendEngagementResponse(@Body RequestBody body);

}
