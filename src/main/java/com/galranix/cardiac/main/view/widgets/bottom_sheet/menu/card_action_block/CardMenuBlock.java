/*
 * Groups CardMenuAction views under a titled header inside one inflated card layout. Callers chain
 * the setters, then call addActionsToLayout last, which moves the stored actions into the icon
 * row, all with one shared LayoutParams object. The block's context is kept so color resource ids
 * can be resolved later.
 */
package com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.card_action_block;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import org.aedmap.swissheart.R;

import androidx.core.content.ContextCompat;

public class CardMenuBlock extends LinearLayout {
    public TextView mMenuBlockTitle;
    public LinearLayout mMenuIconsLayout;
    public LinearLayout mMenuBlockTitleLayout;

    public LinearLayout mBlockLayout;

    public ArrayList<CardMenuAction> mActions;
    public LayoutParams mActionLayoutParams;
    public Context mContext;

    public CardMenuBlock(Context context) {
        super(context);
        initView(context);
    }

    public CardMenuBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardMenuBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Needs setActionLayoutParams first, since View.setLayoutParams rejects null; with an empty
     * list nothing is added. Every action gets the same params instance, so they all size alike.
     */
    public CardMenuBlock addActionsToLayout() {
        for (CardMenuAction action : mActions) {
            action.setLayoutParams(mActionLayoutParams);
            mMenuIconsLayout.addView(action);
        }

        return this;
    }

    /**
     * Expects a color resource id, not a color value, and resolves it through the context stored
     * in initView.
     */
    public CardMenuBlock setTitleBackgroundColor(int color) {
        mMenuBlockTitleLayout.setBackgroundColor(ContextCompat.getColor(mContext, color));
        return this;
    }

    public CardMenuBlock setActionLayoutParams(LayoutParams actionLayoutParams) {
        mActionLayoutParams = actionLayoutParams;
        return this;
    }

    public CardMenuBlock setTitle(String title) {
        mMenuBlockTitle.setText(title);
        return this;
    }

    /**
     * Replaces the earlier list rather than appending to it; actions already added to the row stay
     * there.
     */
    public CardMenuBlock setActions(CardMenuAction... menuActions) {
        mActions = new ArrayList<>();
        for (CardMenuAction action : menuActions) {
            mActions.add(action);
        }

        return this;
    }

    /**
     * Inflating with this as root returns this view, so mBlockLayout is the block itself; the
     * empty list lets addActionsToLayout run safely before setActions.
     */
    public void initView(Context context) {
        this.mContext = context;
        mBlockLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.widget_bottom_sheet_menu_actions_card, this);
        ButterKnife.bind(this, mBlockLayout);

        mActions = new ArrayList<>();
    }
}
