package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;


import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.network.api.aed.AedService;
import com.galranix.cardiac.core.network.api.aed.model.AedCountStatisticsData;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.network.api.aed.model.AedResponse;
import com.galranix.cardiac.core.network.api.firstresponder.intervention.InterventionService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Data;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Skill;
import com.galranix.cardiac.core.network.api.google.model.DistanceResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.HttpException;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's services, built by AppDataSource from the host as the program does
 * (host.getAppSettings() of the app's own Application), against the backend stand-in started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataSourceTest {

    /**
     * The media type for the intervention bodies, which are sent as plain JSON rather than as form
     * parts.
     */
    private static final MediaType JSON = MediaType.parse("application/json");

    private BackendServer backend;
    private Context context;
    private ActivityHost host;
    /**
     * Every service used in the tests comes from this one AppDataSource.
     */
    private AppDataSource api;

    @Before
    public void startBackend() throws IOException {
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        host = (ActivityHost) context;
        api = host.getAppSettings();
    }

    @After
    public void stopBackend() {
        TestBackend.stop(backend);
    }

    private void signIn() {
        TokenService.refreshToken(context).blockingFirst();
    }

    private static RequestBody part(Object value) {
        // Strings are sent as they are, so raw JSON can be passed in; any other value, such as
        // AedDetails, is serialised with Gson.
        return RequestBody.create(MultipartBody.FORM, value instanceof String ? (String) value : new Gson().toJson(value));
    }

    /**
     * A minimal AED with a name, a position and country CH.
     */
    private static AedDetails aed(String name, double lat, double lon) {
        AedDetails aed = new AedDetails();
        aed.setName(name);
        aed.setLat(lat);
        aed.setLon(lon);
        aed.setCountry("CH");
        return aed;
    }

    /** Signs a device up through init and the SMS code; returns its udid. */
    private String signUp(FirstResponderService service, String phone) {
        // init returns a token and makes the backend record an SMS code for the phone; validation
        // with the code, the token and the chosen udid completes the sign-up, and the account must
        // carry that udid.
        String token = service.init(phone, "+41", "CH", "fr", "fcm-" + phone, 57, "android", 0).blockingGet().getToken();
        String udid = "BS-" + phone;
        Data data = service.validation(backend.lastSmsCode(phone), token, udid).blockingGet();
        assertEquals(udid, data.getAccount().getUdid());
        return udid;
    }

    @Test
    public void withoutTokenNothingIsSent() {
        // With no token stored, the add must fail before anything is sent, with an IOException
        // whose message is JWT_TOKEN_NULL; after signing in, the count is still 0, so nothing
        // reached the backend.
        host.getUserSession().firstResponderPreferences.setToken(null);
        api.getAedService().add(part(aed("A", 46.2, 6.1)), part("{}"), null, null).test()
                .assertError(e -> e instanceof IOException && "JWT_TOKEN_NULL".equals(e.getMessage()));

        signIn();
        assertEquals(0, api.getAedService().aedCount().blockingFirst().getCount());
    }

    @Test
    public void signInIssuesTheTokenTheJwtRoutesTake() {
        // refreshToken stores the issued token in the first-responder preferences, where the JWT
        // routes read it; swapping in another value must give a 401.
        String token = TokenService.refreshToken(context).blockingFirst();
        assertEquals(token, host.getUserSession().firstResponderPreferences.getToken());
        assertEquals(0, api.getAedService().aedCount().blockingFirst().getCount());

        host.getUserSession().firstResponderPreferences.setToken("forged");
        api.getAedService().aedCount().test().assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 401);
    }

    @Test
    public void aedsAreAddedMergedListedByDistanceReportedAndConfirmed() throws Exception {
        signIn();
        AedService aeds = api.getAedService();
        // Four known bytes are uploaded with the first AED so the later download can be compared
        // byte for byte.
        byte[] picture = {1, 2, 3, 4};
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", "aed.png", RequestBody.create(MediaType.parse("image/png"), picture));
        long near = aeds.add(part(aed("Station", 46.20, 6.14)), part("{}"), image, null).blockingFirst().getId();
        Bundle form = new Bundle(); // as the add form fills it: always open is a boolean there
        form.putString("AED_NAME", "Lake");
        form.putDouble("lat", 46.50);
        form.putDouble("lon", 6.60);
        form.putString("COUNTRY", "CH");
        form.putBoolean("ALWAYS_OPEN", true);
        // The second AED goes through AedRequests.toJsonMap, so the form's boolean ALWAYS_OPEN
        // must come back as alwaysOpened 1, which is checked below.
        long far = aeds.add(part(AedRequests.toJsonMap(form).toString()), part("{}"), null, null).blockingFirst().getId();
        // A suggestion with status UPD and the first AED's id renames it, and the details below
        // must show the new name.
        aeds.suggest(part("{\"id\":" + near + ",\"status\":\"UPD\",\"name\":\"Main station\"}"), part("{}"), null, null).blockingFirst();

        // From 46.49, 6.59 the Lake AED at 46.50, 6.60 lies about 1.35 km away and the Station at
        // 46.20, 6.14 about 47 km away, so Lake must come first.
        AedResponse around = aeds.aroundMe(46.49, 6.59).blockingFirst();
        assertEquals(Long.valueOf(far), around.getAeds().get(0).getId());
        assertEquals(Long.valueOf(near), around.getAeds().get(1).getId());

        AedDetails details = aeds.getDetails(near).blockingFirst();
        assertEquals("Main station", details.getName());
        File file = new File(context.getCacheDir(), "aed.png");
        // The file URL is built from BASE_URL, which TestBackend points at the backend, and the
        // file name of the first media.
        String url = AppConstants.BASE_URL + "app/core/aed/file/" + details.getMedias().get(0).getFileName();
        // downloadFile emits progress, and its last value must be 100.
        assertEquals(Integer.valueOf(100), api.getDownloadService().downloadFile(file, url, false).blockingLast());
        assertArrayEquals(picture, Files.readAllBytes(file.toPath()));

        // Report one AED and validate the other; afterwards Lake shows validate 1, and both AEDs
        // count in the global and daily statistics and in the AED count.
        assertNotNull(aeds.report(String.valueOf(near), "2", "gone", "a@b.ch", "BS-1").blockingFirst().getId());
        aeds.validate(String.valueOf(far), "{}").blockingFirst();
        AedDetails lake = aeds.getDetails(far).blockingFirst();
        assertEquals(Integer.valueOf(1), lake.getValidate());
        assertEquals(Integer.valueOf(1), lake.getAlwaysOpened());
        AedCountStatisticsData stats = aeds.aedCountStatistics().blockingFirst();
        assertEquals(2, stats.getGlobal());
        assertEquals(2, stats.getToday());
        assertEquals(2, aeds.aedCount().blockingFirst().getCount());
    }

    @Test
    public void firstResponderSignsUpUpdatesTestsAndLeaves() {
        signIn();
        FirstResponderService service = api.getFirstResponderSignupService();
        String udid = signUp(service, "791234567");

        // A partial profile is enough: the first name and trained flag sent here must come back
        // from the info and status calls.
        Map<String, Object> profile = new HashMap<>();
        profile.put("udid", udid);
        profile.put("firstName", "Ada");
        profile.put("trained", "1");
        service.validateFormWithoutImage(profile).blockingGet();
        assertEquals("Ada", service.getFirstResponderInfo(udid, "fr").blockingGet().getAccount().getFirstName());
        assertEquals(Integer.valueOf(1), service.getStatus(udid).blockingGet().getTrained());

        // The connection test pushes an alert to the device; the push's alertId must equal the
        // test's id, and ending the test gives a round-trip time.
        long test = service.testConnectionStart("791234567", udid, "t", "fcm", 46.2, 6.1, "brand", "15", "1").blockingGet().getId();
        assertEquals(String.valueOf(test), backend.sentPushes().get(0).get("alertId"));
        assertNotNull(service.testConnectionEnd(test).blockingGet().getRTT());

        // After the account is removed, its status must no longer be validated.
        service.removeAccount(udid).blockingGet();
        assertFalse(service.getStatus(udid).blockingGet().isValidated());
    }

    @Test
    public void smsCodeIsFourDigitsValidOnceAndAFilledAccountIsOfferedForRecovery() throws Exception {
        signIn();
        FirstResponderService service = api.getFirstResponderSignupService();
        String token = service.init("790000001", "+41", "CH", "fr", "fcm-1", 57, "android", 0).blockingGet().getToken();
        String code = backend.lastSmsCode("790000001");
        assertTrue(code, code.matches("\\d{4}"));
        // The wrong code raises the first digit by one modulo 10, so 4821 becomes 5821 and a
        // leading 9 becomes 0; it differs from the real code in exactly one digit.
        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
        Data refused = service.validation(wrong, token, "BS-a").blockingGet();
        assertNull(refused.getAccount()); // CodeValidationPresenter refuses a reply without account

        // The right code gives a new account with status 0 and a config whose skills and
        // specialities all carry an expiration.
        Data data = service.validation(code, token, "BS-a").blockingGet();
        assertEquals(0, data.getAccount().getStatus());
        for (Skill skill : data.getConfig().getSkill()) {
            assertNotNull(skill.getName(), skill.getExpiration());
            for (Skill speciality : skill.getSpeciality()) assertNotNull(speciality.getName(), speciality.getExpiration());
        }
        // The terms link must point at the backend so that it can be downloaded here and checked
        // to be HTML.
        String cgu = data.getConfig().getCgu();
        assertTrue(cgu, cgu.startsWith(AppConstants.BASE_URL));
        File page = new File(context.getCacheDir(), "cgu.html");
        assertEquals(Integer.valueOf(100), api.getDownloadService().downloadFile(page, cgu, false).blockingLast());
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("<html"));
        // Using the same code a second time gives no account, so a code is valid only once.
        assertNull(service.validation(code, token, "BS-a").blockingGet().getAccount());

        Map<String, Object> profile = new HashMap<>();
        profile.put("udid", "BS-a");
        profile.put("firstName", "Ada");
        service.validateFormWithoutImage(profile).blockingGet();
        // Once the profile has a first name, a new init and code for another udid must return that
        // account with status 1 and its name.
        token = service.init("790000001", "+41", "CH", "fr", "fcm-2", 57, "android", 0).blockingGet().getToken();
        Data again = service.validation(backend.lastSmsCode("790000001"), token, "BS-b").blockingGet();
        assertEquals(1, again.getAccount().getStatus());
        assertEquals("Ada", again.getAccount().getFirstName());
    }

    @Test
    public void interventionOnASimulatedAlert() {
        signIn();
        String udid = signUp(api.getFirstResponderSignupService(), "799999999");
        // The simulated alert's id drives every intervention call below.
        long alertId = api.getFirstResponderSignupService().alertSimulation(udid, 6.14, 46.2).blockingGet().getAlertId();
        InterventionService intervention = api.getInterventionService();

        // Log, engagement, call request and status are sent in this order; accepting the
        // engagement must give a video session id, and the call request must answer true.
        intervention.sendAlertLog(alertId, udid, "6.14", "46.2", 1).blockingGet();
        String engage = "{\"alertId\":" + alertId + ",\"udid\":\"" + udid + "\",\"accept\":true}";
        assertNotNull(intervention.sendEngagementResponse(RequestBody.create(JSON, engage)).blockingGet().getVideoSessionId());
        assertTrue(intervention.sendInterventionCallRequest(RequestBody.create(JSON, "{\"alertId\":" + alertId + "}")).blockingGet());
        intervention.sendInterventionStatus(RequestBody.create(JSON, "{\"alertId\":" + alertId + ",\"status\":\"ARRIVED\"}")).blockingGet();

        // An alert id one past the simulated one must give a 404.
        intervention.sendAlertLog(alertId + 1, udid, "6.14", "46.2", 1).test()
                .assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 404);
    }

    @Test
    public void distanceMatrixGivesWalkingSlowerThanDriving() {
        // The two requests differ only in their last argument, walking or driving.
        DistanceResponse walking = api.getGoogleService().getDistanceInfoOb("metric", "walking", "fr", "46.2,6.14", "46.21,6.15", "walking", "key").blockingFirst();
        DistanceResponse driving = api.getGoogleService().getDistanceInfoOb("metric", "walking", "fr", "46.2,6.14", "46.21,6.15", "driving", "key").blockingFirst();
        assertEquals("OK", walking.getStatus());
        DistanceResponse.Element w = walking.getRows().get(0).getElements().get(0);
        DistanceResponse.Element d = driving.getRows().get(0).getElements().get(0);
        assertTrue(w.getDistance().getValue() > 1350); // more than the 1.35 km straight line
        // The mode changes the time, not the distance: both distances are equal, and walking takes
        // ten times as long as driving, within 0.1.
        assertEquals(w.getDistance().getValue(), d.getDistance().getValue());
        assertEquals(10.0, w.getDuration().getValue() / (double) d.getDuration().getValue(), 0.1);
        // An origin that is not a position must give an element without a distance.
        assertNull(api.getGoogleService().getDistanceInfoOb("metric", "walking", "fr", "x", "46.21,6.15", "walking", "key")
                .blockingFirst().getRows().get(0).getElements().get(0).getDistance());
    }
}
