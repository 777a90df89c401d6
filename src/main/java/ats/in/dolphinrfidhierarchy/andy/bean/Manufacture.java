/*
 * Plain data holder for one manufacturer record that belongs to a company, with contact details, a
 * remark, and created and modified timestamps kept as text. Callers fill it either through the
 * full constructor or through the no-argument constructor followed by setters. Nothing here checks
 * or converts any value.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class Manufacture {
	/**
	 * Both ids are primitive ints, so a record built with the empty constructor reports 0 for each
	 * until a setter runs, never null.
	 */
	int manufacture_id, company_id;
	String manufacture_nm;
	String contper; // for contact person
	String cont_no; // for contact number
	String email;
	String addr;
	String remark;
	/**
	 * Dates stay as whatever string the caller supplies; no format is parsed or enforced here, so
	 * any comparison of them is a text comparison.
	 */
	String crdate; // created date
	String modate; // modified date

	public Manufacture() {
	}

	/**
	 * Arguments are assigned in declared order with no checks, and null strings are kept as null.
	 */
	public Manufacture(int manufacture_id, int company_id,
			String manufacture_nm, String contper, String cont_no,
			String email, String addr, String remark, String crdate,
			String modate) {
		this.manufacture_id = manufacture_id;
		this.company_id = company_id;
		this.manufacture_nm = manufacture_nm;
		this.contper = contper;
		this.cont_no = cont_no;
		this.email = email;
		this.addr = addr;
		this.remark = remark;
		this.crdate = crdate;
		this.modate = modate;
	}

	public int getManufacture_id() {
		return manufacture_id;
	}

	public void setManufacture_id(int manufacture_id) {
		this.manufacture_id = manufacture_id;
	}

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public String getManufacture_nm() {
		return manufacture_nm;
	}

	public void setManufacture_nm(String manufacture_nm) {
		this.manufacture_nm = manufacture_nm;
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
	 * Meant for logging: the output lists every field, including contact details, and a null field
	 * prints as the word null.
	 */
	@Override
	public String toString() {
		return "Manufacture [manufacture_id=" + manufacture_id
				+ ", company_id=" + company_id + ", manufacture_nm="
				+ manufacture_nm + ", contper=" + contper + ", cont_no="
				+ cont_no + ", email=" + email + ", addr=" + addr + ", remark="
				+ remark + ", crdate=" + crdate + ", modate=" + modate + "]";
	}
}
