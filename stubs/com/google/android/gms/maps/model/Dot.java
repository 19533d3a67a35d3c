// Stand-in for the Google Maps SDK (needs Google Play services): a dot of a line pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {
        super(1, null);
    }
}
