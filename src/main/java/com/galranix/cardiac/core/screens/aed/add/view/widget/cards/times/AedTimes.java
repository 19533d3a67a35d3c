/*
 * Shows one AED's opening hours as a form field. A TimeLines value arrives in a Bundle under
 * "AED_HOURS" and is kept in times. It is drawn as one TimeLineGroup for each weekday that yields
 * content, with a no-info text when no day does. getValue returns the same TimeLines under the
 * same key, and restoreState lets the owning card detect edits by comparing times against an
 * earlier bundle. initViews must run before setValue, since it binds contentLayout and noInfoText.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times.time_line_group.TimeLineGroup;
import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import java.util.ArrayList;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;
import unnamed.MarkerIcons;
import unnamed.UiUtils;

public class AedTimes extends FieldWidget {

    /**
     * Holds the per-day groups and is emptied and refilled on each non-null setValue.
     */
    public LinearLayout contentLayout;

    public TextView noInfoText;
    /**
     * Current hours. It is null when the last bundle had none, and getValue then returns null.
     */
    public TimeLines   times;

    public AedTimes(Context context) {
        super(context);
        initViews(context);
    }

    public AedTimes(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedTimes(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        // Inflates the layout into this view itself, so the findViewById calls below search the
        // inflated children.
        LinearLayout.inflate(context, R.layout.frag_aed_detail_times, this);
        times = new TimeLines();
        LinearLayout timesLayout = (LinearLayout) findViewById(R.id.timesLayout);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        noInfoText = (TextView) findViewById(R.id.noInfoAvailableYet);
    }

    @Override
    public void setValue(Bundle value) {
        UiUtils.logBundle(value, "TEST_TIME_PRE");

        // A null bundle is ignored, and the previous hours and rows stay on screen.
        if(value != null) {
            contentLayout.removeAllViews();
            this.times = ((TimeLines) value.getSerializable("AED_HOURS"));
            addTimeGroups(value);
        }
    }

    // returns true if the current times differ from the given initial state
    @Override
    public boolean restoreState(Bundle initialState) {
        UiUtils.logBundle(initialState,"TEST_TIMES");
        // A missing bundle, key or list counts as an empty list on either side, so a null initial
        // state against no current hours reports no change.
        ArrayList<TimeLine> initialStateExtras;
        if(initialState != null){
            TimeLines extra = (TimeLines) initialState.getSerializable("AED_HOURS");
            initialStateExtras = extra != null ?  (ArrayList<TimeLine>) extra.getTimes() : null;
            if(initialStateExtras == null){
                initialStateExtras = new ArrayList<>();
            }
        } else {
            initialStateExtras = new ArrayList<>();
        }

        ArrayList<TimeLine> currentExtras = times != null ? (ArrayList<TimeLine>) times.getTimes() : null;
        if(currentExtras == null) {
            currentExtras = new ArrayList<>();
        }

        if(initialStateExtras.size() == 0 && currentExtras.size() == 0){
            return false;
        }

        // Differing counts already prove a change, for example five initial lines against four
        // current ones.
        if(initialStateExtras.size() != currentExtras.size()){
            return true;
        }

        // Lines are compared pairwise in order, so the same lines in another order count as a
        // change. For example, initial [day 0, day 1] against current [day 1, day 0] returns true
        // at index 0.
        for (int i = 0; i < initialStateExtras.size(); i++) {
            Log.d("TEST_TIMES_C", "comparing " + initialStateExtras.get(i) + " and "+ currentExtras.get(i));
            Log.d("TEST_TIMES_C", "is equal " + initialStateExtras.get(i).isEqualTo(currentExtras.get(i)));

            if(!initialStateExtras.get(i).isEqualTo(currentExtras.get(i))){
                return true;
            }
        }

        return false;
    }

    public void addTimeGroups(Bundle timesBundle) {
        // Reads from the bundle rather than the times field. setValue stores the same object in
        // both, so they agree on that path.
        TimeLines times = (TimeLines) timesBundle.getSerializable("AED_HOURS");
        TimeLineGroup timeGroup;

        if(times != null) {

            noInfoText.setVisibility(VISIBLE); // initially the default text is shown

            contentLayout.removeAllViews();
            contentLayout.setDividerDrawable(
                    MarkerIcons.getDrawable(context, R.drawable.divider_vertical_2dp));
            contentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            // Days 0 to 6 are tried. The text is hidden as soon as one day yields a group, so it
            // stays visible only when all seven return null.
            for(int day = 0; day < 7; day++) {
                // loadTimesIf(true, ...) always loads the bundle, and buildWidgets may return
                // null, in which case that day adds no row.
                timeGroup = new TimeLineGroup(context).setWeekDay(day)
                        .loadTimesIf(true, timesBundle).buildWidgets();

                if(timeGroup != null) {
                    contentLayout.addView(timeGroup);

                    if(noInfoText.getVisibility() == VISIBLE) {
                        noInfoText.setVisibility(INVISIBLE);
                    }
                }

            }
        } else { // the aed doesn't have time information
            contentLayout.removeAllViews();
            noInfoText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public Bundle getValue() {
        // Returns null rather than an empty bundle when there are no hours, and
        // AedTimesCard.getValue skips a null result.
        Bundle result = null;
        if(times != null) {
            result = new Bundle();
            result.putSerializable("AED_HOURS", times);
        }
        return result;
    }

    public void setValidator(FieldValidator fieldValidator) {

    }


}
