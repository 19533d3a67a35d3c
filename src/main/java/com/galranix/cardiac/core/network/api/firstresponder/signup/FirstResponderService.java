/*
 * Retrofit declarations for the first responder's account lifecycle: sign-up via init and
 * validation, profile update, status, deletion, token and location refresh, liveness,
 * do-not-disturb, equipment state, test connections, file download and version update. Every call
 * returns an RxJava Single, which sends on subscribe and emits one parsed body or an error. Most
 * calls identify the user by a udid field, whatever the Java parameter is named. The profile
 * update has a multipart variant and a form variant posting to one path.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup;

import com.galranix.cardiac.core.network.api.firebase.model.FirstResponderAlertSimulationData;
import com.galranix.cardiac.core.network.api.firebase.model.FirstResponderCountStatisticsData;
import com.galranix.cardiac.core.network.api.firebase.model.FirstResponderIsAliveData;
import com.galranix.cardiac.core.network.api.firebase.model.FirstResponderUpdateVersionData;
import com.galranix.cardiac.core.network.api.firebase.model.RefreshData;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.AccountStatus;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Data;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.phone.PhoneData;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.profile.DeleteData;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.profile.StatusData;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.update.UpdateData;
import com.galranix.cardiac.core.network.api.test_connection.model.EndConnectionData;
import com.galranix.cardiac.core.network.api.test_connection.model.StartConnectionData;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import io.reactivex.Single;

public interface FirstResponderService {

    @FormUrlEncoded
    @POST("app/core/firstResponder/alertSimulation")
    Single<FirstResponderAlertSimulationData> alertSimulation(@Field("udid") String phoneNumber, @Field("lon") double lon, @Field("lat") double lat);

    @FormUrlEncoded
    @POST("app/core/firstResponder/account/refreshFirebaseToken")
    Single<RefreshData> sendFirebaseTokenToServer(@Field("udid") String phoneNumber, @Field("firebaseToken") String firebaseToken);

    /**
     * ResponseBody hands back the raw body unparsed, and whoever consumes it must close it.
     */
    @FormUrlEncoded
    @POST("app/core/firstResponder/account/locationUpdate")
    Single<ResponseBody> sendLocationUpdate(@Field("udid") String mail, @Field("lon") String lon, @Field("lat") String lat);

    @FormUrlEncoded
    @POST("app/core/firstResponder/account/isAlive")
    Single<FirstResponderIsAliveData> isAlive(@Field("udid") String phoneNumber, @Field("idCall") int idCall, @Field("data") String data, @Field("mobile") String mobile);

    /**
     * The only call here outside the app/core prefix, and the only one that takes no arguments.
     */
    @GET("services/firstResponder/countStatistics")
    Single<FirstResponderCountStatisticsData> firstResponderCountStatistics();

    /**
     * Sends eight form fields; idSite and retry go as integers and the rest as given strings.
     */
    @FormUrlEncoded
    @POST("app/core/firstResponder/account/init")
    Single<PhoneData> init(@Field("phoneNumber") String phoneNumber, @Field("callingCode") String callingCode, @Field("country") String country, @Field("lang") String language, @Field("firebaseToken") String firebaseToken, @Field("idSite") int id_site, @Field("mobileOs") String device, @Field("retry") int retry);

    /**
     * Posts the received code together with a token and the udid.
     */
    @FormUrlEncoded
    @POST("app/core/firstResponder/account/validation")
    Single<Data> validation(@Field("code") String code, @Field("token") String token, @Field("udid") String udid);

    /**
     * Multipart variant: each map entry becomes a named part and the image goes as its own part,
     * so the map values must already be RequestBody instances.
     */
    @Multipart
    @POST("app/core/firstResponder/account/update")
    Single<UpdateData> validateFormWithImage(@PartMap Map<String, RequestBody> values, @Part MultipartBody.Part imageFilePart);

    /**
     * Form variant to the same path; Retrofit writes each map value in its string form and throws
     * if a key or value is null.
     */
    @FormUrlEncoded
    @POST("app/core/firstResponder/account/update")
    Single<UpdateData> validateFormWithoutImage(@FieldMap Map<String, Object> values);

    /**
     * The udid travels as a URL query parameter here rather than as a form field.
     */
    @GET("app/core/firstResponder/account/status")
    Single<AccountStatus> getStatus(@Query("udid") String udid);

    @FormUrlEncoded
    @POST("app/core/firstResponder/account/delete")
    Single<DeleteData> removeAccount(@Field("udid") String mail);

    @FormUrlEncoded
    @POST("app/core/firstResponder/account/get")
    Single<Data> getFirstResponderInfo(@Field("udid") String phoneNumber, @Field("language") String language);

    @FormUrlEncoded
    @POST("app/core/firstResponder/testConnection/start")
    Single<StartConnectionData> testConnectionStart(@Field("phoneNumber") String receivedMail, @Field("udid") String udid, @Field("token") String token, @Field("firebaseToken") String firebaseToken, @Field("lat") double lat, @Field("lon") double lon, @Field("phoneBrand") String phoneBrand, @Field("osVersion") String osVersion, @Field("appVersion") String appVersion);

    @FormUrlEncoded
    @POST("app/core/firstResponder/testConnection/end")
    Single<EndConnectionData> testConnectionEnd(@Field("idTestConnection") long idConnection);

    @FormUrlEncoded
    @POST("app/core/firstResponder/account/doNotDisturb")
    Single<StatusData> sendDoNotDisturbStatusToServer(@Field("udid") String phoneNumber, @Field("duration") long duration);

    @FormUrlEncoded
    @POST("app/core/firstResponder/account/equipmentStatus")
    Single<StatusData> sendMedicalEquipmentStatusToServer(@Field("udid") String phoneNumber, @Field("type") String aed, @Field("state") int status);

    /**
     * Retrofit URL-encodes the name into the path segment, so a slash inside it does not start a
     * new segment.
     */
    @GET("app/core/firstResponder/account/file/{name}")
    Single<ResponseBody> getFile(@Path("name") String file);

    /**
     * sandbox is sent as an int; the udid field takes the first argument and a separate
     * phoneNumber field takes the third.
     */
    @FormUrlEncoded
    @POST("app/core/firstResponder/account/updateAndroidVersion")
    Single<FirstResponderUpdateVersionData> updateAndroidVersion(@Field("udid") String phoneNumber, @Field("pushToken") String fcmToken, @Field("phoneNumber") String notStandardPhoneNumber, @Field("idSite") int idSite, @Field("sandbox") int sandbox);

}
