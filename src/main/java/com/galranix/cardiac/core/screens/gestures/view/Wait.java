/*
 * Shows the wait-for-help step reached from the defibrillate screen. It is a FormCard whose
 * content holds a tappable image that opens the how-to animation. No action views or title actions
 * are set, so this card offers no Next step.
 */
package com.galranix.cardiac.core.screens.gestures.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;
import unnamed.UiUtils;

public class Wait extends BaseFragment {
    public FormCard mWaitCard;
    public ImageView waitImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.frag_gestures_wait;
        navEvent = new NavEvent(1, null);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        this.rootView = super.onCreateView(inflater, container, savedState);

        navEvent.title = getString(R.string.lifesavings);
        ScrollView scrollView = (ScrollView) inflater.inflate(R.layout.frag_gestures_wait_content, null);
        // Found in the content layout before that layout is attached; if the id is missing,
        // findViewById returns null and setOnClickListener throws.
        waitImage = scrollView.findViewById(R.id.ic_video_massage);
        // Opens the same video name as Massage, carried to UiUtils.openVideo as the tag of the
        // tapped image.
        View.OnClickListener showAnimation = v -> {
            String animationName = context.getString(R.string.video_howto);
            v.setTag(animationName);
            UiUtils.openVideo(context, v);
        };
        waitImage.setOnClickListener(showAnimation);

        mWaitCard.setTitle(this.getString(R.string.wait_for_help))
                .setContentView(scrollView)
                .setActionViews(null)
                .setContentPadding(5)
                .buildWithTitle();

        return rootView;
    }
}
