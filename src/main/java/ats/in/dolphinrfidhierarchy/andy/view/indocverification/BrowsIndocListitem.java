/*
 * Holds one document-reference row as read by getIndocList: its number, name, status, remark,
 * creation and modification dates and company id, all as strings. It also holds COUNT, which
 * getIndocList fills afterwards from a separate count query. The list adapter and the item-click
 * handler read it through the getters.
 */
package ats.in.dolphinrfidhierarchy.andy.view.indocverification;

public class BrowsIndocListitem {

	String DOCREFNO;
	String DOCREFNAME;
	String STATUS;
	String REMARK;
	String CRDATE;
	String MODATE;
	String COMPANYID;
	String  COUNT;
	
	public BrowsIndocListitem(String dOCREFNO, String dOCREFNAME,
			String sTATUS, String rEMARK, String cRDATE, String mODATE,
			String cOMPANYID) {
		super();
		DOCREFNO = dOCREFNO;
		DOCREFNAME = dOCREFNAME;
		STATUS = sTATUS;
		REMARK = rEMARK;
		CRDATE = cRDATE;
		MODATE = mODATE;
		COMPANYID = cOMPANYID;
		// COUNT starts at "0", so a row whose count query returns no result still shows a number.
		COUNT = "0";
	}
	public String getDOCREFNO() {
		return DOCREFNO;
	}
	public void setDOCREFNO(String dOCREFNO) {
		DOCREFNO = dOCREFNO;
	}
	public String getDOCREFNAME() {
		return DOCREFNAME;
	}
	public void setDOCREFNAME(String dOCREFNAME) {
		DOCREFNAME = dOCREFNAME;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
	public String getCRDATE() {
		return CRDATE;
	}
	public void setCRDATE(String cRDATE) {
		CRDATE = cRDATE;
	}
	public String getMODATE() {
		return MODATE;
	}
	public void setMODATE(String mODATE) {
		MODATE = mODATE;
	}
	public String getCOMPANYID() {
		return COMPANYID;
	}
	public void setCOMPANYID(String cOMPANYID) {
		COMPANYID = cOMPANYID;
	}
	public String getCOUNT() {
		return COUNT;
	}
	public void setCOUNT(String cOUNT) {
		COUNT = cOUNT;
	}
	

}
