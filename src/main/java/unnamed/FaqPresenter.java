package unnamed;

import android.content.Context;

import com.galranix.cardiac.core.screens.faq.view.Faq;

import org.aedmap.swissheart.R;

/**
 * Content of the FAQ screen: its video card, whose tag names the video UiUtils.openVideo plays.
 */
public class FaqPresenter {

    public final ActivityHost host;
    public final Context context;
    public final Faq view;

    public FaqPresenter(ActivityHost host, Context context, Faq view) {
        this.host = host;
        this.context = context;
        this.view = view;
    }

    public void loadContent() {
        view.videoView.setText(R.string.faq_video);
        view.videoView.setImage(R.drawable.img_video1);
        // VideoView's own setTag(String) keeps nothing, so the name goes through View.setTag.
        view.videoView.setTag((Object) context.getString(R.string.video_faq));
    }
}
