package com.galranix.cardiac.core.screens.info.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import unnamed.ActivityHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    ActivityHost host() {
        return (ActivityHost) RuntimeEnvironment.getApplication();
    }

    @Test
    public void anUnreadMessageOpensOnReturnToTheForegroundAndIsThenRead() throws Exception {
        host().getUserSession().firstResponderPreferences.setUnreadNotificationMessage("Training on Monday");
        host().getForegroundListener().onApplicationEntersForeground();
        // The host handles a foreground event 2500 ms after it arrives.
        Thread.sleep(2700);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Info.class.getName(), opened.getComponent().getClassName());
        assertEquals("Training on Monday", opened.getStringExtra("EXTRA_TEXT"));

        Robolectric.buildActivity(Info.class, opened).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Training on Monday"));
        assertFalse(host().getUserSession().firstResponderPreferences.hasUnreadNotification());
    }
}
