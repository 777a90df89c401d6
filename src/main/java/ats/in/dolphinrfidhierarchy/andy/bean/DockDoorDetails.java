/*
 * Holds one dock-door record as four int values, set together by the four-argument constructor or
 * one at a time by setters, and read back by getters; toString prints all four.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class DockDoorDetails {
	/**
	 * Fields are package-private, so classes in this package can read and write them without the
	 * accessors.
	 */
	int dockdoorid; 
	int readerid;
	int channelid;
	int direction;
	
	/**
	 * Leaves every field at the int default of 0 until a setter runs.
	 */
	public DockDoorDetails()
	{
		
	}
	
	public DockDoorDetails(int dockdoorid, int readerid, int channelid,
			int direction) 
	{
		super();
		this.dockdoorid = dockdoorid;
		this.readerid = readerid;
		this.channelid = channelid;
		this.direction = direction;
	}

	public int getDockdoorid() {
		return dockdoorid;
	}

	public void setDockdoorid(int dockdoorid) {
		this.dockdoorid = dockdoorid;
	}

	public int getReaderid() {
		return readerid;
	}

	public void setReaderid(int readerid) {
		this.readerid = readerid;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public String toString() {
		return "DockDoorDetails [dockdoorid=" + dockdoorid + ", readerid="
				+ readerid + ", channelid=" + channelid + ", direction="
				+ direction + "]";
	}
	
	

}
