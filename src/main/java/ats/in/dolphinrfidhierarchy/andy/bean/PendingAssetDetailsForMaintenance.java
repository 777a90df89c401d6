/*
 * Describes one asset awaiting maintenance: task identifiers, client name, a UI selection flag and
 * an acknowledgement flag. It also supplies three orderings for lists of such items. The natural
 * ordering parses assetId as an integer. The two static comparators parse maintenanceDate and
 * gcmReceivedDate with the pattern dd-MM-yyyy HH:mm:ss in the English locale, sorting ascending
 * and descending respectively. When a date fails to parse, both comparators fall back to
 * isParsable to push the bad entries to the end.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class PendingAssetDetailsForMaintenance implements Comparable<PendingAssetDetailsForMaintenance> {

	String assetId;
	String assetName;
	String tagId;
    String photo;
	/**
	 * Both date strings must use day-month-year with a 24-hour time, separated by dashes and
	 * colons; otherwise the comparators below fall back instead of sorting by time.
	 */
	String maintenanceDate;
	String gcmReceivedDate;
	String taskId;
	String taskCode;
	String maintenanceType;
	String clientName;
	
	
	/**
	 * These are two independent flags, set only through the constructor or their setters; neither
	 * compareTo nor the comparators read them.
	 */
	boolean isChecked;
	boolean isACKSentAlready;
	
	/**
	 * clientName comes last in the argument list even though it is declared before the flags, so
	 * positional callers must follow this order.
	 */
	public PendingAssetDetailsForMaintenance(String assetId, String assetName, String tagId, String photo, String maintenanceDate, String gcmReceivedDate, String taskId, String taskCode, String maintenanceType, boolean isChecked,
			boolean isACKSentAlready, String clientName) {
		super();
		this.assetId = assetId;
		this.assetName = assetName;
		this.tagId = tagId;
        this.photo = photo;
		this.maintenanceDate = maintenanceDate;
		this.gcmReceivedDate = gcmReceivedDate;
		this.taskId = taskId;
		this.taskCode = taskCode;
		this.maintenanceType = maintenanceType;
		this.isChecked = isChecked;
		this.isACKSentAlready = isACKSentAlready;
		this.clientName = clientName;
	}

	

	

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getMaintenanceType() {
		return maintenanceType;
	}

	public void setMaintenanceType(String maintenanceType) {
		this.maintenanceType = maintenanceType;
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

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getPhoto() {
        return photo;
	}

    public void setPhoto(String photo) {
        this.photo = photo;
	}

	public String getMaintenanceDate() {
		return maintenanceDate;
	}

	public void setMaintenanceDate(String maintenanceDate) {
		this.maintenanceDate = maintenanceDate;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public boolean isACKSentAlready() {
		return isACKSentAlready;
	}



	public void setACKSentAlready(boolean isACKSentAlready) {
		this.isACKSentAlready = isACKSentAlready;
	}



	public String getGcmReceivedDate() {
		return gcmReceivedDate;
	}


	public void setGcmReceivedDate(String gcmReceivedDate) {
		this.gcmReceivedDate = gcmReceivedDate;
	}


	public String getTaskId() {
		return taskId;
	}


	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}


	public String getTaskCode() {
		return taskCode;
	}


	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}




	@Override
	public String toString() {
		return "PendingAssetDetailsForMaintenance [assetId="
				+ assetId + ", assetName=" + assetName + ", tagId=" + tagId
				+ ", photo=" + photo + ", maintenanceDate=" + maintenanceDate +", gcmReceivedDate=" + gcmReceivedDate + ", taskId=" + taskId + ", taskCode=" + taskCode
				+ ", maintenanceType=" + maintenanceType + ", clientName=" + clientName + ", isChecked=" + isChecked +  ", isACKSentAlready=" + isACKSentAlready +"]";
	}
	
	
	
	/**
	 * Orders by assetId read as a decimal integer. For example, "5" comes before "12" because 5 -
	 * 12 = -7, whereas plain string comparison would put "12" first. A non-numeric or null id
	 * makes parseInt throw NumberFormatException out of any sort that uses this ordering.
	 */
	@Override
	public int compareTo(PendingAssetDetailsForMaintenance detailsObj) {
		int assetId = Integer.parseInt(getAssetId());
		int otherAssetId = Integer.parseInt(detailsObj.getAssetId());
		
		return assetId - otherAssetId;
	}


	// Oldest maintenance date first
	public static Comparator<PendingAssetDetailsForMaintenance> 
		MaintenanceDateComparator = new Comparator<PendingAssetDetailsForMaintenance>() {

		@Override
		public int compare(PendingAssetDetailsForMaintenance detailObj1,
				PendingAssetDetailsForMaintenance detailObj2) {

			// The format is built on each call, so no SimpleDateFormat instance is shared between
			// concurrent sorts.
			String date1 			= detailObj1.getMaintenanceDate();
			String date2 			= detailObj2.getMaintenanceDate();

			SimpleDateFormat sdf 	= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

	        Date date1ToCompair		;
			Date date2ToCompair		;

	        try {
				date1ToCompair 		= sdf.parse(date1);
				date2ToCompair 		= sdf.parse(date2);

				// Comparing getTime values rather than the raw strings matters because the pattern
				// puts the day first. In text order, the 1st of any month would rank before the
				// 2nd of an earlier month.
				return Long.compare(date1ToCompair.getTime(), date2ToCompair.getTime());
	        } catch (ParseException e) {
				// A stack trace is printed for each failing comparison, so one bad date can log
				// many times during a single sort. After that, the fallback runs: if date1 parses
				// and date2 does not, Boolean.compare(false, true) gives -1 and detailObj1 sorts
				// first.
				e.printStackTrace();
			}
			// Items with an unparsable date go after all parsable ones and compare equal among
			// themselves.
			return Boolean.compare(!isParsable(sdf, date1), !isParsable(sdf, date2));
		}
	};


	// Newest received date first
	public static Comparator<PendingAssetDetailsForMaintenance>
			ReceivedDateComparator = new Comparator<PendingAssetDetailsForMaintenance>() {

		@Override
		public int compare(PendingAssetDetailsForMaintenance detailObj1,
				PendingAssetDetailsForMaintenance detailObj2) {

			String date1 			= detailObj1.getGcmReceivedDate();
			String date2 			= detailObj2.getGcmReceivedDate();

			SimpleDateFormat sdf 	= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

			Date date1ToCompair		;
			Date date2ToCompair		;

			try {
				date1ToCompair 		= sdf.parse(date1);
				date2ToCompair 		= sdf.parse(date2);

				// The arguments are swapped relative to the maintenance comparator, so a later
				// received time yields a negative result and sorts first.
				return Long.compare(date2ToCompair.getTime(), date1ToCompair.getTime());
			} catch (ParseException e) {
				// Reached when one or both strings fail to parse; the fallback below then
				// re-parses each string on its own.
				e.printStackTrace();
			}
			// Items with an unparsable received date also go after all parsable ones.
			return Boolean.compare(!isParsable(sdf, date1), !isParsable(sdf, date2));
		}
	};

	/**
	 * Reports whether parsing succeeds from the start of the string. Trailing text does not make
	 * it fail, and because SimpleDateFormat is lenient by default, out-of-range fields roll over
	 * instead of failing.
	 */
	static boolean isParsable(SimpleDateFormat sdf, String date) {
		try {
			sdf.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
