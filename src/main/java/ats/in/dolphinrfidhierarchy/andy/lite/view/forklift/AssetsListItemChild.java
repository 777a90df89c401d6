package ats.in.dolphinrfidhierarchy.andy.lite.view.forklift;

/**
 * One member of a listed group on the forklift screen: the asset, its group and category, EPC,
 * serial number, quantity, where it stands (location, rack, column), the sub-group and asset
 * counts shown for a group row, and its read status ("YES" once its tag was read, "NO" before).
 */
public class AssetsListItemChild {
	String assetId, assetName, groupId, category, epcCode, psn, quantity;
	String locationNM, rackName, columnName, subGroupsCount, assetsCount;
	String status = "NO";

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getEpcCode() {
		return epcCode;
	}

	public void setEpcCode(String epcCode) {
		this.epcCode = epcCode;
	}

	public String getPsn() {
		return psn;
	}

	public void setPsn(String psn) {
		this.psn = psn;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getLocationNM() {
		return locationNM;
	}

	public void setLocationNM(String locationNM) {
		this.locationNM = locationNM;
	}

	public String getRackName() {
		return rackName;
	}

	public void setRackName(String rackName) {
		this.rackName = rackName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getSubGroupsCount() {
		return subGroupsCount;
	}

	public void setSubGroupsCount(String subGroupsCount) {
		this.subGroupsCount = subGroupsCount;
	}

	public String getAssetsCount() {
		return assetsCount;
	}

	public void setAssetsCount(String assetsCount) {
		this.assetsCount = assetsCount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
