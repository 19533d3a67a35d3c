package com.galranix.cardiac.core.tools.view.bipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The compression bipper beats at about 110 per minute while it plays, and only then. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BipperTest {

    private int beats(Bipper bipper) {
        return shadowOf(bipper.soundPool).getResourcePlaybacks(R.raw.heartbeat).size();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void beatsEvery545MillisecondsWhilePlaying() {
        Bipper bipper = new Bipper(RuntimeEnvironment.getApplication(), null);
        assertFalse(bipper.isPlaying());

        bipper.start();
        assertTrue(bipper.isPlaying());
        assertEquals(1, beats(bipper));
        idle(544);
        assertEquals(1, beats(bipper));
        idle(1);
        assertEquals(2, beats(bipper));

        // A second start must not add a second chain of beats.
        bipper.start();
        idle(545 * 108);
        assertEquals(110, beats(bipper));

        // Pausing and playing again before the next beat keeps a single chain of beats.
        bipper.pause();
        bipper.start();
        idle(545 * 10);
        assertEquals(121, beats(bipper));
    }

    @Test
    public void pauseSilencesAndStopReleasesTheSound() {
        Bipper bipper = new Bipper(RuntimeEnvironment.getApplication(), null);
        bipper.start();
        bipper.pause();
        idle(5000);
        assertEquals(1, beats(bipper));

        bipper.setMustPlay(true);
        assertEquals(2, beats(bipper));
        bipper.setMustPlay(false);
        assertNull(bipper.soundPool);
        idle(5000);

        // Playing again after a stop builds a new sound pool and beats at once.
        bipper.setMustPlay(true);
        assertTrue(bipper.isPlaying());
        assertEquals(1, beats(bipper));
    }
}
