/*
 * Builds the problem report's three fields through one FormBuilder bound to the activity. The
 * reporter's email is remembered in its own preferences file. The email field is prefilled from
 * that file under the same key the field uses, and saveEmail writes it back so the next report
 * offers it again. setExtras swaps a null for an empty bundle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;

import org.aedmap.swissheart.R;

/**
 * The fields of the problem report: the kind of problem (required), a comment (required) and the
 * reporter's email (optional; the last one sent is offered again).
 */
public class ReportFormBuilder {

    public static final String PREFERENCES = "REPORT_PREFERENCES";
    /**
     * Serves both as the email field's key and as the preferences key, so the stored value goes
     * back into the field under one name.
     */
    public static final String EMAIL = "AED_REPORT_EMAIL";

    public final ActivityHost host;
    public final Activity activity;
    public final FormBuilder builder;
    public Bundle extras = new Bundle();

    public ReportFormBuilder(ActivityHost host, Activity activity) {
        this.host = host;
        this.activity = activity;
        this.builder = new FormBuilder(activity);
    }

    public void setExtras(Bundle extras) {
        // A null is replaced by an empty bundle, so later reads of extras need no null check.
        this.extras = extras != null ? extras : new Bundle();
    }

    /** AED_REPORT_TYPE: 1 missing, 2 out of order, 3 wrong place, 4 wrong opening hours, 5 other. */
    public View createTypeField() {
        String[] labels = activity.getResources().getStringArray(R.array.report_types);
        Integer[] types = new Integer[labels.length];
        // Each label at index i gets type i + 1, so the array's order must follow the type numbers
        // above: the third label maps to 3.
        for (int i = 0; i < labels.length; i++) {
            types[i] = i + 1;
        }
        return builder.createSpinner("AED_REPORT_TYPE")
                .setLabel(activity.getString(R.string.report_type))
                .setRequired(true)
                .withRequiredError(activity.getString(R.string.report_type_required))
                .setItems(labels, types)
                .rebindItemClick();
    }

    public View createCommentField() {
        return builder.createRequiredTextField("AED_REPORT_COMMENT", activity.getString(R.string.report_comment),
                activity.getString(R.string.report_comment_required), null);
    }

    public View createEmailField() {
        MaterialText email = builder.createEmailField(EMAIL, activity.getString(R.string.report_email),
                activity.getString(R.string.report_email_invalid), null);
        // Null when nothing was saved yet or the stored value is not a string; the field then
        // starts empty.
        String last = PreferencesHelper.getString(activity, EMAIL, PREFERENCES);
        if (last != null) {
            Bundle value = new Bundle();
            // The field's value is handed over as a bundle keyed by the field's own name.
            value.putString(EMAIL, last);
            email.setValue(value);
        }
        return email;
    }

    /** Keeps the email to offer it on the next report. */
    public static void saveEmail(Activity activity, String email) {
        // The value is committed as given, so a null or empty email is stored as it is.
        PreferencesHelper.putString(activity, EMAIL, email, PREFERENCES);
    }
}
