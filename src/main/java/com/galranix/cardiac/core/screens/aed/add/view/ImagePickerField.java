/*
 * Form field for choosing an AED photo. It inflates its own layout, and the form-field calls
 * onStart, validate, getValue, restoreState and setValidator are all handled by imagePicker.
 * prepare and release do nothing.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pickers.ImagePicker;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class ImagePickerField extends FieldWidget {
  public ImagePicker imagePicker;
  public LinearLayout mainLayout;

  public ImagePickerField(Context context) {
    super(context);
    inflateLayout(context);
  }

  public ImagePickerField(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
  }

  public ImagePickerField(Context context, AttributeSet attrs, int style) {
    super(context, attrs, style);
    inflateLayout(context);
  }

  /**
   * Every constructor calls this; it inflates field_image_picker into this view and keeps a
   * reference to mainLayout.
   */
  public final void inflateLayout(Context ctx) {
    inflate(getContext(), R.layout.field_image_picker, this);
    mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
    ImageView imageView = (ImageView) mainLayout.findViewById(R.id.imageView);
  }

  @Override
  public void prepare() {

  }

  @Override
  public void release() {

  }

  @Override
  public void onStart() {
    imagePicker.onStart();
  }

  @Override
  public boolean validate() {
    return imagePicker.validate();
  }

  @Override
  public Bundle getValue() {
    return imagePicker.getValue();
  }

  /**
   * Passes the saved image path to the picker and always returns false.
   */
  @Override
  public boolean restoreState(Bundle state) {
    this.imagePicker.restoreImagePath(state);
    return false;
  }

  public void setValidator(FieldValidator validator) {
    imagePicker.setValidator(validator);
  }
}
