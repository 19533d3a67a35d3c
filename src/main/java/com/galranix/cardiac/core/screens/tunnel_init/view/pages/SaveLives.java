/*
 * Second question of the flow: onYesClicked moves on to FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER and
 * onNoClicked to FRAGMENT_SEARCH, each through navigator.navigateTo rather than navigateWithArgs,
 * so no bundle is passed.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view.pages;

import android.os.Bundle;
import android.view.View;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;

public class SaveLives extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = "Code Validation";
        navEvent = new NavEvent(1, title);
        layoutId = R.layout.frag_tunnel_init_2_save_lives;

        super.onCreate(savedInstanceState);
    }

    public void onYesClicked(View view) {
        navigator.navigateTo("FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER");
    }

    public void onNoClicked(View view) {
        navigator.navigateTo("FRAGMENT_SEARCH");
    }

}
