/*
 * Builds an ExpirationSkillPresenter from a Bundle that holds one Skill with one speciality, then
 * checks which key each spinner returns the chosen Skill under. The skill spinner reads its index
 * from "skillId" and answers with the Skill itself under that key. The speciality spinner, once
 * given the speciality list, does the same under "skillSpecialityId" and leaves "skillId" out of
 * its value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Bundle;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Skill;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signup fields that need no account: the keys the skill spinners answer under (PersonalSkills
 * reads the base skill under "skillId").
 */
@RunWith(RobolectricTestRunner.class)
public class SignupFieldsTest {

    @Test
    public void skillSpinnerAnswersUnderSkillIdAndSpecialitySpinnerUnderSkillSpecialityId() {
        Context context = RuntimeEnvironment.getApplication();
        Skill cardio = new Skill(11, "Cardiology", 1);
        Skill doctor = new Skill(1, "Doctor", 0, new ArrayList<>(Arrays.asList(cardio)));
        Bundle arguments = new Bundle();
        arguments.putSerializable("CONFIG_AVAILABLE_SKILLS", new ArrayList<>(Arrays.asList(doctor)));
        // The spinners are built from the arguments alone; no account is reached.
        ExpirationSkillPresenter presenter = new ExpirationSkillPresenter(null, context, params -> { });
        presenter.setArguments(arguments);

        Bundle first = new Bundle();
        // Index 0 under both keys picks the first entry of each list: Doctor (id 1) for the skill
        // spinner and Cardiology (id 11) for the speciality spinner.
        first.putInt("skillId", 0);
        first.putInt("skillSpecialityId", 0);
        Spinner skill = presenter.createSkillSpinner();
        skill.setValue(first);
        assertEquals(1, ((Skill) skill.getValue().getSerializable("skillId")).getId().intValue());

        Spinner speciality = presenter.createSpecialitySpinner();
        // The items are set here from Doctor's specialities, both as names and as Skill objects,
        // before the value is applied.
        speciality.setItems(SkillArrays.toNames(doctor.getSpeciality()), SkillArrays.toArray(doctor.getSpeciality()));
        speciality.setValue(first);
        assertEquals(11, ((Skill) speciality.getValue().getSerializable("skillSpecialityId")).getId().intValue());
        assertFalse(speciality.getValue().containsKey("skillId"));
    }
}
