/*
 * Inflates a single bottom-nav item with an icon and a label, and gives chained setters that
 * restyle it in place. initView looks up the inner views, so every setter relies on them being
 * present in bottom_nav_item_layout.
 */
package com.galranix.cardiac.main.view.widgets.bottom_sheet;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aedmap.swissheart.R;

import androidx.core.content.ContextCompat;

public class CustomNavButton extends LinearLayout {

    public ImageView itemImage;
    public LinearLayout itemLayout;
    public TextView itemText;
    public Context context;

    public CustomNavButton(Context context) {
        super(context);
        initView(context);
    }

    public CustomNavButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomNavButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CustomNavButton(Context context, AttributeSet attrs, int defStyle, int defStyleAtt) {
        super(context, attrs, defStyle, defStyleAtt);
        initView(context);
    }

    public CustomNavButton setLabelSize(float size) {
        this.itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public CustomNavButton setIconResource(int res) {
        this.itemImage.setImageResource(res);
        return this;
    }

    public CustomNavButton setIconSize(int width, int height) {
        // The cast needs itemImage's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LayoutParams params = (LayoutParams) this.itemImage.getLayoutParams();
        params.width = width;
        params.height = height;

        this.itemImage.setLayoutParams(params);
        return this;
    }

    /**
     * The listener goes on the inner itemLayout, not on this view;
     * CustomBottomNav.setMenuClickListener sets the menu button's listener on this view itself.
     */
    public CustomNavButton setItemClickListener(OnClickListener listener) {
        this.itemLayout.setOnClickListener(listener);
        return this;
    }

    public CustomNavButton setLabel(String text) {
        this.itemText.setText(text);
        return this;
    }

    public void initView(Context context) {
        this.context = context;
        LinearLayout.inflate(context, R.layout.bottom_nav_item_layout, this);

        this.itemImage = (ImageView) findViewById(R.id.itemImage);
        this.itemLayout = (LinearLayout) findViewById(R.id.itemLayout);
        this.itemText = (TextView) findViewById(R.id.itemText);
    }

    /**
     * Takes a color resource id and resolves it, while setLabelColor takes an already resolved
     * color value.
     */
    public CustomNavButton setIconTint(int c) {
        this.itemImage.setColorFilter(ContextCompat.getColor(this.context, c));
        return this;
    }

    public CustomNavButton setLabelColor(int color) {
        this.itemText.setTextColor(color);
        return this;
    }

    public void setFocused() {
        this.itemText.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
    }

    public void setNotFocused() {
        // On API levels below 23 the label keeps its current color, so a focused label stays in
        // the primary color there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            this.itemText.setTextColor(getContext().getColor(android.R.color.tab_indicator_text));
    }
}
