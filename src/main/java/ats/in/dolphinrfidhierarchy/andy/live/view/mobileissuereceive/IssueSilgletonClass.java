/*
 * Holds one process-wide object that the issue pages fill in turn and read back when the issue is
 * saved. getInstance creates the object on first use, and clearIssueSilgletonClass drops it so the
 * next issue starts from nothing. The fields are plain text set through their setters. A page that
 * reads a value before an earlier page has set it gets null.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive;

/**
 * What the issue screens collect for one asset, shared by the info, photo and checklist pages
 * until the issue is saved: the asset and its existing issue row id, the customer and the
 * authority, the GPS position, and the paths of the captured photo and the signature.
 */
public class IssueSilgletonClass {

	/**
	 * This is null until the first getInstance() and again after each clear.
	 */
	private static IssueSilgletonClass instance;

	/**
	 * The fields start null and are package-private, so classes in this package can read them
	 * without the getters.
	 */
	String id, assetId, assetName, tagEpc, existingCustomerName;
	String customerId, customerName, customerAddress, emailId, department;
	String customerAuthorityName, customerAuthorityNumber;
	/**
	 * The coordinates and file paths are kept as text. Nothing here checks that a path points to
	 * an existing file.
	 */
	String latitude, longitude, photoPath, signaturePath;

	/**
	 * Being synchronized means two threads calling at the same moment get one shared object rather
	 * than two.
	 */
	public static synchronized IssueSilgletonClass getInstance() {
		if (instance == null) {
			instance = new IssueSilgletonClass();
		}
		return instance;
	}

	/** Drops every value kept so far; the next getInstance() starts empty. */
	public static synchronized void clearIssueSilgletonClass() {
		// Only the static reference is dropped. Code still holding the old object keeps its
		// values, and only later getInstance() calls see a fresh one.
		instance = null;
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

	public String getTagEpc() {
		return tagEpc;
	}

	public void setTagEpc(String tagEpc) {
		this.tagEpc = tagEpc;
	}

	public String getExistingCustomerName() {
		return existingCustomerName;
	}

	public void setExistingCustomerName(String existingCustomerName) {
		this.existingCustomerName = existingCustomerName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCustomerAuthorityName() {
		return customerAuthorityName;
	}

	public void setCustomerAuthorityName(String customerAuthorityName) {
		this.customerAuthorityName = customerAuthorityName;
	}

	public String getCustomerAuthorityNumber() {
		return customerAuthorityNumber;
	}

	public void setCustomerAuthorityNumber(String customerAuthorityNumber) {
		this.customerAuthorityNumber = customerAuthorityNumber;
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

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getSignaturePath() {
		return signaturePath;
	}

	public void setSignaturePath(String signaturePath) {
		this.signaturePath = signaturePath;
	}
}
