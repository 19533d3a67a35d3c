package unnamed;

import android.content.Context;

/**
 * Base of the repositories that call the backend through the host's services.
 */
public class BaseApiService {
    public ActivityHost host;
    public Context context;

    public BaseApiService(ActivityHost host, Context context) {
        this.host = host;
        this.context = context;
    }
}
