/*
 * Formats a percentage and a byte size into display strings, and converts a hex string to bytes.
 */
package com.huawei.updatesdk.support.b;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class d {
    /**
     * Divides by 100 before percent formatting, so 45 gives "45%" in the default locale, with no
     * fraction digits required.
     */
    public static String a(int percent) {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(0);
        return percentFormat.format(percent / 100.0F);
    }

    /**
     * Formats a byte count as a number of mebibytes and inserts it into the "upsdk_storage_utils"
     * string resource. Zero inserts "0". Above 104857 bytes, one decimal: 1572864 gives 1.5, shown
     * as "1.5". Above 10485 bytes, two decimals: 20000 gives 0.0191, shown as "0.02". Anything
     * else, including negative sizes, is shown as "0.01".
     */
    public static String a(Context context, long size) {
        String sizeText;
        if (size == 0L) {
            sizeText = context.getString(com.huawei.updatesdk.support.e.d.b(context, "upsdk_storage_utils"), "0");
        } else {
            DecimalFormat sizeFormat = null;
            if (size > 104857L) {
                sizeFormat = new DecimalFormat("###.#");
            } else if (size > 10485L) {
                sizeFormat = new DecimalFormat("###.##");
            }

            if (sizeFormat != null) {
                sizeText = context.getString(com.huawei.updatesdk.support.e.d.b(context, "upsdk_storage_utils"), sizeFormat.format(size / 1024.0D / 1024.0D));
            } else {
                sizeText = context.getString(com.huawei.updatesdk.support.e.d.b(context, "upsdk_storage_utils"), "0.01");
            }
        }

        return sizeText;
    }

    /**
     * Reads two hex digits per byte, high nibble first. Values above 127 are shifted into the
     * signed byte range: "ff" gives -1 and "7f" gives 127. With an odd length, the last character
     * is ignored.
     */
    public static byte[] a(String hex) {
        char[] chars = hex.toCharArray();
        byte[] returnBytes = new byte[hex.length() / 2];
        for (int i = 0; i < returnBytes.length; i++) {
            int temp = Character.digit(chars[(i << 1)], 16) << 4;
            temp |= Character.digit(chars[((i << 1) + 1)], 16);
            if (temp > 127) {
                temp -= 256;
            }

            returnBytes[i] = (byte) temp;
        }

        return returnBytes;
    }
}
