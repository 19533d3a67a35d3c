/*
 * First question of the flow: onYesClicked navigates to FRAGMENT_TUNNEL_INIT_2_SAVE_LIVES and
 * onNoClicked to FRAGMENT_TUNNEL_INIT_3_AVAILABLE_FORMATIONS, both with no argument bundle, while
 * the view binding routes the yes and no buttons here.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view.pages;

import android.os.Bundle;
import android.view.View;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;

public class GesturesFormation extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = "Code Validation";
        navEvent = new NavEvent(1, title);
        layoutId = R.layout.frag_tunnel_init_1_gestures_formation;

        super.onCreate(savedInstanceState);
    }

    public void onYesClicked(View view) {
        navigateWithArgs("FRAGMENT_TUNNEL_INIT_2_SAVE_LIVES", (Bundle) null);
    }

    public void onNoClicked(View view) {
        navigateWithArgs("FRAGMENT_TUNNEL_INIT_3_AVAILABLE_FORMATIONS", (Bundle) null);
    }

}
