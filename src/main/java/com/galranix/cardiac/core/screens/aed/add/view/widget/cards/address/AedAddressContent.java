/*
 * A read-only field widget that shows an address summary inside a form card. restoreValue (and
 * setValue, which forwards to it) keeps the given bundle and then shows one of two panels. If
 * "EXTRA_GOOGLE_ADDR_FETCH_ERROR" is true it shows the error panel; otherwise it fills the
 * address, zip code, country, city and state views from the keys the address form produces.
 * getValue returns that same bundle, and isComplete always reports true.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.address;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.TextInfo;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class AedAddressContent extends FieldWidget {

  public LinearLayout mainLayout;
  public LinearLayout addressLayout;
  public LinearLayout fetchErrorLayout;

  public Bundle value;

  public TextInfo addressField;
  public TextInfo cityField;
  public TextInfo zipCodeField;
  public TextInfo countryField;
  public TextInfo stateField;

  public AedAddressContent(Context context) {
    super(context);
    initViews(context);
  }

  public AedAddressContent(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public AedAddressContent(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Inflates the layout into this view, so the TextInfo lookups must follow the inflate call. The
   * state label is not set here; it is added only when a state value arrives in restoreValue.
   */
  public void initViews(Context context) {
    this.context = context;

    LinearLayout.inflate(context, R.layout.form_aed_address_launcher_field, this);
    mainLayout = findViewById(R.id.mainLayout);
    addressLayout = mainLayout.findViewById(R.id.addressLayout);
    fetchErrorLayout = mainLayout.findViewById(R.id.fetchErrorLayout);

    TextView googleFetchError = mainLayout.findViewById(R.id.googleFetchError);

    // Find content data fields views
    addressField = mainLayout.findViewById(R.id.address);
    countryField = mainLayout.findViewById(R.id.country);
    zipCodeField = mainLayout.findViewById(R.id.zipCode);
    cityField = mainLayout.findViewById(R.id.city);
    stateField = mainLayout.findViewById(R.id.state);

    // Labels
    addressField.setLabel(this.context.getString(R.string.aed_address_card_title));
    countryField.setLabel(this.context.getString(R.string.aed_address_card_country));
    zipCodeField.setLabel(this.context.getString(R.string.aed_address_card_zip_code));
    cityField.setLabel(this.context.getString(R.string.aed_address_card_city));
  }


  // The form shows values through setValue.
  @Override
  public void setValue(Bundle value) {
    restoreValue(value);
  }

  @Override
  public void restoreValue(Bundle value) {
    // Keeps the same bundle object, so getValue returns the caller's bundle, including keys this
    // view does not display.
    this.value = value;
    if (value != null) {

      // An absent flag reads as false, so a bundle without it shows the address panel.
      if (value.getBoolean("EXTRA_GOOGLE_ADDR_FETCH_ERROR")) {
        addressLayout.setVisibility(View.GONE);
        fetchErrorLayout.setVisibility(View.VISIBLE);
      } else {
        fetchErrorLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);
        String addr1 = value.getString("FIRST_ADDRESS");
        String city = value.getString("CITY");
        String zipCode = value.getString("ZIP_CODE");
        String country = value.getString("COUNTRY");
        String state = value.getString("STATE");

        // Only keys that are present are written; a missing key leaves the previous text in place
        // rather than clearing it.
        if (addr1 != null) setAddress(addr1);
        if (zipCode != null) setZipCode(zipCode);
        if (country != null) setCountry(country);
        if (city != null) setCity(city);
        if (state != null) {
          stateField.setLabel(context.getString(R.string.aed_address_card_state));
          setState(state);
        }
      }

    }
  }

  @Override
  public boolean isComplete() {
    return true;
  }

  @Override
  public void refresh() {

  }

  @Override
  public Bundle getValue() {
    return value;
  }

  public void setValidator(FieldValidator fieldValidator) {

  }


  public void setAddress(String address) {
    addressField.setText(address);
  }

  public void setCity(String city) {
    cityField.setText(city);
  }

  public void setCountry(String country) {
    countryField.setText(country);
  }

  public void setState(String state) {
    stateField.setText(state);
  }

  public void setZipCode(String zipCode) {
    zipCodeField.setText(zipCode);
  }

}
