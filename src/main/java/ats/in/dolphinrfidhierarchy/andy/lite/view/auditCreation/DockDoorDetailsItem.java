/*
 * Plain holder that pairs a dock door's ID with its name, both stored as strings; the values come
 * from the two-argument constructor or the setters, and none is checked or defaulted.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation;

public class DockDoorDetailsItem {
	String  dockdoorid,dockdoorname;

	public DockDoorDetailsItem() {
	}
	
	public DockDoorDetailsItem(String dockdoorid,String dockdoorname) {
		this.dockdoorid=dockdoorid;
		this.dockdoorname=dockdoorname;
	}


	public String getDockdoorid() {
		return dockdoorid;
	}

	public void setDockdoorid(String dockdoorid) {
		this.dockdoorid = dockdoorid;
	}


	public String getDockdoorname() {
		return dockdoorname;
	}
	public void setDockdoorname(String dockdoorname) {
		this.dockdoorname = dockdoorname;
	}

}
