/*
 * Binds the card view that HandsPosition uses, finding it by id in the source view, and releases
 * it again on unbind.
 */
package com.galranix.cardiac.core.screens.gestures.view.hands_position.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class HandsPosition_ViewBinding implements Unbinder {
  public HandsPosition target;

  public HandsPosition_ViewBinding(HandsPosition target, View source) {
    this.target = target;

    // Butterknife throws IllegalStateException here if source has no view with this id or the view
    // is not a FormCard.
    target.mHandsPositionCard = Utils.findRequiredViewAsType(source, R.id.handsPositionCard, "field 'mHandsPositionCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    HandsPosition target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field means a second unbind call fails at the check above instead
    // of running twice.
    this.target = null;

    target.mHandsPositionCard = null;
  }
}
