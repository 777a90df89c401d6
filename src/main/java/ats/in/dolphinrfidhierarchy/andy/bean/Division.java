/*
 * Holds one division record made of two int ids and eight text fields, filled through the
 * constructors or setters, with toString listing every field.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class Division {
	int division_id;
	int company_id;
	String division_nm;
	String contper;
	String cont_no;
	String email;
	String addr;
	String remark;
	String crdate;
	String modate;

	/**
	 * Ids stay 0 and text fields stay null until set.
	 */
	public Division() {
		super();
	}
	/**
	 * Argument order differs from the field order: division_id and division_nm come first,
	 * company_id comes after remark, and the two date strings close the list, so positional calls
	 * must follow this sequence and not the field layout.
	 */
	public Division(int division_id, String division_nm, String contper,
			String cont_no, String email, String addr, String remark, int company_id,
			String crdate, String modate) {
		super();
		this.division_id = division_id;
		this.company_id = company_id;
		this.division_nm = division_nm;
		this.contper = contper;
		this.cont_no = cont_no;
		this.email = email;
		this.addr = addr;
		this.remark = remark;
		this.crdate = crdate;
		this.modate = modate;
	}
	public int getDivision_id() {
		return division_id;
	}
	public void setDivision_id(int division_id) {
		this.division_id = division_id;
	}
	public int getCompany_id() {
		return company_id;
	}
	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}
	public String getDivision_nm() {
		return division_nm;
	}
	public void setDivision_nm(String division_nm) {
		this.division_nm = division_nm;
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
	 * Prints the fields in declaration order, with company_id second rather than in its
	 * constructor position; null text prints as null.
	 */
	@Override
	public String toString() {
		return "Division [division_id=" + division_id + ", company_id="
				+ company_id + ", division_nm=" + division_nm + ", contper="
				+ contper + ", cont_no=" + cont_no + ", email=" + email
				+ ", addr=" + addr + ", remark=" + remark + ", crdate="
				+ crdate + ", modate=" + modate + "]";
	}

}
