package ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation;

/**
 * One asset found by its tag: id, name, quantity, tag id, location, rack and cell (as one
 * text), and category, all as read from the server.
 */
public class AssetDetailsItem {
	String assetId, assetName, quantity, tagId, location, rackCell, category;

	public AssetDetailsItem(String assetId, String assetName, String quantity,
			String tagId, String location, String rackCell, String category) {
		this.assetId = assetId;
		this.assetName = assetName;
		this.quantity = quantity;
		this.tagId = tagId;
		this.location = location;
		this.rackCell = rackCell;
		this.category = category;
	}

	public String getAssetId() {
		return assetId;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getTagId() {
		return tagId;
	}

	public String getLocation() {
		return location;
	}

	public String getRackCell() {
		return rackCell;
	}

	public String getCategory() {
		return category;
	}
}
