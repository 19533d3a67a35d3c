/*
 * Walks the add-AED flow of MainActivity: the drawer's add item opens the pin placer, next opens
 * AedAdd, send stores the AED on the backend and opens AedExtra, and validating there sends a
 * suggested description and leads to a fresh MainActivity whose map shows the new marker. host,
 * app and backend are inherited from AppJobTest. TestBackend.settle runs after each step so queued
 * work finishes before the current fragment or a dialog is read. namedInAedAdd repeats the first
 * half of the flow for the two tests that interrupt it.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.comment.AedCommentCard;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.AppJobTest;
import org.aedmap.swissheart.TestBackend;
import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;


/** The drawer's add flow (pin placer → AedAdd → AedExtra) stores the AED and the map shows it. */
@RunWith(RobolectricTestRunner.class)
public class AedAddJobTest extends AppJobTest {

    private static MaterialText field(AedAdd add, int index) {
        // Returns the field at index in the first FormCard's form; the tests type the name at
        // index 0 and the description at index 1.
        return (MaterialText) ((FormCard) add.mFormView.getChildAt(0)).formView.getChildAt(index);
    }

    @Test
    public void anAedAddedFromTheDrawerReachesTheBackendAndShowsOnTheMap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_add));
        TestBackend.settle();
        // The fragment's string form is the assertion message, so a failure names the screen
        // actually shown.
        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()),
                host.getNavigator().getCurrentFragment() instanceof PinPlacerScreen);

        TestBackend.tapMenu(activity, R.id.action_next);
        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()),
                host.getNavigator().getCurrentFragment() instanceof AedAdd);
        AedAdd add = (AedAdd) host.getNavigator().getCurrentFragment();
        field(add, 0).editText.setText("Town hall");
        field(add, 1).editText.setText("Next to the entrance");
        TestBackend.tapMenu(activity, R.id.action_send);

        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()),
                host.getNavigator().getCurrentFragment() instanceof AedExtra);
        // AED_ID in AedExtra's arguments is the id the backend assigned on send, and the stored
        // details are fetched back by it.
        long id = ((AedExtra) host.getNavigator().getCurrentFragment()).arguments.getLong("AED_ID");
        AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
        assertEquals("Town hall", stored.getName());
        assertEquals("Next to the entrance", stored.getDescription());
        // The coordinates are not typed; they come from where the pin placer left the pin, checked
        // to within 1e-4 degrees.
        assertEquals(46.2080, stored.getLat(), 1e-4);
        assertEquals(6.1450, stored.getLon(), 1e-4);

        // AedExtra's comment card (after the banner, address, access, contact and device cards) suggests a new description.
        AedExtra extra = (AedExtra) host.getNavigator().getCurrentFragment();
        ((AedCommentCard) extra.mFormView.getChildAt(5)).showEditDialog();
        // Settling lets the comment dialog open before the latest alert dialog is read.
        TestBackend.settle();
        AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
        // firstEditText searches the dialog's decor view for its first text field.
        TestBackend.firstEditText(comment.getWindow().getDecorView()).setText("Ask at reception");
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        TestBackend.tapMenu(activity, R.id.action_validate);
        // After validate, the description read back from the backend is the suggested text.
        assertEquals("Ask at reception", host.getAppSettings().getAedService().getDetails(id).blockingFirst().getDescription());
        // Confirming the dialog shown after validate leads to a new MainActivity intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is used to build a real activity; its current fragment is Search,
        // whose marker manager holds the new AED under its id.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        TestBackend.settle();
        Search search = (Search) host.getNavigator().getCurrentFragment();
        TestBackend.settle();
        assertTrue(search.getMapView().getMarkersManager().aedMarkers.containsKey(id));
    }

    /** From the drawer's add through the pin placer to AedAdd, with a name typed. */
    private MainActivity namedInAedAdd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_add));
        TestBackend.settle();
        TestBackend.tapMenu(activity, R.id.action_next);
        field((AedAdd) host.getNavigator().getCurrentFragment(), 0).editText.setText("Town hall");
        return activity;
    }

    @Test
    public void leavingTheAddScreenWhileItSendsOpensNoOtherScreen() {
        MainActivity activity = namedInAedAdd();
        // The send item is clicked without settling, and back is pressed while the send is
        // pending; after settling the pin placer is still current, so the send result opened no
        // screen over it.
        TestBackend.menuItem(activity, R.id.action_send).click();
        activity.onBackPressed();
        TestBackend.settle();
        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()),
                host.getNavigator().getCurrentFragment() instanceof PinPlacerScreen);
    }

    @Test
    public void aSuggestionThatFailedCanBeSentAgain() {
        MainActivity activity = namedInAedAdd();
        TestBackend.tapMenu(activity, R.id.action_send);

        // The network is gone when the extra screen's validate is tapped.
        backend.stop();
        RoboMenuItem validate = TestBackend.menuItem(activity, R.id.action_validate);
        validate.click();
        TestBackend.settle();
        // After the failure no fragment is tagged progressdialog and validate is enabled again, so
        // the suggestion can be sent once more.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progressdialog"));
        assertTrue(validate.isEnabled());
    }
}
