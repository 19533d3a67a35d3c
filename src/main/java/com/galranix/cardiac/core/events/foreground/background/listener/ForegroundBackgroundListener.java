/*
 * Turns process-wide lifecycle changes into events on an Rx subject: registerListener attaches a
 * new instance to ProcessLifecycleOwner, ON_START emits AppForegroundEvent and ON_STOP emits
 * AppBackgroundEvent. As a PublishSubject it delivers to each subscriber only the events emitted
 * after that subscriber joined.
 */
package com.galranix.cardiac.core.events.foreground.background.listener;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import unnamed.AppBackgroundEvent;
import unnamed.AppForegroundEvent;

public class ForegroundBackgroundListener implements LifecycleObserver {

  public Subject<Object> subject = PublishSubject.create();

  public static ForegroundBackgroundListener registerListener() {
    ForegroundBackgroundListener foregroundBackgroundListener = new ForegroundBackgroundListener();
    ProcessLifecycleOwner.get().getLifecycle().addObserver(foregroundBackgroundListener);
    return foregroundBackgroundListener;
  }

  /**
   * Returned as a raw type, so subscribers receive Object and must tell the events apart with
   * instanceof.
   */
  public Subject getSubject() {
    return subject;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onApplicationEntersBackground() {
    Log.d("FORE-BACKGROUND-MONITOR", "Entered Background");
    subject.onNext(new AppBackgroundEvent());
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onApplicationEntersForeground() {
    Log.d("FORE-BACKGROUND-MONITOR", "Entered FOREGROUND");
    subject.onNext(new AppForegroundEvent());
  }
}
