/*
 * Training screen fragment: it gives the base fragment a layout and a navigation event, then wires
 * a close icon that goes back through the navigator and an underlined red link that opens a
 * website through its own WebsiteOpener.
 */
package com.galranix.cardiac.core.screens.training.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galranix.cardiac.core.tools.view.light_button.LightButton;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;
import unnamed.WebsiteOpener;

public class Training extends BaseFragment {

	public ImageView mCloseButton;
	public LightButton mVisitWebsite;
	public WebsiteOpener mUrlOpener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		navEvent = new NavEvent(1, null);
		layoutId = R.layout.frag_training;

		// initialize url opener
		mUrlOpener = new WebsiteOpener();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view fields used below are only assigned by the binding class, so they are non-null
		// only once super.onCreateView has inflated and bound the layout.
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		// set up website link
		mVisitWebsite
				.withText(R.string.tunnel_visit_website)
				.withTextColor(android.R.color.holo_red_light)
				.underline();

		// close button listener
		mCloseButton.setOnClickListener(v1 -> host.getNavigator().handleBack());

		// website button listener
		mVisitWebsite.setOnClickListener(v1 -> mUrlOpener.open(host));

		return rootView;
	}
}
