/*
 * Builds a TextInputLayout wrapping a TextInputEditText in code and forwards FieldWidget's calls
 * to them. validate runs the Validator and shows or clears the layout's error, while isValid runs
 * it without touching the error. prepare and release enable or disable typing, and setValue,
 * getValue and clear move the text to and from a Bundle under resultKey.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields.material;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.FieldValidator;

/**
 * Text input of a form with a floating hint. Its value is the typed text under resultKey; a
 * Validator, when set, refuses the text and shows errorText.
 */
public class MaterialText extends FieldWidget {

    /** Accepts or refuses the text of the field. */
    public interface Validator extends FieldValidator {
        /**
         * Gets the edit text itself, so a check may read its text or other state.
         */
        boolean validate(TextInputEditText field);
    }

    public TextInputLayout inputLayout;
    public TextInputEditText editText;
    public Validator validator;
    public String errorText;

    public MaterialText(Context context) {
        super(context);
        // Both constructors build the child views, so inputLayout and editText exist before any
        // setter is called.
        initView();
    }

    public MaterialText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        setOrientation(VERTICAL);
        inputLayout = new TextInputLayout(getContext());
        editText = new TextInputEditText(inputLayout.getContext());
        inputLayout.addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setHint(String hint) {
        inputLayout.setHint(hint);
    }

    public MaterialText withErrorText(String error) {
        errorText = error;
        return this;
    }

    public MaterialText setInputType(int type) {
        editText.setInputType(type);
        return this;
    }

    public MaterialText asEmail() {
        return setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    public void setValidator(FieldValidator validator) {
        // The cast means a FieldValidator that is not a MaterialText.Validator throws
        // ClassCastException here.
        this.validator = (Validator) validator;
    }

    public String getStringValue() {
        return editText.getText() == null ? null : editText.getText().toString();
    }

    @Override
    public boolean validate() {
        if (validator != null && !validator.validate(editText)) {
            // Refused text shows errorText. An accepted text falls through to clearError, which
            // removes an error left by an earlier call.
            inputLayout.setError(errorText == null ? "" : errorText);
            return false;
        }
        clearError();
        return true;
    }

    @Override
    public boolean isValid() {
        // Runs the same check as validate but leaves the shown error untouched.
        return validator == null || validator.validate(editText);
    }

    @Override
    public void clearError() {
        inputLayout.setError(null);
    }

    @Override
    public void prepare() {
        editText.setEnabled(true);
    }

    @Override
    public void release() {
        editText.setEnabled(false);
    }

    @Override
    public void setValue(Bundle value) {
        if (value != null && value.containsKey(resultKey)) {
            editText.setText(value.getString(resultKey));
        }
    }

    @Override
    public boolean restoreState(Bundle state) {
        // Tells whether the Bundle holds a different text under this key than the field shows; it
        // writes nothing. String.valueOf turns a null stored string into "null" before the
        // compare.
        return state != null && state.containsKey(resultKey)
                && !String.valueOf(state.getString(resultKey)).equals(getStringValue());
    }

    @Override
    public void clear() {
        // Empties the text and the error; the next validate shows the error again if the empty
        // text is refused.
        editText.setText("");
        clearError();
    }

    @Override
    public Bundle getValue() {
        Bundle bundle = new Bundle();
        // The key is always written, so a form's merged result holds it even when nothing was
        // typed (an empty string).
        bundle.putString(resultKey, getStringValue());
        return bundle;
    }
}
