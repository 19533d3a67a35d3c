/*
 * A spinner whose stored value is an item code instead of a list position. restoreValue looks up
 * the bundle's string under resultKey in items; when found, it shows the label at that index and
 * marks it selected. getValue returns a new bundle holding only the item at selectedIndex under
 * resultKey.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.address;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerCountry extends Spinner {

  public SpinnerCountry(Context context) {
    super(context);
  }

  public SpinnerCountry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SpinnerCountry(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  // The form shows values through setValue; the country is a code, not a position.
  @Override
  public void setValue(Bundle value) {
    restoreValue(value);
  }

  @Override
  public void restoreValue(Bundle value) {
    // A null or empty stored value leaves the current selection as it is.
    if (resultKey == null || value == null) return;
    String res1 = value.getString(resultKey);
    if (res1 == null || res1.equals("")) return;


    List<Object> itemsList = new ArrayList<>();
    for (int i = 0; i < items.size(); i++) {
      itemsList.add(items.get(i));
    }

    for (int j = 0; j < itemsList.size(); j++) {
      Log.d("TEST_COUNTRY", (String) itemsList.get(j));
    }

    Log.d("TEST_COUNTRY", "value: "+res1);
    // Matching uses equals on the item objects. Example: with items {"CH","FR"} and value "FR",
    // pos is 1, so labels[1] is shown; an unknown code gives -1 and changes nothing.
    int pos1 = itemsList.indexOf(res1);
    Log.d("TEST_COUNTRY", "pos: "+pos1);
    if (pos1 != -1) {
      // Default position found
      setText(labels[pos1]);
      selectedIndex = pos1;
      super.selected = true;
    }

  }

  @Override
  public Bundle getValue() {
    Bundle bundle = new Bundle();
    bundle.remove(resultKey);
    // selectedIndex must point to an existing item, so a value has to be selected or restored
    // before the form reads it.
    bundle.putSerializable(resultKey, (java.io.Serializable) items.get(selectedIndex));
    return bundle;
  }
}
