/*
 * Connects TrainingState's two choice layouts to the views with the trained and untrained button
 * ids, and clears them again in unbind.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.training_state.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class TrainingState_ViewBinding implements Unbinder {
    public TrainingState target;

    public TrainingState_ViewBinding(TrainingState target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, with a message naming the field, if the view is missing
        // or is not a LinearLayout.
        target.mTrainingStateTrained = Utils.findRequiredViewAsType(source, R.id.btnNextTrainingStateTrained, "field 'mTrainingStateTrained'", LinearLayout.class);
        target.mTrainingStateUntrained = Utils.findRequiredViewAsType(source, R.id.btnNextTrainingStateUntrained, "field 'mTrainingStateUntrained'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TrainingState target = this.target;
        // target is set to null on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTrainingStateTrained = null;
        target.mTrainingStateUntrained = null;
    }
}
