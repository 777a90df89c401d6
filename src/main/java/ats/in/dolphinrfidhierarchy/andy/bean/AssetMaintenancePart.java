/*
 * Holds one part record of an asset maintenance entry, tied to that entry through
 * assetMaintenanceId. All six values are kept as strings, with no conversion or checks.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class AssetMaintenancePart {
	/**
	 * Stores each argument as given. partCost and the two dates are never parsed here, so any
	 * text, empty or null is accepted and can only fail where a caller converts it.
	 */
	public AssetMaintenancePart(String id, String assetMaintenanceId,
			String partName, String partCost, String crDate, String moDate) {
		this.id = id;
		this.assetMaintenanceId = assetMaintenanceId;
		this.partName = partName;
		this.partCost = partCost;
		this.crDate = crDate;
		this.moDate = moDate;
	}
	String id;
	String assetMaintenanceId;
	String partName;
	String partCost;
	String crDate;
	String moDate;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAssetMaintenanceId() {
		return assetMaintenanceId;
	}
	public void setAssetMaintenanceId(String assetMaintenanceId) {
		this.assetMaintenanceId = assetMaintenanceId;
	}
	public String getPartName() {
		return partName;
	}
	public void setPartName(String partName) {
		this.partName = partName;
	}
	public String getPartCost() {
		return partCost;
	}
	public void setPartCost(String partCost) {
		this.partCost = partCost;
	}
	public String getCrDate() {
		return crDate;
	}
	public void setCrDate(String crDate) {
		this.crDate = crDate;
	}
	public String getMoDate() {
		return moDate;
	}
	public void setMoDate(String moDate) {
		this.moDate = moDate;
	}
	/**
	 * Lists all six fields in constructor order.
	 */
	@Override
	public String toString() {
		return "AssetMaintenancePart [id=" + id + ", assetMaintenanceId="
				+ assetMaintenanceId + ", partName=" + partName + ", partCost="
				+ partCost + ", crDate=" + crDate + ", moDate="
				+ moDate + "]";
	}
}
