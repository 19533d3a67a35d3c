package unnamed;

import android.content.Context;

/**
 * The AED detail screen's presenter: it holds the host and the screen it serves.
 */
public class AedDetailPresenter extends BasePresenter {

    public final AedDetailView view;

    public AedDetailPresenter(ActivityHost host, Context context, AedDetailView view) {
        super(host, context);
        this.view = view;
    }
}
