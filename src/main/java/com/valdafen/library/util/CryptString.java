package com.valdafen.library.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Credential encoding of the login protocol. Encrypt picks a new random key (m_strKey) and
 * encrypts the text under it; EncryptKey encrypts such a key under the fixed application key, so
 * the pair (value, key) can be sent or stored and read back with DecryptKey and Decrypt. All
 * results are Base64 text.
 */
public class CryptString {
	private static final String APP_KEY = "lg.webhard.crypt";
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	/** The key of the last Encrypt call. */
	public static String m_strKey = "";

	public static String Encrypt(String plainText) {
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		}
		m_strKey = key.toString();
		return crypt(Cipher.ENCRYPT_MODE, plainText, m_strKey);
	}

	public static String EncryptKey(String key) {
		return crypt(Cipher.ENCRYPT_MODE, key, APP_KEY);
	}

	public static String DecryptKey(String encryptedKey) {
		return crypt(Cipher.DECRYPT_MODE, encryptedKey, APP_KEY);
	}

	public static String Decrypt(String encryptedText, String key) {
		return crypt(Cipher.DECRYPT_MODE, encryptedText, key);
	}

	private static String crypt(int mode, String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IllegalArgumentException("crypt failed", e);
		}
	}
}
