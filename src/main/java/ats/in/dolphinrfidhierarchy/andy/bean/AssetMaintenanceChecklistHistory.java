/*
 * Holds one checklist row of an asset's maintenance history as plain fields. The constructor fills
 * them, setters change them, and nothing is validated.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class AssetMaintenanceChecklistHistory {
	/**
	 * isChecklistManditory and checklistStatus are ints stored unchanged. The code gives them no
	 * fixed range, so any int is accepted.
	 */
	public AssetMaintenanceChecklistHistory(int isChecklistManditory,
			int checklistStatus,String checklistComment, String checklistType) {
		this.isChecklistManditory = isChecklistManditory;
		this.checklistStatus = checklistStatus;
		this.checklistComment = checklistComment;
		this.checklistType = checklistType;
	}
	int isChecklistManditory;
	int checklistStatus;
	String checklistComment;
	String checklistType;
	public int getIsChecklistManditory() {
		return isChecklistManditory;
	}
	public void setIsChecklistManditory(int isChecklistManditory) {
		this.isChecklistManditory = isChecklistManditory;
	}
	public int getChecklistStatus() {
		return checklistStatus;
	}
	public void setChecklistStatus(int checklistStatus) {
		this.checklistStatus = checklistStatus;
	}
	public String getChecklistComment() {
		return checklistComment;
	}
	public void setChecklistComment(String checklistComment) {
		this.checklistComment = checklistComment;
	}
	public String getChecklistType() {
		return checklistType;
	}
	public void setChecklistType(String checklistType) {
		this.checklistType = checklistType;
	}
	/**
	 * Prints checklistType before checklistComment, the reverse of their constructor order, and
	 * includes all four fields.
	 */
	@Override
	public String toString() {
		return "AssetMaintenanceChecklistHistory [isChecklistManditory="
				+ isChecklistManditory + ", checklistStatus=" + checklistStatus
				+ ", checklistType=" + checklistType + ", checklistComment="
				+ checklistComment + "]";
	}
	
}
