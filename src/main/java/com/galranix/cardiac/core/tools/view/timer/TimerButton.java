/*
 * A clickable button that stays disabled while its TimerView counts down. Construction inflates
 * the layout, binds mButtonText and mTimerView, greys the timer and registers this button as the
 * timer's listener. When the countdown finishes, the timer calls onTimerFinished, which hides the
 * timer and makes the button clickable again.
 */
package com.galranix.cardiac.core.tools.view.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.aedmap.swissheart.R;

import unnamed.TimerListener;

public class TimerButton extends LinearLayout implements TimerListener {
    public TextView mButtonText;

    public TimerView mTimerView;

    public TimerButton(Context context) {
        super(context);
        init();
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onTimerFinished() {
        // GONE frees the timer's space in the layout, so only the label remains.
        mTimerView.setVisibility(GONE);
        enable();
    }

    public void disable() {
        mTimerView.setGrayTextColor();
        setClickable(false);
    }

    public void enable() {
        mTimerView.setPrimaryTextColor();
        setClickable(true);
    }

    /**
     * Every constructor ends here. Inflating must come before bind, and bind before disable and
     * setTimerListener, which both use mTimerView. The timer starts counting as soon as it is
     * inflated.
     */
    public void init() {
        inflate(getContext(), R.layout.widget_time_loader_button, this);
        ButterKnife.bind(this);
        disable();
        mTimerView.setTimerListener(this);

        setText(getContext().getResources().getString(R.string.bsregister_change_number));
    }

    public void setText(String text) {
        mButtonText.setText(text);
    }
}
