/*
 * Fills Arm's single FormCard field from the inflated layout by id and type, and clears it again
 * on unbind.
 */
package com.galranix.cardiac.core.screens.stroke.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Arm_ViewBinding implements Unbinder {
  public Arm target;

  public Arm_ViewBinding(Arm target, View source) {
    this.target = target;

    target.mArmCard = Utils.findRequiredViewAsType(source, R.id.armCard, "field 'mArmCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    Arm target = this.target;
    // After the first unbind target is null, so a repeated call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArmCard = null;
  }
}
