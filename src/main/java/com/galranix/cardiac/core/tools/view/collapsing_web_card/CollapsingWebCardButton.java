/*
 * Builds a compound button by inflating its layout into this LinearLayout, and all three
 * constructors run the same init.
 */
package com.galranix.cardiac.core.tools.view.collapsing_web_card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.CapitalizedTextView;

import org.aedmap.swissheart.R;

public class CollapsingWebCardButton extends LinearLayout {

    public CollapsingWebCardButton(Context context) {
        super(context);
        init(context);
    }

    public CollapsingWebCardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollapsingWebCardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Passing this as the root attaches the inflated views as children. That is what lets the
        // findViewById calls below reach the image and the text.
        LinearLayout.inflate(context, R.layout.widget_collapsing_web_card_button, this);

        ImageView image = (ImageView) findViewById(R.id.image);
        CapitalizedTextView text = (CapitalizedTextView) findViewById(R.id.text);
    }
}
