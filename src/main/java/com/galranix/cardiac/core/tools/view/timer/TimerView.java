/*
 * A text countdown of 60 seconds, shown in whole seconds and updated once a second. It starts as
 * soon as the view is created, because every constructor calls init. startCountdown runs it again
 * from the start. When the countdown ends, the text shows "0s" and the registered TimerListener's
 * onTimerFinished runs; TimerButton uses this to enable itself. Leaving the window cancels the
 * countdown.
 */
package com.galranix.cardiac.core.tools.view.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import org.aedmap.swissheart.R;

import unnamed.TimerListener;

public class TimerView extends RelativeLayout {
    //region FIELDS
    public TimerListener timerListener;

    public TextView mProgressText;

    /**
     * Kept from init for the colour lookups in setGrayTextColor and setPrimaryTextColor.
     */
    public Context context;

    /**
     * Holds the countdown that is running, so startCountdown and onDetachedFromWindow can cancel
     * it.
     */
    private CountDownTimer countDownTimer;
    //endregion

    //region CONSTRUCTORS
    public TimerView(Context context) {
        super(context);
        init(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    //endregion

    public static TimerListener getTimerListener(TimerView view) {
        return view.timerListener;
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    public TimerView withTimerListener(TimerListener timerListener) {
        setTimerListener(timerListener);
        return this;
    }

    public void setGrayTextColor() {
        mProgressText.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
    }

    public void setPrimaryTextColor() {
        mProgressText.setTextColor(ContextCompat.getColor(context, com.folioreader.R.color.colorPrimary));
    }

    /**
     * It is final because the constructors call it. Inflating and binding must come before the
     * timer starts, since the ticks write to mProgressText.
     */
    public final void init(Context context) {
        this.context = context;

        inflate(context, R.layout.widget_timer_loader, this);
        ButterKnife.bind(this);

        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 4999 ms left shows "4s".
                mProgressText.setText(Long.toString(millisUntilFinished / 1000) + "s");
            }

            public void onFinish() {
                // Set explicitly because the last tick can fire while a second is still left, and
                // would otherwise leave "1s" on screen.
                mProgressText.setText("0s");
                getTimerListener(TimerView.this).onTimerFinished();
            }
        }.start();
    }

    /**
     * Starts another 60-second countdown. A timer already running is cancelled first.
     */
    public void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                mProgressText.setText(Long.toString(millisUntilFinished / 1000) + "s");
            }

            public void onFinish() {
                mProgressText.setText("0s");
                getTimerListener(TimerView.this).onTimerFinished();
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once cancelled, no tick or finish callback reaches a view that has left the window.
        // Attaching the view again does not restart the countdown; only startCountdown does.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
