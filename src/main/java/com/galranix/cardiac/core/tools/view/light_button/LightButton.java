/*
 * A horizontal compound view that inflates a layout holding a text label between a left and a
 * right icon, and keeps references to those three child views for its setters. The constructors
 * that take attributes read a text value and an underline flag from XML after inflation. The
 * methods that return this let code set the label's text, color and underline in one chained
 * expression.
 */
package com.galranix.cardiac.core.tools.view.light_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aedmap.swissheart.R;

import androidx.core.content.ContextCompat;

public class LightButton extends LinearLayout {
    public TextView mText;
    public ImageView mIconLeft;
    public ImageView mIconRight;
    public Context mContext;

    public LightButton(Context context) {
        super(context);
        init(context);
    }

    public LightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        applyAttributes(attrs);
    }

    public LightButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        applyAttributes(attrs);
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly to it, so the
     * lookups below find them. Every setter relies on these references, so init must run before
     * anything else.
     */
    public final void init(Context context) {

        mContext = context;
        LinearLayout linearLayout = (LinearLayout) inflate(getContext(), R.layout.widget_light_button, this);

        mIconLeft = (ImageView) findViewById(R.id.icon_left);
        mIconRight = (ImageView) findViewById(R.id.icon_right);
        mText = (TextView) findViewById(butterknife.R.id.text);

    }


    public void applyAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.LightButton);
        // Index 0 holds the text and index 1 the underline flag, in the order of
        // R.styleable.LightButton.
        String textString = typedArray.getString(0);
        boolean shouldUnderline = typedArray.getBoolean(1, false);

        // OR-ing the flag keeps any paint flags already set, so calling underline() afterwards, or
        // twice, has the same effect.
        if (shouldUnderline)
            mText.setPaintFlags(mText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mText.setText(textString);

        typedArray.recycle();
    }


    public void setText(String text) {
        mText.setText(text);
    }

    public void setIconLeft(int resource) {
        mIconLeft.setImageResource(resource);
    }


    /**
     * The color is an ARGB value applied as a tint filter on the icon, unlike withTextColor, which
     * takes a color resource id.
     */
    public void setIconLeft(int resource, int color) {
        mIconLeft.setColorFilter(color);
        mIconLeft.setImageResource(resource);
    }

    public void setIconRight(int resource) {
        mIconRight.setImageResource(resource);
    }

    public void setIconRight(int resource, int color) {
        mIconRight.setColorFilter(color);
        mIconRight.setImageResource(resource);
    }

    public void setText(int resource) {
        mText.setText(resource);
    }


    public LightButton withText(int resource) {
        setText(resource);
        return this;
    }


    /**
     * res is a color resource id, resolved to its value through the stored context. The method
     * returns this for chaining.
     */
    public LightButton withTextColor(int res) {
        mText.setTextColor(ContextCompat.getColor(mContext, res));
        return this;
    }


    public LightButton underline() {
        mText.setPaintFlags(mText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return this;
    }
}
