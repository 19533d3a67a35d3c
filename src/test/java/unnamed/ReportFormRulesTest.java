/*
 * Assembles the report form in a FormView from ReportFormBuilder's type, comment and email fields,
 * and attaches a RoboMenuItem as its submit item. The listener records success in submitted and
 * refusal in refused. Each test fills fields through fill, clicks the send item and checks which
 * callback fired. The second test also shows that a type set as index 1 comes back as 2 in the
 * submitted bundle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The report form as ReportView builds it: kind and comment are required, the email is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportFormRulesTest {

    private FormView form;
    private FormField type;
    private FormField comment;
    private RoboMenuItem send;
    private Bundle submitted;
    private boolean refused;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity, so the AppCompat views inflate with
        // the app's theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        ReportFormBuilder builder = new ReportFormBuilder(null, activity);
        builder.setExtras(new Bundle());
        form = new FormView(activity);
        // The type and comment fields are kept as FormField so that fill can set their values
        // directly; they are cast back to View to be added to the form.
        type = (FormField) builder.createTypeField();
        comment = (FormField) builder.createCommentField();
        form.add((android.view.View) type).add((android.view.View) comment).add(builder.createEmailField()).build();
        send = new RoboMenuItem(R.id.action_send);
        form.setSubmitItem(send, new FormSubmitListener() {
            @Override
            public void onSubmit(Bundle bundle) {
                submitted = bundle;
            }

            @Override
            public void onError() {
                refused = true;
            }
        });
    }

    /**
     * A null argument leaves that field untouched, which lets the refusal test leave out one
     * required value at a time; each value goes into a Bundle under the same key the submitted
     * bundle is later read with.
     */
    private void fill(Integer typeIndex, String text) {
        if (typeIndex != null) {
            Bundle value = new Bundle();
            value.putInt("AED_REPORT_TYPE", typeIndex);
            type.setValue(value);
        }
        if (text != null) {
            Bundle value = new Bundle();
            value.putString("AED_REPORT_COMMENT", text);
            comment.setValue(value);
        }
    }

    @Test
    public void aReportWithoutKindOrCommentIsNotSent() {
        fill(null, "The case is empty");
        send.click();
        assertTrue(refused);
        assertNull(submitted);

        refused = false;
        // clear resets the form between the two attempts, so the comment set in the first attempt
        // cannot satisfy the second.
        form.clear();
        fill(1, null);
        send.click();
        assertTrue(refused);
        assertNull(submitted);
    }

    @Test
    public void aReportWithKindAndCommentIsSentWithoutEmail() {
        fill(1, "The case is empty");
        send.click();
        assertFalse(refused);
        assertEquals(2, submitted.getInt("AED_REPORT_TYPE"));
        assertEquals("The case is empty", submitted.getString("AED_REPORT_COMMENT"));
    }
}
