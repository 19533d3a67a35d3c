/*
 * A form field that shows opening hours as a read-only list. loadTimes or restoreTimes reads a
 * serialized TimeLines object under "AED_HOURS" from a Bundle and builds one TimeLineWidget for
 * each entry, with its actions hidden, in the content layout. The field does no validation:
 * isValid returns true, and clear and setValidator do nothing.
 */
package com.galranix.cardiac.core.tools.view.day_picker;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;
import com.galranix.cardiac.core.screens.aed.add.view.TimeLineWidget;
import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import java.util.ArrayList;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class TimePickerField extends FieldWidget {
    public LinearLayout mainLayout;
    public LinearLayout contentLayout;
    public Bundle value;
    /**
     * Rebuilt on each load that finds times; it is null until the first one.
     */
    public ArrayList<TimeLineWidget> timeLineWidgets;

    public TimePickerField(Context context) {
        super(context);
        initViews();
    }

    public TimePickerField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimePickerField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void restoreTimes(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A null Bundle, as on a first start, leaves the field unchanged.
            loadTimes(savedInstanceState);
        }
    }

    public void loadTimes(Bundle bundle) {
        TimeLines times = (TimeLines) bundle.getSerializable("AED_HOURS");
        // A Bundle without "AED_HOURS" keeps the rows already shown.
        if (times != null) {
            ArrayList<TimeLine> timesArray = (ArrayList<TimeLine>) times.getTimes();
            timeLineWidgets = new ArrayList<>();
            // Old rows are removed first, so loading twice replaces the list instead of appending
            // to it.
            contentLayout.removeAllViews();
            for (TimeLine time : timesArray) {
                TimeLineWidget widget = new TimeLineWidget(context)
                        .withTime(time)
                        .hideActions();
                timeLineWidgets.add(widget);
                contentLayout.addView(widget);
            }
        }
    }

    public void setValidator(FieldValidator validator) {

    }

    @Override
    public void clear() {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Bundle getValue() {
        return value;
    }

    public void initViews() {
        inflate(getContext(), R.layout.field_pick_opening_hours, this);
        mainLayout = findViewById(R.id.mainLayout);
        contentLayout = mainLayout.findViewById(R.id.contentLayout);
        // No code in this class assigns value again, so getValue returns null.
        value = null;
    }
}
