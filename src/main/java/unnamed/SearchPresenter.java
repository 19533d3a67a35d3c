package unnamed;

import android.content.Context;

/**
 * The map screen's presenter: it holds the host and the screen it serves.
 */
public class SearchPresenter {

    public final ActivityHost host;
    public final Context context;
    public final BackHandler view;

    public SearchPresenter(ActivityHost host, Context context, BackHandler view) {
        this.host = host;
        this.context = context;
        this.view = view;
    }
}
