/*
 * Wraps a platform radio group as a form field that stores the checked button's id as an int under
 * resultKey. addOptions adds buttons at runtime with ids the caller supplies, and setValue and
 * getValue move that id between the group and a Bundle. prepare and release switch clickability on
 * and off. validate delegates to an optional RadioValidator and calls the onValid hook only when
 * the check succeeds.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class RadioGroup extends FieldWidget
{
    //-----------------------------------------------------------------
    // Data
    //-----------------------------------------------------------------

    public android.widget.RadioGroup radioGroup;

    public String errorMessage;

    /**
     * Null means validate always succeeds. setValidator casts its argument, so passing any
     * FieldValidator that is not a RadioValidator throws ClassCastException.
     */
    public RadioValidator validator;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------

    public RadioGroup(Context context) {
        super(context);
        initView();
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LinearLayout.inflate(getContext(), R.layout.form_radiogroup_field, this);
        radioGroup = (android.widget.RadioGroup) findViewById(R.id.radioGroup);
    }

    //-----------------------------------------------------------------
    // Public methods
    //-----------------------------------------------------------------

    public RadioGroup withResultKey(String resultKey) {
        setResultKey(resultKey);
        return this;
    }

    public RadioGroup withValidator(FieldValidator validator) {
        setValidator(validator);
        return this;
    }

    /**
     * labels and rids are paired by index, so labels[i] gets the id rids[i]. For example, labels
     * {"Yes","No"} with rids {10,11} create two buttons, and getValue returns 10 or 11 for them.
     * rids must be at least as long as labels, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public RadioGroup addOptions(String[] labels, int[] rids) {
        for (int i = 0; i < labels.length; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setText(labels[i]);
            rb.setId(rids[i]);
            radioGroup.addView(rb);
        }
        return this;
    }

    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    @Override
    public void prepare() {
        radioGroup.setClickable(true);
    }

    @Override
    public void release() {
        radioGroup.setClickable(false);
    }

    public void setValidator(FieldValidator validator) {
        this.validator = (RadioValidator) validator;
    }

    @Override
    public void setValue(Bundle bundle) {
        // A missing bundle or key gives -1, which leaves no button checked.
        int checkedId = bundle != null ? bundle.getInt(resultKey, -1) : -1;
        radioGroup.check(checkedId);
    }

    @Override
    public boolean validate() {
        if (validator != null) {
            // The validator receives the whole group, so it can call getCheckedRadioButtonId()
            // itself; that call returns -1 when nothing is checked.
            boolean valid = validator.isValid(radioGroup);
            if (!valid) {
                if (errorMessage != null) { setErrorMessage(errorMessage); }
            } else {
                onValid();
            }
            return valid;
        }
        return true;
    }

    @Override
    public void clear() {
        // After clearCheck no button is checked, so the next getValue stores -1.
        radioGroup.clearCheck();
    }

    @Override
    public Bundle getValue() {
        Bundle bundle = new Bundle();
        // When no button is checked this stores -1, and setValue turns -1 back into an empty
        // selection.
        bundle.putInt(resultKey, radioGroup.getCheckedRadioButtonId());
        return bundle;
    }

    /**
     * Hook which can be used to perform actions after a successful validation.
     */
    public void onValid() {
        // Empty implementation. Override in subclass.
    }

    //-----------------------------------------------------------------
    // Interfaces
    //-----------------------------------------------------------------

    public interface RadioValidator extends FieldValidator {
        boolean isValid(android.widget.RadioGroup group);
    }
}
