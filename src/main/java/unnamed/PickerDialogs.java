/*
 * Wraps the opening-hours time picker and weekday multi-choice dialogs in Observables that build
 * and show their dialog when subscribed. Confirming emits one value and completes the stream.
 * Cancelling fails it with a CancellationException. dayNames gives the weekday list Monday first,
 * and pickDays pre-ticks it from the given day numbers.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CancellationException;

import io.reactivex.Observable;

/**
 * The time and weekday dialogs of the opening-hours screens, as one-value streams. A dismissed
 * dialog ends its stream with a CancellationException.
 */
public class PickerDialogs {

    /** Names of days 0 (Monday) … 6 (Sunday) in the device language. */
    public static String[] dayNames() {
        String[] weekdays = new DateFormatSymbols().getWeekdays(); // index 1 = Sunday
        String[] names = new String[7];
        // Maps Monday-first day d to the Sunday-first index: d 0 gives 2 (Monday), d 5 gives 7
        // (Saturday), and d 6 wraps to 1 (Sunday).
        for (int d = 0; d < 7; d++) names[d] = weekdays[(d + 1) % 7 + 1];
        return names;
    }

    public static Observable<TimeOfDay> pickTime(FragmentActivity activity, String title) {
        return Observable.create(emitter -> {
            // The dialog opens at 9:00 in 24-hour form; setting a time emits it and then
            // completes.
            TimePickerDialog dialog = new TimePickerDialog(activity, (view, hour, minute) -> {
                emitter.onNext(new TimeOfDay(hour, minute));
                emitter.onComplete();
            }, 9, 0, true);
            dialog.setTitle(title);
            // tryOnError is used so that a cancel after the subscriber has disposed raises no
            // undeliverable error.
            dialog.setOnCancelListener(d -> emitter.tryOnError(new CancellationException()));
            dialog.show();
        });
    }

    /** Multiple choice of weekdays; emits the chosen days in order (maybe none). */
    public static Observable<ArrayList<Integer>> pickDays(Context context, ArrayList<Integer> selected) {
        return Observable.create(emitter -> {
            boolean[] checked = new boolean[7];
            if (selected != null) {
                // Null or out-of-range entries are skipped, so only days 0 to 6 can pre-tick a
                // box.
                for (Integer day : selected) if (day != null && day >= 0 && day < 7) checked[day] = true;
            }
            // The checked array is shared with the item listener, so OK reads the latest ticks.
            new AlertDialog.Builder(context)
                    .setMultiChoiceItems(dayNames(), checked, (d, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        ArrayList<Integer> days = new ArrayList<>();
                        // Scanning 0 to 6 yields Monday-first order: Monday and Friday ticked give
                        // [0, 4]. An empty list is still emitted.
                        for (int i = 0; i < 7; i++) if (checked[i]) days.add(i);
                        Collections.sort(days);
                        emitter.onNext(days);
                        emitter.onComplete();
                    })
                    .setOnCancelListener(d -> emitter.tryOnError(new CancellationException()))
                    .show();
        });
    }
}
