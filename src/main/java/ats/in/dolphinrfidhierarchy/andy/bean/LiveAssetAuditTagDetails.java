/*
 * Carries one asset's audit row: ids, names, status and detect time, sent status, rack,
 * column/shelf and quantity strings, plus a boolean selection flag. It implements Serializable
 * with a fixed version id, so instances can go through Java serialization. The twelve-argument
 * constructor fills every string and always clears the flag; the empty constructor leaves strings
 * null and the flag false.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import java.io.Serializable;

public class LiveAssetAuditTagDetails implements Serializable{
	

	/**
	 * Explicit version id keeps serialized instances readable across compatible field changes;
	 * change it only when old serialized data should be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	String assetId;
	/**
	 * Capitalized field reached through getAssetName and setAssetName; the constructor assigns it
	 * without this. because the parameter assetName differs in case.
	 */
	String AssetName;
	String tagId;
	String status;
	String lastDetectDateTime;
	String sent_status;
	String rackName;
	String columnShelve;
	/**
	 * Quantity is text, so no numeric check or arithmetic happens here.
	 */
	String quantity;
	/**
	 * Not a constructor argument: the full constructor forces it to false, so only
	 * setAssetSelectedForSearching can turn it on.
	 */
	boolean isAssetSelectedForSearching;
	String gmName;
	String sgmName;
	String locationName;
	
	public LiveAssetAuditTagDetails()
	{
		
	}
	
	public LiveAssetAuditTagDetails(String assetId, String assetName,
			String tagId, String status, String lastDetectDateTime,String sent_status,String rackName,String columnShelve,String quantity,String gmName,String sgmName,String locationName) {
		this.assetId = assetId;
		AssetName = assetName;
		this.tagId = tagId;
		this.status = status;
		this.lastDetectDateTime = lastDetectDateTime;
		this.sent_status = sent_status;
		this.rackName = rackName;
		this.columnShelve = columnShelve;
		this.quantity = quantity;
		isAssetSelectedForSearching = false;
		this.gmName = gmName;
		this.sgmName = sgmName;
		this.locationName = locationName;
		
	}
	
	
	
	
	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getGmName() {
		return gmName;
	}

	public void setGmName(String gmName) {
		this.gmName = gmName;
	}

	public String getSgmName() {
		return sgmName;
	}

	public void setSgmName(String sgmName) {
		this.sgmName = sgmName;
	}

	public String getAssetId() {
		return assetId;
	}
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}
	public String getAssetName() {
		return AssetName;
	}
	public void setAssetName(String assetName) {
		AssetName = assetName;
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLastDetectDateTime() {
		return lastDetectDateTime;
	}
	public void setLastDetectDateTime(String lastDetectDateTime) {
		this.lastDetectDateTime = lastDetectDateTime;
	}


	public String getSent_status() {
		return sent_status;
	}

	public void setSent_status(String sent_status) {
		this.sent_status = sent_status;
	}

	public boolean isAssetSelectedForSearching() {
		return isAssetSelectedForSearching;
	}

	public void setAssetSelectedForSearching(boolean isAssetSelectedForSearching) {
		this.isAssetSelectedForSearching = isAssetSelectedForSearching;
	}

	public String getRackName() {
		return rackName;
	}

	public void setRackName(String rackName) {
		this.rackName = rackName;
	}

	public String getColumnShelve() {
		return columnShelve;
	}

	public void setColumnShelve(String columnShelve) {
		this.columnShelve = columnShelve;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	
	
	

}
