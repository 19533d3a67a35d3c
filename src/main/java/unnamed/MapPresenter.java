package unnamed;

import android.app.Activity;
import android.content.Context;

import com.galranix.cardiac.core.network.api.aed.model.AedResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the AEDs around a position for the map (backend aroundMe), answering on the main thread.
 */
public class MapPresenter {

    public final ActivityHost host;
    public final Activity activity;
    public final Context context;
    public final FormContract view;
    public final MapController map;

    public MapPresenter(ActivityHost host, Activity activity, Context context, FormContract view, MapController map) {
        this.host = host;
        this.activity = activity;
        this.context = context;
        this.view = view;
        this.map = map;
    }

    /**
     * @param userRequest true when the user asked (search, refresh), false for a location update;
     *                    both ask the backend (no AEDs are cached).
     */
    public Observable<AedResponse> loadAedsAround(boolean userRequest, double lat, double lon) {
        return host.getAppSettings().getAedService().aroundMe(lat, lon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
