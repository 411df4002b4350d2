/*
 * Checks VivoIdSupplier, which reads the OAID from a provider through VivoIdHelper's static state.
 * With the provider present it returns the OAID and follows later changes. Without it the supplier
 * reports no support, and below API 28 initialisation answers once with EmptyIdSupplier instead.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier.vivo;

import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import com.velbeno.kuaishou.addfp.oaid.supplier.vivo.provider.VivoIdHelper;
import testsupport.OaidDevice;

import static org.junit.Assert.assertEquals;

/** The Vivo supplier: the id provider's OAID and its change, and a device without the provider. */
@RunWith(RobolectricTestRunner.class)
public class VivoIdSupplierTest {

    /**
     * VivoIdHelper keeps its instance, cached OAID and observer in static fields, so they are
     * cleared before each test to stop one test's values reaching the next.
     */
    @Before
    public void newProcess() {
        VivoIdHelper.instance = null;
        VivoIdHelper.oaid = null;
        VivoIdHelper.oaidObserver = null;
    }

    @Test
    public void theProviderGivesTheOaidAndItsChange() throws Exception {
        OaidDevice.vivo("vivo-oaid-1");
        List<String> results = OaidDevice.results();
        // Unlike the other suppliers, this one takes no callback; OaidDevice.init still collects
        // its result.
        VivoIdSupplier supplier = new VivoIdSupplier(RuntimeEnvironment.getApplication());
        OaidDevice.init(supplier, results);
        assertEquals(Arrays.asList("true VivoIdSupplier"), results);
        assertEquals("vivo-oaid-1", supplier.getOaid());
        // The new value is returned without a second init, so getOaid reflects the provider's
        // change.
        OaidDevice.setVivoOaid("vivo-oaid-2");
        assertEquals("vivo-oaid-2", supplier.getOaid());
    }

    @Test
    public void aDeviceWithoutTheProviderIsUnsupported() throws Exception {
        List<String> results = OaidDevice.results();
        VivoIdSupplier supplier = new VivoIdSupplier(RuntimeEnvironment.getApplication());
        OaidDevice.init(supplier, results);
        assertEquals(Arrays.asList("false VivoIdSupplier"), results);
        // With no provider, getOaid gives an empty string rather than null.
        assertEquals("", supplier.getOaid());
    }

    @Test
    public void belowApi28ItAnswersOnceWithTheEmptySupplier() throws Exception {
        OaidDevice.vivo("vivo-oaid-1");
        List<String> results = OaidDevice.results();
        // SDK_INT is saved and restored in finally, so a failing init cannot leave the faked level
        // for later tests.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            OaidDevice.init(new VivoIdSupplier(RuntimeEnvironment.getApplication()), results);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below 28 the single result names EmptyIdSupplier, not VivoIdSupplier.
        assertEquals(Arrays.asList("false EmptyIdSupplier"), results);
    }
}
