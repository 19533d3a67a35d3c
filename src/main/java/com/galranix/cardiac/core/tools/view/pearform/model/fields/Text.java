/*
 * Displays a string in a text view and moves it to and from a Bundle under resultKey. prepare and
 * release only switch clickability on and off, and validation always passes, so this field never
 * blocks a form.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class Text extends FieldWidget
{
    //-----------------------------------------------------------------
    // Data
    //-----------------------------------------------------------------

    public TextView textView;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------

    public Text(Context context) {
        super(context);
        initView();
    }

    public Text(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public Text(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LinearLayout.inflate(getContext(), R.layout.form_text_field, this);
        textView = (TextView) findViewById(R.id.input_text);
    }

    @Override
    public void prepare() {
        textView.setClickable(true);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setText(String value) {
        textView.setText(value);
    }

    @Override
    public void release() {
        textView.setClickable(false);
    }

    public void setValidator(FieldValidator validator) {

    }

    @Override
    public void setValue(Bundle bundle) {
        // The bundle must not be null. A missing key keeps the text currently shown.
        String value = bundle.getString(resultKey);
        if (value != null) {
            textView.setText(value);
        }
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void clear() {
        // TextView treats null as empty text, so after clear getValue stores an empty string
        // rather than null.
        textView.setText(null);
    }

    @Override
    public Bundle getValue() {
        Bundle bundle = new Bundle();
        // toString flattens any styled text, so only the plain characters are saved.
        bundle.putString(resultKey, textView.getText().toString());
        return bundle;
    }
}
