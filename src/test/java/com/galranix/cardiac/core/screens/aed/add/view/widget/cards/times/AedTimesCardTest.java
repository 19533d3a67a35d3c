/*
 * Tests for the hours card, built on a bare FragmentActivity that has the app theme. getValue
 * returns a Bundle with an ALWAYS_OPEN flag and the hours as TimeLines under AED_HOURS. The test
 * turns those TimeLines back into WeekdayRanges. The second test drives the controls with real
 * touch events and follows the card's modified listener.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;

import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.WeekdayRange;

/** Job: pick opening times on the hours card, here with the office preset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AedTimesCardTest {

    @Test
    public void officePresetGivesMondayToFridayNineToSix() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the card is built, so its views inflate against the app's style
        // attributes.
        activity.setTheme(R.style.AppTheme);
        AedTimesCard card = new AedTimesCard(activity).withActivity(activity).buildWithTitle();

        android.widget.CheckBox office = card.officeHoursCheckBox.checkBox;
        // The box is pressed before it is checked, as a user's tap would leave it.
        office.setPressed(true);
        office.setChecked(true);

        Bundle value = card.getValue();
        assertFalse(value.getBoolean("ALWAYS_OPEN"));
        // Worked example: the office preset is one range, days 0 to 4, from 09:00 to 18:00.
        ArrayList<WeekdayRange> ranges = ((TimeLines) value.getSerializable("AED_HOURS")).toTimeRangeList();
        assertEquals(1, ranges.size());
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), ranges.get(0).getDays());
        assertEquals("09:00", ranges.get(0).getOpenHour().toString());
        assertEquals("18:00", ranges.get(0).getCloseHour().toString());
    }

    /** A tap as the phone gives it: a touch down and up on the view. */
    private static void tap(View view) {
        // Sends ACTION_DOWN and then ACTION_UP 50 ms later at (1,1), so the view goes through its
        // own touch handling rather than performClick. The view posts its click when the finger
        // lifts, so the looper is idled to run it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hoursChangedThenAlwaysOpenOnAndOffLeaveTheCardModified() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // A one-element array lets the lambda record the listener's last value.
        boolean[] modified = {false};
        AedTimesCard card = new AedTimesCard(activity).withActivity(activity)
                .withListener(isModified -> modified[0] = isModified).buildWithTitle();
        // The card is attached as the content view, so touch events reach it as they would on
        // screen.
        activity.setContentView(card);
        // An empty starting value, so the later changes are measured against no hours at all.
        card.setValue(new Bundle());

        // Sequence: office hours on, then always-open on and off again. The switch ends unchecked,
        // but the hours still differ from the empty start, so the card must still report itself
        // modified.
        tap(card.officeHoursCheckBox.checkBox);
        tap(card.alwaysOpenSwitch.toggle);
        tap(card.alwaysOpenSwitch.toggle);

        assertFalse(card.alwaysOpenSwitch.toggle.isChecked());
        assertTrue(modified[0]);
    }
}
