/*
 * Tests the add-AED form built from AedFormFactory's items on a plain FragmentActivity, with the
 * stock Application instead of the app's own and no backend. setUp builds a FormView from the
 * factory's items. submit wires a submit listener to a fake menu item and clicks it, counting
 * refusals and collecting the sent bundles. The last test checks how AedRequests.toJsonMap turns
 * form values into a request body.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.aedmap.swissheart.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The add-AED form as AedAdd builds it (AedFormFactory's name card), and what is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AedAddFormTest {

    private FragmentActivity activity;
    private FormView form;
    /**
     * Each bundle the form passes to onSubmit is kept in order; refused counts the onError calls.
     */
    private final List<Bundle> sent = new ArrayList<>();
    private int refused;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the form is built, so its fields take the app's theme.
        activity.setTheme(R.style.AppTheme);
        // The factory gets null as its first argument; only the items it creates are used here.
        AedFormFactory factory = new AedFormFactory(null, activity);
        form = new FormView(activity);
        // setItems followed by build lays the cards out as children of the form; field() depends
        // on the name card being child 0.
        form.setItems(factory.createItems()).build();
    }

    /**
     * The form's first child is a FormCard, and its own formView holds the MaterialText fields,
     * with the name at index 0.
     */
    private MaterialText field(int index) {
        return (MaterialText) ((FormCard) form.getChildAt(0)).formView.getChildAt(index);
    }

    private void submit() {
        // Each call uses a fresh item, so listeners from earlier calls are not attached to it.
        RoboMenuItem item = new RoboMenuItem(activity);
        form.setSubmitItem(item, new FormSubmitListener() {
            @Override
            public void onSubmit(Bundle result) {
                sent.add(result);
            }

            @Override
            public void onError() {
                refused++;
            }
        });
        item.click();
    }

    @Test
    public void emptyNameIsRefusedWithItsErrorAndNothingIsSent() {
        // With the name empty, the form must call onError rather than onSubmit and show the name
        // card's error text on the field.
        submit();

        assertEquals(1, refused);
        assertTrue(sent.isEmpty());
        assertEquals(activity.getString(R.string.aed_name_card_error),
                String.valueOf(field(0).inputLayout.getError()));
    }

    @Test
    public void namedAedIsSentWithItsNameAndDescription() {
        // With a name set, the empty description is sent as an empty string rather than left out,
        // and no error remains on the field.
        field(0).editText.setText("Town hall");
        submit();

        assertEquals(0, refused);
        assertEquals("Town hall", sent.get(0).getString("AED_NAME"));
        assertEquals("", sent.get(0).getString("AED_DESCRIPTION"));
        assertNull(field(0).inputLayout.getError());
    }

    @Test
    public void valuesSetOnTheFormReachTheFieldsInsideItsCards() {
        // The values use the same keys as the result bundle; setValues must reach fields nested in
        // cards, so both the field and getResult show the name.
        Bundle values = new Bundle();
        values.putString("AED_NAME", "Library");
        form.setValues(values);

        assertEquals("Library", field(0).getStringValue());
        assertEquals("Library", form.getResult().getString("AED_NAME"));
    }

    @Test
    public void requestBodyHoldsOnlyTheGivenValuesWithDeviceContactAndHoursNested() {
        // Only these five keys are given, and the body must not add others such as address or
        // model.
        Bundle values = new Bundle();
        values.putString("AED_NAME", "Station");
        values.putInt("AED_BRAND", 3);
        values.putString("AED_PHONE_CONTACT", "0211234567");
        values.putBoolean("ALWAYS_OPEN", false);
        // Opening hours go in as TimeLines; weekday 0 from 09:00 to 18:00 should become the first
        // entry of openTimes.
        values.putSerializable("AED_HOURS", new TimeLines(Arrays.asList(new TimeLine(0, "09:00", "18:00"))));

        // The string form of toJsonMap is parsed back with Gson so that the nesting can be checked
        // field by field.
        JsonObject json = new Gson().fromJson(String.valueOf(AedRequests.toJsonMap(values)), JsonObject.class);

        assertEquals("Station", json.get("name").getAsString());
        assertFalse(json.has("address"));
        assertFalse(json.get("alwaysOpened").getAsBoolean());
        // Brand and model belong under data and the phone under contact, so AED_BRAND 3 becomes
        // data.idBrand 3.
        assertEquals(3, json.getAsJsonObject("data").get("idBrand").getAsInt());
        assertFalse(json.getAsJsonObject("data").has("model"));
        assertEquals("0211234567", json.getAsJsonObject("contact").get("phone").getAsString());
        assertEquals("09:00", json.getAsJsonArray("openTimes").get(0).getAsJsonObject().get("openHour").getAsString());
        assertEquals(0, json.getAsJsonArray("openTimes").get(0).getAsJsonObject().get("weekDay").getAsInt());
    }
}
