/*
 * Assigns Faq's button layout from the inflated view and clears it on unbind. Construction fails
 * if R.id.btnLayout is missing or is not a LinearLayout, and a second unbind throws
 * IllegalStateException.
 */
package com.galranix.cardiac.core.screens.faq.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Faq_ViewBinding implements Unbinder {
  public Faq target;

  public Faq_ViewBinding(Faq target, View source) {
    this.target = target;

    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.btnLayout, "field 'mBtnLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Faq target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLayout = null;
  }
}
