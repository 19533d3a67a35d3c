/*
 * Read-only form field that shows a summary of one AED, filled from a Bundle: second address,
 * building, floor, open or closed state, accessibility and a shortened description. initViews
 * inflates the summary layout into this view and binds its child views. setValue reads the bundle
 * keys into each text view and then hides the loading indicator. The open state comes from
 * ALWAYS_OPEN, or from whether any weekly range in AED_HOURS contains the current weekday and
 * time. clear, setValidator and validate do nothing.
 */
package com.galranix.cardiac.core.screens.aed.detail.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;
import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Info;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.TextInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.aedmap.swissheart.R;

import unnamed.DayTime;
import unnamed.FieldValidator;
import unnamed.UiUtils;
import unnamed.WeekdayRange;

public class AedSummary extends FieldWidget{

    public boolean  buildingVisible , floorVisible;
    public TextInfo mBuilding;
    public TextInfo mFloor;
    public LinearLayout mBuildingFloorLayout;
    public TextInfo mWhere;
    public TextInfo mOpeningTime;
    public Info mDescription;
    public TextInfo mSecondAddress;

    public LinearLayout mainLayout;
    /**
     * Stays visible until the first setValue call with a non-null bundle hides it.
     */
    public RelativeLayout loadingIndicatorLayout;

    public AedSummary(Context context) {
        super(context);
        initViews(context);
    }

    public AedSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedSummary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Text longer than 50 characters is cut to its first 45 plus " ...". For example, 60
     * characters become 49, while 46 to 50 characters are shown whole.
     */
    private void setmDescription(String aeddescription) {
        String descriptionString = aeddescription;
        if(aeddescription != null && aeddescription.length() > 50){
            descriptionString =  aeddescription.substring(0, 45) +" ...";
        }
        mDescription.setText(descriptionString);
    }

    /**
     * A null or empty second address is shown as "-", and the label is set again on every call.
     */
    private void setmSecondAddress(String addressSecond) {
        mSecondAddress.withLabel(context.getString(R.string.aed_address_card_second));
        if(addressSecond != null && !addressSecond.equals("")){
            mSecondAddress.setText(addressSecond);
        } else {
            mSecondAddress.setText("-");

        }
    }

    /**
     * Returns this so the call can be chained; with a false condition nothing is changed.
     */
    public AedSummary updateIf(boolean ifState, final Bundle value) {
        if (ifState) {
            setValue(value);
        }
        return this;

    }

    /**
     * Code 1 maps to internal and 2 to external; any other code gives an empty string, which
     * setmWhere turns into a blank row.
     */
    public String getAccessibilityText(int accessibility) {
        switch (accessibility){
            case 1: return context.getString(R.string.aed_general_internal);
            case 2: return context.getString(R.string.aed_general_external);

            default: return "";
        }
    }

    /**
     * Inflation must come first so that ButterKnife.bind finds the child views.
     * loadingIndicatorLayout is then looked up inside mainLayout.
     */
    public void initViews(Context context) {
        this.context = context;
        LinearLayout.inflate(context, R.layout.frag_aed_detail_summary, this);
        ButterKnife.bind(this);
        mainLayout = findViewById(R.id.mainLayout);
        loadingIndicatorLayout = mainLayout.findViewById(R.id.loadingIndicatorLayout);
    }

    @Override
    public void setValue(final Bundle value) {

        // A null bundle leaves every view as it was and keeps the loading indicator visible.
        if (value != null) {

            List<WeekdayRange> weekdayRanges = new ArrayList();
            UiUtils.logBundle(value, "TEST_OVERVIEW");

            mBuildingFloorLayout.invalidate();

            // Missing keys make getString return null, which each setter turns into "-".
            setmSecondAddress(value.getString("SECOND_ADDRESS"));
            setmBuilding(value.getString("BUILDING"));
            setmFloor(value.getString("FLOOR"));

            int alwaysOpen = value.getInt("ALWAYS_OPEN");
            TimeLines aedtimes = (TimeLines) value.get("AED_HOURS");


            // setmOpening receives the whole bundle because the open state depends on both
            // ALWAYS_OPEN and AED_HOURS.
            setmOpening(value);
            setmWhere(value.getInt("AED_WHERE"));
            setmDescription(value.getString("AED_DESCRIPTION"));

            // Hide Progressbar
            loadingIndicatorLayout.setVisibility(View.GONE);

        }

    }

