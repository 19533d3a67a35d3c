/*
 * Provides a card view made of a title slot, a content slot and an action slot inside
 * widget_base_card, plus a click zone that stays hidden until a listener is given. Each slot is a
 * FrameLayout holding at most one child, because setChildView empties it before adding a new one.
 * Passing null to setTitleView or setActionView hides that slot instead. The setters return this,
 * so subclasses such as FormCard can chain them.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

@SuppressWarnings({"UnusedReturnValue", "NullableProblems"})
public class BaseCard extends FieldWidget {

    public LinearLayout mainLayout;
    public FrameLayout titleLayout;
    public FrameLayout contentLayout;
    public FrameLayout actionLayout;

    public View clickZone;

    public BaseCard(Context context) {
        super(context);
        initViews(context);
    }

    public BaseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public BaseCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public BaseCard setContentPadding(int p) {

        contentLayout.setPadding(p, p, p, p);
        return this;
    }

    // Shows the click zone and forwards its clicks to clickListener with the clicked view; a null
    // listener would throw on the first click.
    public BaseCard setClickZoneListener(OnClickListener clickListener) {

        clickZone.setVisibility(VISIBLE);
        clickZone.setOnClickListener(v -> {
            clickListener.onClick(v);
        });
        return this;
    }

    public BaseCard setActionView(View actionView) {

        if (actionView == null) {
            actionLayout.setVisibility(GONE);
        } else {
            setChildView(actionLayout, actionView);
        }
        return this;
    }

    public void initViews(Context context) {

        // initViews runs again from each subclass constructor on the same instance, so the layout
        // is inflated only when mainLayout isn't found yet; this prevents a second copy of the
        // card.
        if (findViewById(R.id.mainLayout) == null) {
            inflate(context, R.layout.widget_base_card, this);
        }
        // context is a field of FieldWidget that the subclasses use to build their own views.
        this.context = context;

        mainLayout = findViewById(R.id.mainLayout);

        titleLayout = mainLayout.findViewById(R.id.titleLayout);
        contentLayout = mainLayout.findViewById(R.id.contentLayout);
        actionLayout = mainLayout.findViewById(R.id.actionLayout);

        // The click zone is looked up in the whole card rather than inside mainLayout.
        clickZone = findViewById(R.id.clickZone);
    }

    public void setChildView(FrameLayout layout, View childView) {

        // Emptying the slot first keeps it to one child, so a second setContentView replaces the
        // earlier view instead of stacking beside it.
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        layout.addView(childView);
    }

    public BaseCard setContentView(View contentView) {

        setChildView(contentLayout, contentView);
        return this;
    }

    public BaseCard setTitleView(View titleView) {

        if (titleView == null) {
            titleLayout.setVisibility(GONE);
        } else {
            setChildView(titleLayout, titleView);
        }
        return this;
    }

    @Override
    public boolean restoreState(Bundle bundle) {
        return false;
    }

    public void setValidator(FieldValidator fieldValidator) {

    }

    @Override
    public void clearError() {

    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Bundle getValue() {
        return null;
    }

    // GONE takes the slot out of the layout, so it leaves no empty space.
    public void hideAction() {
        actionLayout.setVisibility(GONE);
    }

    public void hideContent() {
        contentLayout.setVisibility(GONE);
    }
}
