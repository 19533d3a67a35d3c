package unnamed;

import android.content.Context;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The markers on a map. An AED's marker has the AED's id (a Long) as its tag; other pins (a
 * position, a victim) have the tag -1, which the map's click handler ignores. One AED at a time is
 * selected and drawn with the selected icon.
 */
public class MarkersManager {

    public static final Long NO_AED = -1L;

    public final GoogleMap map;
    public final Context context;
    public final Map<Long, Marker> aedMarkers = new LinkedHashMap<>();
    public final List<Marker> otherMarkers = new ArrayList<>();
    public Long selectedId;
    public BitmapDescriptor aedIcon;
    public BitmapDescriptor selectedIcon;

    public MarkersManager(GoogleMap map, Context context) {
        this.map = map;
        this.context = context;
    }

    public BitmapDescriptor aedIcon() {
        if (aedIcon == null) {
            aedIcon = MarkerIcons.createGreenPin(context);
        }
        return aedIcon;
    }

    public BitmapDescriptor selectedIcon() {
        if (selectedIcon == null) {
            selectedIcon = MarkerIcons.createRedPin(context);
        }
        return selectedIcon;
    }

    /**
     * Shows these AEDs in place of the AEDs shown before; other pins stay. An AED without a
     * position gets no marker. The selection stays when its AED is still shown.
     */
    public void addAeds(List<Aed> aeds) {
        for (Marker m : aedMarkers.values()) {
            m.remove();
        }
        aedMarkers.clear();
        if (aeds == null) {
            return;
        }
        for (Aed aed : aeds) {
            if (aed.getLat() == null || aed.getLon() == null) {
                continue;
            }
            addMarker(aed, new LatLng(aed.getLat(), aed.getLon()), aedIcon());
        }
        if (selectedId != null && !aedMarkers.containsKey(selectedId)) {
            selectedId = null;
        }
        if (selectedId != null) {
            aedMarkers.get(selectedId).setIcon(selectedIcon());
        }
    }

    /** A marker for aed at position; an AED without id is an other pin. */
    public Marker addMarker(Aed aed, LatLng position, BitmapDescriptor icon) {
        return addMarker(aed.getId(), new AedMarkerOptions(aed, position, icon));
    }

    public Marker addMarker(Long id, AedMarkerOptions options) {
        String title = options.aed != null ? options.aed.getName() : null;
        Marker marker = map.addMarker(new MarkerOptions().position(options.position).icon(options.icon).title(title));
        if (id == null) {
            marker.setTag(NO_AED);
            otherMarkers.add(marker);
        } else {
            marker.setTag(id);
            Marker old = aedMarkers.put(id, marker);
            if (old != null) {
                old.remove();
            }
        }
        return marker;
    }

    /** A pin that is no AED (tag -1). */
    public Marker addMarker(LatLng position, BitmapDescriptor icon) {
        Marker marker = map.addMarker(new MarkerOptions().position(position).icon(icon));
        marker.setTag(NO_AED);
        otherMarkers.add(marker);
        return marker;
    }

    /** Takes every marker off the map. */
    public void clear() {
        for (Marker m : aedMarkers.values()) {
            m.remove();
        }
        for (Marker m : otherMarkers) {
            m.remove();
        }
        aedMarkers.clear();
        otherMarkers.clear();
        selectedId = null;
    }

    /** Draws the AED id as selected (and the one selected before as not). */
    public Marker select(Long id) {
        deselectMarker();
        Marker marker = id != null ? aedMarkers.get(id) : null;
        if (marker != null) {
            selectedId = id;
            marker.setIcon(selectedIcon());
        }
        return marker;
    }

    /** @return the id that was selected, or null. */
    public Long deselectMarker() {
        Long id = selectedId;
        selectedId = null;
        Marker marker = id != null ? aedMarkers.get(id) : null;
        if (marker != null) {
            marker.setIcon(aedIcon());
        }
        return id;
    }

    public void reselectMarker(Long id) {
        if (id != null) {
            select(id);
        }
    }

    /** Every AED marker back to the plain icon. */
    public void resetMarkers() {
        selectedId = null;
        for (Marker m : aedMarkers.values()) {
            m.setIcon(aedIcon());
        }
    }

}
