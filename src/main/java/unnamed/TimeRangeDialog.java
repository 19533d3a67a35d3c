package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import io.reactivex.Observable;

import org.aedmap.swissheart.R;

/**
 * Asks for an opening-hours range: the weekdays, then the opening and the closing time. Emits a
 * Bundle with "day" (Integer list), "openingHours" and "closingHours" (TimeOfDay).
 */
public class TimeRangeDialog {

    /** days: the weekdays checked at first, or null. */
    public static Observable<Bundle> pick(Activity activity, ArrayList<Integer> days) {
        FragmentActivity host = (FragmentActivity) activity;
        return PickerDialogs.pickDays(host, days)
                .flatMap(chosen -> PickerDialogs.pickTime(host, host.getString(R.string.opening_at))
                        .flatMap(opening -> PickerDialogs.pickTime(host, host.getString(R.string.closing_at))
                                .map(closing -> {
                                    Bundle result = new Bundle();
                                    result.putIntegerArrayList("day", chosen);
                                    result.putSerializable("openingHours", opening);
                                    result.putSerializable("closingHours", closing);
                                    return result;
                                })));
    }
}
