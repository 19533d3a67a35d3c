package com.galranix.cardiac.core.network.api.login.model;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.lg3;

/**
 * Sends the credentials form-encoded in the POST body, under the keys username and password.
 */
public interface LoginService {

    @FormUrlEncoded
    @POST("services/signin")
    lg3<Data> login(@Field("username") String userName,
                    @Field("password") String password);

}
