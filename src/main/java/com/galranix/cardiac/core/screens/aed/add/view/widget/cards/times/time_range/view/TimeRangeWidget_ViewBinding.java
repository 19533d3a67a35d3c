/*
 * Connects TimeRangeWidget's six view fields to the views with matching ids in the inflated
 * layout, and unbind sets them back to null. Utils.findRequiredViewAsType throws if an id is
 * absent or its view has another type, so the layout must contain all six.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times.time_range.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class TimeRangeWidget_ViewBinding implements Unbinder {
  public TimeRangeWidget target;

  public TimeRangeWidget_ViewBinding(TimeRangeWidget target, View source) {
    this.target = target;

    target.mOpeningText = Utils.findRequiredViewAsType(source, R.id.opening, "field 'mOpeningText'", TextView.class);
    target.mClosingText = Utils.findRequiredViewAsType(source, R.id.closing, "field 'mClosingText'", TextView.class);
    target.mDaysRangeText = Utils.findRequiredViewAsType(source, R.id.daysRange, "field 'mDaysRangeText'", TextView.class);
    target.mRemoveButton = Utils.findRequiredViewAsType(source, R.id.removeButton, "field 'mRemoveButton'", ImageView.class);
    target.mUndoButton = Utils.findRequiredViewAsType(source, R.id.undoButton, "field 'mUndoButton'", ImageView.class);
    target.mHoursLayout = Utils.findRequiredViewAsType(source, R.id.hoursLayout, "field 'mHoursLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields are, so a second unbind throws IllegalStateException
    // instead of running on a null target.
    TimeRangeWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpeningText = null;
    target.mClosingText = null;
    target.mDaysRangeText = null;
    target.mRemoveButton = null;
    target.mUndoButton = null;
    target.mHoursLayout = null;
  }
}
