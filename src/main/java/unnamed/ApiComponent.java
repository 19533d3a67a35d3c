package unnamed;

/**
 * Supplies the REST client builder and API service used for network calls.
 */
public interface ApiComponent {
    RestClient.Builder getRetrofitBuilder();
    ApiService getApiService();
}
