/*
 * Runs the app against the test backend and checks what the Search screen's CustomMap does. Each
 * test first stores AEDs through the app's own AED service, then starts MainActivity and acts on
 * the map through its googleMap user calls, the detail sheet, the mode manager, the layers dialog
 * and the bottom navigation. The helpers share the activity field, which startAt fills and the
 * place-search test reads to catch the autocomplete screen it starts. AEDs the first load must
 * show are added before startAt; those added later are checked only after a reload such as
 * re-centre, refresh or a return from the background. Each action is followed by
 * TestBackend.settle() before its result is read.
 */
package com.galranix.cardiac.core.screens.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.aedmap.swissheart.AppJobTest;
import org.aedmap.swissheart.TestBackend;
import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.location.Address;
import android.view.View;
import android.app.AlertDialog;

import com.galranix.cardiac.main.view.widgets.bottom_sheet.BottomSheetMenu;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.AedListAdapter;
import unnamed.AedMapListMode;
import unnamed.MapModeManager;

/**
 * After the tunnel, Search shows the AEDs around the device as markers; a tap
 * selects one; a searched place, refresh, re-centre, map layers and the bottom navigation.
 * The tap opens the detail sheet with the AED's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMapJobTest extends AppJobTest {

    /**
     * Set by startAt; the place-search test reads from it the activity started for a result.
     */
    private MainActivity activity;

    /**
     * Stores one AED through the app's AED service and returns its id. The details go as a Gson
     * JSON form part with a fixed country, and the second part is an empty JSON object. The last
     * two arguments are null, and blockingFirst waits for the service's first reply, so the AED
     * exists before the app is started.
     */
    private long add(String name, double lat, double lon) {
        AedDetails aed = new AedDetails();
        aed.setName(name);
        aed.setLat(lat);
        aed.setLon(lon);
        aed.setCountry("CH");
        return host.getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, new Gson().toJson(aed)),
                RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst().getId();
    }

    /** Sets the device position at 46.2080, 6.1450, starts the app and returns Search's map once settled. */
    private CustomMap startAt() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        // Fails early when the app opened on another screen, before the cast below.
        assertTrue(host.getNavigator().getCurrentFragment() instanceof Search);
        CustomMap map = ((Search) host.getNavigator().getCurrentFragment()).getMapView();
        TestBackend.settle();
        return map;
    }

    private static void tap(CustomMap map, long aed) {
        // Clicks the marker the markers manager keeps under that AED id, as a user tap on the map
        // would.
        map.googleMap.userClickMarker(map.getMarkersManager().aedMarkers.get(aed));
        TestBackend.settle();
    }

    @Test
    public void theAedsAroundThePositionBecomeMarkersAndATapOpensTheAedsDetails() {
        long station = add("Station", 46.2100, 6.1420);
        long lake = add("Lake", 46.2050, 6.1500);
        CustomMap map = startAt();

        // The ids are boxed to Long for contains, so the check holds only when each AED marker's
        // tag is its Long id.
        Set<Object> tags = new HashSet<>();
        for (Marker m : map.googleMap.getMarkers()) {
            tags.add(m.getTag());
        }
        // The collected tags are the failure message, so a miss shows what the map did carry.
        assertTrue(tags.toString(), tags.contains(station) && tags.contains(lake));

        tap(map, lake);
        // The tap marks the lake as selected in the markers manager, and the sheet shows that same
        // AED's name and id.
        assertEquals(Long.valueOf(lake), map.getMarkersManager().selectedId);
        AedDetailSheet sheet = map.detailSheet;
        assertTrue(sheet.isSheetVisible());
        assertEquals("Lake", sheet.mAedNameText.getText().toString());
        assertEquals(Long.valueOf(lake), sheet.getIdAED());
        // The walking time must be digits followed by "mn", such as "7mn"; its exact value is not
        // fixed here.
        assertTrue(sheet.mWalkDurationText.getText().toString(), sheet.mWalkDurationText.getText().toString().matches("\\d+mn"));
    }

    @Test
    public void onlyAnAedWithin1000MetresCanBeConfirmedAndItsConfirmationReachesTheBackend() {
        long far = add("Hill", 46.2200, 6.1450);   // about 1330 m north
        long near = add("Lake", 46.2050, 6.1500);  // about 510 m away
        CustomMap map = startAt();

        // The far AED is tried first, so a null latest dialog proves its validate click opened
        // none; a later dialog would hide that.
        tap(map, far);
        map.detailSheet.getCustomBottomMenuAed().findViewById(R.id.validate).findViewById(R.id.itemLayout).performClick();
        TestBackend.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tap(map, near);
        map.detailSheet.getCustomBottomMenuAed().findViewById(R.id.validate).findViewById(R.id.itemLayout).performClick();
        TestBackend.settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        // Reads the AEDs around the same position back from the service: the near one must carry
        // one confirmation and every other, the far one included, none.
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
        // The map's list is reversed and set back, so the list mode does not start from an order
        // that already matches; station, lake, hill (about 300, 510 and 1330 m) must then come
        // from the list mode itself.
        List<Aed> farthestFirst = new ArrayList<>(map.getAedList());
        Collections.reverse(farthestFirst);
        map.setAedList(farthestFirst);

        // Mode 3 is the list mode whose adapter is read below, one group per AED.
        map.getModeManager().setMode(3, true);
        TestBackend.settle();
        AedListAdapter adapter = ((MapModeManager) map.getModeManager()).list.adapter;
        List<Long> order = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            order.add(((Aed) adapter.getGroup(i)).getId());
        }
        assertEquals(Arrays.asList(station, lake, far), order);
    }

    @Test
    public void inTheListModeATapOnTheOpenAedsMarkerKeepsItsEntryOpen() {
        long lake = add("Lake", 46.2050, 6.1500);
        CustomMap map = startAt();
        map.getModeManager().setMode(3, true);
        TestBackend.settle();
        AedMapListMode mode = ((MapModeManager) map.getModeManager()).list;
        // The same marker is tapped twice; group 0 must still be expanded after the second tap, so
        // a repeat tap on the open entry does not collapse it.
        for (int tap = 0; tap < 2; tap++) {
            mode.map.googleMap.userClickMarker(mode.map.getMarkersManager().aedMarkers.get(lake));
            TestBackend.settle();
        }
        assertTrue(mode.list.isGroupExpanded(0));
    }

    @Test
    public void backFromTheBackgroundTheMapShowsTheAedsAddedMeanwhile() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.settle();
        // The map is taken before the app goes to the background, so the check below looks at that
        // same view after the resume.
        CustomMap map = searchMap();
        main.pause().stop();
        TestBackend.settle();
        // Added while the activity is stopped, so this AED can't be part of the first load.
        long lake = add("Lake", 46.2050, 6.1500);
        main.restart().start().resume();
        TestBackend.settle();
        assertTrue(markerTags(map).toString(), markerTags(map).contains(lake));
    }

    /**
     * Collects the tag of every marker on the map, the AED ids among them; the set's toString
     * serves as a failure message.
     */
    private static Set<Object> markerTags(CustomMap map) {
        Set<Object> tags = new HashSet<>();
        for (Marker m : map.googleMap.getMarkers()) {
            tags.add(m.getTag());
        }
        return tags;
    }

    /**
     * Looks a view up inside the normal mode's layout only, where the map's buttons and the bottom
     * menu sit.
     */
    private static View normal(CustomMap map, int id) {
        return map.findViewById(R.id.mapModeNormal).findViewById(id);
    }

    @Test
    public void aSearchedPlaceShowsTheAedsAroundIt() {
        long station = add("Station", 46.2100, 6.1420);
        long lausanne = add("Ouchy", 46.5080, 6.6280);   // about 50 km away
        CustomMap map = startAt();
        // Before the search, Station, the AED near the position, heads the map's list.
        assertEquals(station, map.getAedList().get(0).getId().longValue());

        normal(map, R.id.searchBtn).performClick();
        TestBackend.settle();
        // The search button starts the autocomplete screen for a result; that request's intent
        // builds the screen here and routes its result back below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        AutocompleteActivity search = Robolectric.buildActivity(AutocompleteActivity.class, started.intent).setup().get();
        Address place = new Address(Locale.ROOT);
        place.setFeatureName("Lausanne");
        place.setLatitude(46.5100);
        place.setLongitude(6.6300);
        // The geocoder is stubbed to answer with one place at 46.5100, 6.6300, about 270 m from
        // Ouchy, so searching "Lausanne" resolves to that point.
        shadowOf(search.geocoder).setFromLocation(Collections.singletonList(place));
        search.search("Lausanne");
        TestBackend.settle();
        // Hands the autocomplete's result code and data to the main activity as if that screen had
        // closed.
        shadowOf(activity).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        TestBackend.settle();

        assertTrue(markerTags(map).toString(), markerTags(map).contains(lausanne));
        // Ouchy now heads the list, and the map keeps the searched latitude, 46.51 within 1e-6.
        assertEquals(lausanne, map.getAedList().get(0).getId().longValue());
        assertEquals(46.51, map.getmSearchLocation().latitude, 1e-6);
    }

    @Test
    public void refreshAndRecentreReloadAroundThePositionAndTheLayersDialogSwitchesTheMapType() {
        CustomMap map = startAt();
        // Late is added after the first load, so its marker below shows that the re-centre
        // reloaded.
        long late = add("Late", 46.2090, 6.1440);
        // The camera is moved far off to 46.5, 6.6 first, so the latitude check below shows the
        // button brought it back.
        map.googleMap.userMoveCamera(new LatLng(46.5, 6.6), 12);
        TestBackend.settle();

        // The button under zoomIn must re-centre on the position, 46.2080 within 1e-4, and reload
        // the AEDs there.
        normal(map, R.id.zoomIn).performClick();
        TestBackend.settle();
        assertTrue(markerTags(map).contains(late));
        assertEquals(46.2080, map.googleMap.getCameraPosition().target.latitude, 1e-4);

        long later = add("Later", 46.2070, 6.1460);
        // Later is added after the re-centre, so its marker must come from the refresh layout's
        // click.
        activity.getRefreshLayout().performClick();
        TestBackend.settle();
        assertTrue(markerTags(map).contains(later));

        normal(map, R.id.mapLayersBtn).performClick();
        TestBackend.settle();
        AlertDialog layers = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the satellite entry must give the hybrid map type and close the dialog.
        layers.findViewById(R.id.typeSatellite).performClick();
        TestBackend.settle();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.googleMap.getMapType());
        assertTrue(!layers.isShowing());
    }

    @Test
    public void theBottomNavigationOpensItsScreensAndTheMenu() {
        // Simple class names of the screens navigation buttons 1 to 3 open, in that order; button
        // 0 is checked at the end as re-centre.
        String[] expected = {"Gestures", "FirstResponderInfo", "UrgenceCall"};
        for (int i = 1; i <= 3; i++) {
            // Only the first round starts the app; later rounds reuse the running activity and
            // read the Search map again after navigateTo has brought Search back.
            CustomMap map = i == 1 ? startAt() : searchMap();
            BottomSheetMenu menu = (BottomSheetMenu) normal(map, R.id.bottomSheetMenuMain);
            menu.bottomNav.navButtons[i].itemLayout.performClick();
            TestBackend.settle();
            assertEquals(expected[i - 1], host.getNavigator().getCurrentFragment().getClass().getSimpleName());
            host.getNavigator().navigateTo("FRAGMENT_SEARCH");
            TestBackend.settle();
        }
        CustomMap map = searchMap();
        BottomSheetMenu menu = (BottomSheetMenu) normal(map, R.id.bottomSheetMenuMain);
        // The menu button must open the bottom sheet menu.
        menu.bottomNav.menuButton.performClick();
        TestBackend.settle();
        assertTrue(menu.isMenuOpen());

        // Moving the camera away and then pressing button 0 shows that this button re-centres on
        // the position.
        map.googleMap.userMoveCamera(new LatLng(46.5, 6.6), 12);
        menu.bottomNav.navButtons[0].itemLayout.performClick();
        TestBackend.settle();
        assertEquals(46.2080, map.googleMap.getCameraPosition().target.latitude, 1e-4);
    }

    /**
     * Returns the current Search screen's map without starting anything, and fails when Search
     * isn't the current screen.
     */
    private CustomMap searchMap() {
        assertTrue(host.getNavigator().getCurrentFragment() instanceof Search);
        return ((Search) host.getNavigator().getCurrentFragment()).getMapView();
    }
}
