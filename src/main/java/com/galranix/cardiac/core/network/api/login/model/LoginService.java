/*
 * Retrofit interface that posts username and password as form fields to services/signin and emits
 * the parsed Data.
 */
package com.galranix.cardiac.core.network.api.login.model;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface LoginService {

    @FormUrlEncoded
    @POST("services/signin")
    Observable<Data> login(@Field("username") String userName,
                    @Field("password") String password);

}
