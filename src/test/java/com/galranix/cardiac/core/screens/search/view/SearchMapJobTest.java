package com.galranix.cardiac.core.screens.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.ActivityHost;
import unnamed.AedListAdapter;
import unnamed.MapModeManager;
import unnamed.AppConstants;
import com.galranix.cardiac.core.network.api.TokenService;

/**
 * Issue 5, first job: after the tunnel, Search shows the AEDs around the device as markers; a tap
 * selects one. Issue 6, first job: the tap opens the detail sheet with the AED's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMapJobTest {

    private BackendServer backend;
    private Application app;
    private ActivityHost host;

    @Before
    public void setUp() throws Exception {
        // Requests run where they are made, so idling the main looper sees every answer.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        backend = BackendServer.start(0);
        AppConstants.BASE_URL = backend.url();
        AppConstants.ALTERNATE_BASE_URL = backend.url();
        AppConstants.GOOGLE_API_URL = backend.url();
        app = RuntimeEnvironment.getApplication();
        host = (ActivityHost) app;
        TokenService.refreshToken(app).blockingFirst();
        host.getUserSession().setupPrefs.setTunnelFinished(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        backend.stop();
        RxJavaPlugins.reset();
    }

    private long add(String name, double lat, double lon) {
        AedDetails aed = new AedDetails();
        aed.setName(name);
        aed.setLat(lat);
        aed.setLon(lon);
        aed.setCountry("CH");
        return host.getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, new Gson().toJson(aed)),
                RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst().getId();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Sets the device position at 46.2080, 6.1450, starts the app and returns Search's map once settled. */
    private CustomMap startAt() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(46.2080);
        here.setLongitude(6.1450);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertTrue(host.getNavigator().getCurrentFragment() instanceof Search);
        CustomMap map = ((Search) host.getNavigator().getCurrentFragment()).getMapView();
        settle();
        return map;
    }

    private static void tap(CustomMap map, long aed) {
        map.googleMap.userClickMarker(map.getMarkersManager().aedMarkers.get(aed));
        settle();
    }

    @Test
    public void theAedsAroundThePositionBecomeMarkersAndATapOpensTheAedsDetails() {
        long station = add("Station", 46.2100, 6.1420);
        long lake = add("Lake", 46.2050, 6.1500);
        CustomMap map = startAt();

        Set<Object> tags = new HashSet<>();
        for (Marker m : map.googleMap.getMarkers()) {
            tags.add(m.getTag());
        }
        assertTrue(tags.toString(), tags.contains(station) && tags.contains(lake));

        tap(map, lake);
        assertEquals(Long.valueOf(lake), map.getMarkersManager().selectedId);
        AedDetailSheet sheet = map.detailSheet;
        assertTrue(sheet.isSheetVisible());
        assertEquals("Lake", sheet.mAedNameText.getText().toString());
        assertEquals(Long.valueOf(lake), sheet.getIdAED());
        assertTrue(sheet.mWalkDurationText.getText().toString(), sheet.mWalkDurationText.getText().toString().matches("\\d+mn"));
    }

    @Test
    public void onlyAnAedWithin1000MetresCanBeConfirmedAndItsConfirmationReachesTheBackend() {
        long far = add("Hill", 46.2200, 6.1450);   // about 1330 m north
        long near = add("Lake", 46.2050, 6.1500);  // about 510 m away
        CustomMap map = startAt();

        tap(map, far);
        map.detailSheet.getCustomBottomMenuAed().findViewById(R.id.validate).findViewById(R.id.itemLayout).performClick();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tap(map, near);
        map.detailSheet.getCustomBottomMenuAed().findViewById(R.id.validate).findViewById(R.id.itemLayout).performClick();
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        for (Aed aed : host.getAppSettings().getAedService().aroundMe(46.2080, 6.1450).blockingFirst().getAeds()) {
            assertEquals(aed.getId() == near ? 1 : 0, aed.getValidate().intValue());
        }
    }

    @Test
    public void theListModeShowsTheNearestAedFirst() {
        long station = add("Station", 46.2100, 6.1420);  // about 300 m
        long lake = add("Lake", 46.2050, 6.1500);        // about 510 m
        long far = add("Hill", 46.2200, 6.1450);         // about 1330 m
        CustomMap map = startAt();
        List<Aed> farthestFirst = new ArrayList<>(map.getAedList());
        Collections.reverse(farthestFirst);
        map.setAedList(farthestFirst);

        map.getModeManager().setMode(3, true);
        settle();
        AedListAdapter adapter = ((MapModeManager) map.getModeManager()).list.adapter;
        List<Long> order = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            order.add(((Aed) adapter.getGroup(i)).getId());
        }
        assertEquals(Arrays.asList(station, lake, far), order);
    }
}
