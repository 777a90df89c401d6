/*
 * Keeps the latest reading of one XtiveTag together with how many times it has been seen. The
 * constructor copies a first reading with count 1, and updateStatus folds each later reading into
 * the same object. equals matches entries by tag id alone, so List.contains or indexOf finds the
 * existing entry to update.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.XtiveTag;

public class BluetoothTagDetails {
	String tagid;
	String dateTime;
	int rssi;
	int lqi;
	int count;
	float temp;
	float moisture;
	boolean mo = false;
	boolean sw = false;
	boolean sensor = false;

	public BluetoothTagDetails() {
		super();
	}

	/**
	 * Maps tag.T1 into temp and tag.T2 into moisture; count starts at 1 because this constructor
	 * records the first sighting.
	 */
	public BluetoothTagDetails(XtiveTag tag, String dateTime) {
		super();
		this.tagid = tag.CID;
		this.dateTime = dateTime;
		this.rssi = tag.RSSI;
		this.lqi = tag.LQI;
		this.count = 1;
		this.temp = tag.T1;
		this.moisture = tag.T2;
		this.mo = tag.MO;
		this.sw = tag.SW;
		this.sensor = tag.SENSER;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof BluetoothTagDetails) {
			String targetId = ((BluetoothTagDetails) o).getTagid();
			if (tagid.equals(targetId)) {
				return true;
			}
		} else {
			super.equals(o);
		}
		return false;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public int getLqi() {
		return lqi;
	}

	public void setLqi(int lqi) {
		this.lqi = lqi;
	}

	public int getCount() {
		return count;
	}

	public void incrementCount() {
		this.count = this.count + 1;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getTemp() {
		return temp;
	}

	public void setTemp(float temp) {
		this.temp = temp;
	}

	public float getMoisture() {
		return moisture;
	}

	public void setMoisture(float moisture) {
		this.moisture = moisture;
	}

	public boolean isMo() {
		return mo;
	}

	public void setMo(boolean mo) {
		this.mo = mo;
	}

	public boolean isSw() {
		return sw;
	}

	public void setSw(boolean sw) {
		this.sw = sw;
	}

	public boolean isSensor() {
		return sensor;
	}

	public void setSensor(boolean sensor) {
		this.sensor = sensor;
	}

	@Override
	public String toString() {
		return "BluetoothTagDetails [tagid=" + tagid + ", dateTime=" + dateTime
				+ ", rssi=" + rssi + ", lqi=" + lqi + ", count=" + count
				+ ", temp=" + temp + ", moisture=" + moisture + ", mo=" + mo
				+ ", sw=" + sw + ", sensor=" + sensor + "]";
	}

	/**
	 * Counts one more sighting and replaces every reading field with the new tag's values while
	 * tagid is kept, e.g. after a third reading count is 3 and rssi and lqi hold only that
	 * reading.
	 */
	public void updateStatus(XtiveTag tag, String dateTime) {
		incrementCount();
		setDateTime(dateTime);
		this.rssi = tag.RSSI;
		this.lqi = tag.LQI;
		temp = tag.T1;
		moisture = tag.T2;
		mo = tag.MO;
		sw = tag.SW;
		sensor = tag.SENSER;
	}

}
