/*
 * Spinner that can notify an extra listener whenever setSelection(int) is called, even when the
 * position doesn't change. This listener is separate from the normal selection listener.
 */
package com.galranix.cardiac.core.tools.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class MySpinner extends AppCompatSpinner {

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnItemSelectedListener itemSelectedListener;

    public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);

        if (itemSelectedListener != null) {
            // The listener receives a null parent, a null view and id 0, so it must rely on the
            // position alone. The setSelection(int, boolean) overload is not routed here.
            itemSelectedListener.onItemSelected(null, null, position, 0);
        }
    }
}