    public String getOpeningText( Bundle bundle){
        // getInt returns 0 for a missing key, so only a stored value of 1 counts as always open.
        int i = bundle.getInt("ALWAYS_OPEN");
        boolean alwaysOpen = (i == 1);

        Log.d("TEST_TIMEDETAIL", "alwaysOpen "+alwaysOpen);
        UiUtils.logBundle(bundle,"TEST_TIMEDETAIL");

        if(alwaysOpen){
            return  context.getString(R.string.aed_times_card_opened);
        }

        // A stored value that is not a TimeLines throws ClassCastException here.
        TimeLines aedTimes = (TimeLines) bundle.getSerializable("AED_HOURS");
        if(aedTimes != null){

            List<WeekdayRange> weekdayRanges = aedTimes.toTimeRangeList();
            Date time = Calendar.getInstance().getTime();

            Calendar c = Calendar.getInstance();
            c.setTime(time);

            // For example, Wednesday at 14:05 gives a DayTime with day 2, hour 14 and minute 5.
            int day = getCurrentDay();
            DayTime timeofDay = new DayTime();
            timeofDay.setHour(c.get(Calendar.HOUR_OF_DAY));
            timeofDay.setMinute(c.get(Calendar.MINUTE));
            timeofDay.setDay(day);

            // A null or empty range list skips this block and ends with the undefined text at the
            // bottom.
            if(weekdayRanges != null && weekdayRanges.size() > 0 ){
                boolean ranneged = false;
                // The loop stops at the first range that contains the current time; if none does,
                // the AED is shown as closed.
                for(WeekdayRange range : weekdayRanges){
                    if(range.isOpenAt(timeofDay)){
                        ranneged = true;
                        break;
                    }
                }
                if(!ranneged) {
                    return context.getString(R.string.aed_times_card_closed);
                } else {
                    return context.getString(R.string.aed_times_card_opened);
                }
            }
        } else {
            return context.getString(R.string.undefined);
        }
        return context.getString(R.string.undefined);
    }

    @Override
    public Bundle getValue() {
        return extras;
    }

    @Override
    public void clear() {}

    public void setValidator(FieldValidator fieldValidator) {}

    /**
     * Always true, because this widget only displays values and has no input to check.
     */
    @Override
    public boolean validate() {
        return true;
    }

    /**
     * A null or empty building is shown as "-". The label is applied on every call.
     */
    public void setmBuilding(String building) {
        mBuilding.withLabel(context.getString(R.string.aed_address_card_building));
        if(building == null || building.isEmpty()) {
            mBuilding.setText("-");
        }else {
            mBuilding.setText(building);
        }
        Log.d("TEST_FLOOR", "buildingIsVisible " + buildingVisible);
    }

    /**
     * Same rule as setmBuilding: a null or empty floor is shown as "-".
     */
    public void setmFloor(String floor) {
        mFloor.withLabel(context.getString(R.string.aed_address_card_floor));
        if(floor == null || floor.isEmpty()){
            mFloor.setText("-");
        }else {
            mFloor.setText(floor);
        }
        Log.d("TEST_FLOOR", "floorIsVisible " + floorVisible);

    }

    public void setmOpening(Bundle bundle) {
        mOpeningTime.withLabel(context.getString(R.string.opening_time));
        String openingText = getOpeningText(bundle);
        mOpeningTime.setText(openingText);
    }

    /**
     * An unknown accessibility code blanks both the label and the text, instead of showing "-".
     */
    public void setmWhere(int value) {
        mWhere.invalidate();
        String accesibility = getAccessibilityText(value);

        if(accesibility != null && accesibility.length() > 0) {
            mWhere.setLabel(context.getString(R.string.aed_general_accessibility));
            mWhere.setText(accesibility);
        } else {
            mWhere.setLabel("");
            mWhere.setText("");
        }
    }

    /**
     * Maps Calendar weekdays to a Monday-first index from 0 to 6, so Sunday is 6. The default
     * branch is not reached for standard DAY_OF_WEEK values.
     */
    public int getCurrentDay(){
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY : return 6;
            case Calendar.MONDAY : return 0;
            case Calendar.TUESDAY : return 1;
            case Calendar.WEDNESDAY : return 2;
            case Calendar.THURSDAY : return 3;
            case Calendar.FRIDAY : return 4;
            case Calendar.SATURDAY : return 5;
            default:
                return 0;
        }
    }

}
