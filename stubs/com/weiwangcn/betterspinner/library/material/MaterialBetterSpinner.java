/*
 * Stand-in for the drop-down field of betterspinner library-material 1.1.0 (the form engine's
 * Spinner). The served AAR needs the old Android support library at run time, which no registry
 * reachable here serves, so it cannot run. Only the members the app calls: a text field that is
 * not typed in, shows its items on a tap and keeps a floating label.
 */
package com.weiwangcn.betterspinner.library.material;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

public class MaterialBetterSpinner extends AutoCompleteTextView implements AdapterView.OnItemClickListener {


    public MaterialBetterSpinner(Context context) {
        super(context);
        init();
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_NULL);
        setKeyListener(null);
        setOnItemClickListener(this);
    }

    /** The label shown above the field; it stands as the hint while nothing is chosen. */
    public void setFloatingLabelText(CharSequence text) {
        if (getHint() == null) setHint(text);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (getAdapter() != null) showDropDown();
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        setError(null);
    }
}
