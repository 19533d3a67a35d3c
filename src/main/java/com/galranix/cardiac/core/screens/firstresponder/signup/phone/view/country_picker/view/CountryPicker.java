/*
 * Full-screen country chooser that is started for a result. It lists every country from
 * CountryRepository in a RecyclerView and filters by name as the user types. Tapping a row returns
 * that country as a RESULT_OK intent built by the repository. Back returns RESULT_CANCELED. Search
 * text flows through a debounced Rx pipeline into the adapter on the main thread. The subscription
 * is disposed in onDestroy.
 */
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.rxbinding3.widget.RxTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.aedmap.swissheart.R;

import unnamed.AppInfo;
import unnamed.Country;
import unnamed.CountryAdapter;
import unnamed.CountryRepository;

public class CountryPicker extends AppCompatActivity {

    public TextInputEditText searchInput;

    public RecyclerView searchResult;

    public List<Country> countries;
    public Context context;
    public Intent resultIntent;

    public Disposable searchDisposable;
    public CountryRepository countryRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_country_picker);

        // Must follow setContentView, because the binding looks up searchInput and searchResult in
        // that layout.
        ButterKnife.bind(this);

        context = this;
        countryRepository = new CountryRepository(CountryPicker.this.context);
        // Loaded once. Every search filters this same list.
        countries = countryRepository.getCountries();

        final CountryAdapter adapter = new CountryAdapter(context, (view, country) -> {
            resultIntent = countryRepository.toResultIntent(country);

            // Sets the chosen country as the result before finishing, so the caller receives it.
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        });

        searchResult.setLayoutManager(new LinearLayoutManager(CountryPicker.this));
        searchResult.setAdapter(adapter);

        // afterTextChangeEvents also emits the current empty text at start, which fills the list
        // with all countries. The 200 ms debounce means typing "sw" then "swi" quickly searches
        // only "swi". switchMap drops the result of an older query once a newer one arrives.
        searchDisposable = RxTextView.afterTextChangeEvents(searchInput)
                .map(event -> event.getEditable().toString())
                .observeOn(Schedulers.computation())
                .debounce(200L, TimeUnit.MILLISECONDS)
                .switchMap(this::searchCountries)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::setItems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the search pipeline, so no results reach the adapter after the activity is
        // destroyed.
        if (!searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Tracker tracker = AppInfo.getTracker(context);
        // Analytics is skipped when no tracker is available.
        if (tracker != null) {
            tracker.setScreenName(CountryPicker.class.getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public final Observable<List<Country>> searchCountries(String query) {

        Log.d("TEST-SEARCH", "searchNames: Search for " + query);
        Log.d("TEST-SEARCH", "Searching on " + Thread.currentThread().getName());

        // An empty query returns the full list unfiltered.
        if (query == null || query.length() < 1) {
            return Observable.just(countries);
        }

        // Case-insensitive substring match on the country name, so "ITZ" matches "Switzerland".
        // The order of the list is kept.
        return Observable.just(countries)
                .flatMapIterable(list -> list)
                .filter(country -> country.getName().toLowerCase().contains(query.toLowerCase()))
                .toList()
                .toObservable();
    }


    public interface CountryPickerCallback {

    }

    /**
     * Matches the (view, country) shape of the tap handler passed to CountryAdapter.
     */
    public interface OnCountryClickListener {

        void onCountryClick(View view, Country country);
    }


}
