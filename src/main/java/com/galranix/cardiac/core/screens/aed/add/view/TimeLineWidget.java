/*
 * Shows one TimeLine as a row: the weekday name with its first letter upper-cased, followed by the
 * opening and closing hours. A remove button strikes the row through and swaps itself for an undo
 * button, and undo reverses that. The removed flag decides whether getTime hands back the TimeLine
 * or null. The with* methods return this so a caller can chain setup after construction; they rely
 * on the views that initViews looks up from the constructor.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;

import org.aedmap.swissheart.R;

import com.jakewharton.rxbinding3.view.RxView;

@SuppressWarnings("NullableProblems")
public class TimeLineWidget extends LinearLayout {

    public Context context;
    public TimeLine timeLine;
    public LinearLayout mainLayout;
    public TextView dayText;
    public TextView timeText;
    public ImageView removeButton;
    public ImageView editButton;
    public ImageView undoButton;
    public View crossLine;
    /**
     * True while the row is struck through; getTime returns null then, so a form that collects
     * rows leaves this one out.
     */
    public boolean removed;

    public TimeLineWidget(Context context) {
        super(context);
        initViews(context);
    }

    public TimeLineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TimeLineWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Sets the struck-through state without swapping the remove and undo buttons, unlike the
     * remove click handler.
     */
    public TimeLineWidget markRemoved() {

        removed = true;
        crossLine.setVisibility(VISIBLE);
        return this;
    }

    public TimeLineWidget withId(int id) {

        setId(id);
        return this;
    }

    public TimeLineWidget withEditListener(OnClickListener listener) {

        editButton.setOnClickListener(listener);
        return this;
    }

    public TimeLineWidget withTime(TimeLine time) {

        showTime(time);
        return this;
    }

    public void initViews(Context context) {

        this.context = context;
        inflate(getContext(), R.layout.widget_time_line, this);
        mainLayout = findViewById(R.id.mainLayout);
        removeButton = mainLayout.findViewById(R.id.remove);
        editButton = mainLayout.findViewById(R.id.edit);
        undoButton = mainLayout.findViewById(R.id.undoButton);
        dayText = mainLayout.findViewById(R.id.day);
        timeText = mainLayout.findViewById(butterknife.R.id.time);
        crossLine = mainLayout.findViewById(R.id.crossLine);

        removed = false;
        // Remove marks the row removed and shows the cross line, and swaps remove for undo so only
        // one of the two buttons shows at a time.
        RxView.clicks(removeButton).subscribe(c -> {
            removed = true;
            crossLine.setVisibility(VISIBLE);
            removeButton.setVisibility(GONE);
            undoButton.setVisibility(VISIBLE);
        });
        // Undo clears the removed flag, hides the cross line and swaps the two buttons back.
        RxView.clicks(undoButton).subscribe(c -> {
            removed = false;
            crossLine.setVisibility(GONE);
            removeButton.setVisibility(VISIBLE);
            undoButton.setVisibility(GONE);
        });
    }

    /**
     * Hides remove and edit only; the undo button keeps its own visibility.
     */
    public TimeLineWidget hideActions() {

        removeButton.setVisibility(GONE);
        editButton.setVisibility(GONE);
        return this;
    }

    public void showTime(TimeLine time) {

        timeLine = time;

        // The weekday is used directly as an index into the week_days array, so it must lie inside
        // that array's range; for example, a weekday of 2 shows the third entry.
        final int weekDayIndex = time.getWeekDay();
        final String[] weekDays = context.getResources().getStringArray(R.array.week_days);
        final String weekDay = weekDays[weekDayIndex];

        // Only the first character is upper-cased and the rest is kept as given, so "monday"
        // becomes "Monday"; an empty name would throw on charAt(0).
        dayText.setText(
                String.valueOf(weekDay.charAt(0)).toUpperCase() +
                        weekDay.substring(1));

        // The hours are shown as stored, joined by " - ", for example "08:00 - 17:00".
        timeText.setText(time.getOpenHour() + " - " + time.getCloseHour());
    }

    public TimeLineWidget hideDay() {

        // INVISIBLE rather than GONE keeps the day's space, so the time text stays in the same
        // place as in rows that show their day.
        dayText.setVisibility(INVISIBLE);
        return this;
    }

    public TimeLine getTime() {

        if (removed) {
            return null;
        }
        return timeLine;
    }

    /**
     * Same as withTime, but without returning the widget for chaining.
     */
    public void setTime(TimeLine time) {

        showTime(time);
    }
}
