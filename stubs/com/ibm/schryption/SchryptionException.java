/*
 * Stand-in for the Schryption library's exception (not served by any registry): thrown when a key cannot
 * be set up or a text cannot be decrypted.
 */
package com.ibm.schryption;

/**
 * Thrown when the key cannot be set up or a text cannot be decrypted.
 */
public class SchryptionException extends Exception {

	private static final long serialVersionUID = 1L;

	public SchryptionException(String message, Throwable cause) {
		super(message, cause);
	}
}
