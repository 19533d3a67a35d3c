package unnamed;

import android.os.Bundle;

/**
 * Told by FormView.setSubmitItem when its menu item is pressed: onSubmit with the form's result
 * when every field is valid, onError (and nothing else) when one is refused.
 */
public interface FormSubmitListener {

    void onSubmit(Bundle result);

    void onError();
}
