/*
 * Activity for editing an AED's opening hours as a list of time-range widgets. The intent extras
 * carry the ranges under the keys "0" to "n-1", with n stored under EXTRA_TIME_RANGE_FORM_SIZE.
 * onCreate rebuilds the widgets from those extras. The card's add action picks a new range through
 * TimeRangeDialog and appends a widget for it. The validate item packs the form values in the same
 * key layout and returns them with RESULT_OK. The toolbar's back arrow returns RESULT_CANCELED.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times.time_range.view.TimeRangeWidget;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import java.util.ArrayList;

import org.aedmap.swissheart.R;

import unnamed.TimeOfDay;
import unnamed.WeekdayRange;
import unnamed.AlertDialogBuilder;
import unnamed.ValidationCallback;
import unnamed.TimeRangeDialog;
import unnamed.UiUtils;
import unnamed.FormContract;

public class AedTimePicker extends AppCompatActivity implements FormContract {
  public TextView noInfoText;
  public View rootView;

  public FormCard formCard;
  public FormView formView;

  /**
   * Starts as the intent extras, which may be null, and also records each range added later under
   * the next index, with the count updated after each one.
   */
  public Bundle rangeArgs;

  /**
   * Opens the range picker and adds a widget only when WeekdayRange.accepts approves the closing
   * and opening times; otherwise it shows an error and adds nothing.
   */
  public void addTimeRange() {
    // Call that add time range

    TimeRangeDialog.pick(this, null)
        .doOnError(error -> {

        })
        .subscribe(result -> {
          UiUtils.logBundle(result, "TEST_TIMES_ADD");

          ArrayList<Integer> days = result.getIntegerArrayList("day");
          TimeOfDay opening = (TimeOfDay) result.getSerializable("openingHours");
          TimeOfDay closing = (TimeOfDay) result.getSerializable("closingHours");

          if (!WeekdayRange.accepts(closing, opening)) {
            showError("Closing time before opening ERR");
          } else {
            // The result key is the current number of fields. With two widgets shown, the new one
            // gets key "2", which is the index the validate loop reads for it.
            TimeRangeWidget timeRange = new TimeRangeWidget(this)
                .setActivity(this)
                .withResultKey(String.valueOf(formView.getSize()))
                .setOpening(opening)
                .setClosing(closing)
                .setDays(days)
                .selectAllDays()
                .setErrorHandler(this)
                .setupListeners();

            timeRange.setBackgroundResource(R.drawable.border_bottom_disabled);

            // Null when the activity was started without extras, so the count starts at zero.
            if (rangeArgs == null) {
              rangeArgs = new Bundle();
              rangeArgs.putInt("EXTRA_TIME_RANGE_FORM_SIZE", 0);
            }

            // For example, with a count of 2 the new range is stored under "2" and the count
            // becomes 3.
            int existingTimes = rangeArgs.getInt("EXTRA_TIME_RANGE_FORM_SIZE", 0);
            rangeArgs.putSerializable(Integer.toString(existingTimes), timeRange.getRange());
            rangeArgs.putInt("EXTRA_TIME_RANGE_FORM_SIZE", existingTimes + 1);

            noInfoText.setVisibility(View.GONE);
            formView.appendField(timeRange);
          }

        }, error -> {
          showError("Picking Time ERR: " + error);
        });
  }

  @Override
  public void showMessage(String msg) {
  }

  @Override
  public void showError(String msg) {
    AlertDialogBuilder.showSnackbar(msg, "ERR", Color.RED, rootView);
  }

  @Override
  public void onLoadingStarted() {
  }

  @Override
  public void onLoadingFinished() {
  }

  /**
   * Rebuilds one widget per stored range, in index order. When rangeArgs is null nothing is added
   * and noInfoText keeps the visibility set by the layout.
   */
  public void restoreTimeRanges() {
    WeekdayRange weekday;
    TimeRangeWidget timeRange;

    if (rangeArgs != null) {
      // A missing count reads as 0, so the "no information" text is shown.
      int existingTimes = rangeArgs.getInt("EXTRA_TIME_RANGE_FORM_SIZE");

      if (existingTimes > 0) {
        noInfoText.setVisibility(View.GONE);
        for (int i = 0; i < existingTimes; ++i) {
          weekday = (WeekdayRange) rangeArgs.getSerializable(Integer.toString(i));

          timeRange = new TimeRangeWidget(this)
              .withResultKey(Integer.toString(i))
              .setActivity(this)
              .setRange(weekday)
              .setErrorHandler(this)
              .setupListeners();

          formView.appendField(timeRange);
        }
      } else {
        noInfoText.setVisibility(View.VISIBLE);
      }
    }
  }

  public void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();

    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    toolbar.setNavigationOnClickListener(v -> {
      setResult(RESULT_CANCELED);
      finish();
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rootView = getLayoutInflater().inflate(R.layout.frag_form_aed_time_picker, null);
    setContentView(rootView);
    rangeArgs = getIntent().getExtras();

    // noInfoText and formView must exist before restoreTimeRanges runs, because it uses both.
    noInfoText = (TextView) rootView.findViewById(R.id.noInfoAvailable);

    formView = new FormView(this);
    formView.setDimensions(-1, -1).build();

    restoreTimeRanges();

    formCard = rootView.findViewById(R.id.formCard);
    formCard
        .setTitle(getApplicationContext().getString(R.string.aed_times_card_title))
        .setFormView(formView)
        .setTitleActions(new View[]{
            new CardAction(this)
              .setActionText(getApplicationContext().getString(R.string.menu_block_add))
              .setThrottledClickListener((v) -> addTimeRange())})
        .buildWithTitle();

    setupToolbar();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    final MenuItem validateItem;

    UiUtils.inflateMenuFromActivity(menu, this, R.menu.menu_back_validate);

    validateItem = menu.findItem(R.id.action_validate);
    validateItem.setOnMenuItemClickListener((item) -> false);

    formView.setValidateItem(validateItem, new ValidationCallback() {
      @Override
      public void onValidated(Bundle formValues) {
        // Drops ranges that the user added and then disabled, and moves later ranges down to fill
        // the gaps. For example, with size 3 and index 1 dropped, realSize becomes 2 and the range
        // at index 2 is rewritten under "1". Key "2" keeps its old value, but the returned count
        // of 2 leaves it out.
        final int size = formView.getSize();
        WeekdayRange weekdayRange;
        int realSize = size;
        // Collect WeekdayRanges from the Universal Bundle
        for (int i = 0; i < formView.getSize(); ++i) {
          weekdayRange = (WeekdayRange) formValues.getSerializable(Integer.toString(i));
          if (!weekdayRange.isEnabled() && weekdayRange.isUserAdded()) {
            --realSize;
          } else {
            formValues.putSerializable(Integer.toString(i - (size - realSize)), weekdayRange);
          }
        }
        // Put the Universal Bundle and send it back

        formValues.putInt("EXTRA_TIME_RANGE_FORM_SIZE", realSize);

        Intent intent = new Intent();
        intent.putExtras(formValues);

        // The caller reads the returned extras with the same key layout as the extras this
        // activity received.
        setResult(RESULT_OK, intent);
        finish();
      }

      @Override
      public void onError() {
        showError("Form error");
      }
    });

    return true;
  }
}
