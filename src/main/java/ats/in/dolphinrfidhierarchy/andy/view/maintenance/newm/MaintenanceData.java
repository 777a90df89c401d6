/*
 * Serializable holder for one maintenance message: asset, task id and code, message text, received
 * and action dates kept as strings, a status, and an ackDetails flag. The flag decides whether the
 * record goes into the acknowledgement that MaintenanceList sends, where tokanId and tokanCode
 * travel as TASK_ID and TASK_CODE.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm;

import java.io.Serializable;

public class MaintenanceData implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	String assetId;
	String tokanId;
	String tokanCode;
	String messageData;
	String reciveDate;
	String status;
	String actionDate;
	/**
	 * Defaults to false, so a record stays out of the acknowledgement payload until something sets
	 * this to true.
	 */
	boolean ackDetails;

	public boolean isAckDetails() {
		return ackDetails;
	}

	public void setAckDetails(boolean ackDetails) {
		this.ackDetails = ackDetails;
	}

	@Override
	public String toString() {
		// ackDetails is left out, so two records that differ only in that flag print the same.
		return "MaintenanceData [assetId=" + assetId + ", tokanId=" + tokanId
				+ ", tokanCode=" + tokanCode + ", messageData=" + messageData
				+ ", reciveDate=" + reciveDate + ", status=" + status
				+ ", actionDate=" + actionDate + "]";
	}
	public String getAssetId() {
		return assetId;
	}
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}
	public String getTokanId() {
		return tokanId;
	}
	public void setTokanId(String tokanId) {
		this.tokanId = tokanId;
	}
	public String getTokanCode() {
		return tokanCode;
	}
	public void setTokanCode(String tokanCode) {
		this.tokanCode = tokanCode;
	}
	public String getMessageData() {
		return messageData;
	}
	public void setMessageData(String messageData) {
		this.messageData = messageData;
	}
	public String getReciveDate() {
		return reciveDate;
	}
	public void setReciveDate(String reciveDate) {
		this.reciveDate = reciveDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getActionDate() {
		return actionDate;
	}
	public void setActionDate(String actionDate) {
		this.actionDate = actionDate;
	}
	
	
	
}
