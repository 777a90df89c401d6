package elvavik;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.ArrayUtils;

/**
 * Convert data from bluetooth for Elvavik Serial Link to byte depending of
 * RFID Reader Setting.
 * 
 */
public class ElvavikTools {
	/**
	 * Tag.
	 */
	public static final String TAG = ElvavikTools.class.getSimpleName();

	/**
	 * Private constructor.
	 */
	private ElvavikTools() {

	}

	/**
	 * Build CRC from the data send by the user.
	 */
	public static byte[] buildCRC(byte[] crcBytes) {
		// Byte 0 is treated as a header: it is copied to the output but left out of the CRC. An
		// empty input throws NegativeArraySizeException, and a single-byte input gets 0xFFFF
		// appended.
		byte[] crcBytesNoHeader = new byte[crcBytes.length - 1];
		// on ajoute dans un autre tableau le contenu sauf le header.
		for (int i = 0, j = 1; i < crcBytesNoHeader.length; i++, j++) {
			crcBytesNoHeader[i] = crcBytes[j];
		}
		// Logique pour créer le crc à partir des données acquilles précedement
		int i, j;
		int Calcul;
		int CalculT;
		int CalculTT;
		// The CRC register starts at 0xFFFF and uses polynomial 0x1021. Data bits are shifted in
		// most significant bit first.
		Calcul = 0xffff;
		for (i = 0; i < crcBytesNoHeader.length; i++) {
			CalculTT = 128;
			for (j = 0; j < 8; j++) {
				// Bit 15 is saved before the shift so the 0x1021 XOR applies when that bit falls
				// out. Bits above 15 are never masked off, but they never reach the test or the
				// output.
				CalculT = Calcul & 0x8000;
				Calcul <<= 1;
				// the current data bit is set
				if (((int) crcBytesNoHeader[i] & CalculTT) != 0) {
					Calcul++;
				}
				// 32768 is 0x8000, so this tests whether the saved bit 15 was set.
				if (CalculT == 32768) {
					Calcul = Calcul ^ 0x1021;

				}
				CalculTT >>= 1;
			}
		}

		// on ajoute a la liste final .
		byte[] crcFinal = new byte[crcBytes.length + 2];
		// The whole input, header included, is copied. The two CRC bytes follow high byte first,
		// e.g. CRC 0x1D0F appends 0x1D, 0x0F.
		for (int m = 0; m < crcBytes.length; m++) {
			crcFinal[m] = crcBytes[m];
		}

		// pout ajouter le CRC
		int j1 = crcFinal.length;
		// On ajoute dans la liste finale le CRC calculée
		crcFinal[j1 - 2] = (byte) (Calcul >> 8);
		// The byte cast keeps only the low 8 bits, so this is the low CRC byte even when Calcul
		// has gone negative.
		crcFinal[j1 - 1] = (byte) (Calcul % 256);

		return crcFinal;
	}

	/**
	 * Converts a hexadecimal String to a byte[].
	 * 
	 * @param s
	 * @return
	 */
	public static byte[] getByteArray(String s) {
		// The input is trimmed before decoding, so surrounding whitespace is accepted.
		String data = s.trim().toUpperCase(Locale.getDefault());

		return getByteArrayFromHexaString(data);
	}

