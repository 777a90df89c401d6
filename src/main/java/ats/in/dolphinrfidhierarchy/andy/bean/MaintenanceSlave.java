/*
 * Holds one checklist line built by DBHelper.getMaintenanceSlaveData from the first six columns of
 * a query, the two ids as ints and the values as text.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * A checklist line of a maintenance master: key, slave id and its four values.
 */
public class MaintenanceSlave {
	int keyId;
	int slaveId;
	String value1;
	String value2;
	String value3;
	String value4;
	/**
	 * ischecked starts false from that reader and is the only field that can change afterwards.
	 */
	boolean ischecked;

	public MaintenanceSlave(int keyId, int slaveId, String value1, String value2, String value3, String value4, boolean ischecked) {
		this.keyId = keyId;
		this.slaveId = slaveId;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.ischecked = ischecked;
	}

	public int getKeyId() {
		return keyId;
	}
	public int getSlaveId() {
		return slaveId;
	}
	public String getValue1() {
		return value1;
	}
	public String getValue2() {
		return value2;
	}
	public String getValue3() {
		return value3;
	}
	public String getValue4() {
		return value4;
	}
	public boolean isIschecked() {
		return ischecked;
	}
	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
