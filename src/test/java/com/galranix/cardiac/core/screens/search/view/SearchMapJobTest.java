package com.galranix.cardiac.core.screens.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.aedmap.backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.ActivityHost;
import unnamed.AppConstants;
import com.galranix.cardiac.core.network.api.TokenService;

/** Issue 5, first job: after the tunnel, Search shows the AEDs around the device as markers; a tap selects one. */
@RunWith(RobolectricTestRunner.class)
public class SearchMapJobTest {

    private BackendServer backend;
    private Application app;
    private ActivityHost host;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; //TMP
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
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void theAedsAroundThePositionBecomeMarkersAndATapSelectsOne() throws Exception {
        long station = add("Station", 46.2100, 6.1420);
        long lake = add("Lake", 46.2050, 6.1500);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(46.2080);
        here.setLongitude(6.1450);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(host.getNavigator().getCurrentFragment() instanceof Search);
        CustomMap map = ((Search) host.getNavigator().getCurrentFragment()).getMapView();
        settle();

        Set<Object> tags = new HashSet<>();
        for (Marker m : map.googleMap.getMarkers()) {
            tags.add(m.getTag());
        }
        assertTrue(tags.toString(), tags.contains(station) && tags.contains(lake));

        Marker tapped = map.getMarkersManager().aedMarkers.get(lake);
        map.googleMap.userClickMarker(tapped);
        settle();
        assertEquals(Long.valueOf(lake), map.getMarkersManager().selectedId);
    }
}
