/*
 * Binds and releases CodeValidation's FormCard field. The constructor looks up R.id.inputCodeCard
 * in the source view and stores it in the fragment, and unbind clears it again.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.code.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class CodeValidation_ViewBinding implements Unbinder {
  public CodeValidation target;

  public CodeValidation_ViewBinding(CodeValidation target, View source) {
    this.target = target;

    target.mInputCodeCard = Utils.findRequiredViewAsType(source, R.id.inputCodeCard, "field 'mInputCodeCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    CodeValidation target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputCodeCard = null;
  }
}
