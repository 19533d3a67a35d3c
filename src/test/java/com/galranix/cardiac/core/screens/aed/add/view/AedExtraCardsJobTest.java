/*
 * Job tests that run the whole app under Robolectric, starting from MainActivity, to add an AED
 * and then fill in its card sub-screens. addBank opens the add screen with a place bundle, types a
 * name and sends. The navigator then shows the AedExtra screen for the new AED, and the tests read
 * the AED's id from that screen's arguments. Each test edits cards and validates, then reads the
 * stored AED back through the AED service held by the inherited host's app settings.
 * TestBackend.settle() follows each step that starts work, so the next step finds the screen
 * updated.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.address.AedAddress;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.address.AedAddressField;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.data.AedDataCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times.AedTimesCard;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;
import org.aedmap.swissheart.AppJobTest;
import org.aedmap.swissheart.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;


/** AedExtra's card sub-screens: the address edited in its own screen and the office hours reach the stored AED. */
@RunWith(RobolectricTestRunner.class)
public class AedExtraCardsJobTest extends AppJobTest {

    /**
     * Collects the EditTexts in depth-first order, each view before its children. The test relies
     * on that order: it takes the first field found as the floor and the second as the building.
     */
    private static void editTexts(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) editTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Adds a bank through the add screen, which opens the extra screen on it. */
    private AedExtra addBank(MainActivity activity) {
        // Settled first so the activity's start-up work has run before the navigator is used.
        TestBackend.settle();
        // The place picker's result, as the map's add mode hands it on.
        Bundle place = new Bundle();
        place.putDouble("lat", 46.2040);
        place.putDouble("lon", 6.1430);
        place.putString("FIRST_ADDRESS", "1 Rue du Rhone");
        place.putString("ZIP_CODE", "1204");
        place.putString("CITY", "Geneva");
        place.putString("COUNTRY", "CH");
        place.putString("STATE", "GE");
        // The add fragment receives the place bundle as its arguments. This is how the address
        // fields later come to hold "1 Rue du Rhone".
        host.getNavigator().navigateWithArgs("FRAGMENT_AED_ADD", place);
        TestBackend.settle();
        // The cast fails with ClassCastException if the navigation did not land on the add screen.
        AedAdd add = (AedAdd) host.getNavigator().getCurrentFragment();
        ((MaterialText) ((FormCard) add.mFormView.getChildAt(0)).formView.getChildAt(0)).editText.setText("Bank");
        // Sending is expected to replace the add screen with AedExtra for the AED just created, so
        // the current fragment is read straight after the tap.
        TestBackend.tapMenu(activity, R.id.action_send);
        return (AedExtra) host.getNavigator().getCurrentFragment();
    }

    @Test
    public void theEditedAddressAndTheOfficeHoursAreSuggestedForTheNewAed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AedExtra extra = addBank(activity);
        // This id is the key used at the end to fetch what was stored.
        long id = extra.arguments.getLong("AED_ID");

        // The address card shows the address known so far and opens the address screen with it; its result comes back to the card.
        AedAddressField card = (AedAddressField) extra.mFormView.getChildAt(1);
        // The card is prefilled from the place's FIRST_ADDRESS.
        assertEquals("1 Rue du Rhone", card.content.addressField.valueView.getText().toString());
        card.clickZone.performClick();
        TestBackend.settle();
        // Robolectric records the activity started for result instead of launching it, so the test
        // builds AedAddress itself from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("1 Rue du Rhone", started.intent.getStringExtra("FIRST_ADDRESS"));
        AedAddress address = Robolectric.buildActivity(AedAddress.class, started.intent).setup().get();
        ((MaterialText) address.formView.getChildAt(0)).editText.setText("3 Rue du Rhone");
        List<EditText> floorAndBuilding = new ArrayList<>();
        // Child 5 of the address form holds the floor and building inputs. Index 0 is the floor,
        // which is checked later as "2".
        editTexts(address.formView.getChildAt(5), floorAndBuilding);
        floorAndBuilding.get(0).setText("2");
        floorAndBuilding.get(1).setText("B");
        TestBackend.tapMenu(address, R.id.action_validate);
        // The result is handed back by hand, with the address screen's own code and intent,
        // because Robolectric does not deliver it on its own.
        shadowOf(activity).receiveResult(started.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        TestBackend.settle();

        AedTimesCard hours = (AedTimesCard) extra.mFormView.getChildAt(7);
        // The box is pressed before it is checked, the way a finger leaves it.
        hours.officeHoursCheckBox.checkBox.setPressed(true);
        hours.officeHoursCheckBox.checkBox.setChecked(true);
        TestBackend.tapMenu(activity, R.id.action_validate);

        // blockingFirst waits for the first emission of the stored details.
        AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
        assertEquals("3 Rue du Rhone", stored.getAddress());
        // The city is not edited here, so it comes through from the place bundle.
        assertEquals("Geneva", stored.getCity());
        assertEquals("2", stored.getFloor());
        List<String> open = new ArrayList<>();
        for (TimeLine line : stored.openTimes) {
            open.add(line.getWeekDay() + " " + line.getOpenHour() + "-" + line.getCloseHour());
        }
        // Worked example: the office preset is days 0 to 4, each opening at 09:00 and closing at
        // 18:00. Each line is formatted as "day open-close", which gives these five entries in
        // stored order.
        assertEquals("[0 09:00-18:00, 1 09:00-18:00, 2 09:00-18:00, 3 09:00-18:00, 4 09:00-18:00]", open.toString());
    }

    @Test
    public void theDeviceDialogConfirmedWithoutABrandLeavesTheBrandUnknown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AedExtra extra = addBank(activity);
        long id = extra.arguments.getLong("AED_ID");
        // Child 4 of the extra form is the device card.
        AedDataCard device = (AedDataCard) extra.mFormView.getChildAt(4);
        device.clickZone.performClick();
        TestBackend.settle();
        // The dialog is confirmed without any brand chosen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        assertEquals("", device.dataField.brandSelection.valueView.getText().toString());
        TestBackend.tapMenu(activity, R.id.action_validate);

        AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
        // With no brand chosen, the stored brand id is 0.
        assertEquals(0, stored.getData().getIdBrand());
    }
}
