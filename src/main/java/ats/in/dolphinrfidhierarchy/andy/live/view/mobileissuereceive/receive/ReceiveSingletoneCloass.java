package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.receive;

/**
 * What the receive screens collect for one asset, shared by the info and photo pages until the
 * receipt is saved: the asset and its issue row id, who issued it and when, who it is received
 * from and the authority, the GPS position, and the paths of the captured photo and the signature.
 */
public class ReceiveSingletoneCloass {

	private static ReceiveSingletoneCloass instance;

	String id, assetId, assetName, tagEpc, issuedBy, issuedDate;
	String receivedFrom, authorityName, authorityNumber, emailId;
	String latitude, longitude, photoPath, signaturePath;

	public static synchronized ReceiveSingletoneCloass getInstance() {
		if (instance == null) {
			instance = new ReceiveSingletoneCloass();
		}
		return instance;
	}

	/** Drops every value kept so far; the next getInstance() starts empty. */
	public static synchronized void clearReceiveSingletoneCloass() {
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

	public String getIssuedBy() {
		return issuedBy;
	}

	public void setIssuedBy(String issuedBy) {
		this.issuedBy = issuedBy;
	}

	public String getIssuedDate() {
		return issuedDate;
	}

	public void setIssuedDate(String issuedDate) {
		this.issuedDate = issuedDate;
	}

	public String getReceivedFrom() {
		return receivedFrom;
	}

	public void setReceivedFrom(String receivedFrom) {
		this.receivedFrom = receivedFrom;
	}

	public String getAuthorityName() {
		return authorityName;
	}

	public void setAuthorityName(String authorityName) {
		this.authorityName = authorityName;
	}

	public String getAuthorityNumber() {
		return authorityNumber;
	}

	public void setAuthorityNumber(String authorityNumber) {
		this.authorityNumber = authorityNumber;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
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
