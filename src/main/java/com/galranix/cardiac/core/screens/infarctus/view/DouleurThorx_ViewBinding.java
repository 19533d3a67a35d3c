/*
 * Binds the single card of DouleurThorx from R.id.douleurThorxCard in the source view, and
 * releases it on unbind.
 */
package com.galranix.cardiac.core.screens.infarctus.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class DouleurThorx_ViewBinding implements Unbinder {
  public DouleurThorx target;

  public DouleurThorx_ViewBinding(DouleurThorx target, View source) {
    this.target = target;

    // This fails with IllegalStateException if the id is missing or the view is not a FormCard.
    target.mDouleurThorxCard = Utils.findRequiredViewAsType(source, R.id.douleurThorxCard, "field 'mDouleurThorxCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    DouleurThorx target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw at the check above.
    this.target = null;

    target.mDouleurThorxCard = null;
  }
}
