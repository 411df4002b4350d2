/*
 * Encrypts and decrypts with AesCipher under a 16-byte key.
 */
package com.galvenex.status;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import javax.crypto.BadPaddingException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AesCipherTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @Test
    public void roundTripPadsToBlocks() throws Exception {
        byte[] clear = "{\"event\":\"install\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AesCipher.encrypt(clear, KEY);
        // The 19-byte JSON text grows to 32 bytes, the next multiple of the 16-byte block.
        assertEquals(32, sealed.length);
        // ISO-8859-1 maps each byte to exactly one char, so any plaintext left in the output would
        // show up as this word.
        assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("install"));
        assertArrayEquals(clear, AesCipher.decrypt(sealed, KEY));
    }

    /**
     * A wrong key fails at the padding check instead of returning garbage.
     */
    @Test(expected = BadPaddingException.class)
    public void wrongKeyIsRefused() throws Exception {
        byte[] sealed = AesCipher.encrypt("payload".getBytes(StandardCharsets.UTF_8), KEY);
        AesCipher.decrypt(sealed, "fedcba9876543210".getBytes(StandardCharsets.UTF_8));
    }
}
