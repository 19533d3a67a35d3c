/*
 * Runs the personal-details step of first-responder signup. It records which medical equipment the
 * account has, builds a form for name, email, optional zip code, optional gender and birth date,
 * and routes to the next step by the stored training state. onCreateView stores AED and naloxone
 * flags in the user's preferences, then calls FirstResponderFormPresenter.continueFlow. The
 * FirstResponderView callbacks loadForm and showRecoverAccountDialog build the form; the dialog's
 * buttons decide whether loadForm restores values. Field values and flags live in the shared
 * arguments bundle, which submitForm extends with the form result before navigating.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.personal_info.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.MedicalEquipment;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.BottomBtn;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.DateInput;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aedmap.swissheart.R;

import unnamed.AlertDialogBuilder;
import unnamed.BaseFormField;
import unnamed.BaseFragment;
import unnamed.FirstResponderFormPresenter;
import unnamed.FirstResponderView;
import unnamed.FormBuilder;
import unnamed.NavEvent;
import unnamed.TrainingPresenter;
import unnamed.UiUtils;

public class PersonalInfoForm extends BaseFragment implements FirstResponderView {

    public FormCard mFormCard;
    public BottomBtn mValidateBtn;

    public FirstResponderFormPresenter formPresenter;

    public FormView formView;

    public BaseFormField birthDateInput;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are assigned before super.onCreate is called, so they are already set while it
        // runs.
        layoutId = R.layout.frag_firstresponder_signup_personal_info;
        navEvent = new NavEvent(2, null);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        UiUtils.inflateMenuFromInflater(menu, menuInflater, R.menu.main);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        navEvent.title = getResources().getString(R.string.bsregister_fourth_title);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so lower form fields can
        // still be brought into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        formPresenter = new FirstResponderFormPresenter(host, context, this);


        // A missing bundle is replaced by an empty one, so the presenter and every later read and
        // write have a bundle to use.
        if (arguments == null)
            arguments = new Bundle();
        formPresenter.init(arguments);

        UiUtils.logBundle(arguments, "MEDICAL_EQUIPMENT");

        // The cast to List is unchecked, so the element type is not verified at this point.
        List<MedicalEquipment> accountMedicalEquipment = (List<MedicalEquipment>) arguments.getSerializable("ACCOUNT_AVAILABLE_EQUIPMENT");

        arguments.putSerializable("ACCOUNT_AVAILABLE_EQUIPMENT", (Serializable) accountMedicalEquipment);

        // Each item sets the flag matching its tag from its status. Tags other than AED or
        // NALOXONE are ignored, and a flag whose tag is absent keeps its previous value. With no
        // list at all, both flags are cleared.
        if (accountMedicalEquipment != null) {
            for (MedicalEquipment medicalEquipment : accountMedicalEquipment) {
                if (medicalEquipment.getTag().equals("AED"))
                    host.getUserSession().firstResponderPreferences.setAed(UiUtils.isPositive(medicalEquipment.getStatus()));

                if (medicalEquipment.getTag().equals("NALOXONE"))
                    host.getUserSession().firstResponderPreferences.setNaloxone(UiUtils.isPositive(medicalEquipment.getStatus()));
            }

        } else {
            host.getUserSession().firstResponderPreferences.setAed(false);
            host.getUserSession().firstResponderPreferences.setNaloxone(false);
        }


        // Called only after the equipment flags are stored.
        formPresenter.continueFlow();

        mValidateBtn.setText(R.string.validate);

        return rootView;
    }


    @Override
    public void loadForm(boolean shouldRestoreData) {
        // A field passes when it holds at least one character, so whitespace alone counts.
        MaterialText.Validator requiredValidator = field -> field.getText().toString().length() >= 1;

        MaterialText.Validator mailValidator = field -> {
            String data = field.getText().toString();
            Pattern pattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(data);
            return matcher.find();
        };

        MaterialText.Validator zipCodeValidator = field -> {
            UiUtils.logBundle(arguments, "PERSONAL-INFO");
            // The expected length is read as an int first. If the key holds a String, getInt
            // yields 0 and the String is parsed instead. A missing or unparsable value leaves 0,
            // and then any text, even empty text, is accepted.
            int zipLen = arguments.getInt("zipCodeLength");
            if (zipLen == 0) {
                try {
                    zipLen = Integer.parseInt(arguments.getString("zipCodeLength"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            String data = field.getText().toString();
            boolean isValid = true;

            // With a length set, the text must have exactly that many characters; if
            // zipCodeNumeric is true, it must also parse as a long. With length 4 and numeric set,
            // 8001 passes while 80A1 and 800 fail.
            if (zipLen != 0) {
                isValid = (data.length() == zipLen);
                boolean isZipCodeNumeric = arguments.getBoolean("zipCodeNumeric");
                if (isZipCodeNumeric) {
                    try {
                        Long.parseLong(data);
                    } catch (NumberFormatException e) {
                        isValid = false;
                    }
                }
            }

            return isValid;
        };

        formView = new FormView(context);
        FormBuilder formBuilder = formView.getFormBuilder();

        UiUtils.logBundle(arguments, "TEST_FIRSTRESPONDER");

        // Gender
        int userGender = arguments.getInt("gender", 0);
        String[] genderItem = {"-", context.getString(R.string.gender_female), context.getString(R.string.gender_male)};
        Integer[] genderID = {-1, 0, 1};
        int genderDefaultIndex = Arrays.asList(genderID).indexOf(userGender);
        arguments.putInt("gender", genderDefaultIndex);

        Spinner genderInput = formBuilder.createSpinner("gender")
                .setItems(genderItem, genderID)
                .setHintText(context.getString(R.string.bsregister_gender))
                .setHintColor(com.folioreader.R.color.colorPrimary)
                .setRequired(true)
                .setItemListener(item -> Log.d("TEST_SPINNER", "item: " + item))
                .restoreIf(shouldRestoreData, arguments);

        birthDateInput = formBuilder.createDateInput("birthDate")
                .setFloatingLabel(getString(R.string.birth_date))
                .withRequiredError(getString(R.string.date_error))
                .setHintText(context.getResources().getString(R.string.date_format))
                .setLabel(context.getResources().getString(R.string.date_format_hint))
                .setHintColor(com.folioreader.R.color.colorPrimary);


        ((DateInput) birthDateInput).rebindItemClick();

        // Zip code and gender are added only when the presenter says they should be shown.
        // applyState gets the same restore flag and bundle before build.
        formView.addField(formBuilder.createTextField("firstName", getString(R.string.bsregister_fourth_username), getString(R.string.bsregister_fourth_username_error), requiredValidator))
                .addField(formBuilder.createTextField("lastName", getString(R.string.bsregister_fourth_lastname), getString(R.string.bsregister_fourth_lastname_error), requiredValidator))
                .addField(formBuilder.createEmailField("email", getString(R.string.bsregister_fourth_email), getString(R.string.bsregister_fourth_email_error), mailValidator))
                .addFieldIf(formPresenter.shouldDisplayZipCode(), formBuilder.createTextField("zipCode", getString(R.string.bsregister_fourth_zipcode), getString(R.string.bsregister_fourth_zipcode_error), zipCodeValidator))
                .addFieldIf(formPresenter.shouldDisplayGender(), genderInput)
                .add((View) birthDateInput)
                .applyState(shouldRestoreData, arguments)
                .build();

        // When already_filled is set, the built form is handed to
        // formPresenter.loadFirstResponderInfo.
        boolean alreadyFilled = arguments.getBoolean("already_filled");
        Log.d("MEDICAL_EQUIPMENT", "refreshProfileView  => alreadyFilled :  " + alreadyFilled);

        if (alreadyFilled)
            formPresenter.loadFirstResponderInfo(formView);

        // The card's action hides the keyboard, then validates and submits.
        mFormCard.setTitle(getString(R.string.firstresponder_personal_info_title))
                .setFormView(formView)
                .setAction(getString(R.string.validate), view -> {
                    UiUtils.hideKeyboard(context, formView);

                    submitForm();
                })
                .buildWithTitle();
    }

    /**
     * The arguments bundle is changed only when every field is valid and a result bundle comes
     * back; the result is merged over it so that later steps see the entered values.
     */
    public void submitForm() {
        if (formView.isValid()) {
            Bundle result = formView.getResult();
            if (result != null) {
                arguments.putAll(result);

                boolean isTrained = host.getUserSession().firstResponderPreferences.getTrainingState() != TrainingPresenter.UNTRAINED;
                int trainingState = host.getUserSession().firstResponderPreferences.getTrainingState();
                Log.d("TRAINING_STATE", "trained " + trainingState);

                // Training state 1 or 2 leads to the skills screen, and 0 to the training-state
                // screen; any other value reaching a switch navigates nowhere. An untrained user
                // goes straight to the training-state screen unless RECOVER_ACCOUNT is set, in
                // which case the same switch applies.
                if (isTrained) {
                    switch (trainingState) {
                        case 1:
                        case 2:
                            navigateWithArgs("FRAGMENT_FIRST_RESPONDER_PERSONAL_SKILLS", arguments);
                            break;
                        case 0:
                            navigateWithArgs("FRAGMENT_FIRST_RESPONDER_TRAINING_STATE", arguments);
                            break;
                    }
                } else {
                    if (arguments.getBoolean("RECOVER_ACCOUNT")) {
                        switch (trainingState) {
                            case 1:
                            case 2:
                                navigateWithArgs("FRAGMENT_FIRST_RESPONDER_PERSONAL_SKILLS", arguments);
                                break;
                            case 0:
                                navigateWithArgs("FRAGMENT_FIRST_RESPONDER_TRAINING_STATE", arguments);
                                break;
                        }
                    } else {
                        navigateWithArgs("FRAGMENT_FIRST_RESPONDER_TRAINING_STATE", arguments);
                    }
                }
            }
        } else {
            // An invalid form keeps the user on this screen and only shows an error.
            showError(getString(R.string.firstresponder_form_not_valid));
        }
    }

    @Override
    public void showRecoverAccountDialog() {
        // Asks whether to recover the existing account. Back presses and outside taps cannot
        // dismiss the dialog, so the user must pick a button. Yes builds the form with restore on,
        // and no builds it without restoring; each button also stores the RECOVER_ACCOUNT flag
        // that submitForm reads.
        AlertDialogBuilder alertDialogBuilder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);

        alertDialogBuilder.setTitle(R.string.bsregister_fourth_alert_title);
        
        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.bsregister_fourth_alert_text)
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    loadForm(true);
                    // Writing the flag after building the form is enough, because submitForm reads
                    // it only on a later submit.
                    arguments.putBoolean("RECOVER_ACCOUNT", true);
                })
                .setNegativeButton(R.string.no, (dialog, id) -> {
                    loadForm(false);
                    arguments.putBoolean("RECOVER_ACCOUNT", false);

                    dialog.cancel();
                })
                .setCancelable(false);



        alertDialogBuilder.show();
    }

}
