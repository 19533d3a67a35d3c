/*
 * Keeps one list, fields, of the FormField children in add order and runs each form-wide call over
 * it: values go in through setValue, come out through getValue merged with putAll, and are checked
 * through validate. The many alias methods forward to add, setItems, setDivider, bindValues or
 * setValues and add no behaviour of their own. The built and editable flags decide whether
 * setEditable acts on the fields at once or leaves it to build(). A menu item set up with a submit
 * or validate listener validates the whole form on each click and hands the merged result to the
 * listener.
 */
package com.galranix.cardiac.core.tools.view.pearform.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.FormBuilder;
import unnamed.FormField;
import unnamed.FormSubmitListener;
import unnamed.FormValidationListener;
import unnamed.ValidationCallback;

/**
 * A vertical form. Views are shown in the order they are added; those that are FormFields (fields
 * and cards) give the form its value: getResult merges their values, validate checks them all,
 * setValues shows a Bundle in them. Values bound before build() (bindValues and its other names)
 * are shown by build(), which also prepares the fields it holds then (makes them editable) unless
 * setEditable(false, ..) said otherwise; a field added later keeps the state it was given.
 */
public class FormView extends LinearLayout {

    /**
     * Holds only FormField children, in add order; a later field overwrites an earlier one's key
     * in getResult.
     */
    public final List<FormField> fields = new ArrayList<>();
    public FormBuilder formBuilder;
    /**
     * The last Bundle bound with a true condition. build() shows it, and it is kept after build.
     */
    public Bundle boundValues;
    public boolean editable = true;
    /**
     * Set by build() and never reset, so from then on bindValues and setEditable act on the fields
     * at once.
     */
    public boolean built;
    public OnClickListener itemListener;

    public FormView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public FormBuilder getFormBuilder() {
        // Created on the first call and reused afterwards.
        if (formBuilder == null) formBuilder = new FormBuilder(getContext());
        return formBuilder;
    }

    // ---- adding views -------------------------------------------------------------------------

    public FormView add(View view) {
        // A null view is ignored and the chain goes on.
        if (view == null) return this;
        super.addView(view);
        // Every view becomes a child, but only a FormField joins fields; plain views such as
        // headers take no part in values or validation.
        if (view instanceof FormField) {
            fields.add((FormField) view);
        }
        return this;
    }

    public FormView addField(View view) {
        return add(view);
    }

    public FormView addCard(View card) {
        return add(card);
    }

    public FormView appendView(View view) {
        return add(view);
    }

    public FormView appendField(View view) {
        return add(view);
    }

    public FormView addIf(boolean condition, View view) {
        // When the condition is false the view is not added at all, so it is neither shown nor
        // part of the result.
        return condition ? add(view) : this;
    }

    public FormView addFieldIf(boolean condition, View view) {
        return addIf(condition, view);
    }

    public FormView addCard(boolean condition, View card) {
        return addIf(condition, card);
    }

    /** Adds each view; the listener set by setListener/with(listener) is put on each. */
    public FormView setItems(List<? extends View> items) {
        if (items != null) {
            for (View item : items) {
                // The listener is set before add, and only if setListener ran earlier. A
                // setListener call made later reaches these items through its own child loop
                // instead.
                if (itemListener != null) item.setOnClickListener(itemListener);
                add(item);
            }
        }
        return this;
    }

    public FormView with(List<? extends View> items) {
        return setItems(items);
    }

    public FormView setSections(List<? extends View> sections) {
        if (sections != null) {
            for (View section : sections) add(section);
        }
        return this;
    }

