/*
 * Layout widget that inflates widget_web_image into itself from each of its four constructors,
 * including the one taking a default style resource.
 */
package com.galranix.cardiac.core.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.aedmap.swissheart.R;

public class WebImage extends LinearLayout {

    public LinearLayout root;

    public WebImage(Context context) {
        super(context);
        initViews(context);
    }

    public WebImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WebImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public WebImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void initViews(Context context) {
        // With this passed as the root, inflate attaches the layout's views to this view and
        // returns this view. So root refers to the widget itself, and the cast cannot fail.
        root = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.widget_web_image, this);

        ImageView image = root.findViewById(com.folioreader.R.id.image);
    }
}
