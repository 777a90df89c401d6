/*
 * Holds an int image id and two text lines describing one file entry, and can be passed between
 * Android components as a Parcelable. CREATOR hands the parcel to the private constructor, which
 * reads the int and the two strings. Its natural ordering treats every pair as equal.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SDCardDetails implements Parcelable, Comparable<SDCardDetails> {
	
	int imageId;
	String fileTitle;
	String fileSubtitle;


	public SDCardDetails() {
	}


	public int getImageId() {
		return imageId;
	}


	public void setImageId(int imageId) {
		this.imageId = imageId;
	}


	public String getFileTitle() {
		return fileTitle;
	}


	public void setFileTitle(String fileTitle) {
		this.fileTitle = fileTitle;
	}


	public String getFileSubtitle() {
		return fileSubtitle;
	}


	public void setFileSubtitle(String fileSubtitle) {
		this.fileSubtitle = fileSubtitle;
	}


	@Override
	public String toString() {
		return "DetailsClass [imageId=" + imageId + ", fileTitle=" + fileTitle
				+ ", fileSubtitle=" + fileSubtitle + "]";
	}



	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as read in SDCardDetails(Parcel)
		dest.writeInt(imageId);
		dest.writeString(fileTitle);
		dest.writeString(fileSubtitle);
		
	}

	
	/**
	 * Private, so parcels are unpacked only through CREATOR.
	 */
	private SDCardDetails(Parcel in) {
		imageId = in.readInt();
		fileTitle = in.readString();
		fileSubtitle = in.readString();
		
	}


	public static final Parcelable.Creator<SDCardDetails> CREATOR = new Parcelable.Creator<SDCardDetails>() {
        public SDCardDetails createFromParcel(Parcel in) {
        	
            return new SDCardDetails(in);
        }

        public SDCardDetails[] newArray(int size) {
            return new SDCardDetails[size];
        }
    };


	/**
	 * Always returns 0. A stable sort such as Collections.sort therefore keeps the existing order,
	 * and a TreeSet would hold only the first element added.
	 */
	@Override
	public int compareTo(SDCardDetails another) {
		return 0;
	}
	
	
	
}
