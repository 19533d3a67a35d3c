package unnamed;

import android.os.Bundle;

/** The training-state signup screen as TrainingPresenter reports to it. */
public interface ProfileSetupListener {

    /** The training state is stored (locally and on the server); setupBundle holds the signup data. */
    void onTrainingStateLoaded(Bundle setupBundle);
}
