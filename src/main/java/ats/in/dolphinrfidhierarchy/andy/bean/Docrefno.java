/*
 * Carries one document-reference row: three int values, a name, a remark and two date strings. It
 * is filled either by the seven-argument constructor or by setters after the empty constructor.
 * Getters return stored values unchanged, and toString lists all seven fields in declaration
 * order.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class Docrefno {

	
	 /**
	  * Package-private fields, so code in this package can bypass the accessors.
	  */
	 int docref_no;
	 int status;
	 int company_id;
	 String doc_ref_name;
	 String remark;
	 /**
	  * Dates are plain strings; nothing here parses or checks them, so any text, including null,
	  * is stored as given.
	  */
	 String crdate;
	 String modate;
	
	/**
	 * Leaves the ints at 0 and the strings at null until the setters run.
	 */
	public Docrefno() {
		
	}

	public Docrefno(int docref_no, int status, int company_id,
			String doc_ref_name, String remark, String crdate, String modate) {
		
		this.docref_no = docref_no;
		this.status = status;
		this.company_id = company_id;
		this.doc_ref_name = doc_ref_name;
		this.remark = remark;
		this.crdate = crdate;
		this.modate = modate;
	}

	public int getDocref_no() {
		return docref_no;
	}

	public void setDocref_no(int docref_no) {
		this.docref_no = docref_no;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public String getDoc_ref_name() {
		return doc_ref_name;
	}

	public void setDoc_ref_name(String doc_ref_name) {
		this.doc_ref_name = doc_ref_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCrdate() {
		return crdate;
	}

	public void setCrdate(String crdate) {
		this.crdate = crdate;
	}

	public String getModate() {
		return modate;
	}

	public void setModate(String modate) {
		this.modate = modate;
	}

	@Override
	public String toString() {
		return "Docrefno [docref_no=" + docref_no + ", status=" + status
				+ ", company_id=" + company_id + ", doc_ref_name="
				+ doc_ref_name + ", remark=" + remark + ", crdate=" + crdate
				+ ", modate=" + modate + "]";
	}
	

	
}
