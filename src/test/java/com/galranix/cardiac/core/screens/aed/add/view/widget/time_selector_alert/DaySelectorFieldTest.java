/*
 * Checks the day toggles. Tapping the 7/7 toggle, then a single day, must leave the day shown as
 * selected (white text) while the value still reports only 7.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.time_selector_alert;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Job: pick the days of a time range on the day toggles, with 7/7 for every day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaySelectorFieldTest {

    @Test
    public void aDayTappedWhileSevenOnSevenIsOnStaysShownAndReportedAsSevenOnSeven() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        DaySelectorField days = new DaySelectorField(activity);

        // Index 7 is the 7/7 toggle and index 0 is the first day. They are tapped in that order.
        days.dayViews[7].performClick();
        days.dayViews[0].performClick();

        assertEquals(Color.WHITE, days.dayViews[0].getCurrentTextColor());
        // The value holds just [7], not the single day tapped afterwards.
        assertEquals(Arrays.asList(7), days.getValue().getIntegerArrayList("EXTRA_SELECTED_DAYS"));
    }
}
