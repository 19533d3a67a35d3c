/*
 * Builds a CustomMap inside MainActivity under Robolectric and drives its MapModeManager. The
 * tests check that setMode hides the normal layout, that back returns to mode 0, and that a second
 * switch made before the first has settled decides the final mode. Every mode change is followed
 * by settle(), which runs the main looper two seconds ahead so that posted and delayed work
 * finishes before the mode and visibility are read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The map's modes as CustomMap.setupMap builds them: switching shows the new mode, back returns to mode 0. */
@RunWith(RobolectricTestRunner.class)
public class MapModeManagerTest {

    private MapModeManager modes;

    @Before
    public void setUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityHost host = (ActivityHost) activity.getApplication();
        CustomMap map = new CustomMap(activity);
        // In the main screen's content frame, under its bars, where the map screens show it.
        ((ViewGroup) activity.findViewById(R.id.content_main)).addView(map);
        // An anonymous FormContract with no overrides is enough here; the same instance goes to
        // both withMessenger and initPresenter.
        FormContract messenger = new FormContract() { };
        map.withActivity(activity).withCore(host).withLocationProvider(host.getLocationProvider())
                .withMessenger(messenger).initPresenter(activity, messenger)
                .setupMap(googleMap -> { });
        // Drains whatever setupMap queued on the main looper before the mode manager is read from
        // the map.
        shadowOf(Looper.getMainLooper()).idle();
        modes = (MapModeManager) map.getModeManager();
        settle();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void switchingToTheListAndBack() {
        assertEquals(0, modes.getMode());
        assertFalse("back in mode 0 with the menu closed is left to the navigator", modes.handleBack());

        modes.setMode(3, true);
        settle();
        assertEquals(3, modes.getMode());
        assertEquals(View.GONE, modes.normal.coordinatorLayout.getVisibility());

        assertTrue(modes.handleBack());
        settle();
        assertEquals(0, modes.getMode());
        assertEquals(View.VISIBLE, modes.normal.coordinatorLayout.getVisibility());
    }

    @Test
    public void aLaterSwitchWinsOverOneStillHiding() {
        // Mode 1 is requested and at once overridden by mode 3, with no settle in between; the
        // addAed container staying GONE shows that the first switch did not take over after the
        // second.
        modes.setMode(1, true);
        modes.setMode(3, true);
        settle();
        assertEquals(3, modes.getMode());
        assertEquals(View.GONE, modes.addAed.containerLayout.getVisibility());
    }
}
