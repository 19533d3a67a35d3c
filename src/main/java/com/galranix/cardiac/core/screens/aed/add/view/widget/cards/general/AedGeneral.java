/*
 * Shows two integer choices for an AED, its property kind and its accessibility, as localized
 * read-only labels. initView inflates the layout and wires two TextInfo rows with their result
 * keys. setValue copies both integers from an incoming Bundle into extras and shows their labels,
 * and getValue returns that copy. restoreState compares a saved Bundle with extras and reports
 * whether either integer changed, which the owning card uses as its modified check. Validation,
 * clearing and validators do nothing.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.general;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.TextInfo;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class AedGeneral extends FieldWidget {

    public LinearLayout mainLayout;
    public TextInfo accessibilityInfo;
    public TextInfo propertyInfo;

    public AedGeneral(Context context) {
        super(context);
        initView(context);
    }

    public AedGeneral(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AedGeneral(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Maps the stored accessibility code to a label: 1 gives internal and 2 gives external. Any
     * other value, including 0 (the "not known" choice in the edit dialog), gives the
     * not-specified text.
     */
    public String getAccessibilityLabel(int value){
        switch (value) {
            case 1:
                return context.getString(R.string.aed_general_internal);
            case 2:
                return context.getString(R.string.aed_general_external);
            default:
                return context.getString(R.string.aed_general_card_not_specified);
        }
    }

    /**
     * Maps the property code the same way: 1 gives private, 2 gives public, and anything else
     * gives not specified.
     */
    public String getPropertyLabel(int value){
        switch (value) {
            case 1:
                return context.getString(R.string.accessibility_private);
            case 2:
                return context.getString(R.string.accessibility_public);
            default:
                return context.getString(R.string.aed_general_card_not_specified);
        }
    }

    /**
     * Must run before setValue, because it creates the TextInfo rows that setValue writes to. It
     * also stores context, which both label methods read.
     */
    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.frag_aed_detail_general, this);
        mainLayout = findViewById(R.id.mainLayout);
        accessibilityInfo = mainLayout.findViewById(R.id.accessibility);
        propertyInfo = mainLayout.findViewById(R.id.property);
        propertyInfo.setLabel(context.getString(R.string.aed_general_property));
        // The row labelled as property carries the AED_WHERE key, and the accessibility row
        // carries AED_PROPERTY. setValue and the radio groups in AedGeneralCard use the same
        // pairing.
        propertyInfo.setResultKey("AED_WHERE");
        accessibilityInfo.setResultKey("AED_PROPERTY");
        accessibilityInfo.setLabel(context.getString(R.string.aed_general_accessibility));
    }

    @Override
    public void setValue(Bundle value) {
        if(value != null) {
            // A fresh Bundle on each call means extras holds only these two keys. A null argument
            // leaves the previous extras and text unchanged.
            extras = new Bundle();
            // getInt returns 0 for an absent key, so a missing value is shown as not specified.
            int accessibilityKey = value.getInt("AED_PROPERTY");
            extras.putInt("AED_PROPERTY", accessibilityKey);
            String accessibility = getAccessibilityLabel(accessibilityKey);
            int propertyKey = value.getInt("AED_WHERE");
            extras.putInt("AED_WHERE", propertyKey);
            String property = getPropertyLabel(propertyKey);
            propertyInfo.setText(property);
            accessibilityInfo.setText(accessibility);
        }
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void clear() {
    }

    public void setValidator(FieldValidator validator) {

    }

    @Override
    public Bundle getValue() {
        return extras;
    }

    /**
     * Returns true as soon as either integer in savedState differs from extras; for example, a
     * saved AED_WHERE of 1 against a current 2 gives true. Returns false when both match or when
     * either Bundle is null.
     */
    @Override
    public boolean restoreState(Bundle savedState) {
        if(savedState != null && extras != null){
            int integer = savedState.getInt("AED_PROPERTY");
            if(integer != extras.getInt("AED_PROPERTY")) return true;
            integer = savedState.getInt("AED_WHERE");
            if(integer != extras.getInt("AED_WHERE")) return true;
        }

        return false;
    }
}
