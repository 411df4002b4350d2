/*
 * Returns a value unchanged, or throws NullPointerException with the given message if it is null.
 */
package com.lorveno.mediation;

/**
 * simple java checks
 */

public final class Checks {

    public static <T> T requireNonNull(T target, String errorMsg) {
        if(target == null) {
            throw new NullPointerException(errorMsg);
        }
        return target;
    }
}
