/*
 * Assigns Cgu's main layout and conditions card from the inflated layout by id and clears both on
 * unbind; a missing view makes construction throw.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.cgu.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Cgu_ViewBinding implements Unbinder {
  public Cgu target;

  public Cgu_ViewBinding(Cgu target, View source) {
    this.target = target;

    // Cgu.onCreateView assigns mLayout again, this time with the inflated card content.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mLayout'", LinearLayout.class);
    target.mCguCard = Utils.findRequiredViewAsType(source, R.id.cguCard, "field 'mCguCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    Cgu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mCguCard = null;
  }
}
