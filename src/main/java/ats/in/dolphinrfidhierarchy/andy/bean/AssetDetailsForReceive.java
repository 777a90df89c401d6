/*
 * Carries one received asset's tag, category and issue details between Android components as a
 * Parcelable. writeToParcel writes fourteen values in field order, and createFromParcel reads them
 * back in the same order into a bean made by the empty constructor. CREATOR calls createFromParcel
 * on a throwaway instance. Both sides must change together when a field is added, or later values
 * are read from the wrong slots.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetDetailsForReceive implements Parcelable {
	/**
	 * Leaves every field at its Java default: strings null, isTagReadOrBrowsed 0 and isChecked
	 * false.
	 */
	public AssetDetailsForReceive(){
		
	}

	/**
	 * Copies all fourteen arguments as given, with no null checks or substituted defaults.
	 */
	public AssetDetailsForReceive(int isTagReadOrBrowsed,
			String assetId, String assetName, String epcCode,
			String categoryName, String assetImage, String detectedDateTime,
			String categoryId, String iss_dttime, String iss_by,
			String iss_rfdttime, String iss_dockdoorid, String iss_status,boolean isChecked) {
		super();
		this.isTagReadOrBrowsed = isTagReadOrBrowsed;
		this.assetId = assetId;
		this.assetName = assetName;
		this.epcCode = epcCode;
		this.categoryName = categoryName;
		this.assetImage = assetImage;
		this.detectedDateTime = detectedDateTime;
		this.categoryId = categoryId;
		this.iss_dttime = iss_dttime;
		this.iss_by = iss_by;
		this.iss_rfdttime = iss_rfdttime;
		this.iss_dockdoorid = iss_dockdoorid;
		this.iss_status = iss_status;
		this.isChecked = isChecked;
	}
	int isTagReadOrBrowsed;
	String assetId;
	String assetName;
	String epcCode;
	String categoryName;
	String assetImage;
	String detectedDateTime;
	String categoryId;
	String iss_dttime;
	String iss_by;
	String iss_rfdttime;
	String iss_dockdoorid;
	String iss_status;
	boolean isChecked;
	
	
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
	public String getDetectedDateTime() {
		return detectedDateTime;
	}
	public void setDetectedDateTime(String detectedDateTime) {
		this.detectedDateTime = detectedDateTime;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getIss_dttime() {
		return iss_dttime;
	}
	public void setIss_dttime(String iss_dttime) {
		this.iss_dttime = iss_dttime;
	}
	public String getIss_by() {
		return iss_by;
	}
	public void setIss_by(String iss_by) {
		this.iss_by = iss_by;
	}
	public String getIss_rfdttime() {
		return iss_rfdttime;
	}
	public void setIss_rfdttime(String iss_rfdttime) {
		this.iss_rfdttime = iss_rfdttime;
	}
	public String getIss_dockdoorid() {
		return iss_dockdoorid;
	}
	public void setIss_dockdoorid(String iss_dockdoorid) {
		this.iss_dockdoorid = iss_dockdoorid;
	}
	public String getIss_status() {
		return iss_status;
	}
	public void setIss_status(String iss_status) {
		this.iss_status = iss_status;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Lists every field, including the issue fields and isChecked, in declaration order.
	 */
	@Override
	public String toString() {
		return "AssetDetailsForReceive [isTagReadOrBrowsed="
				+ isTagReadOrBrowsed + ", assetId=" + assetId + ", assetName="
				+ assetName + ", epcCode=" + epcCode + ", categoryName="
				+ categoryName + ", assetImage=" + assetImage
				+ ", detectedDateTime=" + detectedDateTime + ", categoryId="
				+ categoryId + ", iss_dttime=" + iss_dttime + ", iss_by="
				+ iss_by + ", iss_rfdttime=" + iss_rfdttime
				+ ", iss_dockdoorid=" + iss_dockdoorid + ", iss_status="
				+ iss_status + ", isChecked=" + isChecked + "]";
	}
	/**
	 * Writes the int first, then twelve strings, then isChecked as 1 or 0 last. In
	 * AssetDetailsForIssueReceive the checked flag instead comes before the serial number, so the
	 * two layouts cannot be read with each other's code.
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
		dest.writeString(this.iss_dttime);
		dest.writeString(this.iss_by);
		dest.writeString(this.iss_rfdttime);
		dest.writeString(this.iss_dockdoorid);
		dest.writeString(this.iss_status);
		dest.writeInt(this.isChecked?1:0);
	}
	/**
	 * Ignores this instance and fills a new bean through setters. readString returns null where a
	 * null was written, and any nonzero int becomes true.
	 */
	public AssetDetailsForReceive createFromParcel(Parcel in) {
		
		
		AssetDetailsForReceive bean=new AssetDetailsForReceive();
		bean.setIsTagReadOrBrowsed(in.readInt());
		bean.setAssetId(in.readString());
		bean.setAssetName(in.readString());
		bean.setEpcCode(in.readString());
		bean.setCategoryName(in.readString());
		bean.setAssetImage(in.readString());
		bean.setDetectedDateTime(in.readString());
		bean.setCategoryId(in.readString());
		bean.setIss_dttime(in.readString());
		bean.setIss_by(in.readString());
		bean.setIss_rfdttime(in.readString());
		bean.setIss_dockdoorid(in.readString());
		bean.setIss_status(in.readString());
		bean.setChecked(in.readInt()!=0?true:false);
		return bean;
	}

	/**
	 * Android rebuilds instances through this static field. newArray returns an array of nulls of
	 * the given size.
	 */
	public static final Creator<AssetDetailsForReceive> CREATOR = new Creator<AssetDetailsForReceive>() {
		@Override
		public AssetDetailsForReceive createFromParcel(Parcel in) {
			return new AssetDetailsForReceive().createFromParcel(in);
		}

		@Override
		public AssetDetailsForReceive[] newArray(int size) {
			return new AssetDetailsForReceive[size];
		}
	};
	/**
	 * Same effect as setChecked; no other field changes.
	 */
	public void updateStatus(boolean b) {
		setChecked(b);
	}
}
