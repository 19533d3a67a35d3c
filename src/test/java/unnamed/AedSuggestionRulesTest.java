package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The rule AedExtra and the detail sheet's edit rest on: a suggestion sends what the form changed or added, never an empty field. */
@RunWith(RobolectricTestRunner.class)
public class AedSuggestionRulesTest {

    private BackendServer backend;
    private ActivityHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.runInline();
        TestBackend.runMainInline();
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        host = (ActivityHost) app;
        TokenService.refreshToken(app).blockingFirst();
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    @Test
    public void changedAndNewValuesAreSuggestedWhileEmptyFieldsKeepWhatIsStored() {
        // The AED starts with a name, a description, a position and a phone; the second part of
        // the add is an empty object.
        String values = "{\"name\":\"Lake\",\"description\":\"Kiosk\",\"lat\":46.2050,\"lon\":6.1500,\"contact\":{\"phone\":\"+41221234567\"}}";
        long id = host.getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, values),
                RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst().getId();
        AedDetails initial = host.getAppSettings().getAedService().getDetails(id).blockingFirst();

        // The name is unchanged, the description changed, the floor new and the phone null; after
        // the suggestion the phone must still be the stored one.
        Bundle form = new Bundle();
        form.putString("AED_NAME", "Lake");
        form.putString("AED_DESCRIPTION", "Behind the kiosk");
        form.putString("FLOOR", "2");
        form.putString("AED_PHONE_CONTACT", null);
        // An empty FormContract serves as the messenger, and blockingFirst waits for the
        // suggestion to finish before the details are read again.
        AedRequests.suggestAed(host, app, new FormContract() { }, initial, form).blockingFirst();

        AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
        assertEquals("Lake", stored.getName());
        assertEquals("Behind the kiosk", stored.getDescription());
        assertEquals("2", stored.getFloor());
        assertEquals("+41221234567", stored.getContact().getPhone());
    }
}
