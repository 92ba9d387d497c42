/*
 * Decodes hex, then DES-decrypts the bytes once per 8-byte block of each key, third key first and
 * each key's blocks last to first, and reads the result as UTF-16BE with NULs removed.
 */
package com.melrolix.parse.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES_JS {
	public static String strDec(String data, String firstKey, String secondKey, String thirdKey) {
		byte[] bytes = new byte[data.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			for (String key : new String[] { thirdKey, secondKey, firstKey }) {
				// Four chars fill one block: a 5-char key gives 10 bytes padded with zeros to 16,
				// so two DES keys.
				byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_16BE), (key.length() + 3) / 4 * 8);
				for (int i = keyBytes.length - 8; i >= 0; i -= 8) {
					cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, i, 8, "DES"));
					bytes = cipher.doFinal(bytes);
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
		return new String(bytes, StandardCharsets.UTF_16BE).replace("\0", "");
	}
}
