package com.galranix.cardiac.core.events.foreground.background.listener;

import android.util.Log;

import unnamed.AppBackgroundEvent;
import unnamed.AppForegroundEvent;
import unnamed.Lifecycle;
import unnamed.LifecycleEvent;
import unnamed.ProcessLifecycle;
import unnamed.Receiver;
import unnamed.Subject;

/**
 * Turns process lifecycle callbacks into events on one subject. ON_START emits AppForegroundEvent
 * and ON_STOP emits AppBackgroundEvent.
 */
public class ForegroundBackgroundListener implements Receiver {

  public Subject<Object> subject = Subject.create();

  /**
   * The instance is registered with the process lifecycle before it is returned. Subscribers only
   * see events emitted after they subscribe.
   */
  public static ForegroundBackgroundListener registerListener() {
    ForegroundBackgroundListener foregroundBackgroundListener = new ForegroundBackgroundListener();
    ProcessLifecycle.get().getLifecycle().addObserver(foregroundBackgroundListener);
    return foregroundBackgroundListener;
  }

  public Subject getSubject() {
    return subject;
  }

  @LifecycleEvent(Lifecycle.Callback.ON_STOP)
  public void onApplicationEntersBackground() {
    Log.d("FORE-BACKGROUND-MONITOR", "Entered Background");
    subject.onNext(new AppBackgroundEvent());
  }

  @LifecycleEvent(Lifecycle.Callback.ON_START)
  public void onApplicationEntersForeground() {
    Log.d("FORE-BACKGROUND-MONITOR", "Entered FOREGROUND");
    subject.onNext(new AppForegroundEvent());
  }
}
