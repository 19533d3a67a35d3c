/*
 * Binds and releases PersonalInfoForm's card and validate button. The constructor finds
 * R.id.formCard and R.id.btnNextPersonalInfo in the source view and fails if either is missing or
 * of another type; unbind clears both fields.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.personal_info.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.BottomBtn;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class PersonalInfoForm_ViewBinding implements Unbinder {
  public PersonalInfoForm target;

  public PersonalInfoForm_ViewBinding(PersonalInfoForm target, View source) {
    this.target = target;

    target.mFormCard = Utils.findRequiredViewAsType(source, R.id.formCard, "field 'mFormCard'", FormCard.class);
    target.mValidateBtn = Utils.findRequiredViewAsType(source, R.id.btnNextPersonalInfo, "field 'mValidateBtn'", BottomBtn.class);
  }

  @Override
  public void unbind() {
    PersonalInfoForm target = this.target;
    // Only one unbind is allowed; the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFormCard = null;
    target.mValidateBtn = null;
  }
}
