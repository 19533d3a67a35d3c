/*
 * Makes form fields for a FormView: text fields, pairs, switches, spinners and date inputs, each
 * tagged with its result key. Every text-field variant goes through the four-argument
 * createTextField, and the required forms wrap their validator in REQUIRED.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.galranix.cardiac.core.tools.view.pearform.model.fields.DateInput;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Switch;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialTextPair;

/**
 * Makes the fields of a FormView (FormView.getFormBuilder). Each field gets its result key; the
 * caller adds it to the form.
 */
public class FormBuilder {

    /** Refuses an empty text. */
    public static final MaterialText.Validator REQUIRED =
            field -> field.getText() != null && field.getText().toString().trim().length() > 0;

    public final Context context;

    public FormBuilder(Context context) {
        this.context = context;
    }

    public MaterialText createTextField(String key, String hint) {
        return createTextField(key, hint, null, null);
    }

    public MaterialText createTextField(String key, String hint, MaterialText.Validator validator) {
        return createTextField(key, hint, null, validator);
    }

    /** A null validator accepts any text. */
    public MaterialText createTextField(String key, String hint, String error,
                                        MaterialText.Validator validator) {
        MaterialText text = new MaterialText(context);
        text.setResultKey(key);
        text.setHint(hint);
        // A null error is passed on unchanged.
        text.withErrorText(error);
        // A null validator is set as it is, and a field without one accepts any text.
        text.setValidator(validator);
        return text;
    }

    /** Refuses an empty text, then applies the validator if one is given. */
    public MaterialText createRequiredTextField(String key, String hint, String error,
                                                MaterialText.Validator validator) {
        // The checks are joined with &&, so the extra validator runs only on non-blank text. For
        // example, "   " trims to length 0, REQUIRED fails and the field is refused without
        // calling validator.
        return createTextField(key, hint, error, validator == null ? REQUIRED
                : field -> REQUIRED.validate(field) && validator.validate(field));
    }

    public MaterialText createEmailField(String key, String hint, String error,
                                         MaterialText.Validator validator) {
        // No REQUIRED check is added here. Empty text passes unless the given validator refuses
        // it, and asEmail is applied after the validator is set.
        return createTextField(key, hint, error, validator).asEmail();
    }

    /** Optional text field. */
    public View createField(String key, String hint, String error) {
        return createTextField(key, hint, error, null);
    }

    /** Required text field. */
    public View createEditText(String key, String hint, String error) {
        return createRequiredTextField(key, hint, error, null);
    }

    /** Two required fields side by side; the arrays hold the first and second entry. */
    public MaterialTextPair createTextFieldPair(String[] hints, String[] errors, String[] keys) {
        // Entry 0 of each array builds the first field and entry 1 the second, so every array
        // needs at least two entries.
        return new MaterialTextPair(context,
                createRequiredTextField(keys[0], hints[0], errors[0], null),
                createRequiredTextField(keys[1], hints[1], errors[1], null));
    }

    public Switch createSwitch(String key, String label) {
        Switch field = new Switch(context).withResultKey(key).setLabelText(label);
        return field;
    }

    /**
     * Gives the same result as createSwitch. Like every other builder here, it does not add the
     * field to a form.
     */
    public Switch addSwitch(String key, String label) {
        return createSwitch(key, label);
    }

    public Spinner createSpinner(String key) {
        return new Spinner(context).withResultKey(key);
    }

    /**
     * Builds a DateInput. It can be returned as a Spinner because DateInput's withResultKey yields
     * a Spinner.
     */
    public Spinner createDateInput(String key) {
        return new DateInput(context).withResultKey(key);
    }
}
