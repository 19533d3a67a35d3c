/*
 * Drives PhoneNumberPresenter and CodeValidationPresenter with recording views against a backend
 * started for each test. It then checks DoNotDisturbManager's durations, end time and expiry
 * against the first-responder preferences. The recording views keep only the last value each
 * callback received, and await polls for one of them because the server-backed steps answer later.
 * The signup test runs the phone step, then a wrong code, then the code the backend last sent, in
 * that order, since the code step needs the token and arguments returned by the phone step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galranix.cardiac.core.tools.view.input_code.InputCode;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.aedmap.swissheart.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the responder signup and profile rest on: the SMS code check and the do-not-disturb
 * durations. The app's own presenters, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponderRulesTest {

    private BackendServer backend;
    private Context context;
    private ActivityHost host;

    @Before
    public void startBackend() throws IOException {
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        host = (ActivityHost) context;
    }

    @After
    public void stopBackend() {
        TestBackend.stop(backend);
    }

    /**
     * Polls the condition every 10 ms for up to 10 seconds, idling the main looper each time so
     * results posted there are delivered; on timeout it returns quietly and the next assertion
     * fails instead.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Keeps the latest region shown, error message and code-validation arguments it was given.
     */
    static class PhoneView implements PhoneNumberView {
        Bundle args;
        String error;
        String shownRegion;

        public void showCountry(String dialCode, String isoCode, String region, int flagResId, String name) {
            shownRegion = region;
        }

        public void openCodeValidation(Bundle args) {
            this.args = args;
        }

        public void showError(String message) {
            error = message;
        }
    }

    static class CodeView implements CodeValidationView {
        Bundle validated;
        String error;

        public void onCodeValidated(Bundle result) {
            validated = result;
        }

        public void showError(String message) {
            error = message;
        }

        public void onNextStep() {
        }
    }

    @Test
    public void badNumberIsRefusedWrongCodeIsRefusedRightCodeGivesTheServersReply() throws Exception {
        PhoneView phoneView = new PhoneView();
        PhoneNumberPresenter phone = new PhoneNumberPresenter(host, context, phoneView);
        phone.loadCountry("ch");
        assertEquals("CH", phoneView.shownRegion);

        // "12" is refused before any request is made: the error is the invalid-phone string, and
        // the backend holds no SMS code for that number.
        phone.initRegistration(PhoneNumberUtil.getInstance(), "12", "CH", "+41", "fr", "fcm-1");
        assertEquals(context.getString(R.string.bsregister_phone_invalid), phoneView.error);
        assertNull(backend.lastSmsCode("12"));

        phone.initRegistration(PhoneNumberUtil.getInstance(), "0791234567", "CH", "+41", "fr", "fcm-1");
        // A valid number goes to the server, so the arguments arrive later and must be awaited.
        await(() -> phoneView.args != null);
        Bundle args = phoneView.args;
        assertEquals("0791234567", args.getString("tel"));
        assertEquals("+41", args.getString("phoneInd"));
        assertEquals("CH", args.getString("FIRST_RESPONDER_COUNTRY"));
        assertNotNull(args.getString("token"));
        // The presenter also saves the entered number in the first-responder preferences.
        assertEquals("0791234567", host.getUserSession().firstResponderPreferences.getTelephone());

        // As CodeValidation does: the registration token is the one the next requests send.
        host.getUserSession().firstResponderPreferences.setToken(args.getString("token"));
        CodeView codeView = new CodeView();
        CodeValidationPresenter code = new CodeValidationPresenter(host, context, codeView);
        code.init(args);
        InputCode input = new InputCode(context);

        code.validateCode("0000000", args.getString("token"), args.getString("udid"), input);
        await(() -> codeView.error != null);
        assertEquals("Wrong code", codeView.error);
        assertNull(codeView.validated);

        // The backend reports the last code it generated for the number, which gives the correct
        // code without reading an SMS.
        code.validateCode(backend.lastSmsCode("0791234567"), args.getString("token"), args.getString("udid"), input);
        await(() -> codeView.validated != null);
        assertNotNull(codeView.validated.getSerializable("CONFIG_AVAILABLE_SKILLS"));
        assertNotNull(codeView.validated.getString("token"));
    }

    @Test
    public void doNotDisturbTakesTheChosenDurationInSecondsAndEndsByItself() {
        RadioGroup group = (RadioGroup) LayoutInflater.from(context).inflate(R.layout.dialogue_do_not_disturb_content, null);
        DoNotDisturbManager manager = new DoNotDisturbManager(host, context);
        // As inflated, the group gives 3600 seconds; after the fifth child is checked it gives 7 ×
        // 24 × 3600 = 604800 seconds.
        assertEquals(3600, manager.durationFor(group));
        ((RadioButton) group.getChildAt(4)).setChecked(true);
        assertEquals(7 * 24 * 3600, manager.durationFor(group));

        long now = System.currentTimeMillis();
        // setUntil takes milliseconds and keeps the end in seconds: now plus 14,400,000 ms becomes
        // now/1000 + 14400, compared with a tolerance of one second for the truncation.
        manager.setUntil(now + 4 * 3600 * 1000L);
        assertEquals(now / 1000 + 4 * 3600, manager.untilSeconds, 1);
        assertTrue(manager.getDoNotDisturbLabel().startsWith("Do not disturb until"));

        // An end that has passed (stored as the push service reads it, in seconds) is cleared.
        FirstResponderPreferences preferences = host.getUserSession().firstResponderPreferences;
        preferences.setCountdownBother(now / 1000 - 60);
        preferences.disable();
        Bundle formData = new Bundle();
        // For an end already 60 s in the past, restore writes ACCOUNT_BOTHER as false, and refresh
        // then clears the disabled flag, resets the stored end to 0 and gives back the plain
        // label.
        manager.restore(formData);
        assertFalse(formData.getBoolean("ACCOUNT_BOTHER"));
        manager.refresh();
        assertFalse(preferences.isDisabled());
        assertEquals(0L, preferences.getCountdownBother().longValue());
        assertEquals("Do not disturb", manager.getDoNotDisturbLabel());
    }
}
