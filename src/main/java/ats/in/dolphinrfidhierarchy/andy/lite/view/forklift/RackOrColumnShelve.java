/*
 * Holds one rack or shelf record as plain fields: slave and cell identifiers, rack id and name,
 * location, department, division and sector ids and names, an int RSSI and a long date. Each field
 * has a matching getter and setter, and none of them checks or converts its value.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.forklift;

public class RackOrColumnShelve
{
	String SLAVE_ID,CELL_NAME,RACK_ID,RACK_NAME,LOCATIONNM,DEPARTMENTNM,LOCATIONID,DEPARTMENTID,DIVISIONID;
	int RSSI;
	/**
	 * Static, so a single value is shared by every instance rather than kept per record.
	 */
	static int selectedIndex;
	private long date;
	
	public String getSLAVE_ID() {
		return SLAVE_ID;
	}

	public void setSLAVE_ID(String sLAVEID) {
		SLAVE_ID = sLAVEID;
	}

	public String getCELL_NAME() {
		return CELL_NAME;
	}

	public void setCELL_NAME(String cELLNAME) {
		CELL_NAME = cELLNAME;
	}

	public String getRACK_ID() {
		return RACK_ID;
	}

	public void setRACK_ID(String rACKID) {
		RACK_ID = rACKID;
	}

	public String getRACK_NAME() {
		return RACK_NAME;
	}

	public void setRACK_NAME(String rACKNAME) {
		RACK_NAME = rACKNAME;
	}

	public String getLOCATIONNM() {
		return LOCATIONNM;
	}

	public void setLOCATIONNM(String lOCATIONNM) {
		LOCATIONNM = lOCATIONNM;
	}

	public String getDEPARTMENTNM() {
		return DEPARTMENTNM;
	}

	public void setDEPARTMENTNM(String dEPARTMENTNM) {
		DEPARTMENTNM = dEPARTMENTNM;
	}
	/**
	 * Declared among the accessors but package-private like the other fields, so classes in the
	 * same package can read it without the getter.
	 */
	String SECTORID;

	public String getSECTORID() {
		return SECTORID;
	}

	public void setSECTORID(String sECTORID) {
		SECTORID = sECTORID;
	}

	public String getLOCATIONID() {
		return LOCATIONID;
	}

	public void setLOCATIONID(String lOCATIONID) {
		LOCATIONID = lOCATIONID;
	}

	public String getDEPARTMENTID() {
		return DEPARTMENTID;
	}

	public void setDEPARTMENTID(String dEPARTMENTID) {
		DEPARTMENTID = dEPARTMENTID;
	}

	public String getDIVISIONID() {
		return DIVISIONID;
	}

	public void setDIVISIONID(String dIVISIONID) {
		DIVISIONID = dIVISIONID;
	}

	public int getRSSI() {
		return RSSI;
	}

	public void setRSSI(int rSSI) {
		RSSI = rSSI;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
