package unnamed;

import android.os.Bundle;

/** The SMS-code signup screen as CodeValidationPresenter drives it. */
public interface CodeValidationView {

    /** The code was accepted; result holds the server's reply (Data.toBundle). */
    void onCodeValidated(Bundle result);

    void showError(String message);

    void onNextStep();
}
