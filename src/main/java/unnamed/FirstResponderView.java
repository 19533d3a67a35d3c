package unnamed;

/** The personal-details signup form as FirstResponderFormPresenter drives it. */
public interface FirstResponderView {

    /** Builds the form, restoring the account's values when shouldRestoreData. */
    void loadForm(boolean shouldRestoreData);

    /** Asks whether to recover the account the server already holds for this number. */
    void showRecoverAccountDialog();
}
