/*
 * Carries one batch record made of two int ids and eight text fields. They are set all at once
 * through the full constructor or one by one through setters, and toString lists every field.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class Batchlotno {
	int batch_id;
	int company_id;
	String batch_nm;
	String contper;
	String cont_no;
	String email;
	String addr;
	String remark;
	String crdate;
	String modate;
	/**
	 * Leaves both ids at 0 and every text field null until setters fill them.
	 */
	public Batchlotno() {
		super();
	}
	/**
	 * Arguments are assigned in the same order as the field declarations, starting with batch_id
	 * and then company_id; nothing is checked, so null or empty strings are stored as given.
	 */
	public Batchlotno(int batch_id, int company_id, String batch_nm,
			String contper, String cont_no, String email, String addr,
			String remark, String crdate, String modate) {
		super();
		this.batch_id = batch_id;
		this.company_id = company_id;
		this.batch_nm = batch_nm;
		this.contper = contper;
		this.cont_no = cont_no;
		this.email = email;
		this.addr = addr;
		this.remark = remark;
		this.crdate = crdate;
		this.modate = modate;
	}
	
	public int getBatch_id() {
		return batch_id;
	}
	public void setBatch_id(int batch_id) {
		this.batch_id = batch_id;
	}
	public int getCompany_id() {
		return company_id;
	}
	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}
	public String getBatch_nm() {
		return batch_nm;
	}
	public void setBatch_nm(String batch_nm) {
		this.batch_nm = batch_nm;
	}
	public String getContper() {
		return contper;
	}
	public void setContper(String contper) {
		this.contper = contper;
	}
	public String getCont_no() {
		return cont_no;
	}
	public void setCont_no(String cont_no) {
		this.cont_no = cont_no;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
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
	/**
	 * Builds a bracketed name=value list of all ten fields in declaration order; null fields print
	 * as the word null, e.g. a default-constructed instance shows batch_id=0 and batch_nm=null.
	 */
	@Override
	public String toString() {
		return "Batchlotno [batch_id=" + batch_id + ", company_id="
				+ company_id + ", batch_nm=" + batch_nm + ", contper="
				+ contper + ", cont_no=" + cont_no + ", email=" + email
				+ ", addr=" + addr + ", remark=" + remark + ", crdate="
				+ crdate + ", modate=" + modate + "]";
	}
	

	

}
