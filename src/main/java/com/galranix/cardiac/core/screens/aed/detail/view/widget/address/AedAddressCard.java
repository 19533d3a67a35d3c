/*
 * A form card that shows the address widget and opens a separate address editor activity to change
 * it. initViews creates the widget and an empty formExtras. buildWithTitle wraps the widget in a
 * FormView seeded from formExtras, and wires both the title zone and the edit icon to
 * launchAddressEditor. When the editor returns RESULT_OK, its extras are applied to the card and
 * become the formExtras that the next launch sends. setHostActivity must be called before the
 * editor is launched, because both the Intent and ActivityResults use hostActivity.
 */
package com.galranix.cardiac.core.screens.aed.detail.view.widget.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import unnamed.ActivityResults;

public class AedAddressCard extends FormCard {

    public Activity hostActivity;
    public AedAddress addressWidget;
    public Bundle formExtras;

    public AedAddressCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedAddressCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedAddressCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Returns this so that setup calls can be chained.
     */
    public AedAddressCard setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
        return this;
    }

    public AedAddressCard setCallback(FormCard.ModifiedListener modifiedListener) {
        super.setModifiedListener(modifiedListener);
        return this;
    }

    @Override
    public void initViews(Context mContext) {
        super.initViews(mContext);
        this.context = mContext;

        // Starts empty, so the first editor launch and the initial form carry no address values.
        this.formExtras = new Bundle();
        addressWidget = new AedAddress(this.context);
        super.setTitle(this.context.getString(R.string.aed_address_card_title));
    }


    @Override
    public AedAddressCard buildWithTitle() {
        FormView formView = new FormView(context);
        formView.add(addressWidget)
                .withValues(true, formExtras)
                .build();
        super.setFormView(formView);
        super.setTitleImage(context.getDrawable(R.drawable.ic_location_pin));
        super.setClickZoneListener(view -> launchAddressEditor());
        super.addIconAction(R.drawable.ic_mode_edit_black_24px,
                view -> launchAddressEditor());
        // Passes a null varargs array rather than an empty array.
        super.setActionViews((View[]) null);
        super.buildWithTitle();
        return this;
    }

    @Override
    public boolean isModified() {
        // Delegates to the widget's comparison of the card's savedState against the extras it last
        // received through setValue.
        return addressWidget.restoreState(this.savedState);
    }

    public final void launchAddressEditor() {
        Intent intent = new Intent(hostActivity,
                com.galranix.cardiac.core.screens.aed.add.view.widget.cards.address.AedAddress.class);
        intent.putExtras(formExtras);
        ActivityResults.with(hostActivity).start(intent).subscribe(activityResult -> {
            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                Bundle extras = activityResult.getData().getExtras();
                applyState(extras);
                // Replaced after applyState, so the next launch opens the editor with the values
                // that were just returned.
                this.formExtras = extras;
            }
        });
    }
}
