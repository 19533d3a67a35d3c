package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Presenter of the information screen: holds the screen and the extras it was opened with.
 */
public class InfoPresenter extends BasePresenter {

    public InfoView view;

    public InfoPresenter(ActivityHost host, Context context, InfoView view) {
        super(host, context);
        this.view = view;
    }

    public void initialize(Bundle extras) {
        init(extras);
    }
}
