/*
 * Describes one finished maintenance task as seven text fields set through the constructor or
 * setters. The static MaintenanceDateComparator orders tasks by their done-date text, parsed with
 * the yyyy-MM-dd HH:mm:ss pattern, and logs each comparison to standard output. compareTo ranks
 * every pair as equal.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class CompleteTaskDetailsClass implements Comparable<CompleteTaskDetailsClass>{
	String assetName,by,maintenanceDoneDate,maintenanceType,assetId,statusComment,serverMaintenanceId;
	public static Comparator<CompleteTaskDetailsClass> MaintenanceDateComparator = new Comparator<CompleteTaskDetailsClass>() {

		public int compare(CompleteTaskDetailsClass ctdc1, CompleteTaskDetailsClass ctdc2) {

			// A new formatter is built for each comparison, so no SimpleDateFormat instance is
			// shared between calls; Locale.ENGLISH keeps parsing independent of the device locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);

			try {
				Date maiDoneDate1 = sdf.parse(ctdc1.getMaintenanceDoneDate());
				Date maiDoneDate2 = sdf.parse(ctdc2.getMaintenanceDoneDate());

				// Long.compare on the epoch milliseconds gives a negative, zero or positive
				// result, so sorting with this comparator puts the earliest done date first.
				int no=Long.compare(maiDoneDate1.getTime(), maiDoneDate2.getTime());
				System.out.println("date1::"+maiDoneDate1+"   date2::"+maiDoneDate2+"   no="+no);
				return no;

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Reached only when a date fails to parse. Items with an unparsable date go after
			// all parsable ones and compare equal among themselves.
			return Boolean.compare(!PendingAssetDetailsForMaintenance.isParsable(sdf, ctdc1.getMaintenanceDoneDate()),
					!PendingAssetDetailsForMaintenance.isParsable(sdf, ctdc2.getMaintenanceDoneDate()));

		}
	};

	/**
	 * Parameter order differs from the field declaration: assetId comes first and
	 * serverMaintenanceId last; each value is stored unchanged.
	 */
	public CompleteTaskDetailsClass(String assetId,String assetName, String by,String maintenanceDoneDate,String maintenanceType,String statusComment,String serverMaintenanceId) {
		super();
		this.assetId=assetId;
		this.assetName = assetName;
		this.by = by;
		this.maintenanceDoneDate = maintenanceDoneDate;
		this.maintenanceType = maintenanceType;
		this.statusComment = statusComment;
		this.serverMaintenanceId = serverMaintenanceId;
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


	public String getBy() {
		return by;
	}


	public void setBy(String by) {
		this.by = by;
	}


	public String getMaintenanceDoneDate() {
		return maintenanceDoneDate;
	}


	public void setMaintenanceDoneDate(String maintenanceDoneDate) {
		this.maintenanceDoneDate = maintenanceDoneDate;
	}


	public String getMaintenanceType() {
		return maintenanceType;
	}


	public void setMaintenanceType(String maintenanceType) {
		this.maintenanceType = maintenanceType;
	}

	public String getStatusComment() {
		return statusComment;
	}

	public void setStatusComment(String statusComment) {
		this.statusComment = statusComment;
	}



	public String getServerMaintenanceId() {
		return serverMaintenanceId;
	}

	public void setServerMaintenanceId(String serverMaintenanceId) {
		this.serverMaintenanceId = serverMaintenanceId;
	}


	/**
	 * Returns 0 for every pair, so a natural-order sort with the stable Collections.sort or
	 * List.sort keeps the input order; date ordering comes only from MaintenanceDateComparator.
	 */
	public int compareTo(CompleteTaskDetailsClass another) {
		return 0;
	}

}
