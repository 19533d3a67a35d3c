/*
 * A form card that wraps a single AedPartner field and takes up the full width and height of its
 * LinearLayout parent. Every constructor ends in initViews, which creates the partner widget with
 * the card's current handler. buildWithTitle puts that widget into a FormView bound to extras and
 * builds the card. setValue hides the card when the state has no partner name and otherwise
 * forwards the state to FormCard. getValue is null, so the card adds nothing to the form's result.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.partner;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import unnamed.ActivityHost;
import unnamed.UiUtils;

public class AedPartnerCard extends FormCard {
    public AedPartner partner;

    public AedPartnerCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedPartnerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedPartnerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public AedPartnerCard(Context context, ActivityHost handler) {
        super(context);
        // The handler is set before initViews so the partner widget receives it; the other
        // constructors pass whatever handler FormCard holds at that point.
        super.handler = handler;
        initViews(context);
    }

    public AedPartnerCard withListener(ModifiedListener listener) {
        super.setModifiedListener(listener);
        return this;
    }

    @Override
    public void initViews(Context context){
        super.initViews(context);
        this.context = context;
        // A fresh empty bundle, later bound to the form in buildWithTitle.
        extras = new Bundle();
        partner = new AedPartner(this.context, this.handler);
        super.setTitle(null);
    }

    // The card is only shown when a partner name is present
    @Override
    public void setValue(Bundle state) {
        if (state != null) {
            // A null or empty name hides the card; a null state leaves its visibility unchanged.
            if (state.getString("PARTNER_NAME") == null || state.getString("PARTNER_NAME").equals("")){
                this.setVisibility(GONE);
            }else {
                this.setVisibility(VISIBLE);
                super.setValue(state);
            }
        }
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The partner is only shown, so the card adds nothing to the form's result; a form that takes
     * its cards' values as their unmodified state then leaves the shown partner as it is.
     */
    @Override
    public Bundle getValue() {
        return null;
    }

    @Override
    public boolean isModified() {
        // Modification is left to the partner widget's comparison with savedState.
        boolean modified = partner.isChanged(savedState);
        return modified;
    }

    @Override
    public AedPartnerCard buildWithTitle(){
        FormView form = new FormView(context);
        UiUtils.logBundle(extras, "TEST_PARTNER");
        // The form holds only the partner field and is bound to extras as initViews left it.
        form
                .addField(partner)
                .bindValues(false, extras)
                .build()
        ;
        super.setFormView(form);
        super.setActionViews((View[]) null);
        super.buildWithTitleAndContent();
        return this;
    }

}
