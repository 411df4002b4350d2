/*
 * Hashes bytes with MD5 and writes the digest as lowercase hex.
 */
package com.galvenex.status;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {
    /** The data's MD5 in 32 hex digits. */
    public static String hash(byte[] data) throws NoSuchAlgorithmException {
        // BigInteger(1, ...) reads the digest as positive, and %032x puts back any leading zeros,
        // so the result is always 32 digits long.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
