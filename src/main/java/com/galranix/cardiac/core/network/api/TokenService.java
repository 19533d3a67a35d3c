package com.galranix.cardiac.core.network.api;

import android.content.Context;

import io.reactivex.Observable;
import unnamed.ActivityHost;
import unnamed.AppConstants;

/**
 * Gets the JWT that AppDataSource's JWT client sends: signs in with the app's account
 * (AppConstants.API_USERNAME / API_PASSWORD) and stores the token it gets back.
 */
public final class TokenService {

    private TokenService() {
    }

    /** Emits the new token once it is stored. */
    public static Observable<String> refreshToken(Context context) {
        ActivityHost host = (ActivityHost) context.getApplicationContext();
        return host.getAppSettings().getLoginService()
                .login(AppConstants.API_USERNAME, AppConstants.API_PASSWORD)
                .map(data -> {
                    host.getUserSession().firstResponderPreferences.setToken(data.getToken());
                    return data.getToken();
                });
    }
}
