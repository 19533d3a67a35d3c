/*
 * Builds one tappable menu entry from an inflated layout with an icon and a label, which
 * ButterKnife wires into the public fields. Every constructor inflates and binds at once, so the
 * chainable setters work as soon as the view exists, before a CardMenuBlock places it.
 */
package com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.card_action_block;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.aedmap.swissheart.R;

public class CardMenuAction extends LinearLayout {
    public LinearLayout mContentLayout;
    public ImageView mIcon;
    public TextView mIconLabel;

    public CardMenuAction(Context context) {
        super(context);
        initView(context);
    }

    public CardMenuAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardMenuAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Takes a drawable resource id, not a Drawable object.
     */
    public CardMenuAction setIconResource(int resourceId) {
        mIcon.setImageResource(resourceId);
        return this;
    }

    public CardMenuAction setActionClickListener(OnClickListener onClickListener) {
        mContentLayout.setOnClickListener(onClickListener);
        return this;
    }

    public CardMenuAction setLabel(String text) {
        mIconLabel.setText(text);
        return this;
    }

    /**
     * Passing this as root makes inflate attach the layout and return this view itself, so
     * mContentLayout is the widget and its click listener covers the whole entry; binding must
     * come after inflation because it searches the inflated children.
     */
    public void initView(Context context) {
        mContentLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.widget_bottom_sheet_menu_action, this);
        ButterKnife.bind(this, mContentLayout);
    }
}
