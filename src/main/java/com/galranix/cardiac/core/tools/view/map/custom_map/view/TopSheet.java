/*
 * A linear layout that inflates its own child layout into itself in every constructor, then shifts
 * the inner main layout upward.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.aedmap.swissheart.R;

public class TopSheet extends LinearLayout {

    public CoordinatorLayout mainLayout;

    public TopSheet(Context context) {
        super(context);
        initView(context);
    }

    public TopSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        inflate(getContext(), R.layout.top_sheet_widget, this);
        mainLayout = findViewById(R.id.mainLayout);
        // setY takes pixels, so the inner layout is drawn starting 100 pixels above this view's
        // top edge, whatever the screen density.
        mainLayout.setY(-100);
    }
}
