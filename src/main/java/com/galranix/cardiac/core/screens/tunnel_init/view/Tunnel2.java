/*
 * Tunnel page asking whether the user wants to become a first responder: yes leads to the third
 * tunnel page, no to the fifth, the underlined link to the phone number screen, and the close icon
 * ends the tunnel. Each time the view is created the first-responder profile info is set to an
 * empty Bundle.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.galranix.cardiac.core.tools.view.light_button.LightButton;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import androidx.core.content.ContextCompat;
import unnamed.NavEvent;

public class Tunnel2 extends BaseFragment {

	public LightButton mAlreadyResponderText;
	public Button mYesButton;
	public Button mNoButton;
	public ImageView mCloseButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		navEvent = new NavEvent(1, null);
		layoutId = R.layout.frag_tunnel_2;

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		// Runs on every onCreateView, so the stored profile info is replaced with an empty Bundle
		// each time this page is shown, including when the user comes back to it.
		host.getUserSession().firstResponderPreferences.setProfileInfo(new Bundle());

		// set up "already first responder" text
		mAlreadyResponderText
				.withText(R.string.tunnel_2_already_first_responder)
				.withTextColor(android.R.color.black)
				.underline();
		mAlreadyResponderText.setOnClickListener(v1 -> host.getNavigator().navigateTo("FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER"));

		mNoButton.setOnClickListener(v12 -> host.getNavigator().navigateTo("FRAGMENT_TUNNEL_INIT_5"));
		mYesButton.setOnClickListener(v13 -> host.getNavigator().navigateTo("FRAGMENT_TUNNEL_INIT_3"));
		mCloseButton.setOnClickListener(v14 -> {
			// The icon is tinted before leaving; the cast below requires the hosting activity to
			// be a MainActivity, otherwise the click throws ClassCastException.
			mCloseButton.setColorFilter(ContextCompat.getColor(context, R.color.orange_menu_first_responder));
			((MainActivity) activity).setTunnelFinished(true);
			host.getNavigator().clearBackStack();
			host.getNavigator().returnToSearch();
		});

		return rootView;
	}
}
