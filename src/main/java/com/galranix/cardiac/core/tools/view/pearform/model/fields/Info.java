/*
 * Shows a read-only line of text inflated from a layout and moves it to and from a Bundle under
 * the inherited resultKey. setValue writes the stored string into the text view and getValue reads
 * the current text back out. Validation always passes, so this field never blocks a form.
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

public class Info extends FieldWidget
{
    public TextView   textView;
    public LinearLayout layout;

    public Info(Context context) {
        super(context);
        initView(context);
    }

    public Info(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Info(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public Info(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context)
    {
        // Kept in the inherited context field; the inflate call below uses the argument directly.
        this.context = context;
        LinearLayout.inflate(context, R.layout.form_info_field, this);
        layout = (LinearLayout) findViewById(R.id.layout);
        // The text view is looked up inside the layout found above, so form_info_field must
        // contain both ids or this line throws a NullPointerException.
        textView = (TextView) layout.findViewById(R.id.text);
    }

    public void setValidator(FieldValidator validator) {
    }

    @Override
    public void setValue(Bundle bundle) {
        // A null bundle or a missing key leaves the current text untouched rather than clearing
        // it.
        if (bundle != null) {
            String value = bundle.getString(resultKey);
            if (value != null) {
                textView.setText(value);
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
        // getText() may return styled text; toString flattens it, so the bundle holds only the
        // plain characters.
        String value = String.valueOf(textView.getText().toString());

        Bundle bundle = new Bundle();
        if (value != null) {
            bundle.putString(resultKey, value);
        } else {
            return null;
        }
        return bundle;
    }

    /**
     * Set text.
     */
    public void setText(String value) {
        textView.setText(value);
    }
}
