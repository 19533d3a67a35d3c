/*
 * Checks WeekdayRange, a set of weekdays that share one opening and one closing time, and its
 * conversion to and from a list of TimeLine. isOpenAt is true only on a listed day and strictly
 * between the two hours. accepts requires the closing time to be later than the opening one, or
 * the opening time to be absent. TimeLines groups days with identical hours into one range, in the
 * order those hours first appear, and toTimeLines expands a range back into one line per day.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeekdayRangeTest {

    /**
     * Builds the moment that isOpenAt is asked about, with days numbered from 0 as in the ranges'
     * day lists.
     */
    private static WeekTime at(int day, int hour, int minute) {
        WeekTime time = new WeekTime();
        time.setDay(day);
        time.setHour(hour);
        time.setMinute(minute);
        return time;
    }

    @Test
    public void rangeIsOpenOnlyOnItsDaysAndStrictlyBetweenItsHours() {
        WeekdayRange office = new WeekdayRange()
                .setDays(new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4)))
                .setOpenHour(new TimeOfDay("09:00:00"))
                .setCloseHour(new TimeOfDay("18:00"));

        // Opening is given as 09:00:00 and closing as 18:00, so TimeOfDay accepts both forms. Day
        // 2 at 14:05 is inside; day 5 is not listed; 9:00 and 18:00 fall on the bounds and are
        // refused, so both ends are exclusive; 7:30 is before opening.
        assertTrue(office.isOpenAt(at(2, 14, 5)));
        assertFalse(office.isOpenAt(at(5, 14, 5)));
        assertFalse(office.isOpenAt(at(2, 9, 0)));
        assertFalse(office.isOpenAt(at(2, 18, 0)));
        assertFalse(office.isOpenAt(at(2, 7, 30)));
    }

    @Test
    public void closingTimeMustComeAfterOpeningTime() {
        // accepts takes the closing time first: 18:00 after 09:00 passes, an earlier or equal
        // closing time fails, and a null opening time passes.
        assertTrue(WeekdayRange.accepts(new TimeOfDay("18:00"), new TimeOfDay("09:00")));
        assertFalse(WeekdayRange.accepts(new TimeOfDay("08:00"), new TimeOfDay("09:00")));
        assertFalse(WeekdayRange.accepts(new TimeOfDay("09:00"), new TimeOfDay("09:00")));
        assertTrue(WeekdayRange.accepts(new TimeOfDay("08:00"), null));
    }

    @Test
    public void daysWithTheSameHoursJoinOneRangeEachDayOnce() {
        TimeLines lines = new TimeLines(Arrays.asList(
                new TimeLine(0, "09:00:00", "18:00:00"),
                new TimeLine(1, "10:00:00", "12:00:00"),
                new TimeLine(2, "09:00:00", "18:00:00"),
                new TimeLine(3, "10:00:00", "12:00:00")));

        ArrayList<WeekdayRange> ranges = lines.toTimeRangeList();

        assertEquals(2, ranges.size());
        assertEquals(Arrays.asList(0, 2), ranges.get(0).getDays());
        assertEquals(Arrays.asList(1, 3), ranges.get(1).getDays());
    }

    @Test
    public void rangeGoesBackToOneTimeLinePerDayWithTheSameHours() {
        WeekdayRange range = new WeekdayRange()
                .setDays(new ArrayList<>(Arrays.asList(5, 6)))
                .setOpenHour(new TimeOfDay("08:30"))
                .setCloseHour(new TimeOfDay("12:00"));

        ArrayList<TimeLine> lines = range.toTimeLines();

        assertEquals(2, lines.size());
        assertEquals(6, lines.get(1).getWeekDay());
        assertEquals("08:30", lines.get(1).getOpenHour());
        assertEquals("12:00", lines.get(1).getCloseHour());
        // Converting the lines back yields a range with the same days, so the two conversions undo
        // each other for this range.
        assertEquals(range.getDays(), new TimeLines(lines).toTimeRangeList().get(0).getDays());
    }
}
