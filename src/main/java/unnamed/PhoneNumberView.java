package unnamed;

import android.os.Bundle;

/** The phone-number signup screen as PhoneNumberPresenter drives it. */
public interface PhoneNumberView {

    void showCountry(String dialCode, String isoCode, String region, int flagResId, String name);

    void openCodeValidation(Bundle args);

    void showError(String message);
}
