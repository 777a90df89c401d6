/*
 * Holds one row of the rack browse list: rack and cell ids and names, the tag id, and column and
 * shelf counts. Every String field starts as "" and both counts start at 0, so any field a
 * constructor does not assign keeps those values.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration;

public class BrowsRackListItem {


	String rackid = "";
	String cellid = "";
	String racknm = "";
	String cellnm = "";
	String tagid = "";
	int COLUMN_COUNT = 0;
	int SHELF_COUNT = 0;

	public BrowsRackListItem() {
		super();

	}

	/**
	 * Used by BrowsRack for both searches; rack rows pass "" for cellid and cellnm.
	 */
	public BrowsRackListItem(String rackid, String cellid, String racknm,
			String cellnm, String tagid) {
		super();

		this.rackid = rackid;
		this.cellid = cellid;
		this.racknm = racknm;
		this.cellnm = cellnm;
		this.tagid = tagid;
		COLUMN_COUNT=0;
		SHELF_COUNT=0;
	}
	
	
	/**
	 * cellid and cellnm are assigned to themselves here, so they keep their "" defaults.
	 */
	public BrowsRackListItem(String rackid, String racknm,String tagid, int COLUMN_COUNT,
			int SHELF_COUNT) {
		super();

		this.rackid = rackid;
		this.cellid = cellid;
		this.racknm = racknm;
		this.cellnm = cellnm;
		this.tagid = tagid;
		this.COLUMN_COUNT=COLUMN_COUNT;
		this.SHELF_COUNT=SHELF_COUNT;
	}
	

	public String getRackid() {
		return rackid;
	}

	public void setRackid(String rackid) {
		this.rackid = rackid;
	}

	public String getCellid() {
		return cellid;
	}

	public void setCellid(String cellid) {
		this.cellid = cellid;
	}

	public String getRacknm() {
		return racknm;
	}

	public void setRacknm(String racknm) {
		this.racknm = racknm;
	}

	public String getCellnm() {
		return cellnm;
	}

	public void setCellnm(String cellnm) {
		this.cellnm = cellnm;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public int getCOLUMN_COUNT() {
		return COLUMN_COUNT;
	}

	public void setCOLUMN_COUNT(int cOLUMN_COUNT) {
		COLUMN_COUNT = cOLUMN_COUNT;
	}

	public int getSHELF_COUNT() {
		return SHELF_COUNT;
	}

	public void setSHELF_COUNT(int sHELF_COUNT) {
		SHELF_COUNT = sHELF_COUNT;
	}

}
