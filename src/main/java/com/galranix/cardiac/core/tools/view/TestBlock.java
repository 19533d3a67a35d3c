/*
 * Row widget for a test step, made of a status icon, a progress bar and a text label inflated from
 * widget_test_block. Callers set the text, swap the icon for the done icon, the close icon or a
 * blinking info icon, and call setCompleted to replace the progress bar with the icon. The icon
 * setters only change the image and tint. Visibility is handled by setCompleted alone.
 */
package com.galranix.cardiac.core.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.aedmap.swissheart.R;

public class TestBlock extends LinearLayout {

    public LinearLayout mainLayout;
    public ImageView statusIcon;
    public ProgressBar progressBar;
    public TextView textView;

    public TestBlock(Context context) {
        super(context);
        initViews(context);
    }

    public TestBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TestBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        // The children are looked up inside mainLayout, so they must be nested under it in the
        // layout.
        LinearLayout.inflate(getContext(), R.layout.widget_test_block, this);
        mainLayout = findViewById(R.id.mainLayout);
        statusIcon = mainLayout.findViewById(R.id.testComplete);
        progressBar = mainLayout.findViewById(R.id.testProgress);
        textView = mainLayout.findViewById(R.id.testText);
    }

    public void setCheckIcon() {
        statusIcon.setImageResource(R.drawable.ic_done_white_24dp);
        // The tint comes from colorPrimary in the folioreader R class.
        statusIcon.setColorFilter(getContext().getResources().getColor(com.folioreader.R.color.colorPrimary));
    }

    /**
     * Independent of call order with the icon setters: it only toggles visibility and shows
     * whatever icon was set last.
     */
    public void setCompleted() {
        statusIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setWarningIcon() {
        statusIcon.setImageResource(R.drawable.ic_close_black_24px);
        statusIcon.setColorFilter(getContext().getResources().getColor(R.color.rouge_error));
    }

    public void setWarningInfoIcon() {
        // Both the text and the icon take the first-responder orange. The other icon setters leave
        // the text color alone.
        textView.setTextColor(getContext().getResources().getColor(R.color.orange_menu_first_responder));
        statusIcon.setColorFilter(getContext().getResources().getColor(R.color.orange_menu_first_responder));
        statusIcon.setImageResource(R.drawable.ic_bt_menu_inside_info);

        // Fades from 0.8 to fully transparent over 700 ms and back in REVERSE mode, so one blink
        // takes 1400 ms. With INFINITE repeats it runs until the animation is cleared, and none of
        // the other setters clear it.
        Animation anim = new AlphaAnimation(0.8f, 0f);
        anim.setDuration(700); //You can manage the time of the blink with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        statusIcon.startAnimation(anim);
    }
}
