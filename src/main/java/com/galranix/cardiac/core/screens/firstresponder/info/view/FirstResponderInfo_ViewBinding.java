/*
 * Assigns FirstResponderInfo's two cards from the inflated view and clears them on unbind.
 * Construction fails with an exception if either id is missing or is not a FormCard. unbind nulls
 * the target first, so a second call throws IllegalStateException rather than clearing twice.
 */
package com.galranix.cardiac.core.screens.firstresponder.info.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class FirstResponderInfo_ViewBinding implements Unbinder {
  public FirstResponderInfo target;

  public FirstResponderInfo_ViewBinding(FirstResponderInfo target, View source) {
    this.target = target;

    target.mResponderInfo = Utils.findRequiredViewAsType(source, R.id.responderInfoCard, "field 'mResponderInfo'", FormCard.class);
    target.mQuestionsCard = Utils.findRequiredViewAsType(source, R.id.questionsCard, "field 'mQuestionsCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    FirstResponderInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResponderInfo = null;
    target.mQuestionsCard = null;
  }
}
