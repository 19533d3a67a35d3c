/*
 * Builds Retrofit clients for the app's REST services and reports network connectivity. The
 * constructor pulls session storage and the service registry from the hosting Context. getRetrofit
 * then picks a plain or JWT-signing OkHttpClient. The JWT interceptor reads the token from storage
 * on every request. createService resolves a Retrofit interface by name and binds it to a base
 * URL, and the typed getters call it with fixed names, URLs and auth flags. Connectivity is
 * offered three ways: a one-shot Observable, a continuous stream that passes only connected
 * states, and a plain boolean check.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkInfo;
import android.util.Log;

import com.galranix.cardiac.core.network.api.aed.AedService;
import com.galranix.cardiac.core.network.api.download.DownloadService;
import com.galranix.cardiac.core.network.api.firstresponder.intervention.InterventionService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.network.api.google.GoogleService;
import com.galranix.cardiac.core.network.api.login.model.LoginService;
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services and reports connectivity. The Context passed in must implement
 * ActivityHost, or the constructor's cast throws ClassCastException.
 */
public class AppDataSource {

    /**
     * Comes from the cast Context, and supplies both storage and serviceRegistry, so it is
     * assigned first in the constructor.
     */
    public ActivityHost appComponent;
    public Context context;
    /**
     * Read by the JWT interceptor on each request, so it must be set before any authenticated call
     * runs.
     */
    public Storage storage;
    /**
     * Maps service names such as SERVICE_AED to the Retrofit interface classes that createService
     * instantiates.
     */
    public ScreenFactory serviceRegistry;

    public AppDataSource(Context context) {
        this.context = context;
        this.appComponent = (ActivityHost) this.context;
        this.storage = this.appComponent.getUserSession();
        this.serviceRegistry = this.appComponent.getScreenFactory();
    }

    /**
     * Builds a new Retrofit and OkHttpClient on every call, so nothing is shared or cached between
     * services. The type returned is whatever class the registry maps the name to, so a mismatch
     * with the caller's expected type fails with ClassCastException where the result is assigned.
     */
    public <T> T createService(String serviceName, String baseUrl, boolean authRequired){
        Class<T> serviceClass = serviceRegistry.resolveClass(serviceName);
        return getRetrofit(baseUrl, authRequired).create(serviceClass);
    }


    /**
     * Emits one snapshot of NetworkUtils.isConnected at subscribe time and then completes; each
     * new subscription checks again.
     */
    public Observable<Boolean> observeConnectivity(){
        return Observable.create(emitter -> {
            emitter.onNext(NetworkUtils.isConnected(this.context));
            emitter.onComplete();
        });
    }

    /**
     * Uses Gson's default converter and the logging client, without the integer adapters or JWT
     * header of getRetrofit; here only getGoogleService uses it.
     */
    public final Retrofit createRetrofit(String baseUrl){
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getHttpClient())
                .build();
    }

    public Retrofit getRetrofit(String baseUrl, boolean jwtAuth){
        Log.d("PRESENTER", "getting retrofit : " + baseUrl + ", jwt? " + jwtAuth);
        GsonBuilder gsonBuilderHelper = new GsonBuilder();
        // Registered for both int and Integer, so primitive and boxed fields are parsed by the
        // same adapter.
        gsonBuilderHelper.registerTypeAdapter(int.class, new IntegerTypeAdapter());
        gsonBuilderHelper.registerTypeAdapter(Integer.class, new IntegerTypeAdapter());
        GsonConverterFactory jsonConverterFactory = GsonConverterFactory.create(gsonBuilderHelper.create());
        Retrofit.Builder retrofitBuilder;
        // jwtAuth only chooses the OkHttpClient; both branches wrap the same Gson converter in
        // JsonConverterAdapter.
        if(!jwtAuth){
            retrofitBuilder = new Retrofit.Builder()
                    .client(getDefaultHttpClient())
                    .addConverterFactory(new JsonConverterAdapter(jsonConverterFactory));
        }else{
            retrofitBuilder = new Retrofit.Builder()
                    .client(getJWTHttpClient())
                    .addConverterFactory(new JsonConverterAdapter(jsonConverterFactory));
        }
        // Retrofit rejects a base URL whose path does not end in '/', so each AppConstants URL
        // passed here must end with one.
        Retrofit retrofit = retrofitBuilder.addCallAdapterFactory(
                RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        return retrofit;
    }

    public Observable observeNetworkStatus(){

        // Keeps emitting while subscribed, watching on the io scheduler and delivering on the main
        // thread. Only CONNECTED states pass the filter, so subscribers get no event when the
        // network drops.
        return ReactiveNetwork.observeNetworkConnectivity(this.context)
                .subscribeOn(Schedulers.io())
                .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final OkHttpClient getHttpClient(){
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and bodies of every request and response sent through this
        // client.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(httpLoggingInterceptor);
        return httpClientBuilder.build();
    }

    public boolean isNetworkConnected(){
        return NetworkUtils.isConnected(this.context);
    }

    public LoginService getLoginService(){
        // Login uses the unauthenticated client and the alternate base URL; the other named
        // services below send the JWT header.
        return createService("SERVICE_API_LOGIN", AppConstants.ALTERNATE_BASE_URL, false);
    }
    public FirstResponderService getFirstResponderSignupService(){
        return createService("SERVICE_FIRST_RESPONDER_SIGNUP", AppConstants.BASE_URL, true);
    }

    public AedService getAedService(){
        return createService("SERVICE_AED", AppConstants.BASE_URL, true);
    }

    public InterventionService getInterventionService(){
        return createService("SERVICE_INTERVENTION", AppConstants.ALTERNATE_BASE_URL, true);
    }

    public DownloadService getDownloadService(){ return new DownloadService(this.context); }
    public GoogleService getGoogleService(){ return createRetrofit(AppConstants.GOOGLE_API_URL).create(GoogleService.class); }

    public OkHttpClient getJWTHttpClient(){
        Log.d("PRESENTER", "NetworkManager getJWTHttpClient");
        OkHttpClient.Builder jwtHttpClient = new OkHttpClient.Builder();
        jwtHttpClient.interceptors().add(new Interceptor(){
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // The token is read per request rather than when the client is built, so a token
                // saved later applies to clients created earlier.
                String token = storage.firstResponderPreferences.getToken();
                Log.d("TEST-RX", "sending JWT token");
                // A null token fails the call with IOException before anything is sent; through
                // the RxJava adapter this reaches the subscriber as onError.
                if(token != null){
                    Log.d("TEST-RX", "sending JWT token");
                    Request.Builder requestBuilder = request.newBuilder();
                    // header() replaces any existing Authorization value with "JWT " plus the
                    // token, and the next line keeps the original method and body.
                    requestBuilder.header("Authorization", "JWT " + token);
                    requestBuilder.method(request.method(), request.body());
                    request = requestBuilder.build();
                    return chain.proceed(request);
                }else{
                    throw new IOException("JWT_TOKEN_NULL");
                }

            }
        });
        return jwtHttpClient.build();
    }

    public OkHttpClient getDefaultHttpClient(){
        return new OkHttpClient.Builder().build();
    }
}
