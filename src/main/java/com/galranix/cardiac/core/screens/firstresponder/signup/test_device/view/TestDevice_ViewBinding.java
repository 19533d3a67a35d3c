/*
 * Looks up the required profileForm view in the inflated layout and stores it in
 * TestDevice.mProfileForm; ButterKnife throws if that view is missing or of the wrong type. unbind
 * clears the field once, and a second call throws IllegalStateException.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.test_device.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class TestDevice_ViewBinding implements Unbinder {
  public TestDevice target;

  public TestDevice_ViewBinding(TestDevice target, View source) {
    this.target = target;

    target.mProfileForm = Utils.findRequiredViewAsType(source, R.id.profileForm, "field 'mProfileForm'", FormView.class);
  }

  @Override
  public void unbind() {
    TestDevice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileForm = null;
  }
}
