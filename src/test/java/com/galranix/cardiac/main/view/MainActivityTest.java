package com.galranix.cardiac.main.view;

import android.content.Intent;
import android.os.Looper;

import com.galranix.cardiac.core.screens.tunnel_init.view.Tunnel2;
import com.google.android.material.navigation.NavigationView;
import com.galranix.cardiac.core.screens.tunnel_init.view.Tunnel3;

import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityHost;
import unnamed.TunnelInit1Screen;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void theDrawerItemsOpenTheirScreens() {
        MainActivity activity = start();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_faq, R.id.nav_signup, R.id.nav_how_works, R.id.nav_tuto};
        String[] screens = {"FRAGMENT_FAQ", "FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER", "FRAGMENT_FIRST_RESPONDER_INFO", "FRAGMENT_PAGER"};
        for (int i = 0; i < items.length; i++) {
            assertTrue(activity.onNavigationItemSelected(drawer.getMenu().findItem(items[i])));
            idle();
            assertEquals(screens[i], activity.app.getScreenFactory().resolveClass(screens[i]),
                    activity.app.getNavigator().getCurrentFragment().getClass());
        }
    }

    @Test
    public void backLeavesAScreenAndDoubleBackOnTheMapExits() {
        ((ActivityHost) org.robolectric.RuntimeEnvironment.getApplication()).getUserSession().setupPrefs.setTunnelFinished(true);
        MainActivity activity = start();
        Class<?> home = activity.app.getNavigator().getCurrentFragment().getClass();
        assertEquals(activity.app.getScreenFactory().resolveClass("FRAGMENT_SEARCH"), home);

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_faq));
        idle();
        activity.onBackPressed();
        idle();
        assertEquals(home, activity.app.getNavigator().getCurrentFragment().getClass());

        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
