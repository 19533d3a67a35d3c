/*
 * A presenter for the first-responder signup form. loadFirstResponderInfo fetches this device's
 * profile and copies the available skills and equipment into the shared extras bundle. It then
 * stores the equipment flags, the profile and the training state in the user session's preferences
 * and fills the form. continueFlow reads extras to choose between a prefilled form, an
 * account-recovery dialog or an empty form. The shouldDisplay methods read their flags from the
 * same extras.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.MedicalEquipment;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.aedmap.swissheart.R;

public class FirstResponderFormPresenter extends BasePresenter {
    public FirstResponderView formView;

    public FirstResponderFormPresenter(ActivityHost host, Context context, FirstResponderView formView) {
        super(host, context);
        this.formView = formView;
    }

    public void loadFirstResponderInfo(final FormView view) {
        // The device id and the current locale's language together select which profile the signup
        // service returns.
        final String deviceID = UiUtils.getDeviceId(context);
        final String lang = Locale.getDefault().getLanguage();
        // The dialog is shown on subscribe and hidden when the request ends.
        host.getAppSettings().getFirstResponderSignupService().getFirstResponderInfo(deviceID, lang).toObservable()
                .compose(ProgressDialogHelper.onSubscribeShow((FormContract) this.formView))
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(null, context))
                .compose(ProgressDialogHelper.onTerminateHide((FormContract) this.formView))
                .subscribe(firstResponder -> {
                    // When the response is null, nothing in extras, the session or the form is
                    // updated.
                    if (firstResponder != null) {
                        Bundle bundleUnserialised = new Bundle();
                        SessionHelper.saveCguLink(host, firstResponder);
                        Bundle bundle = firstResponder.toBundle();
                        Log.d("MEDICAL_EQUIPMENT", "refreshProfileView  !!!!!!!!!!!!!");
                        UiUtils.logBundle(bundle, "MEDICAL_EQUIPMENT");

                        // Skills and equipment are copied from the response bundle into the
                        // presenter's extras so they stay available after this callback.
                        List skillAvailable = (List) bundle.getSerializable("CONFIG_AVAILABLE_SKILLS");
                        extras.putSerializable("CONFIG_AVAILABLE_SKILLS", (Serializable) (skillAvailable));

                        List<MedicalEquipment> equipmentAvailable = (List<MedicalEquipment>) bundle.getSerializable("ACCOUNT_AVAILABLE_EQUIPMENT");
                        extras.putSerializable("ACCOUNT_AVAILABLE_EQUIPMENT", (Serializable) (equipmentAvailable));

                        // Only tags exactly equal to AED or NALOXONE update a preference, each set
                        // from whether its status is positive; a later entry with the same tag
                        // overwrites an earlier one.
                        for (MedicalEquipment medicalEquipment : equipmentAvailable) {
                            if (medicalEquipment.getTag().equals("AED")) {
                                host.getUserSession().firstResponderPreferences.setAed(UiUtils.isPositive(medicalEquipment.getStatus()));
                            }
                            if (medicalEquipment.getTag().equals("NALOXONE")) {
                                host.getUserSession().firstResponderPreferences.setNaloxone(UiUtils.isPositive(medicalEquipment.getStatus()));
                            }
                        }

                        host.getUserSession().firstResponderPreferences.setProfileInfo(bundle);
                        host.getUserSession().firstResponderPreferences.setTrainingState(bundle.getInt("trained"));

                        // The form is filled from the profile as read back from preferences, not
                        // straight from the response bundle.
                        bundleUnserialised = host.getUserSession().firstResponderPreferences.getProfileInfo();
                        int gender = bundleUnserialised.getInt("gender", 0);
                        // Stored genders -1, 0 and 1 become positions 0, 1 and 2, so a stored 1
                        // becomes 2 and a missing gender (default 0) becomes 1; any other value
                        // becomes -1 because indexOf finds no match.
                        bundleUnserialised.putInt("gender", Arrays.asList(-1, 0, 1).indexOf(gender));
                        view.setValues(bundleUnserialised);
                    }
                }, e -> {
            // Any error that reaches the subscriber shows the desynchronization toast and prints
            // the stack trace; the form is left as it was.
            UiUtils.showToast(context, context.getString(R.string.error_account_desynchronized));
            e.printStackTrace();
        });
    }

    public void continueFlow() {
        // extras is created on demand, so the lookups below return their defaults (false, 0)
        // instead of failing.
        if (extras == null)
            extras = new Bundle();

        // already_filled wins over status; a status above 0 (missing counts as 0) shows the
        // recovery dialog, and otherwise an empty form loads.
        int status = extras.getInt("status");
        if (extras.getBoolean("already_filled")) {
            formView.loadForm(true);
        } else if (status > 0) {
            formView.showRecoverAccountDialog();
        } else {
            formView.loadForm(false);
        }
    }

    public boolean shouldDisplayGender() {
        return extras.getBoolean("displayGender");
    }

    public boolean shouldDisplayZipCode() {
        return extras.getBoolean("displayZipCode");
    }
}
