/*
 * Plain holder for one destination row: port type, serial number, location code and ports covered,
 * as read by CustomAdapter for display and filtering.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid;

public class DestinationData {
	String portType;
	String portsCovered;
	String locationCode;
	String srNo;

	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public String getSrNo() {
		return srNo;
	}

	public void setSrNo(String srNo) {
		this.srNo = srNo;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public String getPortsCovered() {
		return portsCovered;
	}

	public void setPortsCovered(String portsCovered) {
		this.portsCovered = portsCovered;
	}

	/**
	 * Argument order (portType, srNo, locationCode, portsCovered) differs from the field order, so
	 * callers must follow this signature.
	 */
	public DestinationData(String portType, String srNo, String locationCode, String portsCovered) {
		this.portType = portType;
		this.srNo = srNo;
		this.locationCode = locationCode;
		this.portsCovered = portsCovered;
	}
	/**
	 * Returns the same field as getPortType.
	 */
	public String getportType(){
		return portType;
	}
}
