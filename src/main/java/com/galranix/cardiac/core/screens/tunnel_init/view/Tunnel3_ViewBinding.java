/*
 * Binds Tunnel3's six views from the inflated layout, including both the more-information
 * container and its underlined text, and nulls every one of them on unbind; unbinding twice throws
 * IllegalStateException.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.light_button.LightButton;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Tunnel3_ViewBinding implements Unbinder {
	public Tunnel3 target;

	public Tunnel3_ViewBinding(Tunnel3 target, View source) {
		this.target = target;

		target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'mCancelButton'", Button.class);
		target.mSignupButton = Utils.findRequiredViewAsType(source, R.id.signupButton, "field 'mSignupButton'", Button.class);
		target.mAlreadyResponderText = Utils.findRequiredViewAsType(source, R.id.alreadyResponderText, "field 'mAlreadyResponderText'", LightButton.class);
		// Two ids back the more-information entry: moreinformations_text is styled by the
		// fragment, while moreinformations, bound below, carries the click listener.
		target.mMoreInformationsText = Utils.findRequiredViewAsType(source, R.id.moreinformations_text, "field 'mMoreInformationsText'", LightButton.class);
		target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'mCloseButton'", ImageView.class);
		target.mMoreInformations = Utils.findRequiredViewAsType(source, R.id.moreinformations, "field 'mMoreInformations'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		Tunnel3 target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first turns a repeated unbind into an exception instead of a silent
		// second pass.
		this.target = null;

		target.mCancelButton = null;
		target.mSignupButton = null;
		target.mAlreadyResponderText = null;
		target.mMoreInformationsText = null;
		target.mCloseButton = null;
		target.mMoreInformations = null;
	}
}
