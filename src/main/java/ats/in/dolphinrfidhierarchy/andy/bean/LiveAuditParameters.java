/*
 * Describes one audit for the audit lists. DBHelper.getAuditMainTable fills the seven text fields
 * from the first seven columns of a caller's query and adds two counts it takes from
 * AUDIT_PROCESS. Serializable lets it travel as one object in a Bundle or a stream. The empty
 * constructor leaves every field null or zero, to be filled through setters.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import java.io.Serializable;

/**
 * One audit as AUDIT_MAIN and the servers list it, with its asset counts.
 */
public class LiveAuditParameters implements Serializable {
	private static final long serialVersionUID = 1L;
	String auditId;
	String auditName;
	String createdDate;
	String createdBy;
	String status;
	String dockdoorRefId;
	String auditType;
	/**
	 * totalAssets counts every AUDIT_PROCESS row of the audit and auditedAssets only those with
	 * STATUS 1, so their difference is what is left to read.
	 */
	int totalAssets;
	int auditedAssets;

	public LiveAuditParameters(String auditId, String auditName, String createdDate, String createdBy, String status, String dockdoorRefId, String auditType, int totalAssets, int auditedAssets) {
		this.auditId = auditId;
		this.auditName = auditName;
		this.createdDate = createdDate;
		this.createdBy = createdBy;
		this.status = status;
		this.dockdoorRefId = dockdoorRefId;
		this.auditType = auditType;
		this.totalAssets = totalAssets;
		this.auditedAssets = auditedAssets;
	}

	public LiveAuditParameters() {
	}

	public String getAuditId() {
		return auditId;
	}
	public void setAuditId(String auditId) {
		this.auditId = auditId;
	}
	public String getAuditName() {
		return auditName;
	}
	public void setAuditName(String auditName) {
		this.auditName = auditName;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDockdoorRefId() {
		return dockdoorRefId;
	}
	public String getAuditType() {
		return auditType;
	}
	public int getTotalAssets() {
		return totalAssets;
	}
	public int getAuditedAssets() {
		return auditedAssets;
	}
	public void setAuditedAssets(int auditedAssets) {
		this.auditedAssets = auditedAssets;
	}
}
