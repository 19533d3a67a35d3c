// Stand-in for the Places SDK (not resolvable here): the autocomplete screen. The user types a place; the search
// looks it up with Android's Geocoder and hands back the first match (RESULT_OK) or says none was found.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;

import java.io.IOException;
import java.util.List;

public class AutocompleteActivity extends Activity {
    public EditText query;
    public TextView message;
    public Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocoder = new Geocoder(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        query = new EditText(this);
        query.setHint("Search a place");
        Button search = new Button(this);
        search.setText("Search");
        message = new TextView(this);
        root.addView(query);
        root.addView(search);
        root.addView(message);
        setContentView(root);
        setResult(RESULT_CANCELED);
        search.setOnClickListener(v -> search(query.getText().toString()));
    }

    public void search(String text) {
        if (Build.VERSION.SDK_INT >= 33) {
            // The listener form is the one Android 13+ geocodes with (the blocking form is deprecated there).
            geocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> show(text, addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(() -> show(text, null));
                }
            });
            return;
        }
        List<Address> found;
        try {
            found = geocoder.getFromLocationName(text, 1);
        } catch (IOException e) {
            found = null;
        }
        show(text, found);
    }

    void show(String text, List<Address> found) {
        // On a failed or empty lookup the screen stays open and the result stays RESULT_CANCELED;
        // unlike the Places SDK, this stub never returns RESULT_ERROR.
        if (found == null || found.isEmpty()) {
            message.setText("No place found for \"" + text + "\"");
            return;
        }
        Address a = found.get(0);
        String name = a.getFeatureName() != null ? a.getFeatureName() : text;
        // The place id is built from the name and coordinates, not a Places SDK place id.
        setResult(RESULT_OK, new Intent()
                .putExtra(Autocomplete.ID, name + "@" + a.getLatitude() + "," + a.getLongitude())
                .putExtra(Autocomplete.NAME, name)
                .putExtra(Autocomplete.ADDRESS, a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : name)
                .putExtra(Autocomplete.LAT, a.getLatitude())
                .putExtra(Autocomplete.LNG, a.getLongitude())
                .putExtra(Autocomplete.STATUS, CommonStatusCodes.SUCCESS));
        finish();
    }
}
