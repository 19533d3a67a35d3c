/*
 * Shows the defibrillation step of the gestures sequence in a FormCard. The card's content is
 * inflated from its own layout and holds a video item bound to the video named by
 * R.string.video_10pts. The card's Next title action moves to the wait screen. Here the click
 * listener calls UiUtils.openVideo directly, without going through a fragment method.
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

public class Defibrillate extends BaseFragment {
    public FormCard mDefibrillateCard;
    public VideoView defibrillateVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.frag_defibrillate;
        navEvent = new NavEvent(1, null);

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        this.rootView = super.onCreateView(inflater, container, savedState);

        navEvent.title = getResources().getString(R.string.lifesavings);
        ScrollView scrollView = (ScrollView) inflater.inflate(R.layout.frag_defibrillate_content, null);
        defibrillateVideo = scrollView.findViewById(R.id.ic_video_10pts);
        // The name is put on the clicked view as its tag just before the view is handed to
        // UiUtils.openVideo, which gets nothing else that identifies the video.
        View.OnClickListener showAnimation = v -> {
            String animationName = context.getString(R.string.video_10pts);
            v.setTag(animationName);
            UiUtils.openVideo(context, v);
        };
        // Both binding the item and setting the listener act on defibrillateVideo. If the id is
        // absent from the content layout, findViewById returns null and these calls throw
        // NullPointerException.
        UiUtils.bindVideoItem(defibrillateVideo, R.string.use_dae, R.drawable.bg_video_step3, R.string.video_10pts);
        defibrillateVideo.setOnClickListener(showAnimation);


        mDefibrillateCard.setTitle(this.getString(R.string.defibrillate))
                .setContentView(scrollView)
                .setTitleActions(new View[]{
                        new CardAction(context).setActionText(this.getString(R.string.next))
                                .setThrottledClickListener(view -> {
                                    navigator.navigateTo("FRAGMENT_GESTURES_WAIT");
                                })
                })
                .setContentPadding(5)
                .buildWithTitle();
        return rootView;
    }
}
