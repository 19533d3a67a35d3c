/*
 * Looks up the required skillsCard view in the inflated layout and stores it in
 * PersonalSkills.mSkillsCard; ButterKnife throws if that view is missing or of the wrong type.
 * unbind clears the field once, and a second call throws IllegalStateException.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.skills.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class PersonalSkills_ViewBinding implements Unbinder {
  public PersonalSkills target;

  public PersonalSkills_ViewBinding(PersonalSkills target, View source) {
    this.target = target;

    target.mSkillsCard = Utils.findRequiredViewAsType(source, R.id.skillsCard, "field 'mSkillsCard'", FormCard.class);
  }

  @Override
  public void unbind() {
    PersonalSkills target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSkillsCard = null;
  }
}
