/*
 * A NestedScrollView that never intercepts touch events, so a gesture that starts over a child
 * view is delivered to that child.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.add_aed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class CustomNestedScrollView extends NestedScrollView {

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returning false means this view never takes over a gesture as its own scroll. It can still
     * receive, through onTouchEvent, any events its children leave unhandled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
