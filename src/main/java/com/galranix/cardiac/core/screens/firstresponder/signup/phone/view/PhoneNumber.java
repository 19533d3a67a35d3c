/*
 * Runs the phone-number step of first-responder sign-up. The user picks a country and types a
 * number, and a validate action on a form card is enabled only while the number is valid for the
 * picked region. Confirming the number in a dialog fetches a Firebase instance token and then
 * hands the phone, region, dial code, language and token to PhoneNumberPresenter. onCreateView
 * must create the presenter before fillDefaultCountry runs, and it creates validateAction only
 * afterwards. Until then, updateValidateState ignores any showCountry call, so the action starts
 * disabled. The fields shared across these callbacks are the views, regionCode and
 * selectedCountry.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.phone.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.firstresponder.signup.phone.view.country_picker.view.CountryPicker;

import java.util.Locale;

import org.aedmap.swissheart.R;

import unnamed.AlertDialogBuilder;
import unnamed.BaseFragment;
import unnamed.BasePresenter;
import unnamed.Country;
import unnamed.CountryUtils;
import unnamed.Logger;
import unnamed.NavEvent;
import unnamed.PhoneNumberPresenter;
import unnamed.PhoneNumberView;
import unnamed.ResultStarter;
import unnamed.UiUtils;

public class PhoneNumber extends BaseFragment implements CountryPicker.CountryPickerCallback, PhoneNumberView {

	/**
	 * Filled by PhoneNumber_ViewBinding from the fragment's own layout. The other views live in
	 * the separately inflated card content.
	 */
	public FormCard mPhoneCard;

	public LinearLayout cardContent;
	public ImageView flagImage;
	public TextView indicatorText;
	public TextView countryNameText;
	public EditText phoneInput;

	public PhoneNumberPresenter presenter;
	/**
	 * Holds the same object as presenter, under its base type.
	 */
	public BasePresenter basePresenter;
	/**
	 * Region of the shown country, set only in showCountry. While it is null, updateValidateState
	 * leaves the action unchanged.
	 */
	public String regionCode;
	public CardAction validateAction;

	public LinearLayout firstBlockLayout;

	/**
	 * One shared libphonenumber instance, used for the validity check and passed to the presenter
	 * for registration.
	 */
	public PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

	/**
	 * Null until the first successful pick. It is passed back into CountryUtils.fromResult on each
	 * later pick.
	 */
	public Country selectedCountry;

	@Override
	public void openCodeValidation(Bundle args) {
		// Adds the current epoch milliseconds to the same bundle that goes on to the
		// code-validation screen.
		args.putLong("CLICKED_TIME", System.currentTimeMillis());
		UiUtils.logBundle(args, "TEST-TEST-phone");
		navigateWithArgs("FRAGMENT_FIRST_RESPONDER_CODE_VALIDATION", args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		navEvent = new NavEvent(1, null);
		layoutId = R.layout.frag_firstresponder_signup_phone_number;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The title is set here rather than in onCreate because it needs resources.
		navEvent.title = getResources().getString(R.string.bsregister_first_title);

		//gather the card content layout container
		initViews(inflater);

		// Resetting these makes updateValidateState ignore any showCountry call made during
		// fillDefaultCountry, until the new action below exists.
		regionCode = null;
		validateAction = null;
		presenter = new PhoneNumberPresenter(host, context, PhoneNumber.this);
		basePresenter = presenter;
		fillDefaultCountry();

		validateAction = new CardAction(context)
				.setActionText(getString(R.string.validate))
				.setThrottledClickListener(this::onValidateClicked)
				.disableAction();

		mPhoneCard.setTitle(getString(R.string.bsregister_first_your_phone))
				.setContentView(cardContent)
				.setTitleActions(new View[]{validateAction})
				.setContentPadding(0)
				.buildWithTitle();

		return rootView;
	}

	public void initViews(LayoutInflater mLayoutInflater) {
		cardContent = (LinearLayout) mLayoutInflater
				.inflate(R.layout.frag_phone_number_card_content, null);

		//retrieve the views for this layout
		indicatorText = (TextView) cardContent.findViewById(R.id.textInd);
		countryNameText = (TextView) cardContent
				.findViewById(R.id.textCountryName);
		flagImage = (ImageView) cardContent
				.findViewById(R.id.imageCountryFlag);
		phoneInput = (EditText) cardContent
				.findViewById(R.id.editTextPhoneNumber);

		// RxTextView emits the current text when subscribed, then every edit. Each emission
		// re-runs the enable check.
		RxTextView.textChangeEvents(phoneInput).subscribe(log -> {
			Log.d("TEST", "PhoneNumber changed: " + log.getText().toString());
			onPhoneChanged(log.getText().toString());
		});

		firstBlockLayout = (LinearLayout) cardContent
				.findViewById(R.id.firstBlk);
		firstBlockLayout.setOnClickListener(PhoneNumber.this::onCountryFieldClicked);
	}

	@Override
	public void showCountry(String dialCode, String isoCode, String region,
				  int flagResId, String name) {
		indicatorText.setText("+" + dialCode);
		countryNameText.setText(name);
		flagImage.setImageResource(flagResId);

		regionCode = region;
		EditText input = phoneInput;
		// Re-checks the current text against the new region, because a number valid for one
		// country may be invalid for another.
		updateValidateState(input != null ? input.getText().toString() : null);
	}

	public void onValidateClicked(View v) {

		String text = String.valueOf(phoneInput.getText());
		String code = indicatorText.getText().toString();
		String phoneCode;
		// The API 21+ overload formats by the device locale's country, not the picked region. This
		// string is only shown in the dialog, while requestInit reads the raw field text.
		if (Build.VERSION.SDK_INT >= 21) {
			phoneCode = PhoneNumberUtils.formatNumber(text,
					Locale.getDefault().getCountry());
		} else {
			phoneCode = PhoneNumberUtils.formatNumber(text);
		}

		// The message is the prompt, a newline, then the dial code and formatted number, for
		// example "+41 " followed by the formatted text.
		String finalPopupString = getString(R.string.bsregister_confirm_phone_number_correct) + "\n" + code + " " + phoneCode;
		AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
		dialogBuilder.setTitle(getString(R.string.bsregister_confirm_phone_number_correct_title));
		dialogBuilder.setMessage(finalPopupString);
		dialogBuilder.setPositiveButton(
				R.string.ok,
				(dialog, which) -> {
					Log.d("TEST_VALIDATE", "Ok Button");
					requestInit();
				});
		dialogBuilder
				.setNegativeButton(
						R.string.cancel,
						(dialog, which) -> {
							Log.d("TEST_VALIDATE", "Cancel Button");
							// Clearing the field makes the text watcher call onPhoneChanged with
							// empty text, which disables the validate action.
							phoneInput.setText("");
						});
		// Not cancelable, so the dialog closes only through OK, which registers, or Cancel, which
		// clears the field.
		dialogBuilder.setCancelable(false);
		dialogBuilder.show();
	}

	public void onPhoneChanged(String input) {
		// Empty text disables the validate action.
		if (input != null && input.length() != 0) {
			updateValidateState(input.toString());
		} else if (validateAction != null) {
			validateAction.disable();
		}
	}

	public void onCountryFieldClicked(View v) {
		Intent intent = new Intent(context, CountryPicker.class);
		// Opens CountryPicker and waits for its result. RESULT_OK carries the chosen country in
		// the result data.
		ResultStarter.of(this).startForResult(intent).subscribe(activityResult -> {
			if (activityResult.getResultCode() == Activity.RESULT_OK) {
                // The result is merged into the previous selection, which may still be null, and
                // then shown, which also updates regionCode and the validate state.
                selectedCountry = CountryUtils.fromResult(selectedCountry, activityResult.getData());
                showCountry(selectedCountry.getDialCode(), selectedCountry.getIsoCode(), selectedCountry.getRegion(), selectedCountry.getFlagResId(), selectedCountry.getName());
			} else if (activityResult.getResultCode() != Activity.RESULT_CANCELED) {
				// A back press in the picker returns RESULT_CANCELED and is not an error.
				showError(getString(R.string.country_pick_failed));
			}
		});
	}

	/**
	 * Possibly triggers the validate button to update its enabled state.
	 */
	public void updateValidateState(String input) {
		// Null during view setup, before the action exists.
		if (validateAction == null) {
			return;
		}

		// A null input or region leaves the enabled state as it was, rather than disabling it.
		if (input != null && regionCode != null) {
            if (CountryUtils.isValidNumber(phoneUtil, input, regionCode)) {
                validateAction.enable();
            } else {
                validateAction.disable();
            }

		}
	}

	public final void requestInit() {
		Logger.log("TEST_INIT", "Call init API First Time");
		// These values are read now, before the asynchronous token fetch, so edits made while
		// waiting do not change what is sent.
		String phone = phoneInput.getText().toString();
		String code = regionCode;
		// Includes the leading "+" that showCountry adds.
		String dialCode = indicatorText.getText().toString();

		// Stored before the token fetch, so it is saved even if the fetch fails.
		host.getUserSession().firstResponderPreferences.setCallingCode(dialCode);
		// The language only, for example "de" for a German-Swiss locale.
		String langCode = Locale.getDefault().getLanguage();
		// Registration starts only after the Firebase token arrives. A failed fetch shows an error.
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> {
			String token = result.getToken();
			Logger.log("TEST_INIT", "Got firebase token");
			presenter.initRegistration(phoneUtil, phone, code, dialCode, langCode, token);
		}).addOnFailureListener(e -> {
			Logger.log("TEST_INIT", "Firebase token fetch failed");
			showError(String.valueOf(e.getLocalizedMessage()));
		});
	}

	public void fillDefaultCountry() {
		// Uses presenter, so it must run after the presenter is created in onCreateView.
		String countryCode = CountryUtils.getDefaultCountryCode(context);
		presenter.loadCountry(countryCode);
	}
}
