package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Skill;
import com.galranix.cardiac.core.screens.firstresponder.signup.phone.view.country_picker.view.CountryPicker;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signup fields that need no account: the country picker's search and result, and the keys the
 * skill spinners answer under (PersonalSkills reads the base skill under "skillId").
 */
@RunWith(RobolectricTestRunner.class)
public class SignupFieldsTest {

    @Test
    public void countryPickerFindsACountryByNameAndReturnsItsCallingCode() {
        CountryPicker picker = Robolectric.buildActivity(CountryPicker.class, new Intent()).setup().get();
        picker.searchInput.setText("Switzerland");
        // The search waits for typing to stop (200 ms) on a background thread.
        long end = System.currentTimeMillis() + 5000;
        while (picker.searchResult.getAdapter().getItemCount() != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, picker.searchResult.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        picker.searchResult.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Country country = CountryUtils.fromResult(null, shadowOf(picker).getResultIntent());
        assertEquals("41", country.getDialCode());
        assertTrue(CountryUtils.isValidNumber(com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance(), "079 123 45 67", country.getRegion()));
        assertFalse(CountryUtils.isValidNumber(com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance(), "12", country.getRegion()));
    }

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
        first.putInt("skillId", 0);
        first.putInt("skillSpecialityId", 0);
        Spinner skill = presenter.createSkillSpinner();
        skill.setValue(first);
        assertEquals(1, ((Skill) skill.getValue().getSerializable("skillId")).getId().intValue());

        Spinner speciality = presenter.createSpecialitySpinner();
        speciality.setItems(SkillArrays.toNames(doctor.getSpeciality()), SkillArrays.toArray(doctor.getSpeciality()));
        speciality.setValue(first);
        assertEquals(11, ((Skill) speciality.getValue().getSerializable("skillSpecialityId")).getId().intValue());
        assertFalse(speciality.getValue().containsKey("skillId"));
    }
}
