/*
 * Drives the add-AED flow of MainActivity under Robolectric, with the device's Geocoder replaced
 * by StreetGeocoder so each camera position gives a predictable street. One test enters the map's
 * add mode, pans the camera twice and checks that the place picker sheet's address follows. It
 * then taps the sheet's action, names the AED in AedAdd and sends it. The other test adds two AEDs
 * through the drawer's pin placer. Both read the stored AED back through the app's AED service by
 * the id AedExtra receives, and each user step is followed by TestBackend.settle so posted work
 * has run before the next check.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.aed.add.view.AedAdd;
import com.galranix.cardiac.core.screens.aed.add.view.AedExtra;
import com.galranix.cardiac.core.screens.aed.add.view.PinPlacerScreen;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.android.gms.maps.model.LatLng;

import org.aedmap.swissheart.R;
import org.aedmap.swissheart.AppJobTest;
import org.aedmap.swissheart.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Add an AED from the map (mode 1): the sheet follows the camera with its address, then the form stores it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddAedControllerJobTest.StreetGeocoder.class)
public class AddAedControllerJobTest extends AppJobTest {

    /** The device's geocoder: the street of a position is named after its latitude; west of 6.135 it knows no house number. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for every test in this class; it ignores max and
         * returns a single address.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.ROOT);
            // Leaving the house number null shows how an address without one is written: at
            // longitude 6.13 the expected address is only the street, while at 6.14 or 6.15 it
            // starts with 1.
            address.setSubThoroughfare(lon < 6.135 ? null : "1");
            // 46.21 splits the two streets, so the test positions 46.2000 and 46.2150 fall on Rue
            // du Sud and Rue du Nord.
            address.setThoroughfare(lat > 46.21 ? "Rue du Nord" : "Rue du Sud");
            address.setPostalCode("1204");
            address.setLocality("Geneva");
            address.setCountryCode("CH");
            address.setAdminArea("GE");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void theSheetFollowsTheMapAndTheAedIsStoredWithThatPlaceAndAddress() {
        // setup() creates, starts and resumes the activity, and settle then lets the work it
        // posted finish before the first screen is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        // The current fragment must be the Search screen holding the map, or the cast fails.
        CustomMap map = ((Search) host.getNavigator().getCurrentFragment()).getMapView();
        TestBackend.settle();
        // The add button sits inside the map's normal-mode layout; clicking it should switch the
        // mode manager to mode 1 and show the add container.
        map.findViewById(R.id.mapModeNormal).findViewById(R.id.addAedBtn).performClick();
        TestBackend.settle();
        MapModeManager modes = (MapModeManager) map.getModeManager();
        assertEquals(1, modes.getMode());
        assertEquals(View.VISIBLE, modes.addAed.containerLayout.getVisibility());

        // The camera moves as a user gesture would; at 46.2000, 6.1400 StreetGeocoder gives house
        // 1 on Rue du Sud, so the sheet's first address must read "1 Rue du Sud".
        map.googleMap.userMoveCamera(new LatLng(46.2000, 6.1400), 18);
        TestBackend.settle();
        assertEquals("1 Rue du Sud", modes.addAed.placePickerSheet.resultBundle.getString("FIRST_ADDRESS"));
        // The second pan crosses 46.21, so the address must change to "1 Rue du Nord"; the stored
        // AED is expected to keep this position.
        map.googleMap.userMoveCamera(new LatLng(46.2150, 6.1500), 18);
        TestBackend.settle();
        assertEquals("1 Rue du Nord", modes.addAed.placePickerSheet.resultBundle.getString("FIRST_ADDRESS"));

        // The sheet's action shows its word, and the user taps it.
        TextView word = (TextView) modes.addAed.placePickerSheet.mPlacePickerSheetAction.getChildAt(0);
        // isShown needs the view and all its ancestors to be visible, so this also checks that the
        // sheet itself is on screen.
        assertTrue(word.isShown());
        assertEquals(app.getString(R.string.aed_place_picker_action), word.getText().toString());
        // The tap should open AedAdd with the last camera position and its address.
        modes.addAed.placePickerSheet.mPlacePickerSheetAction.performClick();
        TestBackend.settle();
        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()),
                host.getNavigator().getCurrentFragment() instanceof AedAdd);
        AedAdd add = (AedAdd) host.getNavigator().getCurrentFragment();
        ((MaterialText) ((FormCard) add.mFormView.getChildAt(0)).formView.getChildAt(0)).editText.setText("Library");
        // The name, set in the first field of the first card, is required; sending goes through
        // the options menu as the window builds it.
        TestBackend.tapMenu(activity, R.id.action_send);

        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()),
                host.getNavigator().getCurrentFragment() instanceof AedExtra);
        // AedExtra receives the new AED's id as AED_ID; reading the details back by that id checks
        // what the backend stored, not what the form held.
        long id = ((AedExtra) host.getNavigator().getCurrentFragment()).arguments.getLong("AED_ID");
        AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
        assertEquals("Library", stored.getName());
        // The stored position is the second pan's, within 1e-6 degrees.
        assertEquals(46.2150, stored.getLat(), 1e-6);
        assertEquals(6.1500, stored.getLon(), 1e-6);
        assertEquals("1 Rue du Nord", stored.getAddress());
        assertEquals("Geneva", stored.getCity());
        assertEquals("CH", stored.getCountry());
    }

    /** From the drawer, the pin placer's map panned before Next, two AEDs in a row. */
    @Test
    public void aedsAddedFromTheDrawerAreStoredWhereThePinPlacerWasPanned() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        // Two places in a row check that the second add uses its own pan and not the first; the
        // second place lies west of 6.135 and south of 46.21, so it has no house number.
        for (LatLng place : new LatLng[]{new LatLng(46.2150, 6.1500), new LatLng(46.2000, 6.1300)}) {
            // The drawer's add item should show PinPlacerScreen, whose own map is panned next.
            activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_add));
            TestBackend.settle();
            ((PinPlacerScreen) host.getNavigator().getCurrentFragment()).map.googleMap.userMoveCamera(place, 18);
            TestBackend.settle();
            // Next should move from the pin placer to AedAdd, carrying the panned position.
            TestBackend.tapMenu(activity, R.id.action_next);
            AedAdd add = (AedAdd) host.getNavigator().getCurrentFragment();
            ((MaterialText) ((FormCard) add.mFormView.getChildAt(0)).formView.getChildAt(0)).editText.setText("Library");
            TestBackend.tapMenu(activity, R.id.action_send);
            long id = ((AedExtra) host.getNavigator().getCurrentFragment()).arguments.getLong("AED_ID");
            AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
            assertEquals(place.latitude, stored.getLat(), 1e-6);
            assertEquals(place.longitude, stored.getLon(), 1e-6);
            // The expected address follows StreetGeocoder: 46.2150, 6.1500 gives "1 Rue du Nord",
            // and 46.2000, 6.1300 gives "Rue du Sud" with no number.
            assertEquals(place.latitude > 46.21 ? "1 Rue du Nord" : "Rue du Sud", stored.getAddress());
        }
    }
}
