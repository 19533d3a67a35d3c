/*
 * Tunnel page offering sign-up as a first responder. Sign-up and the already-responder link both
 * open the phone number screen, and the more-information row opens the fourth tunnel page. Cancel
 * and the close icon both mark the tunnel finished on MainActivity, clear the back stack and
 * return to search. Like Tunnel2, it sets the first-responder profile info to an empty Bundle
 * whenever its view is created.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.light_button.LightButton;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import androidx.core.content.ContextCompat;
import unnamed.NavEvent;

public class Tunnel3 extends BaseFragment {

	public Button mCancelButton;
	public Button mSignupButton;
	public LightButton mAlreadyResponderText;
	public LightButton mMoreInformationsText;
	public ImageView mCloseButton;
	public LinearLayout mMoreInformations;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		navEvent = new NavEvent(1, null);
		layoutId = R.layout.frag_tunnel_3;

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		host.getUserSession().firstResponderPreferences.setProfileInfo(new Bundle());

		// set up "already first responder" text
		mAlreadyResponderText
				.withText(R.string.tunnel_2_already_first_responder)
				.withTextColor(android.R.color.black)
				.underline();

		// set "More informations..." text underlined
		mMoreInformationsText
				.withText(R.string.tunnel_3_more_informations)
				.withTextColor(android.R.color.white)
				.underline();

		// Cancel ends the tunnel the same way as the close icon below, only without tinting the
		// icon.
		mCancelButton.setOnClickListener(v12 -> {
			((MainActivity) activity).setTunnelFinished(true);
			host.getNavigator().clearBackStack();
			host.getNavigator().returnToSearch();
		});
		mSignupButton.setOnClickListener(v13 -> host.getNavigator().navigateTo("FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER"));
		mAlreadyResponderText.setOnClickListener(v1 -> host.getNavigator().navigateTo("FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER"));
		// The click target is the mMoreInformations layout, not the underlined
		// mMoreInformationsText, which gets no listener of its own.
		mMoreInformations.setOnClickListener(v14 -> host.getNavigator().navigateTo("FRAGMENT_TUNNEL_INIT_4"));

		mCloseButton.setOnClickListener(v15 -> {
			mCloseButton.setColorFilter(ContextCompat.getColor(context, R.color.orange_menu_first_responder));
			((MainActivity) activity).setTunnelFinished(true);
			host.getNavigator().clearBackStack();
			host.getNavigator().returnToSearch();
		});

		return rootView;
	}
}
