/*
 * Fills Face's FormCard field from the inflated layout by id and type, and nulls it again on
 * unbind.
 */
package com.galranix.cardiac.core.screens.stroke.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Face_ViewBinding implements Unbinder {
  public Face target;

  public Face_ViewBinding(Face target, View source) {
    this.target = target;

    target.mFaceCard = Utils.findRequiredViewAsType(source, R.id.faceCard, "field 'mFaceCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    Face target = this.target;
    // The first unbind leaves target null, so calling unbind again throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaceCard = null;
  }
}
