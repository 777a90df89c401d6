/*
 * Holds one dock door record made of two int ids and four text fields; the two delays are kept as
 * strings and never parsed.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class DockDoor {
	int DockDoorID;
	int CompanyID;
	String DocdoorName;
	String BussinessLogic;
	String InflowDelay;
	String OutFlowdelay;
	/**
	 * This is the only constructor, so all six values are required to create an instance. Each
	 * parameter is stored unchanged in the field whose name differs only by its capital first
	 * letter, which is why no this prefix is needed.
	 */
	public DockDoor(int dockDoorID, int companyID, String docdoorName,
			String bussinessLogic, String inflowDelay, String outFlowdelay) {
		super();
		DockDoorID = dockDoorID;
		CompanyID = companyID;
		DocdoorName = docdoorName;
		BussinessLogic = bussinessLogic;
		InflowDelay = inflowDelay;
		OutFlowdelay = outFlowdelay;
	}
	public int getDockDoorID() {
		return DockDoorID;
	}
	public void setDockDoorID(int dockDoorID) {
		DockDoorID = dockDoorID;
	}
	public int getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(int companyID) {
		CompanyID = companyID;
	}
	public String getDocdoorName() {
		return DocdoorName;
	}
	public void setDocdoorName(String docdoorName) {
		DocdoorName = docdoorName;
	}
	public String getBussinessLogic() {
		return BussinessLogic;
	}
	public void setBussinessLogic(String bussinessLogic) {
		BussinessLogic = bussinessLogic;
	}
	public String getInflowDelay() {
		return InflowDelay;
	}
	public void setInflowDelay(String inflowDelay) {
		InflowDelay = inflowDelay;
	}
	public String getOutFlowdelay() {
		return OutFlowdelay;
	}
	public void setOutFlowdelay(String outFlowdelay) {
		OutFlowdelay = outFlowdelay;
	}


}
