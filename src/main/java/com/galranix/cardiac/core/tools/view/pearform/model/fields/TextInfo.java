/*
 * Shows a read-only value with an optional label, both inside an inflated layout, and moves the
 * value to and from a Bundle under resultKey. setLabel hides the label view when given null.
 * setValue copies a stored string into the value view and getValue reads it back. Validation
 * always passes, and clear leaves both views unchanged.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class TextInfo extends FieldWidget {
    public LinearLayout layout;
    public TextView labelView;
    public TextView valueView;

    public TextInfo(Context context) {
        super(context);
        initView(context);
    }

    public TextInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TextInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context)
    {
        // Kept in the inherited context field; the inflate call below uses the argument directly.
        this.context = context;
        LinearLayout.inflate(context, R.layout.form_text_info_field, this);
        layout = (LinearLayout) findViewById(R.id.layout);
        labelView = (TextView) layout.findViewById(R.id.label);
        // Both views are looked up inside the layout view, so in form_text_info_field they must be
        // its descendants.
        valueView = (TextView) layout.findViewById(R.id.text);
    }

    public TextInfo withLabel(String label) {
        // The chainable form of setLabel; passing null here hides the label.
        setLabel(label);
        return this;
    }

    public TextInfo withResultKey(String resultKey) {
        this.resultKey = resultKey;
        return this;
    }

    public void setValidator(FieldValidator validator) {
    }

    @Override
    public void setValue(Bundle bundle) {
        if (bundle != null) {
            // A null bundle or a missing key keeps the value already shown.
            String value = bundle.getString(resultKey);
            if (value != null) {
                valueView.setText(value);
            }
        }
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
        // The result is plain text, with any styling dropped.
        String value = String.valueOf(valueView.getText().toString());

        Bundle bundle = new Bundle();
        if (value != null) {
            bundle.putString(resultKey, value);
        } else {
            return null;
        }
        return bundle;
    }

    public void setLabel(String label) {
        // An empty string still shows the label view, just with no text; only null hides it.
        if (label != null) {
            labelView.setText(label);
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    /**
     * Set text.
     */
    public void setText(String value) {
        valueView.setText(value);
    }

    // Signed decimal number input
    public void setPasswordInput() {
        valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }
}
