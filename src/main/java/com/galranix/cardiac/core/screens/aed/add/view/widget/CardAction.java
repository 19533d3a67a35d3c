/*
 * Builds a tappable action button for cards from widget_form_card_action: wrapper takes the
 * clicks, layout carries the border drawable, actionText shows the label and backgroundLayout
 * holds an extra background layer. Setters return this for chaining. Clicks reach the caller only
 * through setThrottledClickListener, which drops taps that come within one second of the last
 * handled one. disable and enable switch clickability together with the border and the text
 * colour.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.aedmap.swissheart.R;

import androidx.core.content.ContextCompat;
import unnamed.MarkerIcons;

@SuppressWarnings("UnusedReturnValue")
public class CardAction extends FrameLayout {

    public Context context;
    public FrameLayout layout;
    public FrameLayout wrapper;
    public TextView actionText;
    public FrameLayout backgroundLayout;
    /**
     * Value of elapsedRealtime in milliseconds at the last click that was passed on; starting at 0
     * lets the first click through once the device has been up for more than a second.
     */
    public long lastClickTime = 0;

    public CardAction(Context context) {
        super(context);
        initViews(context);
    }

    public CardAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CardAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CardAction(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * colorId is compared with colour resource ids, not with colour values; any other id,
     * including 0, falls back to the primary border.
     */
    public CardAction setBorderStyle(int colorId) {

        if (colorId == android.R.color.holo_red_dark) {
            layout.setBackgroundResource(R.drawable.border_squared_red);
        } else if (colorId == android.R.color.darker_gray) {
            layout.setBackgroundResource(R.drawable.border_squared_disabled);
        } else if (colorId == R.color.colorSecondary) {
            layout.setBackgroundResource(R.drawable.border_squared_color_secondary);
        } else if (colorId == R.color.orange_menu_first_responder) {
            layout.setBackgroundResource(R.drawable.border_squared_color_orange);
        } else {
            layout.setBackgroundResource(R.drawable.border_squared_color_primary);
        }
        return this;
    }

    public CardAction setThrottledClickListener(View.OnClickListener listener) {

        // For example, if the last handled click came at 5000 ms, a tap at 5600 ms is dropped,
        // while a tap at 6000 ms passes because the gap is not below 1000, and it becomes the new
        // mark.
        wrapper.setOnClickListener(v -> {
            // Ignore clicks that come within a second of the last handled one
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            // The mark is set before the listener runs, so a new one-second window starts even if
            // the listener throws.
            lastClickTime = SystemClock.elapsedRealtime();
            listener.onClick(v);
        });
        return this;
    }

    public CardAction setActionText(String text) {

        // Setting a label also shows the wrapper, so the action becomes visible together with its
        // text.
        wrapper.setVisibility(VISIBLE);
        actionText.setText(text);
        return this;
    }

    /**
     * setOnClickListener makes a view clickable again, so this must run after any
     * setThrottledClickListener call for the button to stay disabled.
     */
    public void disable() {

        wrapper.setClickable(false);
        layout.setBackground(MarkerIcons.getDrawable(context, R.drawable.border_squared_disabled));
        actionText.setTextColor(
                ContextCompat.getColor(context, android.R.color.darker_gray));
    }

    public void initViews(Context context) {

        this.context = context;

        inflate(context, R.layout.widget_form_card_action, this);

        layout = findViewById(R.id.layout);
        wrapper = findViewById(R.id.wrapper);
        actionText = findViewById(R.id.action);
        backgroundLayout = findViewById(R.id.backgroundLayout);
    }

    public CardAction disableAction() {

        disable();
        return this;
    }

    public CardAction setBackgroundLayer(int id) {

        backgroundLayout.setBackgroundResource(id);
        return this;
    }

    public CardAction setActionTextRes(int id) {
        wrapper.setVisibility(VISIBLE);
        actionText.setText(id);
        return this;
    }

    /**
     * Always restores the primary border and the colorPrimary text, not any style set earlier
     * through setBorderStyle or setActionTextColor.
     */
    public void enable() {

        wrapper.setClickable(true);
        layout.setBackground(
                MarkerIcons.getDrawable(context, R.drawable.border_squared_color_primary));
        actionText.setTextColor(
                ContextCompat.getColor(context, com.folioreader.R.color.colorPrimary));
    }

    /**
     * color is a resource id resolved through ContextCompat, not an ARGB value.
     */
    public CardAction setActionTextColor(int color) {

        actionText.setTextColor(ContextCompat.getColor(context, color));
        return this;
    }

    /**
     * The size is taken in scaled pixels, so it follows the user's font-size setting.
     */
    public CardAction setActionTextSize(int sizeSp) {

        actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }
}
