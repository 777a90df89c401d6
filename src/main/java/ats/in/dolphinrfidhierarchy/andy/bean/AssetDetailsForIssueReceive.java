/*
 * Holds one asset's tag, category, issue and location details and passes them between Android
 * components as a Parcelable. The constructors fill more fields as they take more arguments.
 * writeToParcel flattens a fixed subset in a set order, and createFromParcel, reached through
 * CREATOR, reads that subset back in the same order into a fresh instance. Values that are not
 * parceled return to their declared defaults after a round trip: quantity, issue type, and the
 * enabled, transfer and source fields.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetDetailsForIssueReceive implements Parcelable {
	/**
	 * Sets the location id to "0" and the three location texts to empty rather than null.
	 * createFromParcel starts from this instance and then overwrites every parceled field.
	 */
	public AssetDetailsForIssueReceive(){
		locationid="0";
		locationName="";
		columnShelve="";
		rackName="";
	}

    /**
     * This constructor leaves locationName, columnShelve and rackName null. serialNO and the issue
     * fields keep their empty-string initializers.
     */
    public AssetDetailsForIssueReceive(int isTagReadOrBrowsed,
			String assetId, String assetName, String epcCode,
			String categoryName, String assetImage, String detectedDateTime,
			String categoryId, boolean isChecked) {
		super();
		this.isTagReadOrBrowsed = isTagReadOrBrowsed;
		this.assetId = assetId;
		this.assetName = assetName;
		this.epcCode = epcCode;
		this.categoryName = categoryName;
		this.assetImage = assetImage;
		this.detectedDateTime = detectedDateTime;
		this.categoryId = categoryId;
		this.isChecked = isChecked;
		locationid="0";
	}
	/**
	 * Adds the serial number to the nine-argument form. The issue, audit and verification values
	 * are reset to what their declarations already give, and the three location texts stay null.
	 */
	public AssetDetailsForIssueReceive(int isTagReadOrBrowsed,
			String assetId, String assetName, String epcCode,
			String categoryName, String assetImage, String detectedDateTime,
			String categoryId, boolean isChecked, String serialNO) {
		super();
		this.isTagReadOrBrowsed = isTagReadOrBrowsed;
		this.assetId = assetId;
		this.assetName = assetName;
		this.epcCode = epcCode;
		this.categoryName = categoryName;
		this.assetImage = assetImage;
		this.detectedDateTime = detectedDateTime;
		this.categoryId = categoryId;
		this.isChecked = isChecked;
		this.serialNO=serialNO;
		this.ISS_DTTIME="";
		this.ISS_BY="";
		this.ISS_RFDTTIME="";
		this.ISS_DOCKDOORID="";
		this.ISS_STATUS="";
		this.isPhysicallyVerified=false;
		isAudited=false;
		locationid="0";
		isAlreadyIssued=false;
	}


	/**
	 * Takes the location texts in the order rack, column/shelve, location, which differs from
	 * their field order. It never sets locationid, so here it stays null, while the other
	 * constructors use "0".
	 */
	public AssetDetailsForIssueReceive(int isTagReadOrBrowsed, String assetId, String assetName, String epcCode, String categoryName, String assetImage, String detectedDateTime, String categoryId, boolean isChecked, String serialNO, String rackName, String columnShelve, String locationName) {
		this.isTagReadOrBrowsed = isTagReadOrBrowsed;
		this.assetId = assetId;
		this.assetName = assetName;
		this.epcCode = epcCode;
		this.categoryName = categoryName;
		this.assetImage = assetImage;
		this.detectedDateTime = detectedDateTime;
		this.categoryId = categoryId;
		this.isChecked = isChecked;
		this.serialNO=serialNO;
		this.ISS_DTTIME="";
		this.ISS_BY="";
		this.ISS_RFDTTIME="";
		this.ISS_DOCKDOORID="";
		this.ISS_STATUS="";
		this.isPhysicallyVerified=false;
		isAudited=false;
		this.locationName = locationName;
		this.columnShelve = columnShelve;
		this.rackName = rackName;
		isAlreadyIssued=false;
	}

	/**
	 * writeToParcel never writes isEnabled, issuType, qty, isTransferChecked or verifiedBySource.
	 * A parceled copy therefore comes back with true, empty, 0.0, false and 0 for them.
	 */
	boolean isEnabled=true;
	String issuType="";
	double qty;
	public boolean isEnabled() {
		return isEnabled;
	}
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	boolean isTransferChecked;

	public boolean isTransferChecked() {
		return isTransferChecked;
	}

	public void setTransferChecked(boolean isTransferChecked) {
		this.isTransferChecked = isTransferChecked;
	}

	int verifiedBySource;
	public int getVerifiedBySource() {
		return verifiedBySource;
	}
	public void setVerifiedBySource(int verifiedBySource) {
		this.verifiedBySource = verifiedBySource;
	}

	public double getQty() {
		return qty;
	}

	public void setQty(double qty) {
		this.qty = qty;
	}

	public String getIssuType() {
		return issuType;
	}

	public void setIssuType(String issuType) {
		this.issuType = issuType;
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

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	/**
	 * These initializers run before any constructor body, so a field that a constructor skips
	 * keeps the value given here. locationid and the three location texts have no initializer and
	 * start as null.
	 */
	int isTagReadOrBrowsed=0;
	String assetId="";
	String assetName="";
	String epcCode="";
	String categoryName="";
	String assetImage="";
	String detectedDateTime="";
	String categoryId="";
	boolean isChecked=false;
	String serialNO="";
	String ISS_DTTIME="";
	String ISS_BY="";
	String ISS_RFDTTIME="";
	String ISS_DOCKDOORID="";
	String ISS_STATUS="";
	boolean isPhysicallyVerified=false;
	boolean isAudited=false;
	String locationid;

	String locationName;
	String columnShelve;
	String rackName;

	public boolean isAudited() {
		return isAudited;
	}
	public void setAudited(boolean isAudited) {
		this.isAudited = isAudited;
	}
	public String getSerialNO() {
		return serialNO;
	}
	public void setSerialNO(String serialNO) {
		this.serialNO = serialNO;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getDetectedDateTime() {
		return detectedDateTime;
	}
	public void setDetectedDateTime(String detectedDateTime) {
		this.detectedDateTime = detectedDateTime;
	}
	public int getIsTagReadOrBrowsed() {
		return isTagReadOrBrowsed;
	}
	public void setIsTagReadOrBrowsed(int isTagReadOrBrowsed) {
		this.isTagReadOrBrowsed = isTagReadOrBrowsed;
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
	public String getEpcCode() {
		return epcCode;
	}
	public void setEpcCode(String epcCode) {
		this.epcCode = epcCode;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getAssetImage() {
		return assetImage;
	}
	public void setAssetImage(String assetImage) {
		this.assetImage = assetImage;
	}
	public String getISS_DTTIME() {
		return ISS_DTTIME;
	}
	public void setISS_DTTIME(String iSS_DTTIME) {
		ISS_DTTIME = iSS_DTTIME;
	}
	public String getISS_BY() {
		return ISS_BY;
	}
	public void setISS_BY(String iSS_BY) {
		ISS_BY = iSS_BY;
	}
	public String getISS_RFDTTIME() {
		return ISS_RFDTTIME;
	}
	public void setISS_RFDTTIME(String iSS_RFDTTIME) {
		ISS_RFDTTIME = iSS_RFDTTIME;
	}
	public String getISS_DOCKDOORID() {
		return ISS_DOCKDOORID;
	}
	public void setISS_DOCKDOORID(String iSS_DOCKDOORID) {
		ISS_DOCKDOORID = iSS_DOCKDOORID;
	}
	public String getISS_STATUS() {
		return ISS_STATUS;
	}
	public void setISS_STATUS(String iSS_STATUS) {
		ISS_STATUS = iSS_STATUS;
	}
	public boolean isPhysicallyVerified() {
		return isPhysicallyVerified;
	}
	/**
	 * Also marks the asset as checked, even when false is passed. Code that restores saved state
	 * must assign the field directly, as createFromParcel does.
	 */
	public void setPhysicallyVerified(boolean isPhysicallyVerified) {
		this.isPhysicallyVerified = isPhysicallyVerified;
		isChecked=true;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Covers only identity, category, location and the checked flag. The issue fields, locationid
	 * and the other flags are left out.
	 */
	@Override
	public String toString() {
		return "AssetDetailsForIssueReceive{" +
				"isTagReadOrBrowsed=" + isTagReadOrBrowsed +
				", assetId='" + assetId + '\'' +
				", assetName='" + assetName + '\'' +
				", epcCode='" + epcCode + '\'' +
				", categoryName='" + categoryName + '\'' +
				", assetImage='" + assetImage + '\'' +
				", detectedDateTime='" + detectedDateTime + '\'' +
				", categoryId='" + categoryId + '\'' +
				", serialNO='" + serialNO + '\'' +
				", rackName='" + rackName + '\'' +
				", columnShelve='" + columnShelve + '\'' +
				", locationName='" + locationName + '\'' +
				", isChecked=" + isChecked +
				'}';
	}
	/**
	 * Writes 22 values. createFromParcel must read them in exactly this order and with the same
	 * types, because a Parcel carries no field names. Booleans are written as 1 or 0, and null
	 * strings are accepted and come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.isTagReadOrBrowsed);
		dest.writeString(this.assetId);
		dest.writeString(this.assetName);
		dest.writeString(this.epcCode);
		dest.writeString(this.categoryName);
		dest.writeString(this.assetImage);
		dest.writeString(this.detectedDateTime);
		dest.writeString(this.categoryId);
		dest.writeInt(this.isChecked?1:0);
		dest.writeString(this.serialNO);
		dest.writeString(this.ISS_DTTIME);
		dest.writeString(this.ISS_BY);
		dest.writeString(this.ISS_RFDTTIME);
		dest.writeString(this.ISS_DOCKDOORID);
		dest.writeString(this.ISS_STATUS);
		dest.writeInt(this.isPhysicallyVerified?1:0);
		dest.writeInt(this.isAudited?1:0);
		dest.writeString(this.locationid);
		dest.writeInt(this.isAlreadyIssued?1:0);
		dest.writeString(this.locationName);
		dest.writeString(this.columnShelve);
		dest.writeString(this.rackName);
	}
	/**
	 * Ignores this instance and fills a new one built by the no-argument constructor. Each read
	 * overwrites that default, so a null written for a location text replaces its empty start
	 * value. Any nonzero int reads as true.
	 */
	public AssetDetailsForIssueReceive createFromParcel(Parcel in) {


		AssetDetailsForIssueReceive bean=new AssetDetailsForIssueReceive();
		bean.setIsTagReadOrBrowsed(in.readInt());
		bean.setAssetId(in.readString());
		bean.setAssetName(in.readString());
		bean.setEpcCode(in.readString());
		bean.setCategoryName(in.readString());
		bean.setAssetImage(in.readString());
		bean.setDetectedDateTime(in.readString());
		bean.setCategoryId(in.readString());
		bean.setChecked(in.readInt()!=0?true:false);
		bean.setSerialNO(in.readString());
		bean.setISS_DTTIME(in.readString());
		bean.setISS_BY(in.readString());
		bean.setISS_RFDTTIME(in.readString());
		bean.setISS_DOCKDOORID(in.readString());
		bean.setISS_STATUS(in.readString());
		// Read after the checked flag. The field is set directly because setPhysicallyVerified
		// would also set isChecked to true, overwriting the restored value.
		bean.isPhysicallyVerified=in.readInt()!=0?true:false;
		bean.setAudited(in.readInt()!=0?true:false);
		bean.setLocationid(in.readString());
		bean.setAlreadyIssued(in.readInt()!=0?true:false);
		bean.setLocationName(in.readString());
		bean.setColumnShelve(in.readString());
		bean.setRackName(in.readString());
		return bean;
	}

	/**
	 * Allocates a throwaway bean only to call the instance createFromParcel. newArray returns an
	 * array of nulls of the requested size.
	 */
	public static final Creator<AssetDetailsForIssueReceive> CREATOR = new Creator<AssetDetailsForIssueReceive>() {
		@Override
		public AssetDetailsForIssueReceive createFromParcel(Parcel in) {
			return new AssetDetailsForIssueReceive().createFromParcel(in);
		}

		@Override
		public AssetDetailsForIssueReceive[] newArray(int size) {
			return new AssetDetailsForIssueReceive[size];
		}
	};
	/**
	 * Only delegates to setChecked and leaves isPhysicallyVerified untouched.
	 */
	public void updateStatus(boolean b) {
		setChecked(b);
	}
	public String getLocationid() {
		return locationid;
	}
	public void setLocationid(String locationid) {
		this.locationid = locationid;
	}
	/**
	 * Has no initializer, so it is false until a constructor or createFromParcel sets it. It
	 * travels as the int written right after locationid.
	 */
	boolean isAlreadyIssued;
	public boolean isAlreadyIssued() {
		return isAlreadyIssued;
	}
	public void setAlreadyIssued(boolean isAlreadyIssued) {
		this.isAlreadyIssued = isAlreadyIssued;
	}

}
