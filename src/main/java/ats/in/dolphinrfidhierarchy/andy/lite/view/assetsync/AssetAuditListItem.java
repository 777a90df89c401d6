/*
 * Holds one audit row as plain strings. The constructor sets all ten at once in a fixed order, and
 * the accessors read or replace them one by one.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

/**
 * An asset of an audit as AUDIT_PROCESS holds it; audited is "1" once the tag was read.
 */
public class AssetAuditListItem {
	String assetID;
	String assetName;
	String tagID;
	String locationName;
	/**
	 * Quantity is kept as text like every other field, so nothing is parsed or checked here.
	 */
	String qty;
	String gm;
	String sgm;
	String rack;
	String column;
	String audited;

	/**
	 * Arguments are stored in declaration order. All ten are Strings, so passing two of them in
	 * swapped order compiles without complaint and only shows up as wrong data.
	 */
	public AssetAuditListItem(String assetID, String assetName, String tagID, String locationName, String qty, String gm, String sgm, String rack, String column, String audited) {
		this.assetID = assetID;
		this.assetName = assetName;
		this.tagID = tagID;
		this.locationName = locationName;
		this.qty = qty;
		this.gm = gm;
		this.sgm = sgm;
		this.rack = rack;
		this.column = column;
		this.audited = audited;
	}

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
	public String getTagID() {
		return tagID;
	}
	public void setTagID(String tagID) {
		this.tagID = tagID;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getGm() {
		return gm;
	}
	public void setGm(String gm) {
		this.gm = gm;
	}
	public String getSgm() {
		return sgm;
	}
	public void setSgm(String sgm) {
		this.sgm = sgm;
	}
	public String getRack() {
		return rack;
	}
	public void setRack(String rack) {
		this.rack = rack;
	}
	public String getColumn() {
		return column;
	}
	public void setColumn(String column) {
		this.column = column;
	}
	public String getAudited() {
		return audited;
	}
	public void setAudited(String audited) {
		this.audited = audited;
	}
}
