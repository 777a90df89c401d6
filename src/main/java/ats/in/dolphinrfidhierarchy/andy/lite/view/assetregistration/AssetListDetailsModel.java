package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

/**
 * Mutable holder for one asset's list and detail values. Every field is a String, unitCost
 * included, so no number parsing or checking happens here. Any field may be null until it is set.
 */
public class AssetListDetailsModel {
	

	String assetId;
	String assetName;
	String epcCode;
	String categoryType;
	String serialNO;
	String rackName;
	String columnShelve;
	String locationName;
	String departMentName;
	String sectorName;
	String divisionName;
	String manufactureName;
	String batchName;
	String vendorName;
	String unitCost;
	String desc;
	String inDocRef;
	
	
	
	/**
	 * Leaves every field null. Callers fill the values through the setters.
	 */
	public AssetListDetailsModel(){
		
	}
	
	public String getAssetId() {
		return assetId;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getInDocRef() {
		return inDocRef;
	}
	
	public void setInDocRef(String inDocRef) {
		this.inDocRef = inDocRef;
	}
	
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}
	
	
	/**
	 * @return the assetName
	 */
	public String getAssetName() {
		return assetName;
	}
	/**
	 * @param assetName the assetName to set
	 */
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	/**
	 * @return the epcCode
	 */
	public String getEpcCode() {
		return epcCode;
	}
	/**
	 * @param epcCode the epcCode to set
	 */
	public void setEpcCode(String epcCode) {
		this.epcCode = epcCode;
	}
	/**
	 * @return the categoryType
	 */
	public String getCategoryType() {
		return categoryType;
	}
	/**
	 * @param categoryType the categoryType to set
	 */
	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}
	/**
	 * @return the serialNO
	 */
	public String getSerialNO() {
		return serialNO;
	}
	/**
	 * @param serialNO the serialNO to set
	 */
	public void setSerialNO(String serialNO) {
		this.serialNO = serialNO;
	}
	/**
	 * @return the rackName
	 */
	public String getRackName() {
		return rackName;
	}
	/**
	 * @param rackName the rackName to set
	 */
	public void setRackName(String rackName) {
		this.rackName = rackName;
	}
	/**
	 * @return the columnShelve
	 */
	public String getColumnShelve() {
		return columnShelve;
	}
	/**
	 * @param columnShelve the columnShelve to set
	 */
	public void setColumnShelve(String columnShelve) {
		this.columnShelve = columnShelve;
	}
	/**
	 * @return the locationName
	 */
	public String getLocationName() {
		return locationName;
	}
	/**
	 * @param locationName the locationName to set
	 */
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	/**
	 * @return the departMentName
	 */
	public String getDepartMentName() {
		return departMentName;
	}
	/**
	 * @param departMentName the departMentName to set
	 */
	public void setDepartMentName(String departMentName) {
		this.departMentName = departMentName;
	}
	/**
	 * @return the sectorName
	 */
	public String getSectorName() {
		return sectorName;
	}
	/**
	 * @param sectorName the sectorName to set
	 */
	public void setSectorName(String sectorName) {
		this.sectorName = sectorName;
	}
	
	/**
	 * @return the divisionName
	 */
	public String getDivisionName() {
		return divisionName;
	}
	/**
	 * @param divisionName the divisionName to set
	 */
	public void setDivisionName(String divisionName) {
		this.divisionName = divisionName;
	}
	
	
	
	
	
	public String getManufactureName() {
		return manufactureName;
	}

	public void setManufactureName(String manufactureName) {
		this.manufactureName = manufactureName;
	}

	public String getBatchName() {
		return batchName;
	}

	public void setBatchName(String batchName) {
		this.batchName = batchName;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getUnitCost() {
		return unitCost;
	}

	public void setUnitCost(String unitCost) {
		this.unitCost = unitCost;
	}

	

	

	/**
	 * All 15 parameters are Strings, so two swapped arguments still compile and silently land in
	 * the wrong fields. desc and inDocRef are not parameters here and stay null until setDesc and
	 * setInDocRef are called.
	 */
	public AssetListDetailsModel(String assetId, String assetName,
			String epcCode, String categoryType, String serialNO,
			String rackName, String columnShelve, String locationName,
			String departMentName, String sectorName, String divisionName,
			String manufactureName, String batchName, String vendorName,
			String unitCost) {
		super();
		this.assetId = assetId;
		this.assetName = assetName;
		this.epcCode = epcCode;
		this.categoryType = categoryType;
		this.serialNO = serialNO;
		this.rackName = rackName;
		this.columnShelve = columnShelve;
		this.locationName = locationName;
		this.departMentName = departMentName;
		this.sectorName = sectorName;
		this.divisionName = divisionName;
		this.manufactureName = manufactureName;
		this.batchName = batchName;
		this.vendorName = vendorName;
		this.unitCost = unitCost;
	}
	
}
