/*
 * Builds the opening-hours card of the AED form from an always-open switch, an office-hours
 * checkbox and an AedTimes widget. It adds an edit action that opens AedTimePicker and a title
 * badge saying whether the AED is open now. setValue keeps the loaded bundle as initialState and
 * copies it into extras, the working state. Each user edit writes extras, calls showState to
 * update visibility, widget and badge, then compares against initialState through isModified to
 * notify the listener. buildWithTitle must run before setValue or any handler, because showState
 * uses editAction and openedAction, which only buildWithTitle creates.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;
import com.galranix.cardiac.core.screens.aed.add.view.AedTimePicker;
import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.CheckBox;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Switch;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.aedmap.swissheart.R;

import unnamed.WeekdayRange;
import unnamed.ActivityResults;
import unnamed.ResourceUtils;
import unnamed.WeekTime;
import unnamed.UiUtils;

public class AedTimesCard extends FormCard {

    public Switch alwaysOpenSwitch;
    public CheckBox officeHoursCheckBox;
    public AedTimes timesWidget;

    /**
     * Both stay null until buildWithTitle. editAction opens the picker, and openedAction is the
     * open or closed badge in the title.
     */
    public CardAction openedAction, editAction;

    public AedTimesCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedTimesCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedTimesCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public AedTimesCard withActivity(Activity activity) {
        super.withActivity(activity);
        return this;
    }

    @Override
    public AedTimesCard withListener(ModifiedListener modifiedListener) {
        super.withListener(modifiedListener);
        return this;
    }



    @Override
    public void initViews(Context context) {
        super.initViews(context);
        this.context = context;
        // extras is the working copy that the handlers and the picker edit, and setValue replaces
        // it.
        extras = new Bundle();


        // Created here but only attached to the form in buildWithTitle.
        timesWidget = new AedTimes(this.context);

        initAlwaysOpenSwitch();
        initOfficeHoursCheckBox();

        super.setTitleText(this.context.getString(R.string.aed_times_card_title));
    }

    public final void initAlwaysOpenSwitch() {
        alwaysOpenSwitch = new FormView(context).getFormBuilder()
                .addSwitch("ALWAYS_OPEN",
                    context.getString(R.string.always_opened)
                );

        alwaysOpenSwitch.setBackgroundResource(
            R.drawable.custom_border_bottom_menu_title
        );

        alwaysOpenSwitch.setOnCheckedChanged(this::onAlwaysOpenChanged);
    }


    public final void onOfficeHoursChanged(CompoundButton buttonView, boolean b) {
        // isPressed filters out programmatic changes such as the setChecked(false) in showState,
        // so only a user tap edits the hours.
        if(!buttonView.isPressed()){
            return;
        }

        Log.d("TEST_OFFICE", "check : " + b);

        UiUtils.logBundle(extras, "TEST_OFFICE");
        // Checking fills days 0 to 4 with 09:00:00 to 18:00:00 and replaces any hours already in
        // extras.
        if(b) {
            TimeLines timeLines = new TimeLines();
            List<TimeLine> times = new ArrayList<>();

            times.add(new TimeLine(0, "09:00:00", "18:00:00"));
            times.add(new TimeLine(1, "09:00:00", "18:00:00"));
            times.add(new TimeLine(2, "09:00:00", "18:00:00"));
            times.add(new TimeLine(3, "09:00:00", "18:00:00"));
            times.add(new TimeLine(4, "09:00:00", "18:00:00"));

            timeLines.setTimes(times);

            extras.putSerializable("AED_HOURS", timeLines);
        } else{
            // Unchecking stores null under the key. showState treats that the same as an empty
            // list.
            extras.putSerializable("AED_HOURS", null);
        }


        // With hours present, showState hides the checkbox itself, so after checking it the user
        // goes on editing through the picker. The listener is then told true or false, so toggling
        // back to the initial hours clears the modified mark.
        showState(extras);

        // check if the times input has been changed and compare times

        if(isModified()) {
            if (modifiedListener != null){
                modifiedListener.onModifiedChanged(true);
            }
            markModified();
        } else {
            if (modifiedListener != null){
                modifiedListener.onModifiedChanged(false);
            }
            clearModified();
        }
    }

    public final void initOfficeHoursCheckBox() {
        officeHoursCheckBox = new CheckBox(context);
        officeHoursCheckBox.setLabel(context.getString(R.string.office_hours));
        officeHoursCheckBox.setOnCheckedChanged(this::onOfficeHoursChanged);
    }

    public final void onAlwaysOpenChanged(CompoundButton button, boolean deleteAll) {
        if(!button.isPressed()) {
            return;
        }

        // When true, showState hides the hours and disables editing, but any hours stay in extras
        // and reappear when the switch is turned off. getValue leaves them out while the flag is
        // set.
        extras.putBoolean("ALWAYS_OPEN", deleteAll);
        showState(extras);
        // check if the always open state has been changed
        Log.d("TEST_TIMES", "mBundle");
        UiUtils.logBundle(extras, "TEST_TIMES");
        Log.d("TEST_TIMES", "mInitialBundle");
        UiUtils.logBundle(initialState, "TEST_TIMES");

        // Reports both outcomes, so switching back to the initial flag clears the modified mark
        // again.
        if(isModified()) {
            if (modifiedListener != null){
                modifiedListener.onModifiedChanged(true);
            }
            markModified();
        } else {
            if (modifiedListener != null){
                modifiedListener.onModifiedChanged(false);
            }
            clearModified();
        }
    }

    @Override
    public AedTimesCard withTitle(String title) {
        super.withTitle(title);
        return this;
    }

    @Override
    public void setValue(Bundle newValue) {
        // initialState is the caller's bundle itself, not a copy, so the boolean written two lines
        // below also changes the caller's bundle.
        initialState = newValue;
        // The incoming flag is an int where only 1 means open: 1 gives true, while 0 or a missing
        // key gives false. It is rewritten as a boolean because showState and the handlers read
        // and write it with getBoolean and putBoolean.
        boolean alwaysOpen = newValue.getInt("ALWAYS_OPEN") == 1;
        initialState.putBoolean("ALWAYS_OPEN", alwaysOpen);
        extras = new Bundle();
        extras.putBoolean("ALWAYS_OPEN", alwaysOpen);

        // Hours are copied only when present, so extras has no AED_HOURS key when the AED has
        // none.
        TimeLines times = (TimeLines) newValue.getSerializable("AED_HOURS");
        if(times != null){
            extras.putSerializable("AED_HOURS", times);
        }

        UiUtils.logBundle(initialState, "TEST_TIME mInitialBundle");
        showState(extras);
    }

    /**
     * Flattens the hours into the picker's extras format: the range count goes under
     * EXTRA_TIME_RANGE_FORM_SIZE and each WeekdayRange under its index as a string. For example,
     * three ranges give a size of 3 and keys "0", "1", "2". Returns null when there are no hours
     * or no ranges, and openTimePicker then starts the picker without extras.
     */
    public Bundle buildTimeRangeBundle(Bundle fromAed){
        Bundle result = new Bundle();

        TimeLines times = (TimeLines) fromAed.getSerializable("AED_HOURS");
        if(times != null){
            ArrayList<WeekdayRange> weekdayTimes = times.toTimeRangeList();
            if(weekdayTimes != null && weekdayTimes.size() > 0){
                result.putInt("EXTRA_TIME_RANGE_FORM_SIZE", weekdayTimes.size());
                for (int i = 0; i < weekdayTimes.size(); i++) {
                    result.putSerializable(Integer.toString(i), weekdayTimes.get(i));
                }
            } else {
                return null;
            }
        }else {
            return null;
        }

        return result;
    }

    @Override
    public boolean validate() {
        return true;
    }

    public void showState(Bundle newState) {

        // A null state changes nothing. Otherwise each refresh first unchecks the office-hours
        // box, and onOfficeHoursChanged ignores that because the change was not pressed.
        if(newState != null) {
            UiUtils.logBundle(newState, "TEST_TIME_CARD");
            // initial setup
            officeHoursCheckBox.setChecked(false);
            // get alwaysOpen state
            boolean alwaysOpen = newState.getBoolean("ALWAYS_OPEN");

            alwaysOpenSwitch.setValue(newState);

            // Always open shows the open badge whatever the hours are, disables editing and hides
            // the hours views. Nothing below runs.
            if (alwaysOpen) {
                setCurrentlyOpened(newState);
                editAction.disable();
                timesWidget.setVisibility(View.GONE);
                officeHoursCheckBox.setVisibility(View.GONE);
                return;
            }

            editAction.enable();


            officeHoursCheckBox.setVisibility(View.VISIBLE);
            timesWidget.setVisibility(View.VISIBLE);


            TimeLines timesExtra = (TimeLines) newState.getSerializable("AED_HOURS");
            // No hours and an empty list are treated alike. Writing null into newState, which is
            // often extras itself, makes the widget show its no-info text and replaces an empty
            // list in the state.
            if (timesExtra == null || timesExtra.getTimes().size() == 0) {
                newState.putSerializable("AED_HOURS", null);
                timesWidget.setValue(newState);
                officeHoursCheckBox.setVisibility(View.VISIBLE);
                // Without hours the opened badge is hidden.
                openedAction.setVisibility(INVISIBLE);

            } else {
                Log.d("TEST_TIME_CARD", "times.getTimes().size(): " + timesExtra.getTimes().size());
                // With hours set the checkbox is hidden, so office hours are offered only while no
                // hours exist.
                setCurrentlyOpened(newState);
                timesWidget.setValue(newState);
                officeHoursCheckBox.setVisibility(View.GONE);
            }
        }

    }

    // weekday index starting with Monday as 0
    public int getCurrentDay() {
        // Calendar numbers SUNDAY as 1 through SATURDAY as 7, and the switch remaps them so Monday
        // is 0, Tuesday 1 and Sunday 6.
        int currentDay = 0;
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                currentDay = 0;
                break;
            case Calendar.TUESDAY:
                currentDay = 1;
                break;
            case Calendar.WEDNESDAY:
                currentDay = 2;
                break;
            case Calendar.THURSDAY:
                currentDay = 3;
                break;
            case Calendar.FRIDAY:
                currentDay = 4;
                break;
            case Calendar.SATURDAY:
                currentDay = 5;
                break;
            case Calendar.SUNDAY:
                currentDay = 6;
                break;
        }
        return currentDay;
    }

    @Override
    public Bundle getValue() {
        // Built fresh from the field views rather than from extras.
        Bundle newValue = new Bundle();

        newValue.putAll(alwaysOpenSwitch.getValue());
        UiUtils.logBundle(alwaysOpenSwitch.getValue(), "TEST_TIME_RESULT");

        UiUtils.logBundle(timesWidget.getValue(), "TEST_TIME_RESULT");

        // When always open, the hours are left out of the result entirely. Otherwise the widget's
        // bundle adds AED_HOURS unless the widget has no hours.
        boolean deleteAll = newValue.getBoolean("ALWAYS_OPEN");
        if(!deleteAll && timesWidget.getValue() != null) {
            newValue.putAll(timesWidget.getValue());
        }

        UiUtils.logBundle(newValue, "TEST_TIME_RESULT");
        return newValue;
    }

    @Override
    public AedTimesCard buildWithTitle() {
        FormView formView = new FormView(context);
        // loadValuesIf(true, extras) always loads the current extras into the three fields when
        // the form is built.
        formView.addField(alwaysOpenSwitch)
                .addField(officeHoursCheckBox)
                .addField(timesWidget)
                .loadValuesIf(true, extras)
                .build();

        int action = R.string.aed_times_card_edit_action;
        editAction = new CardAction(context)
                .setActionText(context.getString(action)
                        .toUpperCase()
                ).setActionTextSize(14)
                .setThrottledClickListener(v -> openTimePicker());

        super.withFormView(formView);
        super.withContentPadding(ResourceUtils.getDimension(context, "aed_times_card_left_padding"));
        super.withActions(new View[]{editAction});

        action = R.string.aed_times_card_opened;
        openedAction = new CardAction(context)
                .setActionText(context.getString(action))
                .setActionTextSize(14);
        // Hidden until setCurrentlyOpened has hours or the always-open flag to judge by.
        openedAction.setVisibility(INVISIBLE);
        super.withTitleImage(context.getDrawable(R.drawable.ic_availability));

        super.withTitleActions(new View[]{openedAction});
        super.buildWithTitle();

        return this;
    }

    @Override
    public boolean isModified() {
        Log.d("TEST_TIMES", String.valueOf(timesWidget.restoreState(initialState)));
        // Hours are checked first and the switch only if they match, so either difference alone
        // counts as a modification.
        return timesWidget.restoreState(initialState) ||
                alwaysOpenSwitch.restoreState(initialState);
    }

    public void openTimePicker() {

        Intent intent = new Intent(activity, AedTimePicker.class);
        // Starts from the working hours in extras, so ranges picked earlier or filled by office
        // hours reappear in the picker.
        Bundle bundle = buildTimeRangeBundle(extras);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ActivityResults.from(activity)
                .start(intent)
                .doOnError(error -> {
                    Log.d("TEST_TIMES", "PickingDays error");
                })
                .subscribe(result -> {
                    // The result uses the same size-plus-indexed-keys format as
                    // buildTimeRangeBundle. Each WeekdayRange expands into its TimeLines, null
                    // entries are skipped, and all lines are flattened into one list.
                    if(result.getResultCode() == Activity.RESULT_OK){
                        Intent intentResult = result.getData();
                        Bundle bundleResult = intentResult.getExtras();
                        int size = bundleResult.getInt("EXTRA_TIME_RANGE_FORM_SIZE");
                        ArrayList<TimeLine> timeLines = new ArrayList<>();
                        TimeLines timeLinesContainer = new TimeLines();
                        for (int i = 0; i < size; i++) {
                            WeekdayRange weekdayRange = ((WeekdayRange) bundleResult.getSerializable(Integer.toString(i)));
                            if( weekdayRange != null){
                                timeLines.addAll(weekdayRange.toTimeLines());
                            }
                        }
                        timeLinesContainer.setTimes(timeLines);

                        Bundle bundleTimeLines = new Bundle();
                        bundleTimeLines.putSerializable("AED_HOURS", timeLinesContainer);

                        applyValues(bundleTimeLines);
                        if (extras == null){
                            extras = new Bundle();
                        }
                        // Writes the picked hours into extras, so a later picker launch and
                        // showState both see them.
                        extras.putAll(bundleTimeLines);
                        // This bundle has no ALWAYS_OPEN key, so setCurrentlyOpened reads false
                        // and judges by the picked hours.
                        setCurrentlyOpened(bundleTimeLines);
                        timesWidget.setValue(bundleTimeLines);

                    } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        // A cancel leaves extras and every view as they were.
                        Log.d("TEST_TIME", "Bundle : " + extras);
                    }
                }, error -> Log.d("TEST_TIME", "Error selecting times"));

    }

    /**
     * Sets the badge. Always open shows the open text in the primary colour. Otherwise the AED
     * counts as open when any range contains the current weekday, hour and minute. Null hours
     * return without touching the badge, and an empty range list hides it.
     */
    public void setCurrentlyOpened(Bundle allTimes) {
        boolean alwaysOpen = allTimes.getBoolean("ALWAYS_OPEN");
        String title = null;
        if(!alwaysOpen) {
            int counter = 0;
            TimeLines times = (TimeLines) allTimes.getSerializable("AED_HOURS");
            if(times == null){
                return;
            }
            ArrayList<WeekdayRange> timeRanges = times.toTimeRangeList();

            Date currentDate = Calendar.getInstance().getTime();
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            int currentDay = getCurrentDay();

            // For example, Tuesday 14:30 gives day 1, hour 14 and minute 30 for isOpenAt.
            WeekTime now = new WeekTime();
            now.setHour(cal.get(Calendar.HOUR_OF_DAY));
            now.setMinute(cal.get(Calendar.MINUTE));
            now.setDay(currentDay);

            if( timeRanges != null && timeRanges.size() > 0 ) {
                // The loop stops at the first open range, so counter ends as either 0 or 1.
                for (WeekdayRange timeRange : timeRanges) {
                    if (timeRange.isOpenAt(now)) {
                        counter++;
                        break;
                    }
                }
            } else {
                openedAction.setVisibility(INVISIBLE);
                return;
            }

            if(counter > 0) {
                openedAction.setActionTextColor(com.folioreader.R.color.colorPrimary)
                            .setBorderStyle(com.folioreader.R.color.colorPrimary);
                title = context.getString(R.string.aed_times_card_opened);

            } else {
                // When no range contains the current time, the badge shows the closed text in red.
                openedAction.setActionTextColor(android.R.color.holo_red_dark)
                        .setBorderStyle(android.R.color.holo_red_dark);
                title = context.getString(R.string.aed_times_card_closed);
            }
        } else {
            openedAction.setActionTextColor(com.folioreader.R.color.colorPrimary)
                    .setBorderStyle(com.folioreader.R.color.colorPrimary);
            title = context.getString(R.string.aed_times_card_opened);
        }
        openedAction.setActionText(title).setActionTextSize(14);
        openedAction.setVisibility(VISIBLE);
    }

}
