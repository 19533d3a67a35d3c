/*
 * Binds the close icon, the website link and the two logo list containers of Tunnel5Main, and
 * clears them on unbind, throwing IllegalStateException if unbind runs twice.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.light_button.LightButton;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Tunnel5Main_ViewBinding implements Unbinder {
	public Tunnel5Main target;

	public Tunnel5Main_ViewBinding(Tunnel5Main target, View source) {
		this.target = target;

		// The individual logo blocks are not bound here; the fragment finds each one by id in
		// onCreateView and casts it to LogoBlock.
		target.mLogosList = Utils.findRequiredViewAsType(source, R.id.logosList, "field 'mLogosList'", LinearLayout.class);
		target.mSecondLogoList = Utils.findRequiredViewAsType(source, R.id.secondLogosList, "field 'mSecondLogoList'", LinearLayout.class);
		target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'mCloseButton'", ImageView.class);
		target.mVisitWebsite = Utils.findRequiredViewAsType(source, R.id.visitWebsite, "field 'mVisitWebsite'", LightButton.class);
	}

	@Override
	public void unbind() {
		Tunnel5Main target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is nulled before the fields, so the guard above catches repeated calls.
		this.target = null;

		target.mLogosList = null;
		target.mSecondLogoList = null;
		target.mCloseButton = null;
		target.mVisitWebsite = null;
	}
}
