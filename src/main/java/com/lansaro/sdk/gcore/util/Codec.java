/*
 * Encodes and decodes messages exchanged with the server: AES with a fixed built-in key, then
 * Base64. Each step is a separate static call, so callers encrypt then encode on the way out and
 * decode then decrypt on the way in.
 */
package com.lansaro.sdk.gcore.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器约定的报文编码：AES加密后再做Base64。
 */
public final class Codec {

	private static final byte[] AES_KEY = "LansaRoMpServer!".getBytes();

	private static byte[] aes(int mode, byte[] src, int off, int len)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
				   IllegalBlockSizeException, BadPaddingException {
		// A new Cipher is made on every call, so no cipher state is shared between calls; PKCS5
		// padding rounds the output up to the next 16-byte block, e.g. 20 bytes give 32 and 16
		// bytes also give 32.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(AES_KEY, "AES"));
		return cipher.doFinal(src, off, len);
	}

	public static byte[] aesEncrypt(byte[] src, int off, int len)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
				   IllegalBlockSizeException, BadPaddingException {
		return aes(Cipher.ENCRYPT_MODE, src, off, len);
	}

	public static byte[] aesDecrypt(byte[] src, int off, int len)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
				   IllegalBlockSizeException, BadPaddingException {
		return aes(Cipher.DECRYPT_MODE, src, off, len);
	}

	public static byte[] base64Encode(byte[] src, int off, int len) {
		// NO_WRAP keeps the output on one line; n bytes become 4*ceil(n/3) characters, so 32 bytes
		// give 44.
		return Base64.encode(src, off, len, Base64.NO_WRAP);
	}

	public static byte[] base64Decode(byte[] src, int off, int len) {
		return Base64.decode(src, off, len, Base64.DEFAULT);
	}
}
