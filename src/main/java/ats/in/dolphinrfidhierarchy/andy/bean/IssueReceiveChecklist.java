/*
 * Keeps the state of one checklist entry: a status text, a mandatory flag held as a string, a
 * comment and a checked boolean. The only constructor takes all four values, so no instance exists
 * without them; setters may change any of them afterwards.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class IssueReceiveChecklist {

	String checklistStatus;
	/**
	 * Held as a String rather than a boolean, so any text passes through unchecked.
	 */
	String isMandatory;
	String comment;
	boolean isChecked;
	public IssueReceiveChecklist(String checklistStatus, String isMandatory, String comment, boolean isChecked) {
		this.checklistStatus = checklistStatus;
		this.isMandatory = isMandatory;
		this.comment = comment;
		this.isChecked = isChecked;
	}
	public String getChecklistStatus() {
		return checklistStatus;
	}
	public void setChecklistStatus(String checklistStatus) {
		this.checklistStatus = checklistStatus;
	}
	public String getIsMandatory() {
		return isMandatory;
	}
	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	@Override
	public String toString() {
		return "IssueReceiveChecklist [checklistStatus=" + checklistStatus + ", isMandatory=" + isMandatory
				+ ", comment=" + comment + ", isChecked=" + isChecked + "]";
	}
	
	
}
