package unnamed;

import android.content.Context;
import android.os.Bundle;

import org.aedmap.swissheart.R;

/**
 * Training-state signup step. A responder who says they are not trained is stored as untrained
 * (training state 0), locally and with their account on the server, and the screen is told so.
 * Trained responders go on to the skills step instead.
 */
public class TrainingPresenter extends BasePresenter {

    public static final int UNTRAINED = 0;

    public ProfileSetupListener listener;
    public ImageUploader uploader;
    /** The state the signup data holds so far ("trained"; 0 when not set). */
    public int trainingState;

    public TrainingPresenter(ActivityHost host, Context context, ProfileSetupListener listener) {
        super(host, context);
        this.listener = listener;
        this.uploader = new ImageUploader(host, context, null);
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void loadTrainingState() {
        trainingState = extras.getInt("trained", UNTRAINED);
    }

    public void onUntrainedSelected() {
        trainingState = UNTRAINED;
        extras.putInt("trained", UNTRAINED);
        uploader.upload(extras, true, null)
                .subscribe(result -> {
                    uploader.handleTrained(UNTRAINED);
                    listener.onTrainingStateLoaded(extras);
                }, error -> UiUtils.showToast(context, context.getString(R.string.bsregister_document_error)));
    }
}
