/*
 * Shows the call step of the life-saving gestures sequence inside a FormCard. onCreateView
 * inflates a separate content ScrollView and wires its video item to open the recognition
 * animation. It then places that content in mCallCard with a Next title action that moves to the
 * massage screen. mCallCard must already be bound when onCreateView reaches the card setup, or the
 * builder chain throws NullPointerException.
 */
package com.galranix.cardiac.core.screens.gestures.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.VideoView;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;
import unnamed.UiUtils;

public class CallMain extends BaseFragment {
    public FormCard mCallCard;
    public VideoView callVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.frag_gestures_call;
        navEvent = new NavEvent(1, null);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        this.rootView = super.onCreateView(inflater, container, savedState);

        navEvent.title = getString(R.string.lifesavings);
        // Inflated with no parent, so the layout attributes on the content's root are not applied
        // here; the view is attached later through setContentView.
        ScrollView scrollView = (ScrollView) inflater.inflate(R.layout.frag_gestures_call_content, null);
        callVideo = scrollView.findViewById(R.id.ic_video_massage_1);

        // The animation name is stored as the view's tag, because openVideo passes only the
        // context and the view on to UiUtils.openVideo.
        View.OnClickListener showAnimation = v -> {
            String animationName = context.getString(R.string.video_reconnaitre);
            v.setTag(animationName);
            openVideo(v);
        };

        callVideo.setOnClickListener(showAnimation);

        UiUtils.bindVideoItem(callVideo, R.string.recognize_cardiac_arrest, R.drawable.img_video1, R.string.video_reconnaitre);

        mCallCard.setTitle(this.getString(R.string.call))
                .setContentView(scrollView)
                .setTitleActions(new View[]{
                        new CardAction(context).setActionText(this.getString(R.string.next))
                                .setThrottledClickListener(view -> {
                                    navigator.navigateTo("FRAGMENT_GESTURES_MASSAGE");
                                })
                })
                .setContentPadding(5)
                .buildWithTitle();

        return rootView;
    }

    public void openVideo(View pressedButton) {
        UiUtils.openVideo(context, pressedButton);
    }
}
