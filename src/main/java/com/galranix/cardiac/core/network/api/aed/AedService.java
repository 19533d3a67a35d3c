/*
 * Retrofit interface for the AED endpoints: each method maps to one HTTP call and returns an
 * Observable that emits the parsed response body. Form-encoded POSTs send plain fields, the
 * multipart POSTs send values and source as RequestBody parts plus two MultipartBody parts, and
 * the GETs pass coordinates or an id in the URL.
 */
package com.galranix.cardiac.core.network.api.aed;

import com.galranix.cardiac.core.network.api.aed.model.AedCountStatisticsData;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.network.api.aed.model.AedResponse;
import com.galranix.cardiac.core.network.api.aed.model.CountData;
import com.galranix.cardiac.core.network.api.aed.model.Report;
import com.galranix.cardiac.core.network.api.aed.model.Validate;
import com.galranix.cardiac.core.network.api.aed.model.add.AddResponse;
import com.galranix.cardiac.core.network.api.aed.model.add.SuggestResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface AedService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL; paths without it are resolved relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/app/core/aed/report")
    public Observable<Report> report(
            @Field("idAed") String idAed,
            @Field("problem") String problem,
            @Field("description") String description,
            @Field("email") String email,
            @Field("udid") String udid
    );

    @Multipart
    @POST("app/core/aed")
    public Observable<AddResponse> add(
            @Part("values") RequestBody values,
            @Part("source") RequestBody source,
            @Part MultipartBody.Part picA,
            @Part MultipartBody.Part picB
    );

    @Multipart
    @POST("app/core/aed/suggest")
    public Observable<SuggestResponse> suggest(
            @Part("values") RequestBody values,
            @Part("source") RequestBody source,
            @Part MultipartBody.Part photoA,
            @Part MultipartBody.Part photoB
    );

    /**
     * Coordinates go out as the lat and lon query parameters.
     */
    @GET("app/core/aed/aroundMe")
    public Observable<AedResponse> aroundMe(@Query("lat") double lat, @Query("lon") double lon);

    @GET("app/core/aed/count")
    public Observable<CountData> aedCount();

    /**
     * Also resolved from the host root because of its leading slash.
     */
    @FormUrlEncoded
    @POST("/app/core/aed/validate")
    public Observable<Validate> validate(@Field("id") String id,
                                        @Field("source") String source);


    /**
     * The id fills the {id} path segment.
     */
    @GET("app/core/aed/{id}")
    public Observable<AedDetails> getDetails(@Path("id") Long id);

    /**
     * Under services/ rather than app/core/, still relative to the base URL.
     */
    @GET("services/aed/countStatistics")
    public Observable<AedCountStatisticsData> aedCountStatistics();

}
