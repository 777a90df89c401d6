/*
 * Holds one READNEXPORT row for the list and the export, with each field starting as the empty
 * string.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport;

public class ReadNExportListItem {

	String addNo="";
	String rollNo="";
	String epc="";
	
	public String getAddNo() {
		return addNo;
	}
	public void setAddNo(String addNo) {
		this.addNo = addNo;
	}
	public String getRollNo() {
		return rollNo;
	}
	public void setRollNo(String rollNo) {
		this.rollNo = rollNo;
	}
	public String getEpc() {
		return epc;
	}
	public void setEpc(String epc) {
		this.epc = epc;
	}
}
