/*
 * Emergency screen fragment. Its card shows a content layout holding a Bipper, with a title action
 * that leads to the emergency list. onCreate sets the layout id and navigation event. onCreateView
 * fills the bound card. The lifecycle methods set the bipper's must-play flag to true while the
 * fragment is resumed and to false once it stops. The bipper is held in a static field, so every
 * instance of this class shares it.
 */
package com.galranix.cardiac.core.screens.urgence.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.bipper.Bipper;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;

public class UrgenceMain extends BaseFragment {

    public LinearLayout contentLayout;
    /**
     * Static, so it outlives a single view. onDestroyView clears it only when it still points at
     * this instance's view.
     */
    public static Bipper bipper;
    public FormCard mUrgenceMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate so they are in place when the base class's
        // onCreate runs.
        layoutId = R.layout.frag_urgence_main;
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        navEvent.title = getResources().getString(
                R.string.emergency);

        // Inflated with no parent, so it gets no layout params of its own until the card's
        // setContentView attaches it.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.frag_urgence_main_content, null, false);
        bipper = (Bipper) contentLayout.findViewById(R.id.bipper);

        // mUrgenceMain stays null until UrgenceMain_ViewBinding sets it, so that binding must have
        // run by this point.
        mUrgenceMain
                .setTitle(getString(R.string.massage))
                .setContentView(contentLayout)
                .setContentPadding(0)
                .setTitleActions(new View[] {
                        new CardAction(context)
                                .setActionText(getString(R.string.next))
                                .setThrottledClickListener(view -> navigator.navigateTo("FRAGMENT_URGENCE_LIST"))
                })
                .buildWithTitle();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        bipper.setMustPlay(true);
    }

    @Override
    public void onStop() {
        bipper.setMustPlay(false);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // A newer instance may have replaced the static bipper since. The identity check keeps
        // this fragment from nulling a view that is still in use.
        if (contentLayout != null && bipper == contentLayout.findViewById(R.id.bipper)) {
            bipper = null;
        }
        super.onDestroyView();
    }
}
