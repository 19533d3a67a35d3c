package com.galranix.cardiac.main.view;

import android.content.Intent;
import android.os.Looper;

import com.galranix.cardiac.core.screens.tunnel_init.view.Tunnel2;
import com.galranix.cardiac.core.screens.tunnel_init.view.Tunnel3;

import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityHost;
import unnamed.TunnelInit1Screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void theTunnelShowsUntilItIsClosedAndItsCloseIsRecorded() {
        MainActivity activity = start();
        ActivityHost host = activity.app;
        assertTrue(host.getNavigator().getCurrentFragment() instanceof TunnelInit1Screen);
        assertFalse(host.getUserSession().setupPrefs.isTunnelFinished());

        activity.findViewById(R.id.startButton).performClick();
        idle();
        assertTrue(host.getNavigator().getCurrentFragment() instanceof Tunnel2);

        activity.findViewById(R.id.closeButton).performClick();
        idle();
        assertTrue(host.getUserSession().setupPrefs.isTunnelFinished());
    }

    @Test
    public void aNotificationIntentOpensTheScreenItNames() {
        MainActivity activity = start();
        activity.onNewIntent(new Intent().putExtra("EXTRA_START_SCREEN", "FRAGMENT_TUNNEL_INIT_3"));
        idle();
        assertTrue(activity.app.getNavigator().getCurrentFragment() instanceof Tunnel3);

        // Neither a missing screen nor a missing action breaks the routing.
        activity.onNewIntent(new Intent().putExtra("EXTRA_ACTION", "EXTRA_ACTION_ADD_AED"));
        activity.onNewIntent(new Intent().putExtra("EXTRA_START_SCREEN", "FRAGMENT_SEARCH"));
        idle();
        assertTrue(activity.app.getNavigator().getCurrentFragment() instanceof Tunnel3);
    }
}
