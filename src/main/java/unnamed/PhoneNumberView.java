package unnamed;

import android.os.Bundle;

/**
 * The phone-number signup screen as PhoneNumberPresenter drives it; errors show through
 * FormContract.showError.
 */
public interface PhoneNumberView extends FormContract {

    void showCountry(String dialCode, String isoCode, String region, int flagResId, String name);

    void openCodeValidation(Bundle args);
}
