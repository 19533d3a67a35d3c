/*
 * Binds TimerButton's two view fields by id inside the source view, and clears them again on
 * unbind. A required view that is missing or of the wrong type makes the lookup throw.
 */
package com.galranix.cardiac.core.tools.view.timer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class TimerButton_ViewBinding implements Unbinder {
  public TimerButton timerButton;

  public TimerButton_ViewBinding(TimerButton target, View source) {
    this.timerButton = target;

    target.mButtonText = Utils.findRequiredViewAsType(source, R.id.textLoaderButton, "field 'mButtonText'", TextView.class);
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.timer, "field 'mTimerView'", TimerView.class);
  }

  @Override
  public void unbind() {
    TimerButton target = timerButton;
    // A second unbind throws, because the target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    timerButton = null;

    target.mButtonText = null;
    target.mTimerView = null;
  }
}
