/*
 * Combines two Spinner fields of Skill into one form field: a primary skill and a speciality list
 * that depends on it. Call bindSpinners before any other method, because setHintColor,
 * setRequired, setValue, validate, clear and getValue all use the two spinners it stores.
 * bindSpinners adds both spinners to an inner FormView and hides the speciality one. setValue
 * restores the primary choice and, when that skill has specialities, fills, shows and restores the
 * second spinner. getValue merges the speciality result only once that spinner is marked required.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Skill;
import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import java.util.List;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;
import unnamed.SkillArrays;

public class SkillAndSpecialitySpinner extends FieldWidget
{
	//-----------------------------------------------------------------
	// Data
	//-----------------------------------------------------------------

	public FormView formView;
	public Spinner<Skill> primarySpinner;
	public Spinner<Skill> specialitySpinner;

	//-----------------------------------------------------------------
	// Constructors
	//-----------------------------------------------------------------

	public SkillAndSpecialitySpinner(Context context) {
		super(context);
		initView();
	}

	public SkillAndSpecialitySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SkillAndSpecialitySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void initView() {
		LinearLayout.inflate(getContext(), R.layout.form_input_double_spinner_field, this);
		formView = findViewById(R.id.doubleSpinnerForm);
	}

	//-----------------------------------------------------------------
	// Public Setters
	//-----------------------------------------------------------------

	public SkillAndSpecialitySpinner setHintColor(int hintColor) {
		primarySpinner.setHintColor(hintColor);
		specialitySpinner.setHintColor(hintColor);
		return self();
	}

	public SkillAndSpecialitySpinner bindSpinners(final Spinner primarySpinner, final Spinner specialitySpinner) {
		this.primarySpinner = primarySpinner;
		this.specialitySpinner = specialitySpinner;

		// The speciality spinner starts hidden. Only setValue makes it visible, and only after it
		// finds specialities for the chosen skill.
		this.specialitySpinner.setVisibility(View.GONE);

		formView.addField(this.primarySpinner)
				.addField(this.specialitySpinner)
				.build();
		return self();
	}

	public SkillAndSpecialitySpinner setRequired(boolean required) {
		primarySpinner.setRequired(required);
		specialitySpinner.setRequired(required);
		return self();
	}

	//-----------------------------------------------------------------
	// Public methods
	//-----------------------------------------------------------------

	public SkillAndSpecialitySpinner restoreIf(boolean condition, Bundle bundle) {
		if (condition) { setValue(bundle); }
		return this;
	}

	@Override
	public void setValue(Bundle bundle) {
		primarySpinner.setValue(bundle);
		if (primarySpinner.isItemSelected()) {
			// The same bundle must also carry the full skill list under CONFIG_AVAILABLE_SKILLS
			// and the primary index under skillId. For example, skillId 2 picks
			// availableSkills.get(2), and that skill's specialities feed the second spinner.
			List<Skill> availableSkills = (List<Skill>)bundle.getSerializable("CONFIG_AVAILABLE_SKILLS");
			int primarySkillIndex = bundle.getInt("skillId", -1);
			if (primarySkillIndex != -1) {
				Skill primarySkill = (Skill)availableSkills.get(primarySkillIndex);
				List<Skill> suSkills = primarySkill.getSpeciality();
				if (suSkills != null) {
					specialitySpinner.setVisibility(View.VISIBLE);
					// Marking the speciality spinner required has two effects: validate then
					// demands a choice in it, and getValue includes its result.
					specialitySpinner.setRequired(true);
					String[] suValues = SkillArrays.toNames(suSkills);
					Skill[] suKeys = SkillArrays.toArray(suSkills);
					specialitySpinner.setItems(suValues, suKeys);
					specialitySpinner.setValue(bundle);
				}
			}
		}
	}

	@Override
	public boolean validate() {
		// && short-circuits, so when the primary spinner fails, the speciality spinner is not
		// validated and shows no error of its own.
		return primarySpinner.validate() && specialitySpinner.validate();
	}

	@Override
	public void clear() {
		primarySpinner.clear();
		specialitySpinner.clear();
	}

	@Override
	public Bundle getValue() {
		Bundle bundle = primarySpinner.getValue();
		// required doubles as the flag that the speciality spinner is in use, so a spinner that
		// was never made required adds nothing to the result. Each spinner writes under its own
		// result key; if both use the same key, putAll lets the speciality value overwrite the
		// primary one.
		if (specialitySpinner.isRequired()) {
			bundle.putAll(specialitySpinner.getValue());
		}
		return bundle;
	}

	public void setValidator(FieldValidator validator) {
	}

	public SkillAndSpecialitySpinner self() {
		return this;
	}
}
