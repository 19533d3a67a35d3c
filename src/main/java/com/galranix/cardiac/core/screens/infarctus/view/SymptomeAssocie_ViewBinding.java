/*
 * Binds SymptomeAssocie's card from R.id.symptomeAssocieCard in the source view, and releases it
 * on unbind.
 */
package com.galranix.cardiac.core.screens.infarctus.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class SymptomeAssocie_ViewBinding implements Unbinder {
  public SymptomeAssocie target;

  public SymptomeAssocie_ViewBinding(SymptomeAssocie target, View source) {
    this.target = target;

    // Throws IllegalStateException if the view is missing or is not a FormCard.
    target.mSymptomeAssocieCard = Utils.findRequiredViewAsType(source, R.id.symptomeAssocieCard, "field 'mSymptomeAssocieCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    SymptomeAssocie target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the field makes a second unbind call throw at the
    // check above.
    this.target = null;

    target.mSymptomeAssocieCard = null;
  }
}
