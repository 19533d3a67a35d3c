/*
 * Assigns Tunnel4's sign-up, cancel, website and close views from the inflated layout and nulls
 * them on unbind; a second unbind throws because target is already null.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.light_button.LightButton;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Tunnel4_ViewBinding implements Unbinder {
	public Tunnel4 target;

	public Tunnel4_ViewBinding(Tunnel4 target, View source) {
		this.target = target;

		// Each lookup throws with the quoted field name if the id is absent or the view's class
		// does not match.
		target.mSignupButton = Utils.findRequiredViewAsType(source, R.id.signupButton, "field 'mSignupButton'", Button.class);
		target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'mCancelButton'", Button.class);
		// The question container is not among these bindings; Tunnel4 finds it with findViewById
		// after super.onCreateView.
		target.mVisitWebsite = Utils.findRequiredViewAsType(source, R.id.visitWebsite, "field 'mVisitWebsite'", LightButton.class);
		target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'mCloseButton'", ImageView.class);
	}

	@Override
	public void unbind() {
		Tunnel4 target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSignupButton = null;
		target.mCancelButton = null;
		target.mVisitWebsite = null;
		target.mCloseButton = null;
	}
}
