/*
 * Mutable bag of fields covering the tag, asset and category, the organisational units (company,
 * division, department, sector, location, rack), shipping, coordinates and user details. Each
 * field has a plain getter and setter, and there is no constructor beyond the default, no
 * validation and no derived value. Callers create one with new TagBean() and set only the fields
 * they need; unset strings stay null and numbers stay 0. Most ids are strings, but categoryId is
 * an int and the two dates are longs, so conversions happen in the caller.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class TagBean {

	private String groupMaster;
	private String groupSubMaster;
	/**
	 * A float keeps about seven significant digits. For a longitude near 100 degrees, the step
	 * between representable values is 2^-17, about 7.6e-6 degrees, which is roughly 0.85 m.
	 */
	private float latitude;
	private float longitude;
	private String inRegBy;
	private String IMEI;
	private String batchId;
	private String tagId;
	private String serialNo;
	private String PASSWORD;
	private String emailId;
	private String mobileNumber;
	private String categoryName;				 
	private String slaveId;
	private String tagTID;
	private String tagSerialNo;
	private String userLoginId;
	private String assetNm;
	private String inDocRefNo;
	/**
	 * categoryId is the only int id; the sibling ids below are Strings, so copying between this
	 * bean and string-keyed sources needs a conversion.
	 */
	private int categoryId;
	private String categoryType;
	private String assetDesc;
	private String manufactureId;
	private String vendorId;
	private String shippingBillNo;
	private String locationCode;
	private String locationId;
	private String locationNameSS;
	private String sectorId;
	private String rackId;
	private String srNo;
	private String userId;
	private String divisionId;
	private String companyId;
	private String departmentId;
	/**
	 * Both dates are held as long values, unlike the string dates in the other beans here, and
	 * this class does not fix their unit.
	 */
	private long shippingBillDate;
	private String sealSerialNumber;
	private String trailerNumber;
	private long inRegistrationDate;


	/**
	 * Each accessor below reads or overwrites exactly one field with no checks, so the bean
	 * carries whatever the caller stored, including null.
	 */
	public String getSrNo() {
		return srNo;
	}


	public void setSrNo(String srNo) {
		this.srNo = srNo;
	}


	public String getTagTID() {
		return tagTID;
	}


	public void setTagTID(String tagTID) {
		this.tagTID = tagTID;
	}


	public String getTagSerialNo() {
		return tagSerialNo;
	}


	public void setTagSerialNo(String tagSerialNo) {
		this.tagSerialNo = tagSerialNo;
	}


	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getSectorId() {
		return sectorId;
	}


	public void setSectorId(String sectorId) {
		this.sectorId = sectorId;
	}


	public String getRackId() {
		return rackId;
	}


	public void setRackId(String rackId) {
		this.rackId = rackId;
	}


	public String getLocationId() {
		return locationId;
	}


	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}


	public String getLocationNameSS() {
		return locationNameSS;
	}


	public void setLocationNameSS(String locationNameSS) {
		this.locationNameSS = locationNameSS;
	}


	public String getUserLoginId() {
		return userLoginId;
	}


	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}


	public String getBatchId() {
		return batchId;
	}


	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}


	public String getTagId() {
		return tagId;
	}


	public void setTagId(String tagId) {
		this.tagId = tagId;
	}


	public String getCategoryName() {
		return categoryName;
	}


	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}


	public String getEmailId() {
		return emailId;
	}


	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}


	public String getDivisionId() {
		return divisionId;
	}


	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}




	/**
	 * Returns 0 when never set, which callers cannot tell apart from a stored value of 0.
	 */
	public long getShippingBillDate() {
		return shippingBillDate;
	}
	

	public void setShippingBillDate(long shippingBillDate) {
		this.shippingBillDate = shippingBillDate;
	}

	public String getSealSerialNumber() {
		return sealSerialNumber;
	}


	public void setSealSerialNumber(String sealSerialNumber) {
		this.sealSerialNumber = sealSerialNumber;
	}


	public float getLongitude() {
		return longitude;
	}


	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}


	public String getPASSWORD() {
		return PASSWORD;
	}


	/**
	 * The parameter name differs from the field only in case, so the assignment reaches the field
	 * without needing this.
	 */
	public void setPASSWORD(String pASSWORD) {
		PASSWORD = pASSWORD;
	}


	public String getGroupMaster() {
		return groupMaster;
	}


	public void setGroupMaster(String groupMaster) {
		this.groupMaster = groupMaster;
	}


	/**
	 * Like the shipping bill date, this reads 0 until a setter runs.
	 */
	public long getInRegistrationDate() {
		return inRegistrationDate;
	}

	
	public void setInRegistrationDate(long inRegistrationDate) {
		this.inRegistrationDate = inRegistrationDate;
	}


	public String getManufactureId() {
		return manufactureId;
	}


	public void setManufactureId(String manufactureId) {
		this.manufactureId = manufactureId;
	}


	public String getAssetDesc() {
		return assetDesc;
	}

	
	public void setAssetDesc(String assetDesc) {
		this.assetDesc = assetDesc;
	}


	public String getCategoryType() {
		return categoryType;
	}


	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}


	/**
	 * Returns a primitive int, so an unset category reads as 0.
	 */
	public int getCategoryId() {
		return categoryId;
	}


	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}


	public String getInDocRefNo() {
		return inDocRefNo;
	}


	public void setInDocRefNo(String inDocRefNo) {
		this.inDocRefNo = inDocRefNo;
	}


	public String getVendorId() {
		return vendorId;
	}


	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}


	public String getShippingBillNo() {
		return shippingBillNo;
	}


	public void setShippingBillNo(String shippingBillNo) {
		this.shippingBillNo = shippingBillNo;
	}


	public String getSlaveId() {
		return slaveId;
	}


	public void setSlaveId(String slaveId) {
		this.slaveId = slaveId;
	}


	public String getLocationCode() {
		return locationCode;
	}


	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}


	public String getSerialNo() {
		return serialNo;
	}


	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}


	public String getIMEI() {
		return IMEI;
	}


	/**
	 * As with PASSWORD, the case-shifted parameter name lets the bare assignment target the field.
	 */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}


	public String getGroupSubMaster() {
		return groupSubMaster;
	}


	public void setGroupSubMaster(String groupSubMaster) {
		this.groupSubMaster = groupSubMaster;
	}


	public String getDepartmentId() {
		return departmentId;
	}


	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}


	public String getCompanyId() {
		return companyId;
	}


	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}


	public String getInRegBy() {
		return inRegBy;
	}


	public void setInRegBy(String inRegBy) {
		this.inRegBy = inRegBy;
	}


	public float getLatitude() {
		return latitude;
	}


	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}


	public String getTrailerNumber() {
		return trailerNumber;
	}


	public void setTrailerNumber(String trailerNumber) {
		this.trailerNumber = trailerNumber;
	}


	/**
	 * The mobile number and email are free text here, with no format check on either.
	 */
	public String getMobileNumber() {
		return mobileNumber;
	}


	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	
	


	public String getAssetNm() {
		return assetNm;
	}


	/**
	 * The asset name is independent of assetDesc; setting one never updates the other.
	 */
	public void setAssetNm(String assetNm) {
		this.assetNm = assetNm;
	}
}
