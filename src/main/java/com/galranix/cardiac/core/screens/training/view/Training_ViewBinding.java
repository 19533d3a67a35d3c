/*
 * Fills Training's view fields from an inflated view on construction and nulls them again on
 * unbind; a second unbind throws IllegalStateException because target is cleared first.
 */
package com.galranix.cardiac.core.screens.training.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.light_button.LightButton;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Training_ViewBinding implements Unbinder {
	public Training target;

	public Training_ViewBinding(Training target, View source) {
		this.target = target;

		// Each lookup fails with an error naming the quoted field if the id is missing or the view
		// has another type.
		target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'mCloseButton'", ImageView.class);
		target.mVisitWebsite = Utils.findRequiredViewAsType(source, R.id.visitWebsite, "field 'mVisitWebsite'", LightButton.class);
	}

	@Override
	public void unbind() {
		Training target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCloseButton = null;
		target.mVisitWebsite = null;
	}
}
