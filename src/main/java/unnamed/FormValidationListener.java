package unnamed;

import android.os.Bundle;

/**
 * Told by FormView.setValidateAction: onSuccess with the form's result when every field is valid,
 * onError when one is refused.
 */
public interface FormValidationListener {

    void onSuccess(Bundle result);

    void onError();
}
