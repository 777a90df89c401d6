// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import java.util.BitSet;

/**
 * A growable list of bits, most significant bit first. Position 0 is the top bit of the first byte.
 */
public class LLRPBitList {

	private final BitSet bits = new BitSet();
	private int length = 0;

	public LLRPBitList() {
	}

	/**
	 * @param bytes big-endian bytes; every byte gives 8 bits, top bit first
	 */
	public LLRPBitList(byte[] bytes) {
		for (byte b : bytes) {
			for (int i = 7; i >= 0; i--) {
				add(((b >> i) & 1) != 0);
			}
		}
	}

	void add(boolean bit) {
		bits.set(length++, bit);
	}

	public void append(LLRPBitList other) {
		for (int i = 0; i < other.length; i++) {
			add(other.bits.get(i));
		}
	}

	/**
	 * @param start first position
	 * @param len number of bits
	 * @return a copy of the bits from start to start + len
	 */
	public LLRPBitList subList(Integer start, Integer len) {
		if (start < 0 || len < 0 || start + len > length) {
			throw new IllegalArgumentException("bits " + start + " to " + (start + len)
					+ " lie outside a list of " + length);
		}
		LLRPBitList result = new LLRPBitList();
		for (int i = start; i < start + len; i++) {
			result.add(bits.get(i));
		}
		return result;
	}

	public int length() {
		return length;
	}

	public boolean get(int index) {
		if (index < 0 || index >= length) {
			throw new IllegalArgumentException("bit " + index + " lies outside a list of " + length);
		}
		return bits.get(index);
	}

	/**
	 * @return the bits as bytes; a last partial byte is filled with zero bits
	 */
	public byte[] toByteArray() {
		byte[] result = new byte[(length + 7) / 8];
		for (int i = 0; i < length; i++) {
			if (bits.get(i)) {
				result[i / 8] |= 1 << (7 - i % 8);
			}
		}
		return result;
	}

	public String toString() {
		StringBuilder text = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			text.append(bits.get(i) ? '1' : '0');
		}
		return text.toString();
	}
}
