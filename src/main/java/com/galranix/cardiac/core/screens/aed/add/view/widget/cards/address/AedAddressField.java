/*
 * A form card that keeps an address in its data bundle, shows it through an AedAddressContent, and
 * opens the AedAddress activity for editing when tapped. Setters add only non-null values.
 * buildWithTitle prefills the content from data and wires the click zone, so setters and
 * setActivity should run before it. A RESULT_OK result is merged into data and shown again; a
 * cancel leaves data unchanged.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.ActivityResults;
import unnamed.FieldValidator;
import unnamed.UiUtils;

public class AedAddressField extends FormCard {

  public Bundle data;
  public AedAddressContent content;

  public Activity activity;

  public AedAddressField(Context context) {
    super(context);
    initViews(context);
  }

  public AedAddressField(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public AedAddressField(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }


  public AedAddressField setActivity(Activity activity) {
    this.activity = activity;
    return this;
  }

  /**
   * Null arguments are skipped, so an existing value under that key stays.
   */
  public AedAddressField setZipAndCity(String zipCode, String city) {
    if (zipCode != null) data.putString("ZIP_CODE", zipCode);
    if (city != null) data.putString("CITY", city);
    return this;
  }

  @Override
  public void prepare() {}

  @Override
  public void initViews(Context context) {
    super.initViews(context);

    this.context = context;
    data = new Bundle();
    content = new AedAddressContent(this.context);
    // The application context must implement ActivityHost, or this cast throws ClassCastException.
    ActivityHost appProvider = (ActivityHost) context.getApplicationContext();

    super.setTitle(this.context.getString(R.string.aed_address_card_title));
  }

  @Override
  public void restoreValue(Bundle value) {
    content.restoreValue(value);
  }

  @Override
  public void release() {}

  public AedAddressField setFirstAddress(String address) {
    if (address != null) data.putString("FIRST_ADDRESS", address);
    return this;
  }

  public AedAddressField setCountry(String country) {
    if (country != null) data.putString("COUNTRY", country);
    return this;
  }

  @Override
  public boolean isComplete() {
    // The address counts as complete when FIRST_ADDRESS and CITY are both non-empty; zip code,
    // country and state are not required. Example: {FIRST_ADDRESS "Main 1", CITY ""} gives false.
    if (data == null) return false;
    String addr1 = data.getString("FIRST_ADDRESS");
    String city = data.getString("CITY");
    String zipCode = data.getString("ZIP_CODE");
    return (addr1 != null && city != null && addr1.length() > 0 && city.length() > 0);
  }

  public AedAddressField setState(String state) {
    if (state != null) data.putString("STATE", state);
    return this;
  }

  @Override
  public void refresh() {}

  @Override
  public Bundle getValue() {
    return data;
  }

  @Override
  public void setValidator(FieldValidator fieldValidator) {}

  @Override
  public AedAddressField buildWithTitle() {
    FormView formView = new FormView(context);
    formView
        .addField(content)
        .prefillIf(true, data)
        .build();

    super.setFormView(formView);

    super.setClickZoneListener(
        view -> {

          Log.d("TEST-FORM", "AedADdress field clicked");

          Intent intent = new Intent(activity, AedAddress.class);
          // data goes in as the extras, so the activity opens prefilled with what the card already
          // holds.
          intent.putExtras(data);
          ActivityResults.with(activity)
              .start(intent)
              .subscribe(
                  result -> {

                    if (result.resultCode() == Activity.RESULT_OK) {
                      Intent returnIntent = result.data();
                      UiUtils.logBundle(returnIntent.getExtras(), "TEST-DATA");
                      // putAll overwrites the keys the activity returned and keeps all others.
                      // restoreValue then passes this same bundle to the content, so the card and
                      // the content share one bundle.
                      data.putAll(returnIntent.getExtras());
                      restoreValue(data);
                    }
                  });
        });

    super.addIconAction(R.drawable.ic_mode_edit_black_24px, null);

    super.buildWithTitle();
    return this;
  }
}
