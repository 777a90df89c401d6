/*
 * Describes one maintenance task on the device as nine text fields set through the constructor or
 * setters. Three static comparators order tasks by the gcm-received, data-received or due date
 * text, each parsed with the yyyy-MM-dd HH:mm:ss pattern. compareTo orders tasks by asset id read
 * as an integer. Each comparator builds its own formatter per call, and a date that fails to parse
 * makes the pair compare equal.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class DeviceTaskDetailsClass implements Comparable<DeviceTaskDetailsClass>{
	String gcmReceivedDate,dataReceivedDate,dueDate,assetId,status,assetName,epcCode,maintenanceType,serverMaintenanceId;
	public static Comparator<DeviceTaskDetailsClass> GCMReceivedDateComparator = new Comparator<DeviceTaskDetailsClass>() {

		public int compare(DeviceTaskDetailsClass dtdc1, DeviceTaskDetailsClass dtdc2) {

			// A new formatter is built for each comparison, so no SimpleDateFormat is shared
			// across calls; on ParseException the trace is printed and control falls through to
			// return 0.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);

			try {
				Date gcmReceivedDate1 = sdf.parse(dtdc1.getGcmReceivedDate());
				Date gcmReceivedDate2 = sdf.parse(dtdc2.getGcmReceivedDate());

				// The result is negative when the first date is earlier, so an ascending sort
				// places the oldest gcmReceivedDate first.
				return Long.compare(gcmReceivedDate1.getTime(), gcmReceivedDate2.getTime());

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Reached only after a parse failure: the pair counts as equal, so an unparsable date
			// stays wherever the sort leaves it relative to the other item.
			return 0;

		}
	};
	/**
	 * Same parse-and-compare steps as GCMReceivedDateComparator, applied to dataReceivedDate, with
	 * the same fallback to 0 on a parse failure.
	 */
	public static Comparator<DeviceTaskDetailsClass> DataReceivedDateComparator = new Comparator<DeviceTaskDetailsClass>() {

		public int compare(DeviceTaskDetailsClass dtdc1, DeviceTaskDetailsClass dtdc2) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);

			try {
				Date dataReceivedDate1 = sdf.parse(dtdc1.getDataReceivedDate());
				Date dataReceivedDate2 = sdf.parse(dtdc2.getDataReceivedDate());

				return Long.compare(dataReceivedDate1.getTime(), dataReceivedDate2.getTime());

			} catch (ParseException e) {
				e.printStackTrace();
			}

			return 0;

		}
	};
	/**
	 * Same steps applied to dueDate; ascending order puts the earliest due date first.
	 */
	public static Comparator<DeviceTaskDetailsClass> DueDateComparator = new Comparator<DeviceTaskDetailsClass>() {

		public int compare(DeviceTaskDetailsClass dtdc1, DeviceTaskDetailsClass dtdc2) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);

			try {
				Date dueDate1 = sdf.parse(dtdc1.getDueDate());
				Date dueDate2 = sdf.parse(dtdc2.getDueDate());

				return Long.compare(dueDate1.getTime(), dueDate2.getTime());

			} catch (ParseException e) {
				e.printStackTrace();
			}

			return 0;

		}
	};

	/**
	 * Parameter order differs from the field declaration: assetId, assetName and epcCode come
	 * before the three dates, and serverMaintenanceId comes last; each value is stored unchanged.
	 */
	public DeviceTaskDetailsClass(String assetId,String assetName, String epcCode,String gcmReceivedDate,String dataReceivedDate,
			String dueDate,String status,String maintenanceType,String serverMaintenanceId) {
		super();
		this.assetId=assetId;
		this.assetName = assetName;
		this.gcmReceivedDate = gcmReceivedDate;
		this.dataReceivedDate = dataReceivedDate;
		this.dueDate = dueDate;
		this.epcCode = epcCode;
		this.status = status;
		this.maintenanceType = maintenanceType;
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

	public String getGcmReceivedDate() {
		return gcmReceivedDate;
	}

	public void setGcmReceivedDate(String gcmReceivedDate) {
		this.gcmReceivedDate = gcmReceivedDate;
	}

	public String getDataReceivedDate() {
		return dataReceivedDate;
	}

	public void setDataReceivedDate(String dataReceivedDate) {
		this.dataReceivedDate = dataReceivedDate;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEpcCode() {
		return epcCode;
	}

	public void setEpcCode(String epcCode) {
		this.epcCode = epcCode;
	}



	public String getMaintenanceType() {
		return maintenanceType;
	}

	public void setMaintenanceType(String maintenanceType) {
		this.maintenanceType = maintenanceType;
	}

	public String getServerMaintenanceId() {
		return serverMaintenanceId;
	}

	public void setServerMaintenanceId(String serverMaintenanceId) {
		this.serverMaintenanceId = serverMaintenanceId;
	}

	/**
	 * Parses both asset ids with Integer.parseInt and subtracts, e.g. ids 12 and 7 give 5, so 12
	 * sorts after 7; a null or non-numeric id throws NumberFormatException.
	 */
	public int compareTo(DeviceTaskDetailsClass another) {
		return Integer.parseInt(this.getAssetId())-Integer.parseInt(another.getAssetId());
	}



}
