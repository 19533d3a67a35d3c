/*
 * Retrofit interface for the Google Distance Matrix JSON endpoint. Each argument becomes a query
 * parameter under the name in its annotation, including the API key, and the parsed reply arrives
 * as an Observable of DistanceResponse.
 */
package com.galranix.cardiac.core.network.api.google;

import com.galranix.cardiac.core.network.api.google.model.DistanceResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface GoogleService {

    /**
     * Origins and destinations go as single preformatted strings, and Retrofit URL-encodes each
     * query value.
     */
    @GET("maps/api/distancematrix/json")
    Observable<DistanceResponse> getDistanceInfoOb(@Query("units") String units,
                                            @Query("transit_mode") String transitMode,
                                            @Query("language") String language,
                                            @Query("origins") String origin,
                                            @Query("destinations") String destination,
                                            @Query("mode") String mode,
                                            @Query("key") String key);
}
