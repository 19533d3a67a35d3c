package com.galranix.cardiac.core.screens.about.view;

import android.os.Bundle;
import android.view.View;

import org.aedmap.swissheart.R;

import unnamed.UiUtils;

/**
 * About screen: AboutWeb's version, build and debug log (six quick taps on the build label) on
 * its own layout without the partners page, plus the legal notice and the website behind the logo.
 */
public class About extends AboutWeb {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.frag_about;
    }

    /** Opens the legal notice in the web screen. */
    public void LegalMentions_Clicked(View view) {
        UiUtils.openWebFragment(navigator, getString(R.string.legal_mentions_url), getString(R.string.legal_mentions), 0, null);
    }

    /** Opens the app's website in the web screen. */
    public void onLogoClicked(View view) {
        UiUtils.openWebsite(host);
    }
}
