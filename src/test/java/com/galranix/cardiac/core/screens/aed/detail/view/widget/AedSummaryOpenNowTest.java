/*
 * Checks how AedSummary picks its opening text from a Bundle. An ALWAYS_OPEN value of 1 gives the
 * "opened" string, and a bundle with neither key gives "undefined". AED_HOURS holding one full-day
 * TimeLine gives "opened" only when that line's weekday is the one getCurrentDay reports. setUp
 * builds a themed activity so the summary can resolve its string resources.
 */
package com.galranix.cardiac.core.screens.aed.detail.view.widget;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;

import org.aedmap.swissheart.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** "Open now" in the AED summary, from the always-open flag and the opening hours of the week. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AedSummaryOpenNowTest {

    private AppCompatActivity activity;
    private AedSummary summary;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup() drives its lifecycle, so it is in place
        // when the activity creates its content.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        summary = new AedSummary(activity);
    }

    /**
     * Wraps a single TimeLine from 00:00:00 to 23:59:59 for the given day under AED_HOURS. The day
     * uses the same numbering as getCurrentDay, since the test passes that result straight in.
     */
    private static Bundle hours(int weekDay) {
        List<TimeLine> lines = new ArrayList<>();
        lines.add(new TimeLine(weekDay, "00:00:00", "23:59:59"));
        Bundle b = new Bundle();
        b.putSerializable("AED_HOURS", new TimeLines(lines));
        return b;
    }

    @Test
    public void alwaysOpenAndMissingHours() {
        Bundle always = new Bundle();
        always.putInt("ALWAYS_OPEN", 1);
        assertEquals(activity.getString(R.string.aed_times_card_opened), summary.getOpeningText(always));
        assertEquals(activity.getString(R.string.undefined), summary.getOpeningText(new Bundle()));
    }

    @Test
    public void openOnlyOnTheDayItsHoursCover() {
        int today = summary.getCurrentDay();
        Calendar now = Calendar.getInstance();
        // The bounds are exclusive: in the minute 00:00 the day's range has not opened yet.
        boolean firstMinute = now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0;
        String opened = activity.getString(R.string.aed_times_card_opened);
        String closed = activity.getString(R.string.aed_times_card_closed);

        assertEquals(firstMinute ? closed : opened, summary.getOpeningText(hours(today)));
        // The modulo wraps the day after 6 back to 0, so the tested day always differs from today
        // and its hours must read as closed.
        assertEquals(closed, summary.getOpeningText(hours((today + 1) % 7)));
    }
}
