/*
 * An activity with a form to enter or edit an AED address: first and second line, zip code and
 * city, country, state, and floor and building. The launching intent's extras prefill the fields
 * and the country spinner when they hold any key, using the same result keys the form returns. The
 * validate menu item checks the form and, on success, returns formView.getResult() as RESULT_OK
 * extras. The toolbar's up arrow returns RESULT_CANCELED with no data. AedAddressField starts this
 * activity and merges the returned bundle into its own.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.aedmap.swissheart.R;

import unnamed.AlertDialogBuilder;
import unnamed.CountryUtils;
import unnamed.FormBuilder;
import unnamed.FormValidationListener;
import unnamed.UiUtils;

public class AedAddress extends AppCompatActivity {

    public View view;
    public FormView formView;
    public Bundle extras;

    /**
     * Builds the form in onCreate, so onCreateOptionsMenu, which runs afterwards, can bind the
     * validate action to formView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        view = inflater.inflate(R.layout.frag_form_aed_add_address, null);
        setContentView(view);

        // The launching intent is expected to carry an extras bundle, which may be empty, because
        // both the prefill and the country spinner call keySet on it.
        extras = getIntent().getExtras();
        // Null text fails; otherwise at least two characters are needed, so "A" is rejected and
        // "12" passes.
        MaterialText.Validator firstAddressValidator = text -> {
            String firstAddress = text.getText() == null ? null : text.getText().toString();
            if (firstAddress == null) return false;
            return firstAddress.length() > 1;
        };

        setupToolbar();

        FormCard reportContactCard = view.findViewById(R.id.formCard);
        formView = new FormView(this);
        FormBuilder builder = formView.getFormBuilder();
        // Fields are added in display order. Each pair takes labels, error texts and result keys
        // as parallel arrays, where index 0 is the zip code ("ZIP_CODE") or floor and index 1 is
        // the city ("CITY") or building. prefillIf fills only when extras has keys, so a fresh
        // entry opens empty.
        formView
                .addField(
                        builder.createTextField(
                                "FIRST_ADDRESS",
                                getString(R.string.aed_address_card_first),
                                firstAddressValidator))
                .addField(
                        builder.createTextField(
                                "SECOND_ADDRESS",
                                getString(R.string.aed_address_card_second),
                                (MaterialText.Validator) null)
                )
                .addField(
                        builder.createTextFieldPair(
                                new String[]{
                                        getString(R.string.aed_address_card_zip_code),
                                        getString(R.string.aed_address_card_city)
                                },
                                new String[]{
                                        getString(R.string.aed_address_card_zip_code_error),
                                        getString(R.string.aed_address_card_city_error)
                                },
                                new String[]{
                                        "ZIP_CODE",
                                        "CITY"
                                }
                        ))
                .addField(
                        buildCountrySpinner())
                .addField(
                        builder.createRequiredTextField(
                                "STATE",
                                getString(R.string.aed_address_card_state),
                                getString(R.string.aed_address_card_state_error),
                                null
                        ))
                .addField(
                        builder.createTextFieldPair(
                                new String[]{
                                        getString(R.string.aed_address_card_floor),
                                        getString(R.string.aed_address_card_building)
                                },
                                new String[]{
                                        getString(R.string.aed_address_card_floor_error),
                                        getString(R.string.aed_address_card_building_error)
                                },
                                new String[]{
                                        "FLOOR",
                                        "BUILDING"
                                }
                        ))
                .prefillIf(!extras.keySet().isEmpty(), extras)
                .build();

        reportContactCard
                .setTitle(getString(R.string.aed_address_card_title))
                .setFormView(formView)
                .buildWithTitle();

    }

    public View buildCountrySpinner() {
        UiUtils.logBundle(extras, "TEST_COUNTRY");
        // Keys and values are copied from the same map, so position i in both arrays refers to the
        // same country entry; the spinner relies on this pairing to map a stored country to its
        // label.
        Map<String, String> countries = CountryUtils.loadCountriesMap(this);
        Set<String> keys = countries.keySet();
        String[] keysArray = new String[keys.size()];
        keys.toArray(keysArray);

        Collection<String> values = countries.values();
        String[] valuesArray = new String[values.size()];
        values.toArray(valuesArray);

        SpinnerCountry spinnerCountry = new SpinnerCountry(this);
        // The result key is set before items are restored because SpinnerCountry.restoreValue
        // returns early when resultKey is null, and getValue stores the choice under it.
        spinnerCountry.setResultKey("COUNTRY");
        return spinnerCountry
                .setItems(valuesArray, keysArray)
                .withRequiredError(getString(R.string.aed_address_card_country_error))
                .setHintText("Country")
                .setHintColor(com.folioreader.R.color.colorPrimary)
                .setRequired(true)
                .setItemListener(value -> Log.d("TEST_COUNTRY", "item: " + value))
                .restoreIf(!extras.keySet().isEmpty(), extras);
    }

    public void showError(String title) {
        AlertDialogBuilder.show(
                title,
                getString(R.string.general_err_label),
                Color.RED,
                view);
    }

    public void finishWithResult(Bundle data) {
        Intent returnIntent = new Intent();
        // The returned extras hold the form's result keys, which the caller merges into its own
        // data.
        returnIntent.putExtras(data);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because the toolbar was installed just above.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(
                v -> {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        UiUtils.inflateMenuFromActivity(menu, this, R.menu.menu_back_validate);
        MenuItem item = menu.findItem(R.id.action_validate);
        formView.setValidateAction(
                item,
                new FormValidationListener() {

                    @Override
                    public void onSuccess(Bundle data) {
                        // The form is checked again even though the listener reports success; if
                        // it is invalid, the error dialog shows and the activity stays open.
                        if (!formView.isValid()) {
                            showError(getString(R.string.general_form_error));
                            return;
                        }

                        finishWithResult(formView.getResult());
                    }

                    @Override
                    public void onError() {
                        showError(getString(R.string.general_form_error));
                    }
                });

        return true;
    }

}
