/*
 * Fills Stroke's row container field from the inflated layout by id and type, and clears it again
 * on unbind.
 */
package com.galranix.cardiac.core.screens.stroke.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Stroke_ViewBinding implements Unbinder {
  public Stroke target;

  public Stroke_ViewBinding(Stroke target, View source) {
    this.target = target;

    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mBtnLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Stroke target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is null after the first unbind, so a second call throws rather than clearing twice.
    this.target = null;

    target.mBtnLayout = null;
  }
}
