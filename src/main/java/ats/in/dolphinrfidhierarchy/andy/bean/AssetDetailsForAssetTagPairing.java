package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * A row of the asset-tag pairing lists: the first three columns of its select (asset id, name, tag; or tag serial, tag, serial number).
 */
public class AssetDetailsForAssetTagPairing {
	String assetId;
	String assetName;
	String srNo;

	public AssetDetailsForAssetTagPairing(String assetId, String assetName, String srNo) {
		this.assetId = assetId;
		this.assetName = assetName;
		this.srNo = srNo;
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
	public String getSrNo() {
		return srNo;
	}
}
