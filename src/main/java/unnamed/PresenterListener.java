package unnamed;

import android.os.Bundle;

/** The skills signup screen as ExpirationSkillPresenter reports to it. */
public interface PresenterListener {

    /** The account, skill and diploma are stored on the server; params holds the signup data. */
    void onUploaded(Bundle params);
}
