/*
 * Compound view showing a partner logo image with underlined caption text; every constructor
 * inflates the same layout into itself, the chainable setters fill it, and hide removes it from
 * the layout.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aedmap.swissheart.R;

import unnamed.UiUtils;

public class LogoBlock extends LinearLayout {

    public ImageView mLogoImage;
    public TextView mLogoText;
    public LinearLayout mRoot;

    public LogoBlock setLogoImage(int logo) {
        mLogoImage.setImageResource(logo);
        return this;
    }

    /**
     * The second setText replaces the first, so the caption ends up shown in its underlined form.
     */
    public LogoBlock setLogoText(String logoText) {
        mLogoText.setText(logoText);
        mLogoText.setText(UiUtils.underline(logoText));
        return this;

    }
    public LogoBlock(Context context) {
        super(context);
        init(context);
    }

    public LogoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LogoBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LogoBlock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        // Inflating with this as root attaches the layout and returns this, so mRoot is the block
        // itself and hide() removes the whole block.
        mRoot = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.widget_logo_block_tunnel_5, this);
        mLogoImage = (ImageView) mRoot.findViewById(R.id.logoImg);
        mLogoText = (TextView) mRoot.findViewById(R.id.logoText);
    }

    public void hide() {
        mRoot.setVisibility(GONE);
    }
}
