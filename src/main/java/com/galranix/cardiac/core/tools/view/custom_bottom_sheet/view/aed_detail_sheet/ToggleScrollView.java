/*
 * Scroll container whose touch handling is switched on and off by a public flag and which records
 * whether its content is scrolled to the top. While scrolling is false it neither intercepts nor
 * consumes touches, so events go to children or fall through. Each scroll change recomputes
 * topEndScroll from the content child's position.
 */
package com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ToggleScrollView extends ScrollView {


    /**
     * Starts false, so the view ignores touch scrolling until setScrolling(true) is called.
     */
    public boolean scrolling = false;
    public boolean topEndScroll = false;

    public ToggleScrollView(Context context) {
        super(context);
    }

    public ToggleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToggleScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isTopEndScroll() {
        return topEndScroll;
    }

    public void setmTopEndScroll(boolean topEndScroll) {
        this.topEndScroll = topEndScroll;
    }

    public void setmBottomEndScroll(boolean bottomEndScroll) {
    }

    public final boolean isScrolling() {
        return this.scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (isScrolling()) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        // Reset on every scroll event
        setmTopEndScroll(false);

        // ScrollView accepts only one direct child, so the last child is the content used for both
        // edge checks.
        View view = (View) getChildAt(getChildCount() - 1);
        int topDetector = view.getTop();
        int bottomDetector = view.getBottom();

        // t is the new vertical scroll offset. With a child top of 0, only t == 0 counts as the
        // top.
        if (topDetector == t) {
            Log.d("TEST_AEDDETAILSHEET", "MyScrollView: Top has been reached");
            setmTopEndScroll(true);

        }

        // Example: child bottom 2000, child top 0, height 800 and scrollY 1200 give 2000 - 2000 =
        // 0, which counts as the bottom. This case is only logged.
        if (bottomDetector - (getHeight() + getScrollY() + topDetector) <= 0) {
            Log.d("TEST_AEDDETAILSHEET", "MyScrollView: Bottom has been reached");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScrolling()) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }
}
