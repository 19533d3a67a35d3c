/*
 * Builds the widgets of a qualification step, namely skill and speciality spinners, an expiration
 * date field, a justification image picker, a trained checkbox and a blinking info text, and
 * uploads the justification through an ImageUploader. Every builder reads the shared arguments
 * Bundle, so setArguments must run before any create method. The widgets also react to each other:
 * the checkbox hides or shows the picker, and the picker's listeners hide or show the checkbox.
 * When the Bundle marks RECOVER_ACCOUNT, stored skill ids, documents and expiration visibility are
 * restored from it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Skill;
import com.galranix.cardiac.core.screens.firstresponder.signup.skills.view.PersonalSkills;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.CheckBox;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.SkillAndSpecialitySpinner;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;
import com.galranix.cardiac.core.tools.view.pickers.ImagePicker;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.aedmap.swissheart.R;

public class ExpirationSkillPresenter extends BasePresenter {

    public final static String TAG = "pn2";

    /**
     * Receives onUploaded after a successful justification upload and is also handed to the
     * ImageUploader.
     */
    public PresenterListener listener;
    public DatePickerDialog expirationDatePicker;
    public ImageUploader justificationUploader;
    public EditText expirationField;
    /**
     * Shared by all builders and helpers; it stays null until setArguments runs, so a create
     * method called earlier fails on its first Bundle read.
     */
    public Bundle arguments;

    public ExpirationSkillPresenter(ActivityHost activityHost, Context context, PresenterListener listener) {
        super(activityHost, context);

        new SkillLoader(this.activityHost, context);
        this.listener = listener;
        justificationUploader = new ImageUploader(this.activityHost,context,this.listener);
    }

    @Override
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void showJustificationInfo() {

        Resources resources = context.getResources();
        String text = resources.getString(R.string.bsregister_justif_alert_text);
        String title = resources.getString(R.string.bsregister_info_alert_title);


        // Not cancelable, so the dialog closes only through the OK button, which cancels it.
        final AlertDialogBuilder alert = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
        alert.setTitle(title);
        alert.setMessage(text);
        alert.setPositiveButton(R.string.ok, (dialog, whichButton) -> dialog.cancel());
        alert.setCancelable(false);
        alert.show();

    }

    /**
     * Only a non-null upload result counts as success. It then reads the trained int from
     * arguments (0 if absent, as Bundle.getInt defaults), passes it to handleTrained and finally
     * hands the whole Bundle to the listener. Errors only log and show a toast.
     */
    public void uploadJustification(boolean skipped, String trained){

        justificationUploader.upload(this.arguments,skipped,trained)
                .subscribe(o -> {

                    Logger.log(TAG,"Image uploaded successfully");

                    if(o != null){

                        int trainedFlag = this.arguments.getInt("trained");

                        justificationUploader.handleTrained(trainedFlag);

                        listener.onUploaded(this.arguments);
                    }

                }, error -> {

                    Logger.log("TEST-PERSONAL","Error found: "+error.toString());
                    UiUtils.showToast(context, context.getString(R.string.bsregister_document_error));
                });
    }

    /**
     * Animates alpha to 0 over one second and sets GONE only when the animation ends, so the view
     * fades first and then stops taking layout space, rather than vanishing at once.
     */
    public final void fadeOutAndHide(final View expirationField) {
        expirationField.animate().alpha(0.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                expirationField.setVisibility(View.GONE);
            }
        });
    }

    public void fadeIn(View expirationField) {
        // Visibility must be restored before animating, since a view left GONE by fadeOutAndHide
        // would not show the alpha change.
        expirationField.setVisibility(View.VISIBLE);
            expirationField.animate().alpha(1.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });

    }

    public EditText createExpirationField(Activity activity) {
        this.expirationField = new EditText(context);
        expirationField.setHint(R.string.bsregister_pick_date_expiration);

        expirationField.setText("");
        expirationField.setCompoundDrawablesWithIntrinsicBounds(null, null, MarkerIcons.getDrawable(context, android.R.drawable.ic_menu_today), null);

        // Consumes every touch event by returning true. ACTION_DOWN opens a new DatePickerDialog
        // preset to today, and ACTION_UP calls performClick so click handling still runs.
        expirationField.setOnTouchListener((view, motionEvent) -> {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    expirationDatePicker = new DatePickerDialog(context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, (view1, year1, monthOfYear, dayOfMonth) -> {
                        // monthOfYear is zero-based, so picking day 5 of the first month writes
                        // 5/1 followed by the year.
                        expirationField.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year1);
                    }, year, month, day);
                    expirationDatePicker.show();

                    break;
                case MotionEvent.ACTION_UP:
                    view.performClick();
                    break;
            }

            return true;
        });

        // Initially, the expiration date field should be hidden.
        // Only if the selected qualification needs to be expired should we show re-expiration field.
        if (arguments.getBoolean("RECOVER_ACCOUNT",false)) {

            List<Skill> availableSkills = (List<Skill>) arguments.getSerializable("CONFIG_AVAILABLE_SKILLS");
            // With no stored skill list, the field keeps the visibility it was created with.
            if (availableSkills != null) {
                int skillId = arguments.getInt("skillId", -1);
                int skillSpecialityId = arguments.getInt("skillSpecialityId", -1);
                if (skillId != -1 && skillSpecialityId != -1) {
                    // For example, a speciality with expiration 12 shows the field, and one with 0
                    // or one not found hides it.
                    int expiration = findExpiration(availableSkills, skillId, skillSpecialityId);
                    expirationField.setVisibility(expiration == 0 ? View.GONE : View.VISIBLE);
                } else {
                    expirationField.setVisibility(View.GONE);
                }
            }

        }else{

            expirationField.setVisibility(View.GONE);
        }

        return expirationField;
    }

    public SkillAndSpecialitySpinner createSkillSpecialitySpinner(Spinner baseSkillSpinner, Spinner specialitySkillSpinner) {


        //SET SKILLS AND SPECIALITIES

        boolean recoverAccount = arguments.getBoolean("RECOVER_ACCOUNT");
        // Defaults to 0 here, and restoring runs only for a nonzero stored skill id in recovery
        // mode.
        int skillId = arguments.getInt("skillId",0);

        List<Skill> availableSkills = getAvailableSkills(arguments);

        if (availableSkills == null) return null;

        Skill[] skills = SkillArrays.toArray(availableSkills);


        // The Bundle passed to restoreIf holds list positions built from the stored ids, plus the
        // skill list under CONFIG_AVAILABLE_SKILLS.
        Bundle savedSkillAndSpeciality = buildSkillBundle(arguments, skills);

        savedSkillAndSpeciality.putSerializable("CONFIG_AVAILABLE_SKILLS", (Serializable) availableSkills);


        return new SkillAndSpecialitySpinner(context)
                .bindSpinners(baseSkillSpinner, specialitySkillSpinner)
                .setRequired(true)
                .setHintColor(com.folioreader.R.color.colorPrimary)
                .restoreIf(skillId != 0 && recoverAccount, savedSkillAndSpeciality)
                .self();



    }

    public ImagePicker createJustificationPicker(Activity activity, PersonalSkills personalSkills) {
        boolean recoverAccount = arguments.getBoolean("RECOVER_ACCOUNT");


        String accountDocument = getDocument(arguments);
        String localAccountDocument = getLocalAccountDocument(arguments);

        Log.d("TEST_IMG","accountJustifLocal: "+localAccountDocument);
        Log.d("TEST_IMG","accountJustif: "+accountDocument);

        String accountImageUrl = null;

        // A remote image address is built only when a server-side document name exists.
        // slashSuffix adds a separator only when the base address lacks a trailing slash.
        if(accountDocument != null){
            Log.d("TEST-SK","Image account name: "+accountDocument);
            accountImageUrl = AppConstants.BASE_URL + slashSuffix(AppConstants.BASE_URL) + "app/core/firstResponder/account/file/"+accountDocument;
        }

        ImagePicker imagePicker = new ImagePicker(context);
        // The remote image is configured only in recovery mode, when a server document exists and
        // no local document is stored. A stored local document instead restores the picker from
        // arguments.
        imagePicker
                .withActivity(activity)
                .withFragment(personalSkills)
                .setMinHeight(400)
                .setErrorMessage(context.getString(R.string.bsregister_justif_error))
                .withText("ACCOUNT_DOCUMENT_LOCAL")
                .configure(accountDocument!=null && accountDocument!="" && (localAccountDocument==null || localAccountDocument=="") && recoverAccount,accountImageUrl)
                .setRestoreOnResult(true)
                .restoreFrom(localAccountDocument!=null && recoverAccount, arguments)
                .setUpdateListener((ImagePicker.ImageUpdateListener) () -> {
                    Log.d("TEST_IMG","onImageLoaded ");
                    // A loaded image hides the trained checkbox; the remove listener below
                    // reverses this.
                    personalSkills.getTrainedBox().setVisibility(View.GONE);
                })
                .setRemoveListener((ImagePicker.ImageRemoveListener) () -> {
                    Log.d("TEST_IMG","onImageRemoved ");
                    // Both document keys are dropped, so later reads through getDocument and
                    // getLocalAccountDocument, such as in hideIfDocumentPresent, see no document.
                    clearDocumentArgs();
                    personalSkills.getTrainedBox().setVisibility(View.VISIBLE);
                })
                .setRequired(true)
                .setResultCallback(personalSkills);
        return imagePicker;
    }

    public void clearDocumentArgs() {
        arguments.remove("document");
        arguments.remove("ACCOUNT_DOCUMENT_LOCAL");
    }

    public void hideIfDocumentPresent(Bundle arguments, CheckBox checkBox) {
        String document = getDocument(arguments);
        String localAccountDocument = getLocalAccountDocument(arguments);

        // Either a server or a local document name is enough to hide the checkbox; the getters
        // have already turned empty names into null.
        if (document != null || localAccountDocument != null) {
            checkBox.setVisibility(View.GONE);
        }
    }

    public CheckBox createTrainedCheckBox(PersonalSkills personalSkills) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setLabel(context.getString(R.string.later_diploma));
        // Uses the same trained key that uploadJustification reads from arguments.
        checkBox.setResultKey("trained");

        hideIfDocumentPresent(this.arguments, checkBox);

        checkBox.setOnCheckedChanged((compoundButton, check) -> {

            // isPressed is true only while the user touches the button, so programmatic state
            // changes do not toggle the picker.
            if(compoundButton.isPressed()) {

                Log.d("TEST_QUAL_CHECK","check : "+check);
                UiUtils.logBundle(arguments,"TEST_QUAL_CHECK");

                ImagePicker imagePicker = personalSkills.getImagePicker();

                // Checked makes the picker optional and fades it out; unchecked makes it required
                // again and fades it back in.
                if (check) {
                    imagePicker.setRequired(false);
                    fadeOutAndHide(imagePicker);


                } else {
                    imagePicker.setRequired(true);
                    fadeIn(imagePicker);
                }
            }

        });

        return checkBox;
    }

    public Spinner createSpecialitySpinner() {

        List<Skill> availableSkills = getAvailableSkills(this.arguments);

        //SET SKILLS AND SPECIALITIES
        String[] skillNames = SkillArrays.toNames(availableSkills);
        Skill[] skills = SkillArrays.toArray(availableSkills);

        if (availableSkills == null) return null;

        // Offers the same top-level skill list as createSkillSpinner but reports the choice under
        // skillSpecialityId.
        return new Spinner<Skill>(context)
                .setLabel(context.getString(R.string.bsregister_select_skill2))
                .setItems(skillNames, skills)
                .withResultKey("skillSpecialityId")
                .withRequiredError(context.getString(R.string.bsregister_skill_speciality_error))
                .rebindItemClick();

    }

    public Spinner createSkillSpinner() {

        List<Skill> availableSkills = getAvailableSkills(this.arguments);

        // Returns null when no skills are configured, so callers must handle a missing spinner.
        if(availableSkills == null) return null;

        //SET SKILLS AND SPECIALITIES
        String[] skillNames = SkillArrays.toNames(availableSkills);
        Skill[] skills = SkillArrays.toArray(availableSkills);

        return new Spinner<Skill>(context)

                .setLabel(context.getString(R.string.bsregister_select_skill))
                .setItems(skillNames, skills)
                .withResultKey("skillId")
                .withRequiredError(context.getString(R.string.bsregister_skill_error))
                .rebindItemClick();
    }

    public TextView createInfoText() {
        TextView photoInfo = new TextView(context);
        photoInfo.setText(R.string.bsregister_justif_text);
        Drawable icon = MarkerIcons.getDrawable(context,R.drawable.ic_report_info);
        icon.setTint(context.getResources().getColor(R.color.ligth_blue_info));
        photoInfo.setCompoundDrawablesWithIntrinsicBounds(null,null,icon,null);
        photoInfo.setOnClickListener(v -> showJustificationInfo());

        // Fades from opaque to transparent three times (once plus two repeats), one second each,
        // drawing attention to the tappable info text.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(2);
        animation.setDuration(1000);
        photoInfo.startAnimation(animation);


        return  photoInfo;
    }



    //----------UTILS-------------

    public String slashSuffix(String str) {

        // Returns just the separator needed to join a path: base gives /, and base/ gives an empty
        // string.
        if(!str.endsWith("/")){
            return "/";
        }else{
            return "";
        }
    }

    public final List<Skill> getAvailableSkills(Bundle arguments) {

        List<Skill> ls = (List<Skill>) arguments.getSerializable("CONFIG_AVAILABLE_SKILLS");

        // An empty list is reported as null, so callers only test for null.
        return (ls.size()<=0) ? null : ls;

    }

    public String getLocalAccountDocument(Bundle arguments) {
        String document = arguments.getString("ACCOUNT_DOCUMENT_LOCAL");
        // An empty name is normalized to null, so callers treat empty and absent alike.
        return (document != null && document.equals("")) ? null : document;
    }

    public String getDocument(Bundle arguments) {
        String document = arguments.getString("document");
        // Same normalization as above, applied to the server-side document key.
        return (document != null && document.equals("")) ? null : document;
    }

    /**
     * Looks up the base skill by id, then the speciality by id among its specialities; any missing
     * step yields 0. For skills [id 5 with specialities [id 7, expiration 12]], (5, 7) gives 12
     * and (5, 8) gives 0.
     */
    public int findExpiration(List<Skill> skills, int baseSkillId, int subSkillId) {
        Skill baseSkill = findSkill(skills, baseSkillId);
        if (baseSkill != null) {
            List<Skill> specialities = baseSkill.getSpeciality();
            if (specialities != null) {

                Skill subSkill = findSkill(specialities, subSkillId);

                if (subSkill != null) {
                    int expiration = subSkill.getExpiration();
                    if (expiration != 0) return expiration;
                }
            }
        }
        return 0;
    }

    public Skill findSkill(List<Skill> skills, int id) {
        // Returns the first match, so with duplicate ids the earlier entry wins; no match gives
        // null.
        for (Skill skill : skills) {
            if (skill.getId() == id) {
                return skill;
            }
        }
        return null;
    }

    public final int indexOfSkill(List<Skill> skills, int id) {
        // A null list, such as a skill without specialities, yields -1 rather than failing.
        if (skills == null) return -1;

        for (int i = 0; i < skills.size(); i++) {
            Skill skill = skills.get(i);
            if (id == skill.getId()) return i;
        }

        return -1;
    }

    /**
     * Translates stored ids into list positions. With skills [id 3, id 9] and skillId 9,
     * skillIndex is 1; if skill 9's specialities are [id 4, id 6] and skillSpecialityId is 6,
     * specIndex is 1. A missing or unknown skill id gives -1 for both entries.
     */
    public final Bundle buildSkillBundle(Bundle arguments, Skill[] skills) {

        Bundle savedSkillAndSpeciality = new Bundle();

        int skillId = arguments.getInt("skillId", -1);
        int skillSpecId = arguments.getInt("skillSpecialityId", -1);


        List<Skill> skillsList = Arrays.asList(skills);

        int skillIndex = indexOfSkill(skillsList, skillId);
        int specIndex = (skillIndex != -1) ? indexOfSkill(skillsList.get(skillIndex).getSpeciality(), skillSpecId) : -1;

        savedSkillAndSpeciality.putInt("skillId", skillIndex);
        savedSkillAndSpeciality.putInt("skillSpecialityId", specIndex);

        return savedSkillAndSpeciality;
    }
}
