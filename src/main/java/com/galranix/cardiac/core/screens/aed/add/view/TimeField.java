/*
 * Builds a form field view that inflates the field_time_line layout into itself when it is
 * constructed, and keeps that layout's main view as its container for the form code that hosts the
 * field.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

@SuppressWarnings("NullableProblems")
public class TimeField extends FieldWidget {

    /**
     * Every constructor calls initViews so the layout is always inflated.
     */
    public TimeField(Context context) {
        super(context);
        initViews(context);
    }

    public TimeField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TimeField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {

        this.context = context;
        // Passing this as the root attaches the inflated views as children of this widget, so the
        // findViewById on the next line searches the layout that was just inflated.
        inflate(getContext(), R.layout.field_time_line, this);
        container = findViewById(R.id.mainLayout);
    }

    @Override
    public boolean restoreState(Bundle state) {
        return false;
    }

    public void setValidator(FieldValidator fieldValidator) {

    }

    @Override
    public void clearError() {

    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Bundle getValue() {
        return null;
    }
}
