package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the ILMS files (JSON text) kept in the secure directory and sent between devices.
 * <p>
 * Stored form: hex of (16-byte random IV followed by AES/CBC/PKCS5Padding cipher text of the
 * UTF-8 text). The AES key is the first 16 bytes of the SHA-256 of the server key stored at
 * login (preference ENCRIPT_KEY, the same key MCrypt uses), so devices of the same server can
 * read each other's files. Hex text carries no '#' or '@', so it travels unchanged inside the
 * Bluetooth frames.
 */
public class ILMSEncryptor {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final int IV_LENGTH = 16;

	private final String secretKey;

	public ILMSEncryptor(Context context) {
		this.secretKey = PreferenceConnector.readString(context, "ENCRIPT_KEY", null);
	}

	private SecretKeySpec getKeySpec() throws InvalidKeyException {
		if (secretKey == null || secretKey.length() == 0)
			throw new InvalidKeyException("No encryption key stored");
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(UTF_8));
			return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (GeneralSecurityException e) {
			throw new InvalidKeyException(e);
		}
	}

	private static Cipher getCipher() throws InvalidKeyException {
		try {
			return Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (GeneralSecurityException e) {
			throw new InvalidKeyException(e);
		}
	}

	private byte[] encrypt(String text) throws EmptyStringException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		if (text == null || text.length() == 0)
			throw new EmptyStringException("Empty string");

		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = getCipher();
		cipher.init(Cipher.ENCRYPT_MODE, getKeySpec(), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));

		byte[] result = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, result, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
		return result;
	}

	public String encrypt1(String text) throws EmptyStringException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		return MCrypt.bytesToHex(encrypt(text));
	}

	private byte[] decrypt(String code) throws EmptyStringException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		if (code == null || code.trim().length() == 0)
			throw new EmptyStringException("Empty string");

		byte[] data;
		try {
			data = MCrypt.hexToBytes(code.trim());
		} catch (NumberFormatException e) {
			throw new IllegalBlockSizeException("Not an encrypted file");
		}
		// The IV and at least one cipher block must be present.
		if (data == null || data.length < 2 * IV_LENGTH)
			throw new IllegalBlockSizeException("Not an encrypted file");

		Cipher cipher = getCipher();
		cipher.init(Cipher.DECRYPT_MODE, getKeySpec(), new IvParameterSpec(data, 0, IV_LENGTH));
		return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
	}

	public String decrypt1(String code) throws EmptyStringException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		return new String(decrypt(code), UTF_8);
	}
}
