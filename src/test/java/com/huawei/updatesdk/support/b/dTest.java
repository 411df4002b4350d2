/*
 * Checks the formatting helpers of d under Robolectric: a byte count becomes a megabyte string, an
 * int becomes a percent string, and a hex string becomes bytes.
 */
package com.huawei.updatesdk.support.b;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class dTest {

    @Test
    public void sizeIsWrittenInMegabytesWithPrecisionBySize() {
        // The default locale is pinned to US so the decimal separator is a dot.
        Locale.setDefault(Locale.US);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("0M", d.a(context, 0L));
        // 10000 bytes is about 0.0095 MB and shows as 0.01M, 20000 is about 0.019 and shows as
        // 0.02M, and 1572864 is exactly 1.5 × 1048576, shown as 1.5M.
        assertEquals("0.01M", d.a(context, 10000L));
        assertEquals("0.02M", d.a(context, 20000L));
        assertEquals("1.5M", d.a(context, 1572864L));
    }

    @Test
    public void percentAndHex() {
        Locale.setDefault(Locale.US);
        assertEquals("42%", d.a(42));
        assertArrayEquals(new byte[]{0x0f, (byte) 0xa0}, d.a("0fA0"));
    }
}
