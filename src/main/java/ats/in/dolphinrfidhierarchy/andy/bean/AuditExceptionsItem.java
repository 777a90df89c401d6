/*
 * Holds one audit exception row as plain text fields plus a checked flag, read and written only
 * through paired getters and setters with no validation or derived values.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class AuditExceptionsItem {

	/**
	 * Every text field starts as an empty string rather than null, so a fresh item can be read or
	 * concatenated before any setter runs; a setter can still store null.
	 */
	String epc = "";

	String assetID = "";

	String assetName = "";

	String rack = "";

	String column = "";

	String QTY = "";

	String location = "";

	boolean isChecked=false;

	/**
	 * @return the assetID
	 */
	public String getAssetID() {
		return assetID;
	}

	/**
	 * @param assetID the assetID to set
	 */
	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getEpc() {
		return epc;
	}

	public void setEpc(String epc) {
		this.epc = epc;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}


	public String getRack() {
		return rack;
	}

	public void setRack(String rack) {
		this.rack = rack;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getQTY() {
		return QTY;
	}

	public void setQTY(String qTY) {
		QTY = qTY;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}



}
