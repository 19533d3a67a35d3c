package unnamed;

import android.content.Context;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads an AED's full details from the backend (aed/{id}) for the detail sheet, answering on the
 * main thread.
 */
public class AedLoader {

    public final ActivityHost host;
    public final Context context;

    public AedLoader(ActivityHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    public Observable<AedDetails> loadDetails(long id) {
        return host.getAppSettings().getAedService().getDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
