/*
 * Opens AedAddress with a full set of address extras and taps validate. On success the screen must
 * finish with RESULT_OK and hand the fields back under the same keys. If the first line is
 * missing, validation is refused and the screen stays open.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.aedmap.swissheart.R;
import org.aedmap.swissheart.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: edit the address of an AED in its own screen, which hands the fields back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AedAddressTest {

    private static Bundle address(String firstLine) {
        // Every field is filled except the first line, which each test chooses.
        Bundle extras = new Bundle();
        extras.putString("FIRST_ADDRESS", firstLine);
        extras.putString("ZIP_CODE", "1204");
        extras.putString("CITY", "Geneva");
        extras.putString("STATE", "GE");
        extras.putString("COUNTRY", "CH");
        extras.putString("FLOOR", "0");
        extras.putString("BUILDING", "A");
        return extras;
    }

    private static AedAddress openAndValidate(Bundle extras) {
        Intent intent = new Intent().putExtras(extras);
        AedAddress activity = Robolectric.buildActivity(AedAddress.class, intent).setup().get();
        // The activity is returned so its finishing state and result can be checked.
        TestBackend.tapMenu(activity, R.id.action_validate);
        return activity;
    }

    @Test
    public void prefilledAddressIsHandedBackWithTheCountryCode() {
        AedAddress activity = openAndValidate(address("Rue du Rhone 1"));

        // isFinishing shows that the screen closed itself after validation.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle result = shadowOf(activity).getResultIntent().getExtras();
        assertEquals("Rue du Rhone 1", result.getString("FIRST_ADDRESS"));
        assertEquals("1204", result.getString("ZIP_CODE"));
        // getSerializable also returns a value that was stored with putString, so this check holds
        // however the string was stored.
        assertEquals("CH", result.getSerializable("COUNTRY"));
    }

    @Test
    public void addressWithoutItsFirstLineIsRefused() {
        // An empty first line is the only field that differs from the passing test.
        AedAddress activity = openAndValidate(address(""));

        // Validation is refused, so the screen is still open.
        assertFalse(activity.isFinishing());
    }
}
