package com.galranix.cardiac.core.tools.view.map.pin_placer.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Window;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.PinPlacerCard;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.android.gms.maps.model.LatLng;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.R;
import org.aedmap.swissheart.TestBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.ActivityHost;

/** Issue 7, job: move an AED's pin in its own screen (from the AED's location card); the new place is stored. */
@RunWith(RobolectricTestRunner.class)
public class PinPlacerActivityJobTest {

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

    @Test
    public void thePinMovedInItsScreenBecomesTheAedsStoredPlace() {
        String values = "{\"name\":\"Lake\",\"lat\":46.2050,\"lon\":6.1500,\"address\":\"Quai 1\",\"city\":\"Geneva\",\"country\":\"CH\"}";
        long id = host.getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, values),
                RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst().getId();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        CustomMap map = ((Search) host.getNavigator().getCurrentFragment()).getMapView();
        settle();
        map.googleMap.userClickMarker(map.getMarkersManager().aedMarkers.get(id));
        settle();
        AedDetailSheet sheet = map.detailSheet;
        sheet.mInfoLayout.performClick();
        settle();
        sheet.mInfoLayout.performClick();
        settle();

        PinPlacerCard location = (PinPlacerCard) sheet.mDetailFullForm.getChildAt(2);
        location.clickZone.performClick();
        settle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        PinPlacerActivity placer = Robolectric.buildActivity(PinPlacerActivity.class, started.intent).setup().get();
        settle();
        assertEquals(46.2050, placer.map.googleMap.getCameraPosition().target.latitude, 1e-6);
        placer.map.googleMap.userMoveCamera(new LatLng(46.2060, 6.1510), 18);
        settle();
        RoboMenu menu = new RoboMenu(placer);
        placer.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((RoboMenuItem) menu.findItem(R.id.action_validate)).click();
        shadowOf(activity).receiveResult(started.intent, shadowOf(placer).getResultCode(), shadowOf(placer).getResultIntent());
        settle();

        sheet.mSaveButton.wrapper.performClick();
        settle();
        AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
        assertEquals(46.2060, stored.getLat(), 1e-6);
        assertEquals(6.1510, stored.getLon(), 1e-6);
    }
}
