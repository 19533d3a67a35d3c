/*
 * Looks up Tunnel2's four views by id and assigns them to its public fields, which the fragment's
 * click handlers then use; unbind nulls them and refuses to run twice.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.light_button.LightButton;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Tunnel2_ViewBinding implements Unbinder {
	public Tunnel2 target;

	public Tunnel2_ViewBinding(Tunnel2 target, View source) {
		this.target = target;

		// mAlreadyResponderText must be a LightButton in the layout, since the fragment calls
		// withText and underline on it; a mismatched type fails here with the quoted field name.
		target.mAlreadyResponderText = Utils.findRequiredViewAsType(source, R.id.alreadyResponderText, "field 'mAlreadyResponderText'", LightButton.class);
		target.mYesButton = Utils.findRequiredViewAsType(source, R.id.yesButton, "field 'mYesButton'", Button.class);
		target.mNoButton = Utils.findRequiredViewAsType(source, R.id.noButton, "field 'mNoButton'", Button.class);
		target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'mCloseButton'", ImageView.class);
	}

	@Override
	public void unbind() {
		Tunnel2 target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAlreadyResponderText = null;
		target.mYesButton = null;
		target.mNoButton = null;
		target.mCloseButton = null;
	}
}
