// Stand-in for the CustomFloatingActionButton library's FloatingActionLayout (not served on Maven Central): a
// clickable round-cornered button that holds its child views, with a settable fill colour.
package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FloatingActionLayout extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();
    private int fabColor = 0xFFF57C00;

    public FloatingActionLayout(Context context) {
        this(context, null);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(100f * context.getResources().getDisplayMetrics().density);
        background.setColor(fabColor);
        setBackground(background);
        setClickable(true);
    }

    public void setFabColor(int color) {
        fabColor = color;
        background.setColor(color);
    }
}
