/*
 * Builds a form field that shows three radio buttons (a neutral choice and two others) under an
 * optional title, mapping the checked button to an int stored under resultKey. getValue indexes
 * choiceValues by the checked button's position inside radioGroup. setValue ties entries 0, 1 and
 * 2 to the neutral, first and second buttons. choiceValues, the labels and resultKey must all be
 * set before values move in or out. When nothing is checked, getValue returns the last stored
 * result Bundle.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

@SuppressWarnings("NullableProblems")
public class RadioField extends FieldWidget {

    public TextView titleText;
    public RadioGroup radioGroup;
    public RadioButton neutralButton;
    public RadioButton firstChoiceButton;
    public RadioButton secondChoiceButton;
    public LinearLayout mainLayout;
    /**
     * Holds the last value set or returned; getValue falls back to it while no button is checked.
     */
    public Bundle resultBundle;
    /**
     * Needs at least three entries, since setValue and getValue index it directly.
     */
    public int[] choiceValues;

    public RadioField(Context context) {
        super(context);
        initViews(context);
    }

    public RadioField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RadioField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public RadioField setChoiceValues(int[] values){
        this.choiceValues = values;
        return this;
    }
    /**
     * Needs at least three labels, given in neutral, first, second order; a shorter array throws.
     */
    public RadioField setChoiceLabels(String[] labels){
        neutralButton.setText(labels[0]);
        firstChoiceButton.setText(labels[1]);
        secondChoiceButton.setText(labels[2]);
        return this;
    }
    public void initViews(Context context) {


        this.context = context;

        inflate(getContext(), R.layout.form_radio_group_field, this);
        resultBundle = new Bundle();
        mainLayout = findViewById(R.id.mainLayout);
        radioGroup = mainLayout.findViewById(R.id.radioGroup);
        neutralButton = mainLayout.findViewById(R.id.nd);
        firstChoiceButton = mainLayout.findViewById(R.id.firstChoice);
        secondChoiceButton = mainLayout.findViewById(R.id.secondChoice);
        titleText = mainLayout.findViewById(butterknife.R.id.title);
    }

    /**
     * resultKey must be set before the default is stored, and getValue returns this 0 until a
     * button is checked.
     */
    public RadioField setResultKeyWithDefault(String key){
        setResultKey(key);

        resultBundle.putInt(resultKey, 0);
        return this;
    }

    @Override
    public void setValue(Bundle state) {

        if(state != null) {
            // getInt yields 0 when the key is missing, so such a Bundle selects whichever choice
            // has the value 0.
            int choiceValue = state.getInt(resultKey);
            resultBundle.putInt(resultKey, choiceValue);
            // Map the stored value back to the id of its button
            int choiceID = choiceValue;
            // With values {0, 1, 2}, a stored 2 checks secondChoice; when two entries are equal,
            // the earlier button wins.
            if(choiceValue == choiceValues[0])
                choiceID = R.id.nd;
            else if(choiceValue == choiceValues[1])
                choiceID = R.id.firstChoice;
            else if(choiceValue == choiceValues[2])
                choiceID = R.id.secondChoice;

            radioGroup.check(choiceID);
        }
    }

    public void setValidator(FieldValidator fieldValidator) {

    }

    public RadioField setTitle(String title) {

        // A null title hides the text and lets radioGroup fill the field with zero margins.
        if (title == null) {

            titleText.setVisibility(GONE);

            RadioGroup.LayoutParams imageLayoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            imageLayoutParams.setMargins(0,0,0,0);
            radioGroup.setLayoutParams(imageLayoutParams);

        } else {
            titleText.setText(title);
        }
        return this;
    }


    @Override
    public void clearError() {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Bundle getValue() {

        // With nothing checked the id is -1; findViewById then finds no view, indexOfChild returns
        // -1, and the stored result is returned.
        int choiceID = radioGroup.getCheckedRadioButtonId();
        View radioButton = radioGroup.findViewById(choiceID);
        int index = radioGroup.indexOfChild(radioButton);
        if (index < 0)
            return this.resultBundle;
        Bundle resultBundle = new Bundle();
        // For example, with values {0, 1, 2} and the button at position 1 checked, resultKey maps
        // to 1; the new Bundle also becomes the fallback.
        resultBundle.putInt(resultKey, choiceValues[index]);
        this.resultBundle = resultBundle;
        return resultBundle;
    }
}
