/*
 * Compound button for a bottom bar. It inflates an icon and a capitalized label into itself and
 * routes background color, image, text and enabled state to those children.
 */
package com.galranix.cardiac.core.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.aedmap.swissheart.R;

public class BottomBtn extends LinearLayout {

    public LinearLayout layout;
    public ImageView image;
    public CapitalizedTextView text;

    public BottomBtn(Context context) {
        super(context);
        initViews();
    }

    public BottomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflating with this as the root attaches the layout's views inside this LinearLayout, so
        // the lookups below search this view's own subtree. The image and text ids come from other
        // packages' R classes and must match the ids used in widget_bottom_btn.
        LinearLayout.inflate(getContext(), R.layout.widget_bottom_btn, this);

        layout = this.findViewById(R.id.layout);
        image = this.findViewById(com.folioreader.R.id.image);
        text = this.findViewById(butterknife.R.id.text);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the inflated inner layout rather than this view itself.
        layout.setBackgroundColor(color);
    }

    public void setImage(int image) {
        this.image.setImageResource(image);
    }

    /**
     * Takes a string resource id; the String overload sets literal text.
     */
    public void setText(int text) {
        this.text.setText(text);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The label's clickability follows the enabled state too.
        text.setClickable(enabled);
    }
}
