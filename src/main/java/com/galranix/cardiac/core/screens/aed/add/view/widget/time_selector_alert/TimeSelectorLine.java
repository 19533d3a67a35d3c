/*
 * Collects a time from two text inputs, one for hours and one for minutes. getValue joins them
 * into a single string under resultKey, and isValid requires both inputs to be non-empty. setValue
 * and clear do nothing, so the field cannot be prefilled or reset through them.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.time_selector_alert;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class TimeSelectorLine extends FieldWidget {
    public MaterialText minutesField, hoursField;
    public TimeSelectorLine(Context context) {
        super(context);
        init(context);
    }

    public TimeSelectorLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeSelectorLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        LinearLayout.inflate(context, R.layout.field_time_line_selector, this);
        TextView dayLabel = (TextView) findViewById(butterknife.R.id.text);

        minutesField = (MaterialText) findViewById(R.id.mins);
        // Both inputs are looked up from the layout just inflated into this view.
        hoursField = (MaterialText) findViewById(R.id.hours);
        minutesField.setHint("Minutes");
        hoursField.setHint("Hours");
    }

    @Override
    public void setValue(Bundle data) {
    }

    @Override
    public boolean isValid() {
        String hours = hoursField.getStringValue();
        String minutes = minutesField.getStringValue();
        // Only presence is checked, so any non-empty text in both inputs passes.
        return hours != null && minutes != null && !hours.isEmpty() && !minutes.isEmpty();
    }

    @Override
    public void clear() {}

    @Override
    public Bundle getValue() {
        Bundle b = new Bundle();
        // Joins the two texts with no separator, padding a single character to two: "9" and "30"
        // give "0930", "09" and "05" give "0905".
        b.putString(resultKey, padTwo(hoursField.getStringValue()) + padTwo(minutesField.getStringValue()));
        return b;
    }

    /**
     * Only a one-character value is padded: "7" gives "07", while "07", "123" and the empty string
     * come back unchanged.
     */
    private static String padTwo(String s) {
        return s != null && s.length() == 1 ? "0" + s : s;
    }

    public void setValidator(FieldValidator newValidator) {

    }
}
