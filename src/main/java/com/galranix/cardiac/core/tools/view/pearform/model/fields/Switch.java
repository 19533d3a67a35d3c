/*
 * Presents a labelled SwitchCompat toggle with an optional icon as a form field that stores a
 * boolean under resultKey. prepare and release switch clickability on and off, and clear unchecks
 * and disables the toggle. isEnabled reports the toggle's own state, so a cleared switch reads as
 * disabled until prepare runs again. restoreState compares a bundle's value with the toggle
 * instead of applying it, and validation always passes.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;
import androidx.core.content.ContextCompat;

public class Switch extends FieldWidget
{
    //-----------------------------------------------------------------
    // Data
    //-----------------------------------------------------------------

    public SwitchCompat toggle;

    public TextView label;

    public ImageView icon;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------

    public Switch(Context context) {
        super(context);
        initView(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public Switch initView(Context context) {
        this.context = context;
        // Inflating with this as the root returns this view itself, which is cast and kept in the
        // inherited container field.
        container = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.form_input_switch_field, this);
        toggle = (SwitchCompat) findViewById(R.id.switcher);
        icon = (ImageView) findViewById(R.id.icon);
        label = (TextView) findViewById(R.id.text);
        return this;
    }

    @Override
    public void prepare() {
        toggle.setClickable(true);
        toggle.setEnabled(true);
    }

    public Switch withResultKey(String resultKey) {
        this.resultKey = resultKey;
        return this;
    }

    @Override
    public void setValue(Bundle bundle) {
        if (bundle != null) {
            // A missing key reads as false, so a bundle that lacks it unchecks the toggle.
            boolean value = (boolean) bundle.getBoolean(resultKey);
            toggle.setChecked(value);
        }
    }

    public Switch setLabelText(String text) {
        label.setText(text);
        return this;
    }

    @Override
    public void release() {
        toggle.setClickable(false);
    }

    @Override
    public boolean restoreState(Bundle bundle) {
        // Returns true only when the stored value differs from the toggle, for example stored true
        // while the toggle is unchecked. A null bundle or a matching value gives false, and a
        // missing key counts as false.
        if (bundle != null && bundle.getBoolean(resultKey) != toggle.isChecked()) {
            return true;
        }
        return false;
    }

    public void setValidator(FieldValidator validator) {
        SwitchValidator switchValidator = (SwitchValidator) validator;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void clear() {
        // Disables the toggle and unchecks it.
        toggle.setChecked(false);
        toggle.setEnabled(false);
    }

    @Override
    public Bundle getValue() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(resultKey, toggle.isChecked());
        return bundle;
    }

    @Override
    public boolean isEnabled() {
        // Replaces the view's own enabled state with the toggle's, so callers see the switch as
        // enabled exactly when the toggle is.
        return toggle.isEnabled();
    }

    public void setChecked(boolean value) {
        toggle.setChecked(value);
    }

    @Override
    public void setIconResource(int resource) {
        // The resource is placed on the label as a left compound drawable, while the bitmap and
        // drawable setters below use the separate icon view.
        Drawable drawable = ContextCompat.getDrawable(context, resource);
        label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        icon.setImageBitmap(bmp);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    /**
     * Passing null removes the listener. The listener fires whenever the checked state changes,
     * including through setChecked, setValue and clear, not only on user taps.
     */
    public void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener listener) {
        toggle.setOnCheckedChangeListener(listener);
    }

    public void setText(String value) {
        label.setText(value);
    }

    public interface SwitchValidator extends FieldValidator {
    }
}
