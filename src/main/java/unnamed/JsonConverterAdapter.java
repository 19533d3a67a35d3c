package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit converter of the app's services: bodies go to and come from JSON through the Gson
 * converter it wraps (built with the app's Gson, see AppDataSource.getRetrofit).
 */
public class JsonConverterAdapter extends Converter.Factory {

    public final GsonConverterFactory jsonConverterFactory;

    public JsonConverterAdapter(GsonConverterFactory jsonConverterFactory) {
        this.jsonConverterFactory = jsonConverterFactory;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return jsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return jsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
