/*
 * Lists opening-time rows inside a form card. The Add action opens a TimeRangeDialog on the host
 * activity and adds one TimeLine per picked day, all sharing the same hours; each TimeLine goes
 * both into times and into a TimeLineWidget row in listLayout. restoreState replaces the list from
 * the "AED_HOURS" entry and rebuilds the rows. getValue gathers the TimeLines of rows not marked
 * removed into a TimeLines stored under resultKey. When times is empty, buildWithTitle shows a
 * message in place of rows.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.folioreader.R;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChangeListener;
import unnamed.FieldValidator;
import unnamed.TimeOfDay;
import unnamed.TimeRangeDialog;
import unnamed.UiUtils;

@SuppressWarnings("NullableProblems")
public class TimePickerForm extends FormCard {

  public TextView emptyText;
  /**
   * Must hold a FragmentActivity before Add is tapped, because the dialog is opened on it through
   * a cast.
   */
  public Activity activity2;
  public LinearLayout listLayout;
  /**
   * Kept in step with widgets by addTime and restoreState; getValue checks only whether this list
   * is empty and reads the rows for the actual values.
   */
  public List<TimeLine> times;
  /**
   * Rows in display order; addRow uses the current size of this list as the next row's id, so the
   * ids run 0, 1, 2, and so on.
   */
  public List<TimeLineWidget> widgets;
  /**
   * Read at the moment each row is built, so setting it later does not reach rows that already
   * exist.
   */
  public OnClickListener editListener;

  public TimePickerForm(Context context) {
    super(context);
    initViews(context);
  }

  public TimePickerForm(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public TimePickerForm(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  @Override
  public void initViews(Context context) {

    // FormCard's initViews sets this.context and builds the title bar and formContent, which the
    // steps below rely on.
    super.initViews(context);

    super.setTitle("Times");

    // Created only by the empty branch of buildWithTitle; restoreState checks it for null before
    // hiding it.
    emptyText = null;

    listLayout = new LinearLayout(this.context);
    listLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    listLayout.setPadding(10, 10, 10, 10);
    listLayout.setLayoutParams(params);

    // Because both lists start empty here, the buildWithTitle call at the end of this method takes
    // its empty branch and adds the empty-list message.
    times = new ArrayList<>();
    widgets = new ArrayList<>();


    LinearLayout addView = findViewById(R.id.add);
    ChangeListener changeListener = val -> {

    };

    // The action goes through CardAction's throttled listener, so a tap within one second of a
    // handled tap does not open a second dialog.
    super.setAction("Add", v -> {

          TimeRangeDialog
              .pick((FragmentActivity) activity2, null)
              .doOnError(e -> {
              })
              .subscribe(bundle -> {
                UiUtils.logBundle(bundle, "TEST-PICK-ADD");

                emptyText.setVisibility(View.GONE);
                // The dialog result carries the chosen days under "day" and the hours as TimeOfDay
                // objects under "openingHours" and "closingHours". Each day becomes its own
                // TimeLine, so days [1, 3] add two rows that share the same hours, turned into
                // text with toString.
                final ArrayList<Integer> days = bundle.getIntegerArrayList("day");
                final TimeOfDay openingHours = (TimeOfDay) bundle.getSerializable("openingHours");
                final TimeOfDay closingHours = (TimeOfDay) bundle.getSerializable("closingHours");

                for (Integer day : days) {
                  addTime(day, openingHours.toString(), closingHours.toString());
                }

              }, e -> {
                // A failed pick is only written to the debug log, and no row is added.
                Log.d(
                    "TEST",
                    "Error picking the time: " + e.toString());
              });
        }

    );

    super.buildWithTitle();
  }

  /**
   * Each call appends one TimeLine to times and one row to the screen, which keeps the two in the
   * same order.
   */
  public void addTime(Integer day, String from, String to) {

    final TimeLine time =
        new TimeLine(day, from, to);

    times.add(time);

    addRow(time);
  }

  /** Shows one time as a row; its id is its index in widgets, read before the add. */
  private void addRow(TimeLine time) {
    final TimeLineWidget timeLine = new TimeLineWidget(context)
        .withTime(time)
        .withEditListener(editListener)
        .withId(widgets.size());

    widgets.add(timeLine);

    listLayout.addView(timeLine);
  }

  /**
   * Replaces times and rebuilds the rows on screen, which getValue reads, from the restored times.
   */
  @Override
  public boolean restoreState(Bundle state) {
    UiUtils.logBundle(state, "TEST-TIME");
    if (state != null) {
      // A Bundle without this entry leaves the current times and rows unchanged.
      final TimeLines timeLines = (TimeLines) state.getSerializable("AED_HOURS");
      if (timeLines != null) {
        // times now refers to the list that getTimes returns, and later addTime calls append to
        // that list.
        this.times = timeLines.getTimes();
        // Old rows are taken off the screen before widgets is cleared, so no stale row stays
        // visible and the new row ids restart at 0.
        for (TimeLineWidget old : widgets) {
          listLayout.removeView(old);
        }
        widgets.clear();
        for (TimeLine time : times) {
          addRow(time);
        }
        // emptyText exists only if buildWithTitle took its empty branch; it is hidden only when
        // the restored list has entries.
        if (emptyText != null && !times.isEmpty()) {
          emptyText.setVisibility(View.GONE);
        }
      }
    }
    // Returns false whether or not anything was restored.
    return false;
  }

  @Override
  public void setValidator(FieldValidator fieldValidator) {
  }

  @Override
  public void clearError() {

  }

  @Override
  public boolean isValid() {
      return true;
  }

  @Override
  public Bundle getValue() {
    final Bundle timesBundle = new Bundle();

    // With no times, the Bundle has no resultKey entry at all rather than an empty TimeLines.
    if (times.isEmpty()) {
      return timesBundle;
    }

    final TimeLines timesModel = new TimeLines();
    ArrayList<TimeLine> timesList = new ArrayList<>();

    // Rows marked as removed return null and are left out
    for (int i = 0; i < widgets.size(); i++) {
      final TimeLine time = widgets.get(i).getTime();
      if (time != null) {
        timesList.add(time);
      }
    }

    timesModel.setTimes(timesList);

    timesBundle.putSerializable(resultKey, timesModel);

    return timesBundle;
  }

  /**
   * Fills listLayout with either the empty message or one row per time, then hands listLayout to
   * FormCard's setContentView, which adds it to formContent. Rows built here get no id, unlike
   * rows made by addRow.
   */
  @Override
  public TimePickerForm buildWithTitle() {

    if (times.isEmpty()) {

      // Red, centred text shown in place of the rows while the list is empty.
      emptyText = new TextView(context);
      emptyText.setText(org.aedmap.swissheart.R.string.no_time_information_available);
      emptyText.setTextColor(0xFFFF0000);
      emptyText.setGravity(Gravity.CENTER);
      listLayout.addView(emptyText);
    } else {

      for (int i = 0; i < times.size(); i++) {

        final TimeLine time = times.get(i);

        final TimeLineWidget timeLine = new TimeLineWidget(context)
            .withTime(time)
            .withEditListener(editListener);

        widgets.add(timeLine);

        listLayout.addView(timeLine);
      }
    }

    super.setContentView(listLayout);
    return this;
  }
}
