/*
 * A ViewPager whose swipe paging can be turned off with setPagingEnabled. When it is off, both
 * touch hooks return false without calling the pager, so swipes never turn pages and touches are
 * left to the child views.
 */
package com.galranix.cardiac.core.tools.view.screen_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Read by both touch hooks on every event, so a change takes effect from the next touch.
     */
    public boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here keeps the pager from taking over a gesture that starts on a child.
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
