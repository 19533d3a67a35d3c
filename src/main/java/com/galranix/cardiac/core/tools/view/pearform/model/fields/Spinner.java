/*
 * Wraps a MaterialBetterSpinner as a form field that picks one item from a fixed list of
 * Serializable items. setItems pairs display labels with items by index. A selection comes either
 * from a user tap, which is recorded only after setItemListener or rebindItemClick installs the
 * click listener, or from setValue restoring an index out of a Bundle. getValue turns the selected
 * index back into its item, and validate fails only for a required spinner with nothing selected.
 * The fields selected and selectedIndex are the state all of these share.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.Serializable;
import java.util.HashMap;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class Spinner<T extends Serializable> extends FieldWidget
{
    //-----------------------------------------------------------------
    // Data
    //-----------------------------------------------------------------

    public MaterialBetterSpinner materialSpinner;

    public boolean required;

    /**
     * An index into items and labels. It is meaningful only while selected is true, because clear
     * resets that flag but not this index.
     */
    public int selectedIndex;

    /**
     * Keyed by position 0..n-1, so an index from the dropdown or from a bundle maps straight to
     * its item.
     */
    public HashMap<Integer, T> items;

    public String[] labels;

    /**
     * Becomes true after a tap or a successful setValue, and false after initView and clear.
     */
    public boolean selected;

    public ItemListener itemListener;

    public String requiredError;

    //-----------------------------------------------------------------
    // Validator
    //-----------------------------------------------------------------

    public interface SpinnerValidator extends FieldValidator {
    }

    //-----------------------------------------------------------------
    // Item Listener
    //-----------------------------------------------------------------

    public interface ItemListener<T>
    {
        void onItemSelected(T item);
    }

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------

    public Spinner(Context context) {
        super(context);
        initView();
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LinearLayout.inflate(getContext(), R.layout.form_input_spinner_field, this);
        items = new HashMap<>();
        selected = false;
        itemListener = null;
        labels = null;
        // resultKey is reset to null here, so withResultKey must be called after construction;
        // until then setValue does nothing.
        resultKey = null;
        required = false;
        materialSpinner = (MaterialBetterSpinner) findViewById(R.id.materialSpinner);
    }

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------

    public Spinner withResultKey(String resultKey) {
        this.resultKey = resultKey;
        return this;
    }

    public Spinner withRequiredError(String requiredError) {
        this.requiredError = requiredError;
        return this;
    }

    /**
     * Set label.
     */
    public Spinner setLabel(String labelText) {
        setHintText(labelText);
        setFloatingLabel(labelText);
        return this;
    }

    public Spinner setHintText(String hint) {
        materialSpinner.setHint(hint);
        return this;
    }

    public Spinner setHintColor(int hintColor) {
        materialSpinner.setHintTextColor(hintColor);
        return this;
    }

    public Spinner setFloatingLabel(String label) {
        materialSpinner.setFloatingLabelText(label);
        return this;
    }

    /**
     * The click binding is installed here, so taps are recorded only after a listener is set or
     * rebindItemClick is called.
     */
    public Spinner setItemListener(ItemListener listener) {
        itemListener = listener;
        bindItemClick();
        return this;
    }

    public Spinner rebindItemClick() {
        bindItemClick();
        return this;
    }

    public Spinner setRequired(boolean isRequired) {
        required = isRequired;
        return this;
    }

    public Spinner restoreIf(boolean condition, Bundle bundle) {
        if (condition) { setValue(bundle); }
        return this;
    }

    public void showError(String error) {
        materialSpinner.setError(error);
    }

    /**
     * Set spinner options.
     * REMEMBER: labels.length must be equal to items.length!
     */
    public Spinner setItems(String[] labels, Object[] items) {
        // Mismatched lengths return null instead of this, so a chained call after bad input throws
        // NullPointerException. Earlier entries are not removed first, so a shorter second list
        // leaves the old items at the higher keys.
        if (labels.length != items.length) { return null; }
        for (int i = 0; i < items.length; i++) {
            this.items.put(i, (T) items[i]);
        }

        this.labels = labels;

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_dropdown_item_1line, labels);
        materialSpinner.setAdapter(adapter);
        return this;
    }

    @Override
    public void prepare() {
        // Turns every input flag back on and installs a touch listener that returns false, which
        // replaces the listener release installed that consumes touches.
        materialSpinner.setActivated(true);
        materialSpinner.setEnabled(true);
        materialSpinner.setClickable(true);
        materialSpinner.setFocusable(true);

        materialSpinner.setOnTouchListener((v, event) -> false);
    }

    @Override
    public void release() {
        materialSpinner.setFocusable(false);

        // PREVENT EDIT TEXT TO BE INVOLVED IN TOUCHING EVENTS
        materialSpinner.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void setValue(Bundle bundle) {
        if (resultKey != null && bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without the key selects the
            // first label. An out-of-range value, such as 5 with three labels, leaves the current
            // selection unchanged.
            int value = (int) bundle.getInt(resultKey);
            if (value >= 0 && value <= labels.length - 1) {
                materialSpinner.setText(labels[value]);
                selectedIndex = value;
                selected = true;
            }
        }
    }

    @Override
    public boolean validate() {
        // An optional spinner always validates, and a selected spinner always validates, whatever
        // item was picked.
        if (!selected) {
            // CHECK IN CASE A REQUIRED SPINNER WAS NOT SELECTED
            if (required) {
                if (requiredError != null) { showError(requiredError); }
                return false;
            }
        }
        return true;
    }

    @Override
    public void clear() {
        selected = false;
        materialSpinner.setText(null);
    }

    @Override
    public Bundle getValue() {
        Bundle bundle = new Bundle();
        // A disabled or non-clickable spinner yields an empty bundle, so the key is absent rather
        // than null. An enabled spinner with no selection stores null under the key.
        if (materialSpinner.isEnabled() && materialSpinner.isClickable()) {
            bundle.remove(resultKey);
            bundle.putSerializable(resultKey, selected ? items.get(selectedIndex) : null);
        }
        return bundle;
    }

    public void setValidator(FieldValidator validator) {
        SpinnerValidator spinnerValidator = (SpinnerValidator) validator;
    }

    public void setText(String value) {
        materialSpinner.setText(value);
    }

    //-----------------------------------------------------------------
    // Item Click Binding
    //-----------------------------------------------------------------

    public final void bindItemClick() {
        // position is the dropdown row. It matches the items key because setItems fills labels and
        // items in the same order.
        materialSpinner.setOnItemClickListener((parent, view, position, id) -> {
            selected = true;
            selectedIndex = position;
            if (itemListener != null) {
                itemListener.onItemSelected(items.get(position));
            }
        });
    }

    //-----------------------------------------------------------------
    // Getters
    //-----------------------------------------------------------------

    public boolean isItemSelected() {
        return selected;
    }

    public boolean isRequired() {
        return required;
    }
}
