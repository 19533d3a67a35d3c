/*
 * Holds an AED free-text description as a form field. setValue copies the "AED_DESCRIPTION" string
 * from a given bundle into its own bundle and shows it in the inflated text view. getValue hands
 * back that copy, and restoreState compares another bundle against it. Validation always passes
 * and clear does nothing.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.comment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.TextInfo;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;
import unnamed.StringUtils;

public class AedComment extends FieldWidget {

    public LinearLayout mainLayout;
    public TextInfo descriptionField;
    /**
     * Set only by setValue with a non-null bundle; until then it is null and getValue returns
     * null.
     */
    public Bundle savedValue;

    public AedComment(Context context) {
        super(context);
        initView(context);
    }

    public AedComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AedComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        this.context = context;
        inflate(context, R.layout.frag_aed_detail_comment, this);
        mainLayout = findViewById(R.id.mainLayout);
        descriptionField = mainLayout.findViewById(R.id.description);
        descriptionField.setLabel(null);
    }

    public void setValidator(FieldValidator validator) {

    }

    @Override
    public void setValue(Bundle value) {
        // A null bundle leaves the earlier copy and the displayed text as they were.
        if (value != null) {
            savedValue = new Bundle();
            String comment = value.getString("AED_DESCRIPTION");
            savedValue.putString("AED_DESCRIPTION", comment);
            descriptionField.setText(comment);
        }
    }

    @Override
    public Bundle getValue() {
        return this.savedValue;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public boolean restoreState(Bundle state) {
        return  state != null && savedValue != null && StringUtils.areEqual(state.getString("AED_DESCRIPTION"), savedValue.getString("AED_DESCRIPTION"));
    }

    @Override
    public void clear() { }

}
