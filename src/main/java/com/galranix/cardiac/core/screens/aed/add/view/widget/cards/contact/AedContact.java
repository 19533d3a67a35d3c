/*
 * Holds the nearest landline number as a form field, stored under "AED_PHONE_CONTACT" in extras.
 * setValue copies that number into a fresh bundle and into the password-style text view. getValue
 * returns the bundle, and restoreState compares a given bundle with it. Validation always passes
 * and clear does nothing.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.contact;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.TextInfo;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;
import unnamed.StringUtils;

public class AedContact extends FieldWidget {

    public LinearLayout mainLayout;
    public TextInfo phoneField;

    public AedContact(Context context) {
        super(context);
        initView(context);
    }

    public AedContact(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AedContact(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        this.context = context;
        inflate(context, R.layout.frag_aed_detail_contact, this);
        mainLayout = findViewById(R.id.mainLayout);
        phoneField = mainLayout.findViewById(R.id.phone);
        // Same key that setValue, getValue and restoreState use.
        phoneField.setResultKey("AED_PHONE_CONTACT");
        phoneField.setLabel(null);
        phoneField.setPasswordInput();
    }

    public void setValidator(FieldValidator validator) {

    }

    @Override
    public void setValue(Bundle value) {
        if (value != null) {
            // Replaces any earlier extras, so only the phone key remains; a null bundle keeps the
            // old one.
            extras = new Bundle();
            String contaact = value.getString("AED_PHONE_CONTACT");
            extras.putString("AED_PHONE_CONTACT", contaact);
            phoneField.setText(contaact);
        }
    }

    @Override
    public Bundle getValue() {
        // A stored number containing an uppercase 'X' is removed from extras itself, not from a
        // copy, so it stays gone for later calls. For example, "+41 X" is dropped, while "+41 12"
        // stays.
        if(extras.getString("AED_PHONE_CONTACT") != null && extras.getString("AED_PHONE_CONTACT").indexOf('X') != -1) {
            extras.remove("AED_PHONE_CONTACT");
        }
        return this.extras;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public boolean restoreState(Bundle state) {
        // Returns false when either bundle is null, and AedContactCard reads false as modified.
        if(state != null && extras != null) {
            return  StringUtils.areEqual(state.getString("AED_PHONE_CONTACT"), extras.getString("AED_PHONE_CONTACT"));
        }
        return false;
    }

    @Override
    public void clear() { }

}
