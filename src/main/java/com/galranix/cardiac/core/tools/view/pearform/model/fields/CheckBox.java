/*
 * A form field that shows a labelled check box with an optional icon; its value is the checked
 * state under the field's result key. initView, run by each constructor, inflates the layout and
 * finds the icon, label and box. prepare and release switch whether the box is clickable, and
 * disable turns it off. isValid returns true whatever the state of the box.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class CheckBox extends FieldWidget {

    public  TextView     label;
    public  ImageView    icon2;
    public  android.widget.CheckBox checkBox;

    public CheckBox(Context context) {
        super(context);
        initView();
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * CompoundButton calls its change listener when setChecked changes the state, so setting the
     * initial state before setOnCheckedChanged keeps that listener from firing for it.
     */
    public void setChecked(boolean setChecked) {
        checkBox.setChecked(setChecked);
    }

    public void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    /**
     * <p>
     *      Set up the field's icon
     * </p>
     *
     * @param iconResource Drawable ressource of the field's icon
     */
    public void setIcon(@DrawableRes int iconResource) {
        icon2.setImageResource(iconResource);
        icon2.setVisibility(VISIBLE);
    }

    /**
     * <p>
     *      Set up label text from resource id
     * </p>
     *
     * @param labelResource Text ressource of the field's label
     */
    public void setLabel(@StringRes int labelResource) {
        label.setText(labelResource);
    }

    /**
     * <p>
     *      Set up label text from a String
     * </p>
     *
     * @param labelString String of the field's label
     */
    public void setLabel(String labelString) {
        label.setText(labelString);
    }

    public void setValidator(FieldValidator validator) {

    }

    /**
     * The constructors call this method, and final stops a subclass from replacing it.
     */
    public final void initView() {
        inflate(getContext(), R.layout.form_checkbox_field, this);

        icon2           = findViewById(butterknife.R.id.icon);
        label           = findViewById(R.id.label);
        checkBox        = findViewById(R.id.checkBox);

    }



    @Override
    public void prepare() {
        checkBox.setClickable(true);
    }

    @Override
    public void release() {
        checkBox.setClickable(false);
    }

    /**
     * Only enabled changes here; prepare sets clickable and does not re-enable the box after this
     * call.
     */
    @Override
    public void disable() {
        checkBox.setEnabled(false);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Bundle getValue() {
        // A new Bundle is built on each call; for example, with result key consent and the box
        // ticked, it holds consent mapped to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean(resultKey, checkBox.isChecked());
        return bundle;
    }

    @Override
    public void restoreValue(Bundle savedInstanceState) {

    }
}
