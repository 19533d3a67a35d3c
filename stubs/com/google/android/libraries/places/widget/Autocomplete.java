// Stand-in for the Places SDK (not resolvable here): the intent that opens the autocomplete screen
// (AutocompleteActivity) and the reading of its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    static final String ID = "place_id", NAME = "place_name", ADDRESS = "place_address", LAT = "place_lat", LNG = "place_lng";
    static final String STATUS = "place_status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent data) {
        return new Place(data.getStringExtra(ID), data.getStringExtra(NAME), data.getStringExtra(ADDRESS),
                new LatLng(data.getDoubleExtra(LAT, 0), data.getDoubleExtra(LNG, 0)));
    }

    /** CANCELED when the user left without a place (no data). */
    public static Status getStatusFromIntent(Intent data) {
        int code = data != null ? data.getIntExtra(STATUS, CommonStatusCodes.CANCELED) : CommonStatusCodes.CANCELED;
        return new Status(code);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        /**
         * This stub ignores the field list and passes only the mode, unlike the Places SDK, where
         * the fields limit what the returned Place holds.
         */
        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class).putExtra("mode", mode.name());
        }
    }
}
