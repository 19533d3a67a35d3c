/*
 * Screen whose onCreate sets its title, nav event and layout before the base onCreate runs, and
 * whose onNextClicked, wired through the view binding to the next button, moves on to
 * FRAGMENT_SEARCH.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view.pages;

import android.os.Bundle;
import android.view.View;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;

public class AvailableFormations extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = "Code Validation";
        navEvent = new NavEvent(1, title);
        layoutId = R.layout.frag_tunnel_init_3_available_formations;

        super.onCreate(savedInstanceState);
    }

    public void onNextClicked(View view) {
        navigator.navigateTo("FRAGMENT_SEARCH");
    }

}
