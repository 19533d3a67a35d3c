package org.aedmap.swissheart;

import android.app.Application;

import org.aedmap.backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityHost;

/**
 * Base of the job tests that start on the map: the backend stand-in on a free port, requests run
 * inline, the user past the tunnel with location allowed, and the device in Geneva.
 */
public abstract class AppJobTest {

    protected BackendServer backend;
    protected Application app;
    protected ActivityHost host;

    @Before
    public void startApp() throws Exception {
        TestBackend.runInline();
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        host = (ActivityHost) app;
        TestBackend.pastTheTunnel(app);
        TestBackend.placeDevice(app, 46.2080, 6.1450);
    }

    @After
    public void stopBackend() {
        TestBackend.stop(backend);
    }
}
