package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.i18n.phonenumbers.PhoneNumberUtil;


import org.aedmap.swissheart.R;

/**
 * Phone-number signup step: shows the chosen country and asks the server to send the SMS code to
 * a valid number. The code screen then gets the number, its country and language, the server's
 * registration token and the device id.
 */
public class PhoneNumberPresenter extends BasePresenter {

    /** The site this app signs responders up for, as the server knows it. */
    public static final int ID_SITE = 57;
    public static final String MOBILE_OS = "android";

    public PhoneNumberView view;

    public PhoneNumberPresenter(ActivityHost host, Context context, PhoneNumberView view) {
        super(host, context);
        this.view = view;
    }

    public void loadCountry(String isoCode) {
        Country country = new CountryRepository(context).getCountry(isoCode);
        view.showCountry(country.getDialCode(), country.getIsoCode(), country.getRegion(),
                country.getFlagResId(), country.getName());
    }

    /**
     * Requests the SMS code for phone (as typed) in region; dialCode is the "+" calling code shown.
     * An invalid number is refused here, a refused request shows the server's refusal.
     */
    public void initRegistration(PhoneNumberUtil util, String phone, String region, String dialCode,
                                 String language, String firebaseToken) {
        if (!CountryUtils.isValidNumber(util, phone, region)) {
            view.showError(context.getString(R.string.bsregister_phone_invalid));
            return;
        }
        FirstResponderPreferences preferences = host.getUserSession().firstResponderPreferences;
        preferences.setFirebaseToken(firebaseToken);
        host.getAppSettings().getFirstResponderSignupService()
                .init(phone, dialCode, region, language, firebaseToken, ID_SITE, MOBILE_OS, 0)
                .toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(null, context))
                .subscribe(phoneData -> {
                    preferences.setTelephone(phone);

                    Bundle args = new Bundle();
                    args.putString("phoneInd", dialCode);
                    args.putString("tel", phone);
                    args.putString("FIRST_RESPONDER_COUNTRY", region);
                    args.putString("language", language);
                    args.putString("token", phoneData.getToken());
                    args.putString("udid", UiUtils.getDeviceId(context));
                    view.openCodeValidation(args);
                }, error -> view.showError(context.getString(R.string.bsregister_phone_refused)));
    }
}
