/*
 * Tests for the opening-times screen, opened with the same extras layout the times card uses.
 * EXTRA_TIME_RANGE_FORM_SIZE holds the number of ranges, and each WeekdayRange is serialized under
 * its index as a string ("0", "1", ...). The result intent must come back in that same layout.
 * Dialogs are reached through ShadowDialog, and the main looper is idled after each one, so their
 * callbacks have run before the next read.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times.time_range.view.TimeRangeWidget;

import org.aedmap.swissheart.R;
import org.aedmap.swissheart.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.TimeOfDay;
import unnamed.WeekdayRange;

/** Job: edit the opening times of an AED in their own screen, which hands the kept ranges back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AedTimePickerTest {

    private static WeekdayRange range(Integer[] days, String open, String close) {
        // The days are copied into an ArrayList, so the range holds a growable list rather than
        // the fixed-size view that Arrays.asList gives.
        return new WeekdayRange().setDays(new ArrayList<>(Arrays.asList(days)))
                .setOpenHour(new TimeOfDay(open)).setCloseHour(new TimeOfDay(close));
    }

    /** The screen opened on these ranges, as the times card hands them over. */
    private static AedTimePicker picker(WeekdayRange... ranges) {
        Bundle extras = new Bundle();
        extras.putInt("EXTRA_TIME_RANGE_FORM_SIZE", ranges.length);
        for (int i = 0; i < ranges.length; i++) {
            // Keys follow the index order, so ranges[0] sits under "0".
            extras.putSerializable(Integer.toString(i), ranges[i]);
        }
        return Robolectric.buildActivity(AedTimePicker.class, new Intent().putExtras(extras)).setup().get();
    }

    @Test
    public void validatedRangesComeBackWithoutTheRemovedOne() {
        WeekdayRange removed = range(new Integer[]{5}, "10:00", "12:00");
        // This range is disabled before the screen opens, so validation must leave it out.
        removed.disable();
        AedTimePicker activity = picker(range(new Integer[]{0, 1, 2, 3, 4}, "09:00", "18:00"), removed);
        TestBackend.tapMenu(activity, R.id.action_validate);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle result = shadowOf(activity).getResultIntent().getExtras();
        // Worked example: two ranges go in and one of them is disabled. The result size is 1, and
        // the kept range is renumbered to "0".
        assertEquals(1, result.getInt("EXTRA_TIME_RANGE_FORM_SIZE"));
        WeekdayRange kept = (WeekdayRange) result.getSerializable("0");
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), kept.getDays());
        assertEquals("18:00", kept.getCloseHour().toString());
    }

    @Test
    public void aRangeRemovedBeforeTheLastLeavesTheLastOneInTheResult() {
        AedTimePicker activity = picker(range(new Integer[]{5}, "10:00", "12:00"),
                range(new Integer[]{0, 1, 2, 3, 4}, "09:00", "18:00"));
        ((TimeRangeWidget) activity.formView.fields.get(0)).mRemoveButton.performClick();
        // The first widget's remove button is pressed, so the range that was second is the only
        // one left. It must come back under "0".
        TestBackend.tapMenu(activity, R.id.action_validate);

        Bundle result = shadowOf(activity).getResultIntent().getExtras();
        assertEquals(1, result.getInt("EXTRA_TIME_RANGE_FORM_SIZE"));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), ((WeekdayRange) result.getSerializable("0")).getDays());
    }

    @Test
    public void aCancelledTimePickerOpensAgainOnTheNextTap() {
        AedTimePicker activity = picker(range(new Integer[]{0}, "09:00", "18:00"));
        TextView opening = ((TimeRangeWidget) activity.formView.fields.get(0)).mOpeningText;

        // Tapping the opening text opens a TimePickerDialog. The dialog is cancelled and the
        // looper idled, so the cancel and dismiss callbacks have run before the second tap.
        opening.performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        opening.performClick();
        // The second tap must have opened a fresh dialog, because pickTime reads the latest one.
        pickTime(10, 0);

        assertEquals("10:00", opening.getText().toString());
    }

    /**
     * Sets the time on the latest TimePickerDialog and confirms it, then idles so the chosen time
     * reaches the widget.
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedRangeJoinsTheFormOnlyWhenItClosesAfterItOpens() {
        // The screen is opened on an empty intent, with no size extra.
        AedTimePicker activity = Robolectric.buildActivity(AedTimePicker.class, new Intent()).setup().get();

        // Two passes. In the first, the range opens at 09:00 and closes at 08:00, which is before
        // it opens. In the second it closes at 18:00.
        for (int closingHour : new int[]{8, 18}) {
            activity.addTimeRange();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView list = days.getListView();
            // List rows 0 and 2 are ticked, which gives days [0, 2].
            list.performItemClick(list.getChildAt(0), 0, 0);
            list.performItemClick(list.getChildAt(2), 2, 2);
            days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The opening time is picked first and the closing time second, in that order.
            pickTime(9, 0);
            pickTime(closingHour, 0);
        }

        // Only the 09:00–18:00 range was added, so the form holds one range.
        assertEquals(1, activity.formView.getSize());
        WeekdayRange range = (WeekdayRange) activity.formView.getResult().getSerializable("0");
        assertEquals(Arrays.asList(0, 2), range.getDays());
        assertEquals("09:00", range.getOpenHour().toString());
        assertEquals("18:00", range.getCloseHour().toString());
    }
}
