/*
 * Moves an AED's pin end to end. The AED is stored from a raw JSON string and the app opens on
 * Search; a tap on its marker opens the detail sheet, and the location card starts
 * PinPlacerActivity for a result. The placer's camera is moved, its validate menu item returns the
 * result to the main activity, and the sheet's save writes it. The stored details must then hold
 * the camera's centre at validation as latitude and longitude.
 */
package com.galranix.cardiac.core.tools.view.map.pin_placer.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Window;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.PinPlacerCard;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.android.gms.maps.model.LatLng;

import org.aedmap.swissheart.R;
import org.aedmap.swissheart.AppJobTest;
import org.aedmap.swissheart.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Move an AED's pin in its own screen (from the AED's location card); the new place is stored. */
@RunWith(RobolectricTestRunner.class)
public class PinPlacerActivityJobTest extends AppJobTest {

    @Test
    public void thePinMovedInItsScreenBecomesTheAedsStoredPlace() {
        // JSON the service takes as the first form part, placing the AED at 46.2050, 6.1500.
        String values = "{\"name\":\"Lake\",\"lat\":46.2050,\"lon\":6.1500,\"address\":\"Quai 1\",\"city\":\"Geneva\",\"country\":\"CH\"}";
        long id = host.getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, values),
                RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst().getId();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        CustomMap map = ((Search) host.getNavigator().getCurrentFragment()).getMapView();
        TestBackend.settle();
        map.googleMap.userClickMarker(map.getMarkersManager().aedMarkers.get(id));
        TestBackend.settle();
        AedDetailSheet sheet = map.detailSheet;
        // The info area is clicked twice, each click settled, before the full form's children are
        // read.
        sheet.mInfoLayout.performClick();
        TestBackend.settle();
        sheet.mInfoLayout.performClick();
        TestBackend.settle();

        // The location card is taken as child 2 of the full form, so the test relies on that
        // position in the layout.
        PinPlacerCard location = (PinPlacerCard) sheet.mDetailFullForm.getChildAt(2);
        location.clickZone.performClick();
        TestBackend.settle();
        // The card's click starts the placer for a result; the request's intent builds the placer
        // here and routes its result back below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        PinPlacerActivity placer = Robolectric.buildActivity(PinPlacerActivity.class, started.intent).setup().get();
        TestBackend.settle();
        // The placer must open centred on the stored latitude.
        assertEquals(46.2050, placer.map.googleMap.getCameraPosition().target.latitude, 1e-6);
        // The pin's new place is where the camera centre is left: 46.2060, 6.1510, about 135 m
        // from the stored one.
        placer.map.googleMap.userMoveCamera(new LatLng(46.2060, 6.1510), 18);
        TestBackend.settle();
        // The options menu is built through onCreatePanelMenu so that the validate item exists to
        // be clicked.
        RoboMenu menu = new RoboMenu(placer);
        placer.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((RoboMenuItem) menu.findItem(R.id.action_validate)).click();
        // Hands the placer's result code and data to the main activity as if the placer had
        // closed.
        shadowOf(activity).receiveResult(started.intent, shadowOf(placer).getResultCode(), shadowOf(placer).getResultIntent());
        TestBackend.settle();

        // The sheet's save sends the new place; getDetails then reads the stored values back from
        // the service.
        sheet.mSaveButton.wrapper.performClick();
        TestBackend.settle();
        AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
        assertEquals(46.2060, stored.getLat(), 1e-6);
        assertEquals(6.1510, stored.getLon(), 1e-6);
    }
}
