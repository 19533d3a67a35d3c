package org.aedmap.swissheart;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each test is a new process of the app, but Robolectric runs them all in one JVM, where the
 * statics of the libraries that TestBackend.startProcess starts live on from the test before. A
 * phone starts each process with them fresh; before each test's Application is made, this gives
 * them that state back: no crash handler installed, androidx startup not run, and the process
 * lifecycle not attached, with no observer and no started activity.
 */
public class NewProcessState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.<AtomicBoolean>getStaticField(LifecycleDispatcher.class, "initialized").set(false);
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "registry", new LifecycleRegistry(owner));
        ReflectionHelpers.setField(owner, "startedCounter", 0);
        ReflectionHelpers.setField(owner, "resumedCounter", 0);
        ReflectionHelpers.setField(owner, "pauseSent", true);
        ReflectionHelpers.setField(owner, "stopSent", true);
    }
}
