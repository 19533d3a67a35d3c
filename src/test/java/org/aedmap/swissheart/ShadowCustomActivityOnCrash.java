package org.aedmap.swissheart;

import android.os.Process;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's part when the crash library ends the process after showing the crash screen: the
 * phone's Process.killProcess ends it there. Robolectric's only records the kill, and the
 * System.exit that the library calls next would end the JVM that runs every test.
 */
@Implements(CustomActivityOnCrash.class)
public class ShadowCustomActivityOnCrash {

    @Implementation
    protected static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }
}
