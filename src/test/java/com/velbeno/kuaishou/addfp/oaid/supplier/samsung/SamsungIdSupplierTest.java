/*
 * Checks SamsungIdSupplier on a device with the Samsung device id service, where it reports
 * support and returns the OAID, and on one where the service cannot be bound, where it reports no
 * support and an empty OAID. A shared holder keeps the bound service and a latch, so each test
 * resets it first.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier.samsung;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Samsung supplier on a device with and without its device id service. */
@RunWith(RobolectricTestRunner.class)
public class SamsungIdSupplierTest {
    /**
     * The application whose bindings the shadows record and refuse.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The holder's service and latch persist between tests; clearing them and giving a new
     * one-count latch makes each test bind from scratch.
     */
    @Before
    public void newProcess() {
        SamsungIdentifierHolder.INSTANCE.service = null;
        SamsungIdentifierHolder.INSTANCE.serviceLatch = new CountDownLatch(1);
    }

    @Test
    public void theDeviceIdServiceGivesTheOaid() throws Exception {
        // Sets the device up so that the service returns this OAID.
        OaidDevice.samsung("samsung-oaid-1");
        List<String> results = OaidDevice.results();
        SamsungIdSupplier supplier = new SamsungIdSupplier(app, OaidDevice.callback(results));
        OaidDevice.init(supplier, results);
        // The result reads "<supported> <supplier class>"; the support flag and the OAID must
        // agree with it.
        assertEquals(Arrays.asList("true SamsungIdSupplier"), results);
        assertTrue(supplier.isSupported());
        assertEquals("samsung-oaid-1", supplier.getOaid());
    }

    @Test
    public void aDeviceWithoutTheServiceIsUnsupported() throws Exception {
        // Declaring the service unbindable stands for a device that lacks it, so the bind fails.
        shadowOf(app).declareComponentUnbindable(new ComponentName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService"));
        List<String> results = OaidDevice.results();
        SamsungIdSupplier supplier = new SamsungIdSupplier(app, OaidDevice.callback(results));
        OaidDevice.init(supplier, results);
        assertEquals(Arrays.asList("false SamsungIdSupplier"), results);
        assertFalse(supplier.isSupported());
        // An unsupported supplier returns an empty string, not null.
        assertEquals("", supplier.getOaid());
    }
}
