// Stand-in for the Google Maps SDK (needs Google Play services): a gap of a line pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) {
        super(2, length);
        this.length = length;
    }
}
