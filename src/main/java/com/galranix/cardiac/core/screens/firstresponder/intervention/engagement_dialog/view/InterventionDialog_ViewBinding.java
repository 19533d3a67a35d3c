/*
 * Connects InterventionDialog's eight labels and layouts to the views of its content. It also
 * routes taps on the decline and accept buttons to onDeclineClicked and onAcceptClicked. Each
 * lookup fails with an exception if the id is missing or the view has the wrong type. The click
 * listeners are ButterKnife's DebouncingOnClickListener, which drops repeated clicks arriving in
 * quick succession.
 */
package com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_dialog.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InterventionDialog_ViewBinding implements Unbinder {
  public InterventionDialog target;

  /**
   * Kept so unbind can remove the click listener from the decline button; acceptView serves the
   * same purpose for the accept button.
   */
  public View declineView;

  public View acceptView;

  public InterventionDialog_ViewBinding(final InterventionDialog target, View source) {
    this.target = target;

    View view;
    target.mTimeSince = Utils.findRequiredViewAsType(source, R.id.time_since, "field 'mTimeSince'", TextView.class);
    target.mTestMode = Utils.findRequiredViewAsType(source, R.id.test_mode, "field 'mTestMode'", TextView.class);
    target.mAlertTypeText = Utils.findRequiredViewAsType(source, R.id.alert_type_text, "field 'mAlertTypeText'", TextView.class);
    target.mInfoLayoutRoute = Utils.findRequiredViewAsType(source, R.id.infoLayoutRoute, "field 'mInfoLayoutRoute'", LinearLayout.class);
    target.mDurationWalk = Utils.findRequiredViewAsType(source, R.id.durationWalk, "field 'mDurationWalk'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.mDurationCar = Utils.findRequiredViewAsType(source, R.id.durationCar, "field 'mDurationCar'", TextView.class);
    target.mDurationCarLayout = Utils.findRequiredViewAsType(source, R.id.durationCarLayout, "field 'mDurationCarLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.decline, "method 'onDeclineClicked'");
    declineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeclineClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accept, "method 'onAcceptClicked'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InterventionDialog target = this.target;
    // Nulling target first makes a second unbind throw IllegalStateException instead of running on
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeSince = null;
    target.mTestMode = null;
    target.mAlertTypeText = null;
    target.mInfoLayoutRoute = null;
    target.mDurationWalk = null;
    target.mDistance = null;
    target.mDurationCar = null;
    target.mDurationCarLayout = null;

    // Removing the listeners drops their reference to the activity, since each anonymous listener
    // captures target.
    declineView.setOnClickListener(null);
    declineView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}
