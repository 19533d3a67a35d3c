/*
 * Shows one weekday's opening-hour lines as a read-only vertical list. The caller first sets the
 * weekday, then calls loadTimesIf or loadTimes to copy the matching entries from a Bundle into
 * times, and finally calls buildWidgets to add one TimeLineWidget per entry to timesLayout. The
 * order matters because loading filters on weekDay at the moment it runs, and init starts weekDay
 * at 0.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times.time_line_group;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;
import com.galranix.cardiac.core.screens.aed.add.view.TimeLineWidget;

import java.util.ArrayList;

import org.aedmap.swissheart.R;

public class TimeLineGroup extends LinearLayout {
    public LinearLayout rootLayout;
    public LinearLayout timesLayout;
    public Context context;
    public int weekDay;
    public ArrayList<TimeLine> times;

    public TimeLineGroup(Context context) {
        super(context);
        init(context);
    }

    public TimeLineGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeLineGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context c) {
        this.context = c;
        // Because this view is passed as the root, the layout is attached to it and inflate
        // returns that root, so rootLayout is this group itself.
        rootLayout = (LinearLayout) LinearLayout.inflate(c, R.layout.widget_time_line_group, this);
        timesLayout = (LinearLayout) rootLayout.findViewById(R.id.timesLayout);

        weekDay = 0;
        times = new ArrayList<>();
    }

    public TimeLineGroup setWeekDay(int weekDay) {
        this.weekDay = weekDay;
        return this;
    }

    public TimeLineGroup loadTimesIf(boolean condition, Bundle data) {
        if(condition) loadTimes(data);
        return this;
    }
    /**
     * Returns null when no entry matched the weekday, so a chained call needs a null check. Each
     * call appends to timesLayout without clearing it.
     */
    public TimeLineGroup buildWidgets() {
        if(times.isEmpty()) return null;
        TimeLine tl;
        TimeLineWidget tlw;
        for(int i=0; i<times.size(); i++) {
            tl = times.get(i);
            Log.d("TEST-TIME", "Building time line group: " + tl.toString());
            // Every widget has its actions hidden, and a disabled entry is still shown but marked
            // removed.
            tlw = (tl.isEnabled()
                    ? new TimeLineWidget(context).withTime(tl)
                    : new TimeLineWidget(context).withTime(tl).markRemoved()).hideActions();
            // Only the first line keeps its day label, so the weekday name appears once at the top
            // of the group.
            if(i != 0) tlw.hideDay();
            timesLayout.addView(tlw);
        }
        return this;
    }

    /**
     * Each call appends the matches to times, so loading twice duplicates them. For example, with
     * weekDay 2 and stored entries for days 0, 2 and 2, two entries are kept.
     */
    public void loadTimes(Bundle data) {
        TimeLines wrapper = (TimeLines) data.getSerializable("AED_HOURS");
        // The cast through the raw ArrayList lets the wrapper's list be treated as an ArrayList of
        // TimeLine.
        ArrayList<TimeLine> tls = (ArrayList<TimeLine>) (ArrayList) wrapper.getTimes();
        for(TimeLine tl : tls) {
            if(tl.getWeekDay() == weekDay) times.add(tl);
        }
    }
}
