/*
 * Checks HeytapIdSupplier against a device set up by OaidDevice: with the open id service it
 * reports support and returns the OUID. Without the open id app it reports no support, binds
 * nothing and has nothing to unbind, and a refused bind also reports no support. OaidDevice.init
 * runs the supplier and collects one "<supported> <supplier>" result.
 */
package com.velbeno.kuaishou.addfp.a.b.heytap;

import android.app.Application;
import android.content.ComponentName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import testsupport.OaidDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Heytap supplier: the open id service's OUID, a device without the open id app, a bind refused. */
@RunWith(RobolectricTestRunner.class)
public class HeytapIdSupplierTest {
    /**
     * All binds and unbinds are recorded on this application, which the tests inspect through
     * shadowOf.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The holder is a single shared instance that keeps its service, latch and support flag across
     * tests, so each test starts from an unbound state with a fresh one-count latch.
     */
    @Before
    public void newProcess() {
        HeytapIdentifierHolder.INSTANCE.service = null;
        HeytapIdentifierHolder.INSTANCE.serviceLatch = new CountDownLatch(1);
        HeytapIdentifierHolder.INSTANCE.supported = false;
    }

    @Test
    public void theOpenIdServiceGivesTheOuid() throws Exception {
        // Sets the device up to answer with this OUID before the supplier is built.
        OaidDevice.heytap("heytap-ouid-1");
        List<String> results = OaidDevice.results();
        HeytapIdSupplier supplier = new HeytapIdSupplier(app, OaidDevice.callback(results));
        OaidDevice.init(supplier, results);
        assertEquals(Arrays.asList("true HeytapIdSupplier"), results);
        assertEquals("heytap-ouid-1", supplier.getOaid());
    }

    @Test
    public void withoutTheOpenIdAppNothingIsBoundAndItIsUnsupported() throws Exception {
        List<String> results = OaidDevice.results();
        HeytapIdSupplier supplier = new HeytapIdSupplier(app, OaidDevice.callback(results));
        OaidDevice.init(supplier, results);
        assertEquals(Arrays.asList("false HeytapIdSupplier"), results);
        // Without the app no bind is attempted, and getOaid then returns an empty string.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals("", supplier.getOaid());
        supplier.shutdown();
        // With nothing bound, shutdown has no connection to unbind.
        assertTrue("nothing to unbind", shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void aRefusedBindFails() throws Exception {
        OaidDevice.heytap("heytap-ouid-1");
        // The app is present but its identify service cannot be bound, so initialisation reports
        // false.
        shadowOf(app).declareComponentUnbindable(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        List<String> results = OaidDevice.results();
        OaidDevice.init(new HeytapIdSupplier(app, OaidDevice.callback(results)), results);
        assertEquals(Arrays.asList("false HeytapIdSupplier"), results);
    }
}
