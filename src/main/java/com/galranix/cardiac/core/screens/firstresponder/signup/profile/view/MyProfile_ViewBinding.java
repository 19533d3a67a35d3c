/*
 * Binds MyProfile.mProfileForm to the FormView with id R.id.profileForm, failing when it is
 * missing. unbind clears the field, and a second call throws IllegalStateException.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.profile.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class MyProfile_ViewBinding implements Unbinder {
  public MyProfile target;

  public MyProfile_ViewBinding(MyProfile target, View source) {
    this.target = target;

    target.mProfileForm = Utils.findRequiredViewAsType(source, R.id.profileForm, "field 'mProfileForm'", FormView.class);
  }

  @Override
  public void unbind() {
    MyProfile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileForm = null;
  }
}
