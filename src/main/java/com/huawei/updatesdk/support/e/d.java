/*
 * Looks up a string resource's id by its name in the app's own package.
 */
package com.huawei.updatesdk.support.e;

import android.content.Context;

public class d {
    /** The id of the string resource called {@code name} in the app's package. */
    public static int b(Context context, String name) {
        // getIdentifier returns 0 when no such resource exists.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
