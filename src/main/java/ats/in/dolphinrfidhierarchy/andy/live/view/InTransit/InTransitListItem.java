package ats.in.dolphinrfidhierarchy.andy.live.view.InTransit;

/**
 * An asset read on the in-transit screen: its id, name, quantity and location from the server,
 * the tag it was read by, and whether it is ticked for the update (not at first).
 */
public class InTransitListItem {
	String assetID, assetName, QTY, location, tagID;
	boolean checked;

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getQTY() {
		return QTY;
	}

	public void setQTY(String QTY) {
		this.QTY = QTY;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTagID() {
		return tagID;
	}

	public void setTagID(String tagID) {
		this.tagID = tagID;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
