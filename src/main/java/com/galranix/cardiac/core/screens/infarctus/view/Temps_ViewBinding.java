/*
 * Binds Temps' card from R.id.tempsCard in the source view, and releases it on unbind.
 */
package com.galranix.cardiac.core.screens.infarctus.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Temps_ViewBinding implements Unbinder {
  public Temps target;

  public Temps_ViewBinding(Temps target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view is not a FormCard.
    target.mTempsCard = Utils.findRequiredViewAsType(source, R.id.tempsCard, "field 'mTempsCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    Temps target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind throw at the check above.
    this.target = null;

    target.mTempsCard = null;
  }
}
