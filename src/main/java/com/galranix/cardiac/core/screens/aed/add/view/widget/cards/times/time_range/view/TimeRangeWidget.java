/*
 * Form field that edits one opening-hours rule (a set of days plus an opening and a closing time)
 * held in a WeekdayRange. The range arrives through setValue, from the Bundle key
 * "EXTRA_TIME_RANGE", or through the fluent setters, and getValue returns it under resultKey.
 * setupListeners draws the current range and subscribes to clicks that open pickers, update the
 * range and redraw the text. The remove and undo buttons switch the field between release and
 * prepare. setActivity and setErrorHandler must be called before the user taps, because the click
 * handlers use both.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times.time_range.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import java.util.ArrayList;

import org.aedmap.swissheart.R;

import androidx.core.content.ContextCompat;
import unnamed.FieldValidator;
import unnamed.FormContract;
import unnamed.MarkerIcons;
import unnamed.PickerDialogs;
import com.jakewharton.rxbinding3.view.RxView;
import unnamed.TimeOfDay;
import unnamed.WeekdayRange;

public class TimeRangeWidget extends FieldWidget {
    public TextView mOpeningText;
    public TextView mClosingText;
    public TextView mDaysRangeText;
    public ImageView mRemoveButton;
    public ImageView mUndoButton;
    public LinearLayout mHoursLayout;
    public WeekdayRange range;
    public FormContract errorHandler;

    public TimeRangeWidget(Context context) {
        super(context);
        init(context);
    }

    public TimeRangeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeRangeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public TimeRangeWidget setActivity(Activity activity) {
        super.setActivity(activity);
        return this;
    }

    @Override
    public TimeRangeWidget withResultKey(String key) {
        super.withResultKey(key);
        return this;
    }

    /**
     * A null argument is ignored, so the current range is kept.
     */
    public TimeRangeWidget setRange(WeekdayRange wr) {
        if(wr != null) this.range = wr;
        return this;
    }

    public TimeRangeWidget setErrorHandler(FormContract eh) {
        this.errorHandler = eh;
        return this;
    }

    public void setValidator(FieldValidator newValidator) {}

    /**
     * Starts with an empty WeekdayRange so the fluent setters have a target before any setValue.
     * ButterKnife.bind then fills the m* view fields from the inflated container.
     */
    public void init(Context context) {
        this.context = context;
        this.range = new WeekdayRange();
        container = (LinearLayout) LinearLayout.inflate(context, R.layout.widget_time_range_line, this);
        ButterKnife.bind(this, container);
    }

    /**
     * The text setters read the range field rather than this parameter. The parameter only decides
     * whether anything is drawn and whether the disabled look is applied.
     */
    public void bindRange(WeekdayRange range) {
        if(range != null) {
            setRangeText();
            setClosingText();
            setOpeningText();
            if(!range.isEnabled()) release();
        }
    }

    @Override
    public void setValue(Bundle data) {
        if(data != null) {
            // If the key is missing, range becomes null and bindRange draws nothing.
            this.range = (WeekdayRange) data.getSerializable("EXTRA_TIME_RANGE");
            bindRange(range);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void clear() {
    }

    /**
     * Indexes 0 to 6 select from the week_days resource array, and any other value falls back to
     * entry 0 (for example, 9 gives the same name as 0). Each entry is cut to its first three
     * characters, so every name must have at least three, because substring(0, 3) throws on
     * shorter ones.
     */
    public String getDayName(int day) {
        String[] ds = context.getResources().getStringArray(R.array.week_days);
        for(int i=0; i<ds.length; i++) {
            ds[i] = ds[i].substring(0, 3);
        }
        switch(day) {
            case 0: return ds[0];
            case 1: return ds[1];
            case 2: return ds[2];
            case 3: return ds[3];
            case 4: return ds[4];
            case 5: return ds[5];
            case 6: return ds[6];
            default: return ds[0];
        }
    }

    public WeekdayRange getRange() {
        return range;
    }

    @Override
    public Bundle getValue() {
        Bundle b = new Bundle();
        // Stores the range under the key given to withResultKey. A released range is still
        // included, with its disabled flag set.
        b.putSerializable(resultKey, range);
        return b;
    }

    public TimeRangeWidget setOpening(TimeOfDay opening) {
        range.setOpenHour(opening);
        return this;
    }

    public TimeRangeWidget setClosing(TimeOfDay closing) {
        range.setCloseHour(closing);
        return this;
    }

    public TimeRangeWidget setDays(ArrayList<Integer> days) {
        range.setDays(days);
        return this;
    }

    public TimeRangeWidget setupListeners() {
        bindRange(range);
        // Each tap opens a time picker. On an error, doOnError shows a message and retry()
        // resubscribes to the click stream, so later taps keep working.
        RxView.clicks(mOpeningText).flatMap(v -> {
            return PickerDialogs.pickTime((FragmentActivity) activity, context.getString(R.string.opening_at));
        }).doOnError(e -> {
            errorHandler.showError(context.getString(R.string.no_time_selected_error));
        }).retry().subscribe(mc -> {
            range.setOpenHour(mc);
            setOpeningText();
        }, e -> {
            errorHandler.showError(context.getString(R.string.no_time_selected_error));
        });
        RxView.clicks(mClosingText).flatMap(v -> {
            return PickerDialogs.pickTime((FragmentActivity) activity, context.getString(R.string.closing_at));
        }).doOnError(e -> {
            errorHandler.showError(context.getString(R.string.no_time_selected));
        }).retry().subscribe(mc -> {
            // A picked closing time is stored only if WeekdayRange.accepts approves it against the
            // current opening hour. Otherwise the old closing time stays and an error is shown.
            if(WeekdayRange.accepts(mc, range.getOpenHour())) {
                range.setCloseHour(mc);
                setClosingText();
            } else {
                errorHandler.showError(context.getString(R.string.closing_time_before_opening_error));
            }
        }, e -> {
            errorHandler.showError(context.getString(R.string.no_time_selected));
        });
        // This stream has no doOnError, so a picker error is retried without a message. The
        // current days are passed in to preselect the picker.
        RxView.clicks(mDaysRangeText).flatMap(v -> {
            return (PickerDialogs.pickDays((FragmentActivity) activity, range.getDays()));
        }).retry().subscribe(days -> {
            for(int d : days) Log.d("TEST_TIMES", "DAYS PICKED: " + d);
            // An empty pick is rejected and the previous days are kept, which preserves
            // setRangeText's need for at least one day.
            if(days.size() > 0) {
                range.setDays(days);
                setRangeText();
            } else {
                errorHandler.showError(context.getString(R.string.no_day_picked_error));
            }
            Log.d("TEST_TIMES", "Days picked: " + days.toString());
        }, e -> {
            errorHandler.showError(context.getString(R.string.no_day_picked_error));
        });
        RxView.clicks(mRemoveButton).subscribe(e -> {
            release();
        });
        RxView.clicks(mUndoButton).subscribe(e -> {
            prepare();
        });

        return this;
    }

    /**
     * Only sets the range's user-added flag and leaves the day list as it is.
     */
    public TimeRangeWidget selectAllDays() {
        range.setUserAdded(true);
        return this;
    }

    public void setClosingText() {
        mClosingText.setText(range.getCloseHour().toString());
    }

    public void setOpeningText() {
        mOpeningText.setText(range.getOpenHour().toString());
    }

    /**
     * Joins the day names with ", " and then drops the final two characters, so the names A and B
     * give "A, B, " and then "A, B". An empty day list gives an empty string, and substring(0, -2)
     * then throws.
     */
    public void setRangeText() {
        StringBuffer sb = new StringBuffer();
        for(int day : range.getDays()) sb.append(getDayName(day) + ", ");
        String daysText = sb.toString();
        mDaysRangeText.setText(daysText.substring(0, daysText.length() - 2));
    }

    /**
     * Disables the range, crosses out and greys the texts, and makes the texts and the remove
     * button unclickable so the pickers cannot open. It then swaps the remove button for undo.
     * prepare reverses each of these steps.
     */
    @Override
    public void release() {
        range.disable();
        mDaysRangeText.setBackground(MarkerIcons.getDrawable(context, R.drawable.crossed_line));
        mHoursLayout.setBackground(MarkerIcons.getDrawable(context, R.drawable.crossed_line));

        int color = ContextCompat.getColor(context, android.R.color.darker_gray);

        mDaysRangeText.setTextColor(color);
        mClosingText.setTextColor(color);
        mOpeningText.setTextColor(color);

        mDaysRangeText.setClickable(false);
        mClosingText.setClickable(false);
        mOpeningText.setClickable(false);
        mRemoveButton.setClickable(false);
        mRemoveButton.setVisibility(INVISIBLE);
        mUndoButton.setVisibility(VISIBLE);
    }

    @Override
    public void prepare() {
        // Restores exactly what release changed, with black text and no background, and shows
        // remove again.
        range.enable();
        mHoursLayout.setBackground(null);
        mDaysRangeText.setBackground(null);

        int color = ContextCompat.getColor(context, android.R.color.black);

        mDaysRangeText.setTextColor(color);
        mClosingText.setTextColor(color);
        mOpeningText.setTextColor(color);

        mDaysRangeText.setClickable(true);
        mClosingText.setClickable(true);
        mOpeningText.setClickable(true);
        mRemoveButton.setClickable(true);
        mUndoButton.setVisibility(INVISIBLE);
        mRemoveButton.setVisibility(VISIBLE);
    }
}
