/*
 * Fills Speech's FormCard field from the inflated layout by id and type, and sets it back to null
 * on unbind.
 */
package com.galranix.cardiac.core.screens.stroke.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Speech_ViewBinding implements Unbinder {
  public Speech target;

  public Speech_ViewBinding(Speech target, View source) {
    this.target = target;

    target.mSpeechCard = Utils.findRequiredViewAsType(source, R.id.speechCard, "field 'mSpeechCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    Speech target = this.target;
    // The first unbind nulls target, so any further unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeechCard = null;
  }
}
