package unnamed;

import android.app.Activity;
import android.content.Context;

import com.galranix.cardiac.core.tools.view.input_code.InputCode;


import org.aedmap.swissheart.R;

/**
 * SMS-code signup step: checks the entered code with the server, and asks it for a new code. An
 * accepted code hands the server's reply (terms, form settings, skills, known account) to the
 * view; a refused one clears the entry and shows why.
 */
public class CodeValidationPresenter extends BasePresenter {

    public CodeValidationView view;

    public CodeValidationPresenter(ActivityHost host, Context context, CodeValidationView view) {
        super(host, context);
        this.view = view;
    }

    public void setServiceLocator(ActivityHost host) {
        this.host = host;
    }

    public void validateCode(String code, String token, String udid, InputCode inputCode) {
        if (context instanceof Activity) {
            ProgressDialogHelper.showProgressDialog((Activity) context, R.string.loading);
        }
        host.getAppSettings().getFirstResponderSignupService()
                .validation(code, token, udid)
                .toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(null, context))
                .subscribe(data -> {
                    if (data.getConfig() != null && data.getAccount() != null) {
                        view.onCodeValidated(data.toBundle());
                    } else {
                        refuse(inputCode, data.getMsg());
                    }
                }, error -> refuse(inputCode, error.getMessage() != null ? error.getMessage() : error.toString()));
    }

    public void refuse(InputCode inputCode, String message) {
        ProgressDialogHelper.dismissProgressDialog();
        inputCode.reset();
        view.showError(message != null && message.length() > 0
                ? message : context.getString(R.string.code_validation_wrong_code));
    }

    /**
     * Asks the server to send a new code (retry 1 on a resend); the new registration token
     * replaces the one the next validation sends, here and in the shared state.
     */
    public void requestNewCode(StateHolder stateHolder, String phone, String country, String phoneInd,
                               String language, String firebaseToken, int retry) {
        host.getAppSettings().getFirstResponderSignupService()
                .init(phone, phoneInd, country, language, firebaseToken,
                        PhoneNumberPresenter.ID_SITE, PhoneNumberPresenter.MOBILE_OS, retry)
                .toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(null, context))
                .subscribe(phoneData -> {
                    stateHolder.registrationToken = phoneData.getToken();
                    if (extras != null) {
                        extras.putString("token", phoneData.getToken());
                    }
                }, error -> view.showError(context.getString(R.string.bsregister_phone_refused)));
    }
}
