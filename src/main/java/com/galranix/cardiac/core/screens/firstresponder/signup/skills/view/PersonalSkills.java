/*
 * Shows the signup step where a first responder picks a skill, an optional speciality, an
 * expiration date when the chosen item needs one, a justification image and whether they are
 * trained. onCreateView builds these fields through ExpirationSkillPresenter, which also receives
 * the arguments and performs the upload. Choosing a skill either loads its specialities into the
 * second spinner, or hides that spinner and sets the date field from the skill itself. The finish
 * action validates the form, turns the Skill objects and the trained flag into numbers, checks the
 * date, merges the result into arguments and asks the presenter to upload. onUploaded then chooses
 * the next screen.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.skills.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Skill;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.CheckBox;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.SkillAndSpecialitySpinner;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;
import com.galranix.cardiac.core.tools.view.pickers.ImagePicker;

import java.util.List;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.BasePresenter;
import unnamed.ExpirationSkillPresenter;
import unnamed.FirstResponderPreferences;
import unnamed.NavEvent;
import unnamed.PresenterListener;
import unnamed.SkillArrays;
import unnamed.UiUtils;

public class PersonalSkills extends BaseFragment implements PresenterListener {
    public CheckBox trainedBox;

    public Spinner skillSpinner;

    public Spinner specialitySpinner;

    /**
     * Set by PersonalSkills_ViewBinding from the layout; onCreateView gives it the form and the
     * finish action.
     */
    public FormCard mSkillsCard;

    /**
     * Assigned only in onUploaded.
     */
    public FirstResponderPreferences userSession;

    public ImagePicker imagePicker;

    /**
     * Holds the same ExpirationSkillPresenter object as presenter, which is typed as the base
     * class.
     */
    public ExpirationSkillPresenter fieldFactory;

    public BasePresenter presenter;

    public FormView skillsForm;

    public EditText expirationDateField;

    @Override
    public void onUploaded(Bundle params) {
        params.putString("firebaseToken", this.host.getUserSession().firstResponderPreferences.getFirebaseToken());

        userSession = this.host.getUserSession().firstResponderPreferences;
        userSession.setProfileInfo(this.arguments);
        if (!userSession.isActivated()) {
            this.navigateWithArgs("FRAGMENT_FIRST_RESPONDER_TESTING_DEVICE", params);
        } else {
            navigator.returnToSearch();
        }
    }

    /**
     * Names and Skill objects come from the same list, so the label and value at each index stay
     * paired. The spinner is cleared after the new items are set, made required and then faded in.
     */
    public void populateSpecialities(List<Skill> array) {
        String[] selections = SkillArrays.toNames(array);
        Skill[] arrayOfEntities = SkillArrays.toArray(array);
        specialitySpinner.prepare();
        specialitySpinner.setItems(selections, arrayOfEntities);
        specialitySpinner.clear();
        specialitySpinner.setRequired(true);
        fieldFactory.fadeIn(specialitySpinner);
    }

    public final void updateExpirationField(int expirationType) {
        // 1 means the skill needs an expiration date
        if (expirationType == 1) {
            expirationDateField.setHint(R.string.bsregister_pick_date_expiration);
            // Emptied each time the field is shown, so a date picked for another skill is not
            // kept.
            expirationDateField.setText("");

            expirationDateField.setVisibility(View.VISIBLE);
        } else {
            expirationDateField.setVisibility(View.GONE); //Always to be set to hidden if it's not a date!
            // A null text reads as empty to the submit check, so a hidden field never supplies a
            // date.
            expirationDateField.setText(null);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate runs.
        this.navEvent = new NavEvent(1, null);
        this.layoutId = R.layout.frag_firstresponder_signup_skills;

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        navEvent.title = this.getResources().getString(R.string.bsregister_fifth_title);

        fieldFactory = new ExpirationSkillPresenter(host, this.context, this);
        presenter = fieldFactory;

        // getBoolean returns false when the key is missing, so outside account recovery the
        // document keys from earlier steps are dropped before the presenter gets the arguments.
        if (!arguments.getBoolean("RECOVER_ACCOUNT")) {
            arguments.remove("document");
            arguments.remove("ACCOUNT_DOCUMENT_LOCAL");
        }

        fieldFactory.setArguments(arguments);

        Log.d("TEST_SKILL", "onCreateView ");
        UiUtils.logBundle(arguments,"TEST_SKILLS");

        TextView infoText = fieldFactory.createInfoText();

        expirationDateField = fieldFactory.createExpirationField(this.getActivity());

        skillSpinner = fieldFactory.createSkillSpinner();
        // A skill with a non-empty speciality list needs a speciality. Otherwise the speciality
        // spinner is hidden and the skill's own expiration value decides the date field: for
        // example, a skill with expiration 1 and no specialities shows the date field at once.
        skillSpinner.setItemListener(selectedItem -> {
            Skill speciality = (Skill) selectedItem;
            List<Skill> specialtyList = speciality.getSpeciality();
            if (specialtyList != null && specialtyList.size() > 0) {
                populateSpecialities(specialtyList);
            } else {
                resetSpecialities();
                updateExpirationField(speciality.getExpiration().intValue());
            }
        });

        specialitySpinner = fieldFactory.createSpecialitySpinner();
        // Once a speciality is chosen, its expiration value, not the skill's, decides whether the
        // date field shows.
        specialitySpinner.setItemListener(selectedItem -> {
            Skill skill = (Skill) selectedItem;
            updateExpirationField(skill.getExpiration().intValue());
        });

        SkillAndSpecialitySpinner skillsSpinnerPair = fieldFactory.createSkillSpecialitySpinner(skillSpinner, specialitySpinner);
        imagePicker = fieldFactory.createJustificationPicker(this.getActivity(),this);
        trainedBox = fieldFactory.createTrainedCheckBox(this);

        // Fields are added in display order, and build runs last.
        skillsForm = new FormView(this.context);
        skillsForm
                .add(skillsSpinnerPair)
                .add(expirationDateField)
                .add(infoText)
                .add(imagePicker)
                .add(trainedBox).build();

        mSkillsCard.setTitle(this.getString(R.string.bsregister_fifth_title_card))
                .setFormView(skillsForm)
                .setAction(this.getString(R.string.bsregister_finish_signup), v -> {
                    // The form result holds Skill objects, which are replaced by their int ids so
                    // the bundle carries plain numbers. skillSpecialityId is converted only when a
                    // speciality was picked.
                    if (skillsForm.validate()) {
                        Bundle bundle = skillsForm.getResult();

                        Skill skill = (Skill) bundle.getSerializable("skillId");
                        bundle.remove("skillId");
                        bundle.putInt("skillId", skill.getId());

                        Skill skillSpeciality = (Skill) bundle.getSerializable("skillSpecialityId");

                        if (skillSpeciality != null) {
                            bundle.remove("skillSpecialityId");
                            bundle.putInt("skillSpecialityId", skillSpeciality.getId());
                        }

                        Log.d("TEST_SKILL", "expiration: " + skill.getExpiration());
                        Log.d("TEST_SKILL", "mExpirationDate: '" + expirationDateField.getText() + "'");

                        boolean valid = true;

                        // The checkbox is stored as 2 when checked and 1 otherwise; for example, a
                        // checked box gives trained = 2.
                        boolean trained = bundle.getBoolean("trained");
                        bundle.remove("trained");
                        bundle.putInt("trained", trained ? 2 : 1);

                        UiUtils.logBundle(bundle,"TEST_SKILL");

                        //Validation for the expiration date
                        //if skill (or its speciality, which shows the date field) has to have expiration date
                        if (skill.getExpiration().intValue() == 1 || (skillSpeciality != null && skillSpeciality.getExpiration().intValue() == 1)) {
                            // An empty field shows the error and stops the upload below.
                            if (expirationDateField.getText() == null || expirationDateField.getText().length() == 0) {
                                expirationDateField.setError(getString(R.string.bsregister_date_error));
                                valid = false;
                            } else {
                                //Set it to the bundle as text
                                bundle.putString("skillExpirationDate", String.valueOf(expirationDateField.getText()));
                            }
                        }

                        if (valid) {
                            // Merges the form values into arguments, replacing any earlier values
                            // under the same keys.
                            arguments.putAll(bundle);

                            boolean imageWasDownloaded = imagePicker.isPersisting();

                            Log.d("TEST_SKILL", "imageWasDownloaded : " + imageWasDownloaded);
                            // The first argument is true when the responder is trained or the
                            // picker already has a persisted image. The path is sent only for an
                            // untrained responder: an untrained user with a newly picked photo
                            // gives (false, that path), and a trained one gives (true, null).
                            fieldFactory.uploadJustification(trained || imageWasDownloaded,
                                    trained ? null : imagePicker.getImagePath());
                        }
                    }
                })
                .buildWithTitle();

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        imagePicker.dispose();
    }

    public CheckBox getTrainedBox() {
        return trainedBox;
    }

    public ImagePicker getImagePicker() {
        return imagePicker;
    }

    /**
     * Used when a skill has no specialities: the spinner is emptied, stops being required so
     * validation can pass without it, and is hidden.
     */
    public void resetSpecialities() {
        specialitySpinner.release();
        specialitySpinner.clear();
        specialitySpinner.setRequired(false).setVisibility(View.GONE);
    }
}
