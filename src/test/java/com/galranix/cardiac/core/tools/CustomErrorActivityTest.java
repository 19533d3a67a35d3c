/*
 * Checks the crash screen. With the backend running and the splash started, an exception thrown
 * and not caught on another thread must make the app start CustomErrorActivity, whose restart
 * button starts SplashActivity again. Built with no intent, the crash screen finishes at once.
 */
package com.galranix.cardiac.core.tools;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.R;
import org.aedmap.swissheart.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galranix.cardiac.core.screens.splash.view.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomErrorActivityTest {

    @Test
    public void anUncaughtExceptionInTheStartedAppShowsTheCrashScreenThatRestartsIt() throws Exception {
        // The backend is stopped in finally, so it ends even when an assertion fails.
        BackendServer backend = TestBackend.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The app opened from the launcher; the splash's next screen is not looked at here.
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Takes the splash's own started screen off the queue, so the next read sees only what
            // the crash started.
            shadowOf(app).getNextStartedActivity();
            // The exception escapes the thread's run, so Java hands it to the default
            // uncaught-exception handler; join waits for the thread to end before the check.
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("a fault in the app");
            });
            crashing.start();
            crashing.join();

            Intent shown = shadowOf(app).getNextStartedActivity();
            assertEquals(CustomErrorActivity.class.getName(), shown.getComponent().getClassName());
            CustomErrorActivity activity = Robolectric.buildActivity(CustomErrorActivity.class, shown).setup().get();
            Button button = activity.findViewById(R.id.restart_button);
            assertEquals(activity.getString(R.string.restart_app), button.getText().toString());
            button.performClick();
            assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestBackend.stop(backend);
        }
    }

    @Test
    public void withoutAConfigTheCrashScreenCloses() {
        // Built with no intent, so the screen gets no config.
        CustomErrorActivity activity = Robolectric.buildActivity(CustomErrorActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
