/*
 * Encrypts and decrypts text with AES in CBC mode and carries ciphertext as lowercase hex. The
 * constructor reads the key from stored preferences and builds the key, IV and cipher once.
 * encrypt pads the text with spaces to a 16-byte multiple before encrypting; decrypt1 reverses
 * encrypt1 by decoding the hex, decrypting and cutting trailing spaces. Every call re-inits the
 * one shared Cipher before using it.
 */
package ats.in.dolphinrfidhierarchy.andy.util;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MCrypt {

	private String iv = "YOUR_16_CHAR_KEY";
	private IvParameterSpec ivspec;
	private SecretKeySpec keyspec;
	private Cipher cipher;

	private String SecretKey = "YOUR_16_CHAR_KEY";
	Context context;
	public MCrypt(Context context) {
		this.context = context;
		// the stored key is used both as key and as IV
		iv = SecretKey = PreferenceConnector.readString(context, "ENCRIPT_KEY", null);

		// AES takes a 16, 24 or 32 byte key, and CBC requires a 16-byte IV at init, so because
		// both come from the same string, only a key of 16 bytes passes both checks.
		ivspec = new IvParameterSpec(iv.getBytes());

		keyspec = new SecretKeySpec(SecretKey.getBytes(), "AES");

		try {
			// With NoPadding, doFinal accepts only whole 16-byte blocks, which is why encrypt pads
			// the input itself. If getInstance throws, cipher stays null.
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends spaces until the byte length in the default charset is a multiple of 16; input
	 * already on a multiple still gets 16 more, e.g. 5 bytes gets 11 spaces and 16 bytes gets 16.
	 */
	private static String padString(String source) {
		char paddingChar = ' ';
		int size = 16;
		int x = source.getBytes().length % size;
		int padLength = size - x;

		for (int i = 0; i < padLength; i++) {
			source += paddingChar;
		}

		return source;
	}

	// This method use to convert the byte array to hexa decimal value.
	public static String bytesToHex(byte buf[]) {
		if (buf == null)
			return null;

		StringBuffer strbuf = new StringBuffer(buf.length * 2);
		int i;

		for (i = 0; i < buf.length; i++) {
			// Values below 0x10 get a leading zero, so every byte becomes exactly two digits, e.g.
			// 0x0a gives 0a.
			if (((int) buf[i] & 0xff) < 0x10)
				strbuf.append("0");

			strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
		}

		return strbuf.toString();
	}

	// This method use to convert the hexa decimal value to byte array.
	public static byte[] hexToBytes(String str) throws NumberFormatException {
		if (str == null) {
			return null;
		} else if (str.length() < 2) {
			return null;
		} else {
			int len = str.length() / 2;
			byte[] buffer = new byte[len];

			for (int i = 0; i < len; i++) {
				// A non-hex pair throws NumberFormatException; pairs from 80 to ff wrap to
				// negative bytes in the cast.
				buffer[i] = (byte) Integer
						.parseInt(str.substring(i * 2, i * 2 + 2), 16);
			}

			return buffer;
		}
	}

	public byte[] encrypt(String text) throws EmptyStringException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		if (text == null || text.length() == 0)
			throw new EmptyStringException("Empty string");

		// Init resets the cipher before each call, so one instance can serve repeated encrypt and
		// decrypt calls.
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

		return cipher.doFinal(padString(text).getBytes());
	}

	public String encrypt1(String text) throws EmptyStringException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		byte[] encrypted = encrypt(text);
		return bytesToHex(encrypted);
	}

	public byte[] decrypt(String code) throws EmptyStringException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, NumberFormatException {
		if (code == null || code.length() == 0)
			throw new EmptyStringException("Empty string");

		cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

		// A byte count that is not a multiple of 16 makes doFinal throw IllegalBlockSizeException.
		return cipher.doFinal(hexToBytes(code));
	}

	public String decrypt1(String code) throws EmptyStringException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, NumberFormatException {
		// The spaces added by padString are cut, so any trailing spaces in the original text are
		// lost as well; the bytes are read in the default charset.
		return new String(decrypt(code)).replaceAll(" +$", "");
	}
}
