/*
 * Shows an AED's name as read-only text. setValue copies the name and description from an incoming
 * Bundle into savedValue and shows the name. getValue returns that copy. restoreState compares a
 * saved Bundle with it key by key, telling the owning card whether anything changed. Validation,
 * clearing and validators do nothing.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.name;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.TextInfo;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;
import unnamed.StringUtils;

public class AedName extends FieldWidget {

    public LinearLayout mainLayout;
    public TextInfo nameInfo;
    /**
     * Holds only AED_NAME and AED_DESCRIPTION, and stays null until setValue receives a non-null
     * Bundle.
     */
    public Bundle savedValue;

    public AedName(Context context) {
        super(context);
        initView(context);
    }

    public AedName(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AedName(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.frag_aed_detail_name, this);

        mainLayout = findViewById(R.id.mainLayout);
        nameInfo = mainLayout.findViewById(R.id.name);
        // Clears the label so the row shows only the name text.
        nameInfo.setLabel(null);
    }

    @Override
    public void setValue(Bundle value) {
        if(value != null) {
            // A new Bundle on each call keeps stale keys from carrying over. The description is
            // stored even though only the name is displayed.
            savedValue = new Bundle();
            String name = value.getString("AED_NAME");
            String desc = value.getString("AED_DESCRIPTION");
            savedValue.putString("AED_NAME", name);
            savedValue.putString("AED_DESCRIPTION", desc);

            nameInfo.setText(name);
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
        return savedValue;
    }

    /**
     * Returns true when either the name or the description in savedState differs from savedValue,
     * as judged by StringUtils.differ. Returns false when both match or when either Bundle is
     * null.
     */
    @Override
    public boolean restoreState(Bundle savedState) {
        if(savedState != null && savedValue != null){
            String name = savedState.getString("AED_NAME");
            if(StringUtils.differ(name, savedValue.getString("AED_NAME"))) return true;
            name = savedState.getString("AED_DESCRIPTION");
            if(StringUtils.differ(name, savedValue.getString("AED_DESCRIPTION")))return true;
        }
        return false;
    }
}
