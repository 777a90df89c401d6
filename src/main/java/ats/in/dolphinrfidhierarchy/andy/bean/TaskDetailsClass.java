/*
 * Carries one MAINTENANCE_GCM row from DBHelper.getTaskList, which reads TASK_ID, ASSET_ID,
 * TASK_CODE, MAINTENANCE_TYPE and RECIVE_DATE in that order.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * A maintenance task received by message and kept in MAINTENANCE_GCM.
 */
public class TaskDetailsClass {
	String taskId;
	/**
	 * assetId holds what saveGCMMessageLocally stored in ASSET_ID; it is the only field with a
	 * setter.
	 */
	String assetId;
	String taskCode;
	String maintenanceType;
	String receivedDate;

	public TaskDetailsClass(String taskId, String assetId, String taskCode, String maintenanceType, String receivedDate) {
		this.taskId = taskId;
		this.assetId = assetId;
		this.taskCode = taskCode;
		this.maintenanceType = maintenanceType;
		this.receivedDate = receivedDate;
	}

	public String getTaskId() {
		return taskId;
	}
	public String getAssetId() {
		return assetId;
	}
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}
	public String getTaskCode() {
		return taskCode;
	}
	public String getMaintenanceType() {
		return maintenanceType;
	}
	public String getReceivedDate() {
		return receivedDate;
	}
}
