/*
 * DBHelper.getAssetsForUpdaLocation builds one of these per ASSET_MAINTENANCE row, in ID order,
 * joined with ASSET for the name. srNo is the row's 1-based position in that list, not a stored
 * value, and id is the row's ID, which updateAssetMaintenance takes in its comma separated list.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * A stored maintenance row whose position can be updated; selected marks it on screen.
 */
public class UpdateLonLatAssetDetails {
	String srNo;
	String id;
	String assetId;
	String assetName;
	/**
	 * maintenanceDate carries the row's CURENT_DATE text.
	 */
	String maintenanceDate;
	/**
	 * latitude is "" when the column is NULL, while longitude may stay null.
	 */
	String latitude;
	String longitude;
	/**
	 * selected starts false from the reader.
	 */
	boolean selected;

	public UpdateLonLatAssetDetails(String srNo, String id, String assetId, String assetName, String maintenanceDate, String latitude, String longitude, boolean selected) {
		this.srNo = srNo;
		this.id = id;
		this.assetId = assetId;
		this.assetName = assetName;
		this.maintenanceDate = maintenanceDate;
		this.latitude = latitude;
		this.longitude = longitude;
		this.selected = selected;
	}

	public String getSrNo() {
		return srNo;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public String getMaintenanceDate() {
		return maintenanceDate;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
