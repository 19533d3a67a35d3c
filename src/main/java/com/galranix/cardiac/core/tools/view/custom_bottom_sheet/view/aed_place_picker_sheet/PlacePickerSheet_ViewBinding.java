/*
 * Looks up the sheet's action FrameLayout by id for PlacePickerSheet and assigns it to the sheet's
 * field. unbind clears that field again and can be called only once.
 */
package com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_place_picker_sheet;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class PlacePickerSheet_ViewBinding implements Unbinder {
  public PlacePickerSheet target;

  public PlacePickerSheet_ViewBinding(PlacePickerSheet target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a FrameLayout.
    target.mPlacePickerSheetAction = Utils.findRequiredViewAsType(source, R.id.placePickerSheetAction, "field 'mPlacePickerSheetAction'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PlacePickerSheet target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlacePickerSheetAction = null;
  }
}
