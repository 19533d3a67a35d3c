package com.galranix.cardiac.core.screens.aed.add.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.comment.AedCommentCard;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.aedmap.swissheart.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import unnamed.ActivityHost;

/** Issue 7, first job: the drawer's add flow (pin placer → AedAdd → AedExtra) stores the AED and the map shows it. */
@RunWith(RobolectricTestRunner.class)
public class AedAddJobTest {

    private BackendServer backend;
    private Application app;
    private ActivityHost host;

    @Before
    public void setUp() throws Exception {
        TestBackend.runInline();
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        host = (ActivityHost) app;
        TestBackend.pastTheTunnel(app);
        TestBackend.placeDevice(app, 46.2080, 6.1450);
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Builds the options panel as the window does (activity, then the shown screen) and taps an item. */
    private static void tapMenu(MainActivity activity, int id) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        ((RoboMenuItem) menu.findItem(id)).click();
        settle();
    }

    private static MaterialText field(AedAdd add, int index) {
        return (MaterialText) ((FormCard) add.mFormView.getChildAt(0)).formView.getChildAt(index);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anAedAddedFromTheDrawerReachesTheBackendAndShowsOnTheMap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_add));
        settle();
        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()),
                host.getNavigator().getCurrentFragment() instanceof PinPlacerScreen);

        tapMenu(activity, R.id.action_next);
        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()),
                host.getNavigator().getCurrentFragment() instanceof AedAdd);
        AedAdd add = (AedAdd) host.getNavigator().getCurrentFragment();
        field(add, 0).editText.setText("Town hall");
        field(add, 1).editText.setText("Next to the entrance");
        tapMenu(activity, R.id.action_send);

        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()),
                host.getNavigator().getCurrentFragment() instanceof AedExtra);
        long id = ((AedExtra) host.getNavigator().getCurrentFragment()).arguments.getLong("AED_ID");
        AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
        assertEquals("Town hall", stored.getName());
        assertEquals("Next to the entrance", stored.getDescription());
        assertEquals(46.2080, stored.getLat(), 1e-4);
        assertEquals(6.1450, stored.getLon(), 1e-4);

        // AedExtra's comment card (after the banner, address, access, contact and device cards) suggests a new description.
        AedExtra extra = (AedExtra) host.getNavigator().getCurrentFragment();
        ((AedCommentCard) extra.mFormView.getChildAt(5)).showEditDialog();
        settle();
        AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
        firstEditText(comment.getWindow().getDecorView()).setText("Ask at reception");
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        tapMenu(activity, R.id.action_validate);
        assertEquals("Ask at reception", host.getAppSettings().getAedService().getDetails(id).blockingFirst().getDescription());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        Search search = (Search) host.getNavigator().getCurrentFragment();
        settle();
        assertTrue(search.getMapView().getMarkersManager().aedMarkers.containsKey(id));
    }
}
