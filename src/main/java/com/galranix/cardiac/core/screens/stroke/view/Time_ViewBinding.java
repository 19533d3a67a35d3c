/*
 * Fills Time's FormCard field from the inflated layout by id and type, and nulls it again on
 * unbind.
 */
package com.galranix.cardiac.core.screens.stroke.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Time_ViewBinding implements Unbinder {
  public Time target;

  public Time_ViewBinding(Time target, View source) {
    this.target = target;

    target.mTimeCard = Utils.findRequiredViewAsType(source, R.id.timeCard, "field 'mTimeCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    Time target = this.target;
    // Once the first unbind sets target to null, any repeated call throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeCard = null;
  }
}
