/*
 * Records one tag detection: a count, the tag's EPC code and name, detection and upload times,
 * company and reader ids, and latitude, longitude and accuracy strings. The seven-argument
 * constructor sets the first seven and fills the three location fields with "0"; the empty
 * constructor leaves every string null. getReaderId substitutes "-1" when no reader id is set.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class MINIMETagDetails {

	private int count;
	private String tagEPCCode;
	private String tagName;
	private String detectedDateTime;
	private String companyId;
	private String readerId;
	private String uploadDateTime;
	private String lattitude;
	private String longitude;
	private String accuracy;

	public MINIMETagDetails() {
	}

	public MINIMETagDetails(int count, String tagEPCCode, String tagName, String detectedDateTime, String companyId,
			String readerId, String uploadDateTime) {
		super();
		this.count = count;
		this.tagEPCCode = tagEPCCode;
		this.tagName = tagName;
		this.detectedDateTime = detectedDateTime;
		this.companyId = companyId;
		this.readerId = readerId;
		this.uploadDateTime = uploadDateTime;
		// Location values default to "0" so they are not null after this constructor, unlike after
		// the empty one.
		this.lattitude = "0";
		this.longitude = "0";
		this.accuracy = "0";
	}

	public String getUploadDateTime() {
		return uploadDateTime;
	}

	public void setUploadDateTime(String uploadDateTime) {
		this.uploadDateTime = uploadDateTime;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getReaderId() {
		// Returns "-1" when the id is null, empty or only whitespace; e.g. "  " trims to length 0
		// and yields "-1", while " 5 " is returned untrimmed as " 5 ".
		if (readerId != null && readerId.trim().length() > 0)
			return readerId;
		else
			return "-1";
	}

	public void setReaderId(String readerId) {
		this.readerId = readerId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTagEPCCode() {
		return tagEPCCode;
	}

	public void setTagEPCCode(String tagEPCCode) {
		this.tagEPCCode = tagEPCCode;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getDetectedDateTime() {
		return detectedDateTime;
	}

	public void setDetectedDateTime(String detectedDateTime) {
		this.detectedDateTime = detectedDateTime;
	}

	@Override
	public String toString() {
		// Prints the raw readerId field, not the "-1" fallback, and does not include the three
		// location fields.
		return "MINIMETagDetails [count=" + count + ", tagEPCCode=" + tagEPCCode + ", tagName=" + tagName
				+ ", detectedDateTime=" + detectedDateTime + ", companyId=" + companyId + ", readerId=" + readerId
				+ ", uploadDateTime=" + uploadDateTime + "]";
	}

	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

}