    public FormView setListener(OnClickListener listener) {
        itemListener = listener;
        if (listener != null) {
            // This reaches every child already added, FormField or not. A null listener clears
            // nothing: old listeners stay, and items added later get none.
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).setOnClickListener(listener);
        }
        return this;
    }

    public FormView with(OnClickListener listener) {
        return setListener(listener);
    }

    /**
     * Counts form fields only, not plain views, so it can be less than getChildCount().
     */
    public int getSize() {
        return fields.size();
    }

    // ---- look ---------------------------------------------------------------------------------

    public FormView with(Drawable divider) {
        setDividerDrawable(divider);
        // Dividers go only between children, and a null drawable turns them off.
        setShowDividers(divider == null ? SHOW_DIVIDER_NONE : SHOW_DIVIDER_MIDDLE);
        return this;
    }

    public FormView setDivider(int drawableRes) {
        return with(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    public FormView withDivider(int drawableRes) {
        return setDivider(drawableRes);
    }

    public FormView addDivider(int drawableRes) {
        return setDivider(drawableRes);
    }

    /** Width and height as layout params (-1 fills the parent, -2 wraps). */
    public FormView setDimensions(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Before the view has params, new LinearLayout.LayoutParams carry the size. Otherwise
            // the existing ones are changed in place and set again, which requests a new layout.
            params = new LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
        return this;
    }

    // ---- values -------------------------------------------------------------------------------

    /** Keeps the values for build() when the condition holds (shown at once once built). */
    public FormView bindValues(boolean condition, Bundle values) {
        // A false condition or a null Bundle keeps whatever was bound before, so such a call never
        // clears the bound values.
        if (condition && values != null) {
            boundValues = values;
            if (built) setValues(values);
        }
        return this;
    }

    public FormView bind(boolean condition, Bundle values) {
        return bindValues(condition, values);
    }

    public FormView bindFormData(boolean condition, Bundle values) {
        return bindValues(condition, values);
    }

    public FormView fill(boolean condition, Bundle values) {
        return bindValues(condition, values);
    }

    public FormView prefillIf(boolean condition, Bundle values) {
        return bindValues(condition, values);
    }

    public FormView loadValuesIf(boolean condition, Bundle values) {
        return bindValues(condition, values);
    }

    public FormView applyState(boolean condition, Bundle values) {
        return bindValues(condition, values);
    }

    public FormView withValues(boolean condition, Bundle values) {
        return bindValues(condition, values);
    }

    public FormView setState(boolean condition, Bundle values) {
        return bindValues(condition, values);
    }

    public FormView setValues(boolean condition, Bundle values) {
        return bindValues(condition, values);
    }

    public FormView updateIf(boolean condition, Bundle values) {
        return bindValues(condition, values);
    }

    /** Shows the values in every field now. */
    public FormView setValues(Bundle values) {
        if (values != null) {
            // Each field reads its own key from the whole Bundle; a field whose key is absent
            // keeps its value, as DateInput and MaterialText do.
            for (FormField field : fields) field.setValue(values);
        }
        return this;
    }

    public FormView restore(Bundle values) {
        return setValues(values);
    }

    public FormView restoreState(Bundle values) {
        return setValues(values);
    }

    /** Editable or display only, then shows the values if any. */
    public FormView setEditable(boolean editable, Bundle values) {
        this.editable = editable;
        // Before build() only the flag changes, and build() then prepares or releases every field
        // by it.
        if (built) {
            for (FormField field : fields) {
                if (editable) field.prepare(); else field.release();
            }
        }
        // The values are bound with a true condition, so a null Bundle keeps the earlier bound
        // values.
        return bindValues(true, values);
    }

    public FormView build() {
        built = true;
        for (FormField field : fields) {
            if (editable) field.prepare(); else field.release();
        }
        // Values go in after prepare or release, and calling build() again shows the bound values
        // again over any typed text.
        if (boundValues != null) setValues(boundValues);
        return this;
    }

    /** The values of all fields in one Bundle; a field without a value adds nothing. */
    public Bundle getResult() {
        Bundle result = new Bundle();
        for (FormField field : fields) {
            Bundle value = field.getValue();
            // Values are merged in field order with putAll, so on a shared key the later field
            // wins. A MaterialText always adds its key, but a DateInput adds one only when a date
            // is set.
            if (value != null) result.putAll(value);
        }
        return result;
    }

    /** Checks every field (each shows its own error) and tells whether all are valid. */
    public boolean validate() {
        boolean valid = true;
        for (FormField field : fields) {
            // Using &= rather than && keeps the loop going after a failure, so every field shows
            // its error in one pass. For fields that are valid, invalid, valid, the result is
            // false and all three are checked.
            valid &= field.validate();
        }
        return valid;
    }

    public boolean isValid() {
        // Unlike a field's own isValid, this shows errors too, since it runs validate.
        return validate();
    }

    public void clear() {
        for (FormField field : fields) field.clear();
    }

    public void reset() {
        for (FormField field : fields) field.reset();
    }

    /** What the fields hold now becomes their unmodified state. */
    public void resetModified() {
        for (FormField field : fields) {
            Bundle value = field.getValue();
            // Each field gets its own current value back through restoreState and is then
            // refreshed; a field whose getValue is null is only refreshed.
            if (value != null) field.restoreState(value);
            field.refresh();
        }
    }

    // ---- menu actions -------------------------------------------------------------------------

    public FormView setSubmitItem(MenuItem item, FormSubmitListener listener) {
        if (item != null) {
            item.setOnMenuItemClickListener(menuItem -> {
                // Each click validates every field, then either hands the merged result to
                // onSubmit or calls onError, and always reports the click as handled. The listener
                // must not be null, because it is first used on a click, not when set.
                if (validate()) listener.onSubmit(getResult()); else listener.onError();
                return true;
            });
        }
        return this;
    }

    public FormView bindValidateAction(MenuItem item, FormSubmitListener listener) {
        return setSubmitItem(item, listener);
    }

    public FormView setValidateItem(MenuItem item, ValidationCallback callback) {
        if (item != null) {
            item.setOnMenuItemClickListener(menuItem -> {
                // Same flow with a ValidationCallback. A later call on the same item replaces the
                // earlier listener, since a MenuItem holds one click listener.
                if (validate()) callback.onValidated(getResult()); else callback.onError();
                return true;
            });
        }
        return this;
    }

    public FormView setValidateAction(MenuItem item, FormValidationListener listener) {
        if (item != null) {
            item.setOnMenuItemClickListener(menuItem -> {
                // Same flow again, calling onSuccess; these three setters differ only in the
                // listener type they take.
                if (validate()) listener.onSuccess(getResult()); else listener.onError();
                return true;
            });
        }
        return this;
    }
}
