/*
 * Holds one asset's location-update data in plain text fields set by the list-building code and
 * read back by its adapters. Every value, including quantity and date, is stored as given, so
 * callers parse or format it themselves. The selected flag is the only non-text state and changes
 * only through setSelected.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.locationUpdate;

/**
 * One asset of the location update and verification lists: the asset, its group, sub group and
 * category, quantity, its rack and column (cell), the EPC read, serial number, location, the date
 * it was read ("yyyy-MM-dd HH:mm:ss") and whether the user picked it (unpicked at first).
 */
public class UpdateLocationListItem {
	/**
	 * Every value here is text, quantity too, so a caller must parse it before doing arithmetic,
	 * and an unset field is null.
	 */
	String assetId, assetName, groupId, groupName, subGroupId, subGroupName, category, quantity;
	/**
	 * SERIALNO keeps its upper-case name, so its accessors are getSERIALNO and setSERIALNO. The
	 * date is stored as passed, with no check against the documented format.
	 */
	String rackID, rackName, columnID, columnName, epcCode, SERIALNO, locationid, locationnm, date;
	/**
	 * A new item is unpicked because a boolean field starts false, and only setSelected changes
	 * it.
	 */
	boolean selected;

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setSubGroupId(String subGroupId) {
		this.subGroupId = subGroupId;
	}

	public String getSubGroupName() {
		return subGroupName;
	}

	public void setSubGroupName(String subGroupName) {
		this.subGroupName = subGroupName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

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

	public String getEpcCode() {
		return epcCode;
	}

	public void setEpcCode(String epcCode) {
		this.epcCode = epcCode;
	}

	public String getSERIALNO() {
		return SERIALNO;
	}

	public void setSERIALNO(String SERIALNO) {
		this.SERIALNO = SERIALNO;
	}

	public void setLocationid(String locationid) {
		this.locationid = locationid;
	}

	public String getLocationnm() {
		return locationnm;
	}

	public void setLocationnm(String locationnm) {
		this.locationnm = locationnm;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Only sets the flag and refreshes no list, so the adapter showing the item must redraw itself
	 * to show the new state.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
