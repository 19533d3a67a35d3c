/*
 * Holds a multi-line EditText and reads its typed text into a Bundle under resultKey. getValue is
 * the only method that reads the text; setValue and clear leave it untouched. prepare and release
 * switch clickability on and off, and validation always passes.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class TextArea extends FieldWidget
{
    //-----------------------------------------------------------------
    // Data
    //-----------------------------------------------------------------

    public EditText editText;

    //-----------------------------------------------------------------
    // Interfaces
    //-----------------------------------------------------------------

    public interface TextAreaValidator extends FieldValidator {
    }

    @Override
    public void setValue(Bundle bundle) {

    }

    @Override
    public void release() {
        // Only clickability changes here; the enabled state and focusability stay as they were.
        editText.setClickable(false);
    }

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------

    public TextArea(Context context) {
        super(context);
        initView();
    }

    public TextArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public TextArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // form_input_text_area must contain a view with id text, and that view must be an
        // EditText, or the assignment below throws ClassCastException.
        LinearLayout.inflate(getContext(), R.layout.form_input_text_area, this);
        TextView title = findViewById(R.id.title);
        editText = findViewById(R.id.text);
    }

    @Override
    public void prepare() {
        editText.setClickable(true);
    }

    public void setValidator(FieldValidator validator) {
        TextAreaValidator textAreaValidator = (TextAreaValidator) validator;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void clear() {

    }

    @Override
    public Bundle getValue() {
        Bundle bundle = new Bundle();
        // An empty field stores an empty string under resultKey rather than leaving the key out.
        bundle.putString(resultKey, editText.getText().toString());
        return bundle;
    }
}
