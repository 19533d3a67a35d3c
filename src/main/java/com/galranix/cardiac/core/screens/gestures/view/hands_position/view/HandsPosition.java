/*
 * Shows a fragment with one card that holds an image gallery of three drawables. onCreate sets the
 * layout, navigation event and image ids and then calls the base class. onCreateView inflates a
 * separate content layout, loads the images into its gallery and places that content inside the
 * bound card with no padding and no action views.
 */
package com.galranix.cardiac.core.screens.gestures.view.hands_position.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pager.view.Gallery;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;

public class HandsPosition extends BaseFragment {

    public FormCard mHandsPositionCard;

    // Widgets
    public Gallery gallery;

    /**
     * Set in onCreate, so the ids are ready before onCreateView passes them to the gallery.
     */
    public int[] handPositionImages;

    @Override public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.frag_hands_position;
        navEvent = new NavEvent(1, null);

        handPositionImages = new int[] {
            R.drawable.hand_position1,
            R.drawable.hand_position2,
            R.drawable.hand_position3
        };

        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        navEvent.title = getString(R.string.hand_position);

        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.frag_hands_position_content, null);

        gallery = content.findViewById(R.id.gallery);
        // The field keeps whatever setup() returns, which replaces the view found one line above.
        gallery = gallery.addImages(handPositionImages).setup();

        // mHandsPositionCard is set by HandsPosition_ViewBinding. It must be bound by the time
        // super.onCreateView returns, or this chain throws NullPointerException.
        mHandsPositionCard
            .setTitle(getString(R.string.hands_position))
            .setContentView(content)
            .setActionViews((android.view.View[]) null)
            .setContentPadding(0)
            .buildWithTitle();

        return rootView;
    }
}
