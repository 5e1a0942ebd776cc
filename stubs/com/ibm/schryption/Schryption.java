/*
 * Stand-in for the Schryption library (not served by any registry), which decrypts the stored passwords
 * of the CIM agents. Format of an encrypted text: Base64 (standard alphabet, with padding) of a 16-byte
 * IV followed by the AES-256-CBC ciphertext of the UTF-8 plain text with PKCS#5/PKCS#7 padding; the
 * AES key is the SHA-256 digest of the UTF-8 bytes of the key text.
 */
package com.ibm.schryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts texts encrypted with a key derived from a key text, in the format stated at the top of this
 * file.
 */
public class Schryption {

	private final SecretKeySpec key;

	/**
	 * @param keyText the key text; its SHA-256 digest is the AES key
	 * @throws SchryptionException if the key cannot be set up
	 */
	public Schryption(String keyText) throws SchryptionException {
		try {
			key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8)), "AES");
		} catch (GeneralSecurityException e) {
			throw new SchryptionException("The key cannot be set up", e);
		}
	}

	/**
	 * @param encrypted the Base64 text of IV and ciphertext
	 * @return the plain text
	 * @throws SchryptionException if the text is not in the format or was not encrypted with this key
	 */
	public String deschrypt(String encrypted) throws SchryptionException {
		try {
			byte[] data = Base64.getDecoder().decode(encrypted.trim());
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOf(data, 16)));
			return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new SchryptionException("The text cannot be decrypted", e);
		}
	}
}
