/*
 * Exercises MarkersManager on a GoogleMap obtained from a MapView under Robolectric, then reads
 * the map's markers back by tag. addAeds acts as a full reload: AEDs missing from the new list
 * lose their markers, an id already shown is drawn once, and entries without coordinates get no
 * marker, while pins added by addMarker stay. The selection test checks that a selected id is kept
 * across a reload when that AED is in the new list, and dropped when it is not.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarkersManagerTest {

    private GoogleMap map;
    private MarkersManager markers;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        MapView view = new MapView(context);
        GoogleMap[] ready = new GoogleMap[1];
        // The lambda stores the map in a one-element array because a local captured by a lambda
        // must be effectively final; the map is read from the array only after onCreate and the
        // looper idle.
        view.getMapAsync(m -> ready[0] = m);
        view.onCreate(null);
        shadowOf(Looper.getMainLooper()).idle();
        map = ready[0];
        markers = new MarkersManager(map, context);
    }

    private static Aed aed(long id, Double lat, Double lon) {
        Aed aed = new Aed();
        aed.setId(id);
        aed.setLat(lat);
        aed.setLon(lon);
        aed.setName("AED " + id);
        return aed;
    }

    /**
     * Collects marker tags into a set, which merges duplicates, so the reload test pairs it with a
     * count check to catch a marker drawn twice.
     */
    private Set<Object> tags() {
        Set<Object> tags = new HashSet<>();
        for (Marker m : map.getMarkers()) {
            tags.add(m.getTag());
        }
        return tags;
    }

    @Test
    public void reloadReplacesTheAedMarkersAndKeepsOtherPins() {
        markers.addAeds(Arrays.asList(aed(1, 46.5, 6.6), aed(2, 46.6, 6.7)));
        markers.addMarker(new com.google.android.gms.maps.model.LatLng(46.0, 6.0), null);

        markers.addAeds(Arrays.asList(aed(2, 46.6, 6.7), aed(3, 46.7, 6.8), aed(4, null, null)));

        // AED 1 is gone, 2 is drawn once, 3 is new, 4 has no position; the other pin stays (tag -1).
        assertEquals(3, map.getMarkers().size());
        assertEquals(new HashSet<Object>(Arrays.asList(2L, 3L, -1L)), tags());
    }

    @Test
    public void selectionSurvivesAReloadOnlyWhileItsAedIsShown() {
        markers.addAeds(Arrays.asList(aed(1, 46.5, 6.6), aed(2, 46.6, 6.7)));
        markers.select(2L);

        markers.addAeds(Arrays.asList(aed(2, 46.6, 6.7)));
        assertEquals(Long.valueOf(2L), markers.deselectMarker());

        markers.select(2L);
        markers.addAeds(Arrays.asList(aed(1, 46.5, 6.6)));
        assertNull(markers.deselectMarker());
    }
}
