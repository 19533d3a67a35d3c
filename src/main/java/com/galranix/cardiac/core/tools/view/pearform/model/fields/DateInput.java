/*
 * Keeps the chosen day in date and mirrors it into the Spinner's selected flag and shown text
 * through setDate. The picker, setValue and clear all go through setDate. getValue and setValue
 * move that long to and from a Bundle under resultKey.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date field shown like a Spinner: a click opens the date picker, and the value is the chosen day
 * as epoch milliseconds (a long) under resultKey.
 */
public class DateInput extends Spinner<Long> {

    public Long date;

    public DateInput(Context context) {
        super(context);
    }

    @Override
    public Spinner rebindItemClick() {
        materialSpinner.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the stored day, or on today when none is set.
            if (date != null) calendar.setTimeInMillis(date);
            new DatePickerDialog(getContext(), (picker, year, month, day) -> {
                Calendar chosen = Calendar.getInstance();
                // clear() zeroes the time fields, so the value is local midnight of the chosen
                // day. month is 0-based, as DatePickerDialog passes it.
                chosen.clear();
                chosen.set(year, month, day);
                setDate(chosen.getTimeInMillis());
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        return this;
    }

    public void setDate(Long millis) {
        date = millis;
        selected = millis != null;
        // The text uses the device's default date format and locale.
        setText(millis == null ? null : DateFormat.getDateInstance().format(new Date(millis)));
    }

    @Override
    public void setValue(Bundle bundle) {
        if (resultKey != null && bundle != null && bundle.containsKey(resultKey)) {
            // A missing key leaves the current date as it is rather than clearing it.
            setDate(bundle.getLong(resultKey));
        }
    }

    @Override
    public void clear() {
        setDate(null);
    }

    @Override
    public Bundle getValue() {
        Bundle bundle = new Bundle();
        // With no date the Bundle is empty, so a form's merged result has no key for this field.
        if (date != null) bundle.putLong(resultKey, date);
        return bundle;
    }
}
