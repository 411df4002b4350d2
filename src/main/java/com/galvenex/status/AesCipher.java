/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using the caller's
 * raw key bytes. Each call builds a fresh Cipher, and both directions use the same fixed IV, so
 * decrypt reverses only output that encrypt made with the same key.
 */
package com.galvenex.status;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

	/**
	 * Shared by both methods; the IV given to decrypt must match the one given to encrypt, or the
	 * first block comes out wrong.
	 */
	public static final byte[] zeroIv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	public static byte[] encrypt(byte[] clear, byte[] secretKey)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The key must be 16, 24 or 32 bytes long, or init throws InvalidKeyException.
		SecretKeySpec sKeySpec = new SecretKeySpec(secretKey, "AES");
		Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aesCipher.init(Cipher.ENCRYPT_MODE, sKeySpec, new IvParameterSpec(zeroIv));
		// Padding always adds at least one byte, so 20 bytes of clear text become 32, and exactly
		// 16 bytes also become 32.
		return aesCipher.doFinal(clear);
	}

	public static byte[] decrypt(byte[] data, byte[] secretKey)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec sKeySpec = new SecretKeySpec(secretKey, "AES");
		Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aesCipher.init(Cipher.DECRYPT_MODE, sKeySpec, new IvParameterSpec(zeroIv));
		return aesCipher.doFinal(data);
	}
}
