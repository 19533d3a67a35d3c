/*
 * Robolectric tests of FormView, the form widget that collects text fields and checks them. setUp
 * builds one form with three fields in a fixed order: a required name, an optional description,
 * and an email field with its own validator. The first test shows that validate() refuses a blank
 * required field and a value its validator rejects, and puts each field's message on its input
 * layout. The second test fills the form from a Bundle before build(), then reads it back through
 * getResult(), clear() and setValues().
 */
package com.galranix.cardiac.core.tools.view.pearform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import org.robolectric.RuntimeEnvironment;

import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;

import org.aedmap.swissheart.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import unnamed.FormBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormViewTest {

    private Context context;
    private FormView form;
    private MaterialText name;

    @Before
    public void setUp() {
        // The fields are created with the app theme wrapped around the application, not with the
        // bare application context.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        form = new FormView(context);
        FormBuilder builder = form.getFormBuilder();
        // Kept in a field so the tests can reach its editText and inputLayout directly; the fourth
        // argument is null here, where the email field passes its validator.
        name = builder.createRequiredTextField("AED_NAME", "Name", "A name is needed", null);
        // Order of add() sets child order: 0 is the name, 1 the description, 2 the email, which
        // the first test reaches through getChildAt(2).
        form.add(name)
                .add(builder.createTextField("AED_DESCRIPTION", "Description", null, null))
                .add(builder.createEmailField("EMAIL", "Mail", "Bad mail",
                        field -> field.getText().toString().isEmpty() || field.getText().toString().contains("@")));
    }

    @Test
    public void blankRequiredTextAndFieldValidatorAreRefusedEachWithItsError() {
        form.build();
        // Three spaces are not empty text, yet validate() still refuses the required field, so
        // blank input counts as missing.
        name.editText.setText("   ");
        assertFalse(form.validate());
        // String.valueOf turns the CharSequence error into a String for comparison; a null error
        // would become "null" and fail the check.
        assertEquals("A name is needed", String.valueOf(name.inputLayout.getError()));

        // The name is now valid, so the second refusal can come only from the email field.
        name.editText.setText("Station");
        ((MaterialText) form.getChildAt(2)).editText.setText("not-a-mail");

        assertFalse(form.validate());
        assertEquals("Bad mail", String.valueOf(((MaterialText) form.getChildAt(2)).inputLayout.getError()));
    }

    @Test
    public void valuesBoundBeforeBuildAreShownAndCleared() {
        Bundle values = new Bundle();
        values.putString("AED_NAME", "School");
        // The values are bound before build(), and the built field still shows them.
        form.bindValues(true, values).build();
        assertEquals("School", form.getResult().getString("AED_NAME"));

        form.clear();
        // After clear() the key is still in the result, holding an empty string rather than null.
        assertEquals("", form.getResult().getString("AED_NAME"));

        form.setValues(values);
        assertEquals("School", name.getStringValue());
    }
}
