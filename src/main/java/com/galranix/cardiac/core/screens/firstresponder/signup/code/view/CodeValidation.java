/*
 * Runs the SMS-code step of first-responder signup. It shows the number the code was sent to,
 * validates each code typed into the input, and offers a timed resend action. onCreateView creates
 * a CodeValidationPresenter and fills a FormCard with the code input and a resend row. It
 * subscribes to the input so that every entered code goes through validateCode to the presenter.
 * The presenter answers through the CodeValidationView callbacks: onCodeValidated merges its reply
 * into the shared arguments bundle and moves on, and showError puts messages on the code input.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.code.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.input_code.InputCode;
import com.galranix.cardiac.core.tools.view.timer.TimerButton;
import com.galranix.cardiac.core.tools.view.timer.TimerView;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.CodeValidationPresenter;
import unnamed.CodeValidationView;
import unnamed.Logger;
import unnamed.NavEvent;
import unnamed.ProgressDialogHelper;
import unnamed.Router;
import unnamed.StateHolder;
import unnamed.UiUtils;

public class CodeValidation extends BaseFragment implements CodeValidationView {

    public LinearLayout contentLayout;
    public LinearLayout inputLayout;

    public FormCard mInputCodeCard;
    public InputCode inputCode;

    public TextView phoneNumberView;

    public CodeValidationPresenter presenter;

    /**
     * Handed to the presenter with every resend request.
     */
    public StateHolder stateHolder = StateHolder.getInstance();

    public String subtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // navEvent and layoutId are assigned before super.onCreate is called, so both are already
        // set while it runs.
        navEvent = new NavEvent(1, null);
        layoutId = R.layout.frag_firstresponder_code_validation;

        super.onCreate(savedInstanceState);
    }

    /**
     * Inflate toolbar and views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        navEvent.title = getString(R.string.code_validation_title);

        // The presenter gets the host as service locator and the arguments bundle before the input
        // is subscribed below, since every entered code is passed to it.
        presenter = new CodeValidationPresenter(host, context, this);
        presenter.setServiceLocator(host);
        presenter.init(arguments);

        // Add code input
        contentLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.frag_firstresponder_code_validation_content, null);

        // Inflating with a null root drops any layout params of the root element; only inputLayout
        // and phoneNumberView are taken from this content.
        inputLayout = contentLayout.findViewById(R.id.layout);
        phoneNumberView = contentLayout.findViewById(R.id.phoneNumber);
        TimerButton loginWithPwd = new TimerButton(context);
        inputCode = inputLayout.findViewById(R.id.inputCode);

        // The shown number joins the "phoneInd" prefix with "tel", the number the resend request
        // sends again.
        String phoneNumber = arguments.getString("phoneInd") + arguments.getString("tel");
        phoneNumberView.setText(phoneNumber);
        UiUtils.logBundle(arguments, "TEST_CODE");

        subtitle = getResources().getString(R.string.bsregister_second_title);

        // Subscribing comes after the presenter exists, because each emitted code calls
        // presenter.validateCode.
        subscribePinCode();

        RelativeLayout relativeLayout = createResendLayout();

        // mInputCodeCard is filled by CodeValidation_ViewBinding; the card takes the code input as
        // its content and the resend row as its actions.
        mInputCodeCard
                .setTitle(getString(R.string.code_validation_sms))
                .setContentView(inputLayout)
                .setActionViews(relativeLayout)
                .buildWithTitle();

        return rootView;
    }

    /**
     * Focuses the code input and validates every pin code it emits; nothing is unsubscribed here,
     * so each emission sends another validation request.
     */
    public void subscribePinCode() {
        inputCode.requestFocus();
        inputCode.getPinCode().subscribe(code -> {
            // Get bundle data
            validateCode(code);
        });
    }

    /**
     * The progress dialog is dismissed before leaving. The server's reply (terms, form settings,
     * skills, known account) joins the signup arguments handed on.
     */
    @Override
    public void onCodeValidated(Bundle result) {
        ProgressDialogHelper.dismissProgressDialog();
        arguments.putAll(result);
        navigateWithArgs("FRAGMENT_FIRST_RESPONDER_CGU", arguments);
    }

    /**
     * Token and udid come from the arguments bundle. The token is stored in the first-responder
     * preferences before the presenter validates the code, and the input view is passed along with
     * them.
     */
    public final void validateCode(String code) {
        String token = arguments.getString("token");
        String udid = arguments.getString("udid");

        host.getUserSession().firstResponderPreferences.setToken(token);
        presenter.validateCode(code, token, udid, inputCode);
    }


    /**
     * Builds the resend row, with a label on the left and a TimerView on the right. The row
     * becomes clickable only when the timer calls its listener. A click removes its own listener,
     * greys the label and restarts the countdown, and the next listener call re-arms the click.
     */
    public final RelativeLayout createResendLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramsRelativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels here, not dp.
        paramsRelativeLayout.setMargins(5, 0, 5, 0);
        relativeLayout.setLayoutParams(paramsRelativeLayout);

        TextView textView = new TextView(context);
        TimerView tvTimer = new TimerView(context);

        tvTimer.withTimerListener(() -> {
            textView.setTextColor(ContextCompat.getColor(context, com.folioreader.R.color.colorPrimary));
            relativeLayout.setOnClickListener(v -> {
                Logger.log("TEST_INIT", "Call init API on retry Button");
                // Clearing the listener first means repeated taps during a countdown cannot send
                // several resend requests.
                relativeLayout.setOnClickListener(null);

                // The resend reuses the phone number, country, prefix and language from the
                // arguments that opened this step.
                String phoneNumber = arguments.getString("tel");
                String country = arguments.getString("FIRST_RESPONDER_COUNTRY");
                String phoneInd = arguments.getString("phoneInd");
                String codeLanguage = arguments.getString("language");

                // A new code is requested only if the Firebase instance token lookup succeeds; a
                // failed lookup shows an error.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener((OnSuccessListener<InstanceIdResult>) result -> {
                            String newToken = result.getToken();
                            Logger.log("TEST_INIT", "Get firebase token");
                            // The fresh Firebase token is sent rather than the one stored in the
                            // arguments.
                            presenter.requestNewCode(stateHolder, phoneNumber, country, phoneInd, codeLanguage, newToken, 1);
                        })
                        .addOnFailureListener(e -> showError(String.valueOf(e.getLocalizedMessage())));

                // These run as soon as the token lookup starts, not when it ends, so the label
                // greys and the countdown restarts even if the lookup later fails.
                textView.setTextColor(ContextCompat.getColor(context, R.color.grey));
                tvTimer.startCountdown();

            });
        });

        relativeLayout.addView(textView);
        relativeLayout.addView(tvTimer);

        // addView gave each child the parent's default RelativeLayout.LayoutParams, so this cast
        // only holds after the addView calls above.
        RelativeLayout.LayoutParams textViewRelativeParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        textViewRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setLayoutParams(textViewRelativeParams);
        textView.setText(getString(R.string.code_validation_send_back_the_sms));

        RelativeLayout.LayoutParams timerRelativeParams = (RelativeLayout.LayoutParams) tvTimer.getLayoutParams();
        timerRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvTimer.setLayoutParams(timerRelativeParams);

        return relativeLayout;
    }

    @Override
    public void showError(String message) {
        // Errors from the presenter and from the Firebase token lookup both end up on the code
        // input.
        inputCode.showError(message);
    }

    @Override
    public void onNextStep() {
        // Hands the raw text of the code input to Router.navigate.
        String code = inputCode.getInput().getText().toString();
        Router.navigate(context, code);
    }


}
