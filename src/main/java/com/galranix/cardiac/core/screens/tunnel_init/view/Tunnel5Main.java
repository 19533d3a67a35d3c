/*
 * Tunnel page listing up to five partner logo blocks, plus a website link and a close icon that
 * ends the tunnel. prepareLogos fills four parallel arrays indexed by block position. onCreateView
 * then walks blocks 0 to 2 and 3 to 4, showing and linking a block only when its title is
 * non-empty and hiding it otherwise. Clicking a visible block opens the web fragment with that
 * partner's title and url.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.light_button.LightButton;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.BaseFragment;
import androidx.core.content.ContextCompat;
import unnamed.NavEvent;
import unnamed.UiUtils;

public class Tunnel5Main extends BaseFragment {

	public LinearLayout mLogosList;
	public LinearLayout mSecondLogoList;
	public ImageView mCloseButton;
	public LightButton mVisitWebsite;
	public int[] mLogoIds;
	public String[] mLogoUrls;
	public String[] mLogoTitles;
	public int[] mLogoImages;

	public void openWebFragment(ActivityHost ah, String title, String url) {
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putString("title", title);
		ah.getNavigator().navigateWithArgs("FRAGMENT_WEB", b);
	}

	/**
	 * The five partner blocks of the layout. No partner logo, title or page is known, so every
	 * title is empty and each block is hidden.
	 */
	public void prepareLogos() {
		mLogoIds = new int[]{R.id.logoBlock1, R.id.logoBlock2, R.id.logoBlock3, R.id.logoBlock4, R.id.logoBlock5};
		mLogoTitles = new String[]{"", "", "", "", ""};
		mLogoImages = new int[5];
		mLogoUrls = new String[]{"", "", "", "", ""};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		navEvent = new NavEvent(1, null);
		layoutId = R.layout.frag_tunnel_5;

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		// Must run before the loops, which index all four arrays by block position 0 to 4.
		prepareLogos();

		for (int i = 0; i < 3; i++) {
			LogoBlock b = (LogoBlock) rootView.findViewById(mLogoIds[i]);
			// An empty title is the only signal to hide a block; since prepareLogos leaves all
			// five titles empty, both loops hide every block.
			if (!mLogoTitles[i].equals("")) {
				b.setLogoImage(mLogoImages[i]).setLogoText(mLogoTitles[i]);
				// finalI copies the loop variable because a lambda may only capture effectively
				// final locals.
				int finalI = i;
				b.setOnClickListener(view -> openWebFragment(host, mLogoTitles[finalI], mLogoUrls[finalI]));
			} else {
				b.hide();
			}
		}

		for (int i = 3; i < 5; i++) {
			LogoBlock b = (LogoBlock) rootView.findViewById(mLogoIds[i]);
			if (!mLogoTitles[i].equals("")) {
				b.setLogoImage(mLogoImages[i]).setLogoText(mLogoTitles[i]);
				int finalI = i;
				b.setOnClickListener(view -> openWebFragment(host, mLogoTitles[finalI], mLogoUrls[finalI]));
			} else {
				b.hide();
			}
		}

		// set up website link
		mVisitWebsite
				.withText(R.string.tunnel_visit_website)
				.withTextColor(android.R.color.holo_red_light)
				.underline();

		mCloseButton.setOnClickListener(v1 -> {
			// The cast to MainActivity below throws ClassCastException if another activity hosts
			// this fragment.
			mCloseButton.setColorFilter(ContextCompat.getColor(context, R.color.orange_menu_first_responder));
			((MainActivity) activity).setTunnelFinished(true);
			host.getNavigator().clearBackStack();
			host.getNavigator().returnToSearch();
		});

		mVisitWebsite.setOnClickListener(view -> UiUtils.openWebsite(host));

		return rootView;
	}
}
