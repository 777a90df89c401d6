/*
 * Holds one asset line for document verification: identity, EPC code, quantity, status, location,
 * verification details and warehouse and R&D release details, all kept as strings, plus a
 * selection flag. Fields start as empty strings, but the setters accept null. So several getters
 * replace null: most return "", getQTY returns "0", and the two release-by ID getters return "-1"
 * for null or empty. The getters for psn, gm, sgm, locationNM, VERIFDATE, VERIFBY and the two
 * release dates return the stored value as is, so they can return null once set to null.
 * Implementing Serializable lets an instance be written whole by Java serialization, for example
 * as an Intent extra.
 */
package ats.in.dolphinrfidhierarchy.andy.view.indocverification;

import java.io.Serializable;

public class InDocVerificationListItem implements Serializable {
	/**
	 * Fixing the serial version keeps the serialization check stable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	String assetId = "";
	String name = "";
	String epcCode = "";
	String psn = "";
	String QTY = "";
	String status = "";
	String locationNM = "";
	String gm = "";
	String sgm = "";
    String VERIFDATE = "";
    String VERIFBY ="";
    /**
     * A UI selection flag; it starts false and only setSelected changes it.
     */
    boolean isSelected=false;
    String WH_RELEASE_DT = "";
    String WH_RELEASE_BY_ID ="";
    String WH_RELEASE_BY_NAME = "";
    String RND_RELEASE_DT="";
    String RND_RELEASE_BY_ID ="";
    String RND_RELEASE_BY_NAME = "";
	
	/**
	 * @return the id
	 */
	public String getAssetId() {
		// A null id from setAssetId reads back as "", so callers can concatenate or compare
		// without a null check.
		return assetId != null ? assetId : "";
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setAssetId(String id) {
		this.assetId = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name != null ? name : "";
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the epcCode
	 */
	public String getEpcCode() {
		return epcCode != null ? epcCode : "";
	}

	/**
	 * @param epcCode
	 *            the epcCode to set
	 */
	public void setEpcCode(String epcCode) {
		this.epcCode = epcCode;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status != null ? status : "";
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getPsn() {
		// Unlike the getters above, this returns the raw field, which may be null.
		return psn;
	}

	public void setPsn(String psn) {
		this.psn = psn;
	}

	public String getQTY() {
		// Only null becomes "0"; an empty string is returned unchanged as "".
		return QTY != null ? QTY : "0";
	}

	public void setQTY(String qTY) {
		QTY = qTY;
	}

	public String getGm() {
		return gm;
	}

	public void setGm(String gm) {
		this.gm = gm;
	}

	public String getSgm() {
		return sgm;
	}

	public void setSgm(String sgm) {
		this.sgm = sgm;
	}

	public String getLocationNM() {
		return locationNM;
	}

	public void setLocationNM(String locationNM) {
		this.locationNM = locationNM;
	}

	public String getVERIFDATE() {
		return VERIFDATE;
	}

	public void setVERIFDATE(String vERIFDATE) {
		VERIFDATE = vERIFDATE;
	}

	public String getVERIFBY() {
		return VERIFBY;
	}

	public void setVERIFBY(String vERIFBY) {
		VERIFBY = vERIFBY;
	}

	public String getWH_RELEASE_DT() {
		return WH_RELEASE_DT;
	}

	public void setWH_RELEASE_DT(String wH_RELEASE_DT) {
		WH_RELEASE_DT = wH_RELEASE_DT;
	}

	
	public String getRND_RELEASE_DT() {
		return RND_RELEASE_DT;
	}

	public void setRND_RELEASE_DT(String rND_RELEASE_DT) {
		RND_RELEASE_DT = rND_RELEASE_DT;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getWH_RELEASE_BY_ID() {
		// An ID of null or "" reads back as "-1", while any other value, such as "12", is returned
		// as is.
		return WH_RELEASE_BY_ID != null && WH_RELEASE_BY_ID.length()>0 ? WH_RELEASE_BY_ID : "-1";
	}

	public void setWH_RELEASE_BY_ID(String wH_RELEASE_BY_ID) {
		WH_RELEASE_BY_ID = wH_RELEASE_BY_ID;
	}

	public String getWH_RELEASE_BY_NAME() {
		return WH_RELEASE_BY_NAME != null ? WH_RELEASE_BY_NAME : "";
	}

	public void setWH_RELEASE_BY_NAME(String wH_RELEASE_BY_NAME) {
		WH_RELEASE_BY_NAME = wH_RELEASE_BY_NAME;
	}

	public String getRND_RELEASE_BY_ID() {
		// Same rule as the warehouse release ID: null or empty gives "-1".
		return RND_RELEASE_BY_ID != null && RND_RELEASE_BY_ID.length()>0? RND_RELEASE_BY_ID : "-1";
	}

	public void setRND_RELEASE_BY_ID(String rND_RELEASE_BY_ID) {
		RND_RELEASE_BY_ID = rND_RELEASE_BY_ID;
	}

	public String getRND_RELEASE_BY_NAME() {
		// A null name reads back as "", unlike the ID getters, which use "-1".
		return RND_RELEASE_BY_NAME != null ? RND_RELEASE_BY_NAME : "";
	}

	public void setRND_RELEASE_BY_NAME(String rND_RELEASE_BY_NAME) {
		RND_RELEASE_BY_NAME = rND_RELEASE_BY_NAME;
	}
}
