package com.galranix.cardiac.core.screens.firstresponder.signup.phone.view.country_picker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aedmap.swissheart.R;

import unnamed.AnalyticsTracker;
import unnamed.AppInfo;
import unnamed.BackgroundScheduler;
import unnamed.Country;
import unnamed.CountryAdapter;
import unnamed.CountryRepository;
import unnamed.MainThreadScheduler;
import unnamed.ScreenViewHitBuilder;
import unnamed.Single;
import unnamed.TextViewEvents;
import unnamed.TypeMarker;

/**
 * Lets the user search and pick a country. It returns the choice with RESULT_OK, or
 * RESULT_CANCELED on back.
 */
public class CountryPicker extends AppCompatActivity {

    public TextInputEditText searchInput;

    public RecyclerView searchResult;

    public List<Country> countries;
    public Context context;
    public Intent resultIntent;

    public TypeMarker searchDisposable;
    public CountryRepository countryRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_country_picker);

        // Must run before searchInput and searchResult are used below.
        ButterKnife.bind(this);

        context = this;
        countryRepository = new CountryRepository(CountryPicker.this.context);
        countries = countryRepository.getCountries();

        final CountryAdapter adapter = new CountryAdapter(context, (view, country) -> {
            resultIntent = countryRepository.toResultIntent(country);

            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        });

        searchResult.setLayoutManager(new LinearLayoutManager(CountryPicker.this));
        searchResult.setAdapter(adapter);

        // Waits 200 ms after typing stops. switchMap drops an older search when a newer query
        // arrives. The adapter is updated on the main thread.
        searchDisposable = TextViewEvents.afterTextChangeEvents(searchInput)
                .map(event -> event.getEditable().toString())
                .observeOn(BackgroundScheduler.instance())
                .debounce(200L, TimeUnit.MILLISECONDS)
                .switchMap(this::searchCountries)
                .observeOn(MainThreadScheduler.instance())
                .subscribe(adapter::setItems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops search results from reaching the adapter after the activity is gone.
        if (!searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker tracker = AppInfo.getTracker(context);
        if (tracker != null) {
            tracker.setScreenName(CountryPicker.class.getSimpleName());
            tracker.send(new ScreenViewHitBuilder().build());
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public final Single<List<Country>> searchCountries(String query) {

        Log.d("TEST-SEARCH", "searchNames: Search for " + query);
        Log.d("TEST-SEARCH", "Searching on " + Thread.currentThread().getName());

        // A null or empty query returns the full list unfiltered.
        if (query == null || query.length() < 1) {
            return Single.just(countries);
        }

        return Single.just(countries)
                .flatMapIterable(list -> list)
                .filter(country -> country.getName().toLowerCase().contains(query.toLowerCase()))
                .toList()
                .toSingle();
    }


    public interface CountryPickerCallback {

    }

    public interface OnCountryClickListener {

        void onCountryClick(View view, Country country);
    }


}
