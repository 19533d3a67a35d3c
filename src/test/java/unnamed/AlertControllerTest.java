package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.aedmap.swissheart.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The alert map's action button and call request, against the backend stand-in: each reported
 * step moves the screen to the next one; a failed report offers the same step again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertControllerTest {

    private BackendServer backend;
    private AlertController controller;
    /**
     * Each entry holds a step and the string resource shown with it, in call order.
     */
    private final List<int[]> steps = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private long alertId;

    @Before
    public void setUp() throws IOException {
        TestBackend.runInline();
        TestBackend.runMainInline();
        backend = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityHost host = (ActivityHost) app;
        TokenService.refreshToken(app).blockingFirst();
        FirstResponderService api = host.getAppSettings().getFirstResponderSignupService();
        // Validation uses the token from init and the code the backend recorded for this phone.
        String token = api.init("791234567", "41", "CH", "en", "fcm-1", 57, "ANDROID", 0).blockingGet().getToken();
        api.validation(backend.lastSmsCode("791234567"), token, "device-1").blockingGet();
        api.alertSimulation("device-1", 6.1, 46.2).blockingGet();
        // The simulated alert's id reaches the test only through the first push the backend sent.
        alertId = Long.parseLong(backend.sentPushes().get(0).get("alertId"));
        AlertCardCallback screen = new AlertCardCallback() {
            public void bindViews(TextView a, TextView b, TextView c) {}
            public void setEngagement(int step, int textResId) { steps.add(new int[]{step, textResId}); }
            public void bindCardView(RelativeLayout cardView) {}
            public void onDirectionsClick(View view) {}
        };
        FormContract messenger = new FormContract() {
            public void showMessage(String message) { messages.add(message); }
        };
        controller = new AlertController(host, app, screen, messenger);
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    /**
     * Builds the alert bundle the controller reads; the tests use waypoint 1 with the AED-route
     * steps and 0 otherwise.
     */
    private Bundle alert(long id, int waypoint) {
        Bundle b = new Bundle();
        b.putLong("alertId", id);
        b.putString("udid", "device-1");
        b.putDouble("lat", 46.201);
        b.putDouble("lon", 6.1);
        b.putInt("waypoint", waypoint);
        return b;
    }

    @Test
    public void stepsLeadToTheVictim_byTheAedWhenTheAlertHasOne() {
        // The four calls walk both paths: reporting on the way leads to arrived, routing to the
        // AED leads to at-AED, confirming the AED goes back to on the way, and routing from there
        // leads to arrived.
        controller.sendAlert(null, alert(alertId, 0), AlertController.STEP_ON_MY_WAY);
        controller.requestRoute(null, alert(alertId, 1), AlertController.STEP_TO_AED);
        controller.confirmAed(null);
        controller.requestRoute(null, alert(alertId, 1), AlertController.STEP_ON_MY_WAY);
        assertEquals(4, steps.size());
        assertEquals(AlertController.STEP_ARRIVED, steps.get(0)[0]);
        assertEquals(R.string.engagement_arrived, steps.get(0)[1]);
        assertEquals(AlertController.STEP_AT_AED, steps.get(1)[0]);
        assertEquals(AlertController.STEP_ON_MY_WAY, steps.get(2)[0]);
        assertEquals(AlertController.STEP_ARRIVED, steps.get(3)[0]);
    }

    @Test
    public void failedReportOffersTheSameStepAgain() {
        // An id 100 past the real alert makes the report fail; the screen must be set back to
        // on-my-way and exactly one message shown.
        controller.sendAlert(null, alert(alertId + 100, 0), AlertController.STEP_ON_MY_WAY);
        assertEquals(AlertController.STEP_ON_MY_WAY, steps.get(0)[0]);
        assertEquals(1, messages.size());
    }

    @Test
    public void callRequestIsConfirmed() {
        // resend asks for a call, and the messenger must show the alert_call_requested text.
        controller.resend(alert(alertId, 0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_call_requested), messages.get(0));
    }
}
