/*
 * Exposes a Retrofit builder and the first-responder service to whoever implements it.
 */
package unnamed;

import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;

import retrofit2.Retrofit;

public interface ApiComponent {
    Retrofit.Builder getRetrofitBuilder();
    FirstResponderService getApiService();
}
