/*
 * Compound view that inflates an image and a label from widget_video_view into itself. It exposes
 * setters for the image resource and the label text.
 */
package com.galranix.cardiac.core.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aedmap.swissheart.R;

public class VideoView extends LinearLayout {

    public ImageView video;
    public TextView label;

    public VideoView(Context context) {
        super(context);
        initViews();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LinearLayout.inflate(getContext(), R.layout.widget_video_view, this);

        LinearLayout layout = this.findViewById(R.id.layout);
        video = this.findViewById(R.id.video);
        label = this.findViewById(R.id.label);
    }

    public void setTag(String topic) {

    }

    /**
     * Takes a drawable resource id and passes it to setImageResource.
     */
    public void setImage(int image) {
        video.setImageResource(image);
    }

    /**
     * Takes a string resource id; use the String overload for literal text.
     */
    public void setText(int text) {
        label.setText(text);
    }

    public void setText(String text) {
        label.setText(text);
    }
}
