package unnamed;

import android.os.Bundle;

/** The first-responder profile screen as DoNotDisturbManager reports to it. */
public interface ProfileContract {

    /** Puts the form's switches back to state, after the server refused a change. */
    void restoreFormState(Bundle state);
}
