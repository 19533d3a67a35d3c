/*
 * Shows the heart-massage step of the gestures sequence in a FormCard. onCreateView inflates the
 * content ScrollView and wires its video item to the how-to animation. It also wires a
 * hand-position entry to that entry's own screen. Finally it installs the content in mMassageCard
 * with a Next title action that leads to the defibrillate screen.
 */
package com.galranix.cardiac.core.screens.gestures.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.CapitalizedTextView;
import com.galranix.cardiac.core.tools.view.VideoView;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;
import unnamed.UiUtils;

public class Massage extends BaseFragment {
    public FormCard mMassageCard;
    public VideoView massageVideo;
    public CapitalizedTextView handPositionView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.frag_gestures_massage;
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        this.rootView = super.onCreateView(inflater, container, savedState);

        navEvent.title = getString(R.string.lifesavings);
        ScrollView scrollView = (ScrollView) inflater.inflate(R.layout.frag_gestures_massage_content, null);
        massageVideo = scrollView.findViewById(R.id.ic_video_massage_2);

        // The tag carries the animation name through openVideo to UiUtils.openVideo, which
        // receives only the context and the pressed view.
        View.OnClickListener showAnimation = v -> {
            String animationName = context.getString(R.string.video_howto);
            v.setTag(animationName);
            openVideo(v);
        };
        massageVideo.setOnClickListener(showAnimation);
        UiUtils.bindVideoItem(massageVideo, R.string.do_heart_massage, R.drawable.img_video2, R.string.video_howto);
        // Looked up in the inflated content rather than in rootView, because the button sits in
        // the content layout that the card only adopts afterwards.
        handPositionView = scrollView.findViewById(R.id.btnHandPosition);

        handPositionView.setOnClickListener(view -> navigator.navigateTo("FRAGMENT_GESTURES_HANDS_POSITION"));
        mMassageCard.setTitle(this.getString(R.string.massage))
                .setContentView(scrollView)
                .setTitleActions(new View[]{
                        new CardAction(context).setActionText(this.getString(R.string.next))
                                .setThrottledClickListener(view -> {
                                    navigator.navigateTo("FRAGMENT_GESTURES_DEFIBRILLATE");
                                })
                })
                .setContentPadding(5)
                .buildWithTitle();
        return rootView;
    }

    /**
     * Relies on the view's tag, set by the listener in onCreateView, to tell UiUtils which video
     * to open.
     */
    public void openVideo(View pressedButton) {
        UiUtils.openVideo(context, pressedButton);
    }
}
