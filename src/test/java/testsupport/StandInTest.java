/*
 * Base test that gives each test a new StandInServer, initialises ZYTMediationSDK with the
 * Robolectric application before the test, and stops the server after it.
 */
package testsupport;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import mobi.melvono.ZYTMediationSDK;
import standin.StandInServer;

/** A test with the stand-in server up and the mediation SDK started, as the host app would. */
public abstract class StandInTest {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServerAndSdk() throws Exception {
        server = StandInServer.start();
        // app is kept in a field so that subclasses use the same application the SDK was started
        // with.
        app = RuntimeEnvironment.getApplication();
        ZYTMediationSDK.initSdk(app, "test-app", "false", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
