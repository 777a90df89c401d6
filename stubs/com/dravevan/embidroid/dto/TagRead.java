/*
 * Stand-in for the missing part of the Embi reader SDK (com.dravevan.embidroid): TagRead.
 * Only the members the present code calls.
 */
package com.dravevan.embidroid.dto;

/**
 * A tag seen during a read: its code, how often it was seen and its type (RFID, SGTIN or BARCODE).
 */
public class TagRead {

	private String epcTag;
	private int countTag;
	private String typeTag;

	public TagRead() {
	}

	public String getEpcTag() {
		return epcTag;
	}

	public void setEpcTag(String epcTag) {
		this.epcTag = epcTag;
	}

	public int getCountTag() {
		return countTag;
	}

	public void setCountTag(int countTag) {
		this.countTag = countTag;
	}

	public String getTypeTag() {
		return typeTag;
	}

	public void setTypeTag(String typeTag) {
		this.typeTag = typeTag;
	}
}
