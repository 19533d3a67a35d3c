/*
 * Runs an Observable that fails once through ProgressDialogHelper.retryOnTokenRefresh, against a
 * backend started for each test. For each refusal it checks that the upstream was subscribed
 * exactly twice and ended with the single value "sent". Both an HTTP 401 and an IOException with
 * the message JWT_TOKEN_NULL are tried as token refusals.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ProgressDialogHelper.retryOnTokenRefresh: a request refused for its token is sent once more
 * after the token is refreshed (through the app's own login service on the backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogHelperTest {

    private BackendServer backend;
    private Context context;

    @Before
    public void startBackend() throws IOException {
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        TestBackend.runInline();
        TestBackend.runMainInline();
    }

    @After
    public void stopBackend() {
        TestBackend.stop(backend);
    }

    /** Upstream that fails its first subscription with the given error, then emits "sent". */
    private static Observable<String> failingOnce(AtomicInteger sent, Throwable error) {
        // defer re-runs the lambda on every subscription, so the counter records how many times
        // the request was sent: the first subscription gets the error and every later one gets
        // "sent".
        return Observable.defer(() -> sent.incrementAndGet() == 1 ? Observable.<String>error(error) : Observable.just("sent"));
    }

    @Test
    public void aTokenRefusalSendsTheRequestOnceMoreAfterTheRefresh() {
        Throwable[] refusals = {
                new HttpException(Response.error(401, ResponseBody.create(null, ""))),
                new IOException("JWT_TOKEN_NULL")};
        for (Throwable refusal : refusals) {
            AtomicInteger sent = new AtomicInteger();
            failingOnce(sent, refusal).compose(ProgressDialogHelper.retryOnTokenRefresh(null, context))
                    .test().assertValues("sent").assertComplete();
            // A count of two means the first send failed and exactly one retry followed; the
            // refusal's toString names the failing case in the message.
            assertEquals(refusal.toString(), 2, sent.get());
        }
        ActivityHost host = (ActivityHost) context;
        // After both cases, the refresh has left a token in the first-responder preferences.
        assertNotNull(host.getUserSession().firstResponderPreferences.getToken());
    }
}
