/*
 * Checks the walking-route mode through the whole app. A @Before step stores one AED with an
 * address, start opens MainActivity on Search, and each test reaches mode 4 from the detail
 * sheet's route button, from the list row's route icon, or after a first try offline.
 * assertRouteShownThenLeftByBack is shared by the first two tests: it checks the drawn line, the
 * camera, the step card and the spinner, then that back ends the mode. Between steps, settle idles
 * the main looper for five seconds of clock time.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;

import org.aedmap.swissheart.R;
import org.aedmap.swissheart.AppJobTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.AedMapListMode;
import unnamed.MapModeManager;

/** Walking route: from the detail sheet's route button and from the list's row, mode 4 draws the route and its first step; back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobTest extends AppJobTest {

    /**
     * Expected first point of the route line, the device position the app starts from in these
     * tests.
     */
    private static final LatLng HERE = new LatLng(46.2080, 6.1450);

    private MainActivity activity;
    private long lake;

    /**
     * Runs before each test, so the AED exists before the app's first load.
     */
    @Before
    public void addLake() {
        AedDetails aed = new AedDetails();
        aed.setName("Lake");
        aed.setAddress("Quai du Lac 1");
        aed.setLat(46.2050);
        aed.setLon(6.1500);
        aed.setCountry("CH");
        aed.setPosition(1);  // indoors
        // blockingFirst waits for the service's reply; the returned id is kept to find the AED's
        // marker.
        lake = host.getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, new Gson().toJson(aed)),
                RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst().getId();
    }

    /**
     * Idles five seconds of looper time, so tasks delayed up to then also run, not just those
     * already due.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private CustomMap start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Reads the current screen as Search without checking it first.
        CustomMap map = ((Search) host.getNavigator().getCurrentFragment()).getMapView();
        settle();
        return map;
    }

    /** Mode 4 with one line from the position to the AED and the first step's card, the spinner gone; back returns to mode 0 and takes the line away. */
    private void assertRouteShownThenLeftByBack(CustomMap map) {
        MapModeManager modes = (MapModeManager) map.getModeManager();
        assertEquals(4, modes.getMode());
        List<Polyline> lines = map.googleMap.getPolylines();
        assertEquals(1, lines.size());
        // A straight two-point line from HERE to the AED at 46.2050, 6.1500.
        assertEquals(Arrays.asList(HERE, new LatLng(46.2050, 6.1500)), lines.get(0).getPoints());
        // 6.1475 is the mean of 6.1450 and 6.1500, the longitudes of the line's two ends, so a
        // camera fitted to the route centres there, within 2e-4.
        assertEquals("the camera fits the route", 6.1475, map.googleMap.getCameraPosition().target.longitude, 2e-4);
        ModeRoute route = modes.route;
        assertEquals(View.VISIBLE, route.rootLayout.getVisibility());
        assertEquals(View.VISIBLE, route.mDirectionsCard.getVisibility());
        // The step must read as walking straight, with 500 to 599 m in brackets, matching the
        // about 510 m between the two points.
        assertTrue(route.directionText.getText().toString(), route.directionText.getText().toString().matches("Walk straight .*\\(5\\d\\d m\\)"));
        assertTrue("the spinner the route button shows is gone", activity.mLoadingIndicatorLayout.getVisibility() != View.VISIBLE);

        // Back from mode 4 must return to mode 0, remove the line and hide the route layout.
        activity.onBackPressed();
        settle();
        assertEquals(0, modes.getMode());
        assertTrue(map.googleMap.getPolylines().isEmpty());
        assertEquals(View.GONE, route.rootLayout.getVisibility());
    }

    @Test
    public void theSheetsRouteButtonShowsTheWalkingRouteToTheAed() {
        CustomMap map = start();
        map.googleMap.userClickMarker(map.getMarkersManager().aedMarkers.get(lake));
        settle();
        map.detailSheet.getCustomBottomMenuAed().findViewById(R.id.direction).findViewById(R.id.itemLayout).performClick();
        settle();
        // The top card must show the address set in addLake.
        assertEquals("the top card names the AED's address", "Quai du Lac 1", ((MapModeManager) map.getModeManager()).route.addressView.getText().toString());
        assertRouteShownThenLeftByBack(map);
    }

    @Test
    public void theListRowsRouteIconShowsTheWalkingRouteToTheAed() {
        CustomMap map = start();
        // The layers dialog's list entry switches the map to the list mode.
        map.findViewById(R.id.mapModeNormal).findViewById(R.id.mapLayersBtn).performClick();
        settle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.typeList).performClick();
        settle();
        AedMapListMode list = ((MapModeManager) map.getModeManager()).list;
        // Group 0 is expanded, then getChildView builds its row with no view to reuse, and the
        // row's route icon is clicked.
        list.list.expandGroup(0);
        settle();
        list.adapter.getChildView(0, 0, true, null, list.list).findViewById(R.id.direction).performClick();
        settle();
        assertRouteShownThenLeftByBack(map);
    }

    /** Offline the route button only says so; in mode 4 a tap on the map routes again from the tapped point, replacing the line. */
    @Test
    public void theRouteNeedsTheNetworkAndAMapTapReroutesFromThere() {
        CustomMap map = start();
        map.googleMap.userClickMarker(map.getMarkersManager().aedMarkers.get(lake));
        settle();
        View routeButton = map.detailSheet.getCustomBottomMenuAed().findViewById(R.id.direction).findViewById(R.id.itemLayout);
        // With no active network, the route button must only show the toast, keeping mode 0 and
        // drawing no line.
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setActiveNetworkInfo(null);
        routeButton.performClick();
        settle();
        assertEquals(app.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(0, map.getModeManager().getMode());
        assertTrue(map.googleMap.getPolylines().isEmpty());

        // A connected Wi-Fi network is set back before the second click, which enters the route
        // mode.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        routeButton.performClick();
        settle();
        LatLng tapped = new LatLng(46.2100, 6.1400);
        // A tap on the map in route mode must replace the line with one from the tapped point to
        // the AED, so exactly one polyline remains.
        map.googleMap.userClickMap(tapped);
        settle();
        List<Polyline> lines = map.googleMap.getPolylines();
        assertEquals(1, lines.size());
        assertEquals(Arrays.asList(tapped, new LatLng(46.2050, 6.1500)), lines.get(0).getPoints());
    }
}
