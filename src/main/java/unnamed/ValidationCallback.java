package unnamed;

import android.os.Bundle;

/**
 * Told by FormView.setValidateItem: onValidated with the form's result when every field is valid,
 * onError when one is refused.
 */
public interface ValidationCallback {

    void onValidated(Bundle result);

    void onError();
}
