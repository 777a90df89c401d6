package ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection;

import java.io.Serializable;

/**
 * A place an asset can be put: a rack and its column (cell), with their ids, or a location by
 * name and id. Serializable, as the chosen one travels back in the "SelectedLocation" extra.
 */
public class LocationListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	String rackID, rackName, columnID, columnName;
	String locID, locaNm;

	public String getRackID() {
		return rackID;
	}

	public void setRackID(String rackID) {
		this.rackID = rackID;
	}

	public String getRackName() {
		return rackName;
	}

	public void setRackName(String rackName) {
		this.rackName = rackName;
	}

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getLocID() {
		return locID;
	}

	public void setLocID(String locID) {
		this.locID = locID;
	}

	public String getLocaNm() {
		return locaNm;
	}

	public void setLocaNm(String locaNm) {
		this.locaNm = locaNm;
	}
}
