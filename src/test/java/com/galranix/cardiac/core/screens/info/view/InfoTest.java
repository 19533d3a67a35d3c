/*
 * Checks, on the host AppJobTest prepares, that an unread notification message stored before
 * MainActivity starts is opened in Info once the app comes to the foreground, that showing it
 * clears the unread flag, and that OK leads back to a working Search map. One AED is added first,
 * so the map's marker count and the bottom menu's back handling can be checked after the dialog
 * closes. The test waits in real time and then idles the looper, because the foreground handling
 * is delayed.
 */
package com.galranix.cardiac.core.screens.info.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.main.view.MainActivity;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.BottomSheetMenu;
import com.google.gson.Gson;

import org.aedmap.swissheart.AppJobTest;
import org.aedmap.swissheart.R;
import org.aedmap.swissheart.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTest extends AppJobTest {

    @Test
    public void anUnreadMessageOpensWhenTheAppIsOpenedAndOkShowsTheMapAgain() throws Exception {
        // Adding one AED through the service makes the expected marker count after OK exactly 1.
        AedDetails aed = new AedDetails();
        aed.setName("Station");
        aed.setLat(46.2100);
        aed.setLon(6.1420);
        host.getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, new Gson().toJson(aed)),
                RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst();
        host.getUserSession().firstResponderPreferences.setUnreadNotificationMessage("Training on Monday");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        // The host handles the app's coming to the foreground 2500 ms after it arrives.
        Thread.sleep(2700);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // Other activities may have been started first, so intents are drained until one targets
        // Info; if none does, the loop ends on null and the assertion fails.
        Intent opened = shadowOf(app).getNextStartedActivity();
        while (opened != null && !Info.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals("Training on Monday", opened.getStringExtra("EXTRA_TEXT"));

        // Info is built from the captured intent, so the dialog text comes from its EXTRA_TEXT.
        Robolectric.buildActivity(Info.class, opened).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Training on Monday"));
        assertFalse(host.getUserSession().firstResponderPreferences.hasUnreadNotification());

        // After OK, the navigator's current fragment is expected to be Search again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        // The map shows again with the AED around the device, and no loading overlay over it.
        Search map = (Search) host.getNavigator().getCurrentFragment();
        assertTrue(map.getView().isShown());
        assertEquals(1, map.getMapView().getMarkersManager().aedMarkers.size());
        assertEquals(View.INVISIBLE, main.mLoadingIndicatorLayout.getVisibility());
        // Back goes to the map shown now: it closes the menu opened from its bottom bar.
        BottomSheetMenu menu = map.getMapView().findViewById(R.id.mapModeNormal).findViewById(R.id.bottomSheetMenuMain);
        // The menu is opened with a plain click here, and back must close it rather than leave the
        // map.
        menu.bottomNav.menuButton.performClick();
        TestBackend.settle();
        assertTrue(menu.isMenuOpen());
        main.onBackPressed();
        TestBackend.settle();
        assertFalse(menu.isMenuOpen());
    }
}
