/*
 * Binds TimerView's progress text field by id inside the source view. unbind nulls that field, and
 * a second call throws.
 */
package com.galranix.cardiac.core.tools.view.timer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class TimerView_ViewBinding implements Unbinder {
  public TimerView timerView;

  public TimerView_ViewBinding(TimerView target, View source) {
    this.timerView = target;

    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'mProgressText'", TextView.class);
  }

  @Override
  public void unbind() {
    TimerView target = timerView;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    timerView = null;

    target.mProgressText = null;
  }
}