	/**
	 * Converts a hexadecimal String to a byte[].
	 * 
	 * @param s
	 * @return
	 */
	public static byte[] getByteArrayFromHexaString(String s) {
		// Two hex digits make one byte, e.g. "0A1F" gives {0x0A, 0x1F}. An odd length throws
		// StringIndexOutOfBoundsException. A non-hex character is not rejected: Character.digit
		// returns -1 and that value goes into the byte.
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(
					s.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * Converts a byte[] to int.
	 * 
	 * @param b
	 * @return
	 */
	public static int toInt(byte[] b) {
		// Reads exactly the first four bytes, so a shorter array throws
		// ArrayIndexOutOfBoundsException.
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = (value << 8) + (b[i] & 0xFF);
		}
		return value;
	}

	/**
	 * Converts a byte value to a hex value: ex: 0x10 : 16 -> "10".
	 * 
	 * @param b
	 * @return
	 */
	public static String byteToHexString(byte[] b) {
		// Null and empty input both give "".
		if (b == null || b.length < 1) {
			return "";
		}
		String hexDigits = "0123456789ABCDEF";
		StringBuilder value = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xf0 and 0x0f drops the sign extension of negative bytes, e.g. {0x10,
			// (byte) 0xAB} gives "10AB".
			value.append(hexDigits.charAt((b[i] & 0xf0) >> 4));
			value.append(hexDigits.charAt(b[i] & 0x0f));
		}
		return value.toString().substring(0, b.length * 2);
	}

	/**
	 * Converts an integer to a byte array.
	 * 
	 * @param iSource
	 * @param iArrayLen
	 * @return
	 */
	public static byte[] intToByteArray(int iSource, int iArrayLen) {
		// Big-endian: the lowest iArrayLen bytes of iSource, most significant first, e.g. (0x1234,
		// 2) gives {0x12, 0x34} and (0x1234, 1) gives {0x34}.
		byte[] bLocalArr = new byte[iArrayLen];
		for (int i = 0; i < iArrayLen; i++) {
			bLocalArr[i] = (byte) (iSource >>> (iArrayLen - 1 - i) * 8 & 0xFF);
		}
		return bLocalArr;
	}

	/**
	 * Converts an array of char to array of byte.
	 * 
	 * @param chars
	 * @return
	 */
	public static Byte[] charstoBytes(char[] chars) {
		// Each char becomes two bytes, high byte first, e.g. 'A' (0x0041) gives 0x00, 0x41.
		byte[] bytes = new byte[chars.length << 1];
		for (int i = 0; i < chars.length; i++) {
			bytes[(i << 1)] = (byte) ((chars[i] & 0xff00) >> 8);
			bytes[(i << 1) + 1] = (byte) (chars[i] & 0x00ff);
		}
		return byteToByte(bytes);
	}

	/**
	 * byte to Byte.
	 * 
	 * @param array
	 * @return
	 */
	public static Byte[] byteToByte(byte[] array) {
		int i = 0;

		// Returns a boxed copy. The unboxing loop writes the same values back, so array ends
		// unchanged.
		Byte[] byteArr = new Byte[array.length];
		for (byte b : array) {
			byteArr[i++] = b; // Autoboxing.
		}
		i = 0;
		for (Byte b : byteArr) {
			array[i++] = b; // Unboxing.
		}
		return byteArr;
	}

	/**
	 * Converts a Collection of "Byte" to an Array of "byte".
	 * 
	 * @param in
	 * @return
	 */
	public static byte[] convertBytesListToBytes(Collection<Byte> in) {
		// ArrayUtils.toPrimitive throws NullPointerException if the collection holds a null
		// element.
		return ArrayUtils.toPrimitive(in.toArray(new Byte[in.size()]));
	}

	/**
	 * Builds the 16-bit values contained in a read answer.
	 * 
	 * @param byteArray
	 * @return
	 */
	public static int[] buildResultFromReadData(byte[] byteArray) {
		String hexString = ElvavikTools.byteToHexString(byteArray);
		Log.v(TAG, "Read answer : " + hexString + ".");

		int[] dataF = null;
		// The two hex digits of byte 3 are parsed as a decimal number, so 0x12 gives 12. A byte
		// shown with A–F throws NumberFormatException.
		int s = Integer.valueOf(hexString.substring(6, 8));
		Collection<Integer> serial = new ArrayList<Integer>();
		// Words start at byte 10 and are read while the index is below that number. Each pair is
		// big-endian, e.g. 0x01, 0x02 gives 258.
		for (int i = 10; i < s; i += 2) {
			serial.add((byteToInt(byteArray[i]) * 256) + (byteToInt(byteArray[i + 1])));
		}
		dataF = new int[serial.size()];
		int i = 0;
		for (Integer s1 : serial) {
			dataF[i++] = s1;
		}
		return dataF;
	}

	/**
	 * Converts a parameter to a list of byte.
	 * 
	 * @param param
	 * @param size
	 * @return
	 */
	public static List<Byte> getBytesListFromParameter(int param, int size) {
		List<Byte> bCo = new ArrayList<Byte>();
		byte[] bF = ElvavikTools.intToByteArray(param, size);
		for (int i = 0; i < bF.length; i++) {
			bCo.add(bF[i]);
		}
		return bCo;
	}

	/**
	 * Check if it is the right flag in the answer.
	 * 
	 * @param array
	 * @return
	 */
	public static boolean checkFlagResult(byte[] array) {
		if (array != null) {
			// Byte 2 is the answer flag, and zero means success. The array needs at least 3 bytes.
			if (array[2] != 0) {
				Log.w(TAG, MessageLog.FLAG_ANSWER_ERROR);
				return false;
			} else {
				return true;
			}
		} else {
			// array is null here, so the logged hex text is empty.
			Log.w(TAG, "Set parameters knows probleme since answer from Elvavik ("
					+ ElvavikTools.byteToHexString(array) + ") is not correct.");
			return false;
		}
	}

	/**
	 * Change the size of an array for each change of EPC.
	 * 
	 * @param epcArray
	 * @return
	 */
	public static byte[] checkArraySize(byte[] epcArray) {
		// Always returns a new array of 12 bytes. Shorter input is zero-padded at the end, longer
		// input is cut after byte 12, and null throws.
		byte[] epcArrayFinal = epcArray.clone();
		if (epcArrayFinal.length < 12) {
			int lengthEpc = epcArrayFinal.length;
			epcArrayFinal = new byte[12];
			for (int i = 0; i < lengthEpc; i++) {
				epcArrayFinal[i] = epcArray[i];
			}
			for (int i = 0; i < (12 - lengthEpc); i++) {
				epcArrayFinal[lengthEpc + i] = 0x00;
			}

		} else if (epcArrayFinal.length > 12) {
			epcArrayFinal = new byte[12];
			for (int i = 0; i < 12; i++) {

				epcArrayFinal[i] = epcArray[i];
			}
		}
		return epcArrayFinal;
	}

	/**
	 * Converts mask from char[] to byte[].
	 * 
	 * @param mask
	 * @return
	 */
	public static byte[] getByteTabFromCharTab(char[] mask) {
		byte[] charCode = new byte[mask.length];
		for (int i = 0; i < mask.length; i++) {
			// Keeps only the low 8 bits of each char, e.g. 'A' gives 0x41.
			charCode[i] = (byte) mask[i];
		}
		return charCode;
	}

	/**
	 * Converts a byte to an integer unsigned.
	 * 
	 * @param b
	 * @return
	 */
	public static int byteToInt(byte b) {
		// Masking with 0xFF gives the unsigned value 0–255, e.g. (byte) 0xFF gives 255.
		int value = (b & 0xFF);
		if (value < 0) {
			value = value + 128;
		} else if (value == 0) {
			if (b == 0x10) {
				value = 128;
			}
		}
		return value;
	}
}
