/*
 * Holds one department record made of five int ids and eight text fields. Three constructors build
 * an empty instance, an id-and-name pair, or an instance with every field set. toString lists all
 * thirteen fields in declaration order.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class Department {
	int department_id;
	int company_id;
	int division_id;
	int sector_id;
	int location_id;
	String department_nm;
	String contper;
	String cont_no;
	String email;
	String addr;
	String remark;
	String crdate;
	String modate;

	/**
	 * Sets only department_id and department_nm; the other four ids stay 0 and every other text
	 * field stays null, so reading contact or date fields from such an instance gives null.
	 */
	public Department(int department_id, String department_nm) {
		super();
		this.department_id = department_id;
		this.department_nm = department_nm;
	}

	/**
	 * All ints are 0 and all text fields null until setters run.
	 */
	public Department() {
		super();
	}

	/**
	 * Arguments follow the field declaration order exactly, ids first and then the eight strings,
	 * e.g. the fourth int is sector_id and the fifth location_id; values are stored without
	 * checks.
	 */
	public Department(int department_id, int company_id, int division_id, int sector_id, int location_id,
			String department_nm, String contper, String cont_no, String email, String addr, String remark,
			String crdate, String modate) {
		super();
		this.department_id = department_id;
		this.company_id = company_id;
		this.division_id = division_id;
		this.sector_id = sector_id;
		this.location_id = location_id;
		this.department_nm = department_nm;
		this.contper = contper;
		this.cont_no = cont_no;
		this.email = email;
		this.addr = addr;
		this.remark = remark;
		this.crdate = crdate;
		this.modate = modate;
	}

	public int getDepartment_id() {
		return department_id;
	}

	public void setDepartment_id(int department_id) {
		this.department_id = department_id;
	}

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public int getDivision_id() {
		return division_id;
	}

	public void setDivision_id(int division_id) {
		this.division_id = division_id;
	}

	public int getSector_id() {
		return sector_id;
	}

	public void setSector_id(int sector_id) {
		this.sector_id = sector_id;
	}

	public int getLocation_id() {
		return location_id;
	}

	public void setLocation_id(int location_id) {
		this.location_id = location_id;
	}

	public String getDepartment_nm() {
		return department_nm;
	}

	public void setDepartment_nm(String department_nm) {
		this.department_nm = department_nm;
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
	 * Concatenates every field as name=value inside brackets, and null text fields print as null.
	 * An instance from the two-argument constructor therefore shows company_id=0 and contper=null.
	 */
	@Override
	public String toString() {
		return "Department [department_id=" + department_id + ", company_id=" + company_id + ", division_id="
				+ division_id + ", sector_id=" + sector_id + ", location_id=" + location_id + ", department_nm="
				+ department_nm + ", contper=" + contper + ", cont_no=" + cont_no + ", email=" + email + ", addr="
				+ addr + ", remark=" + remark + ", crdate=" + crdate + ", modate=" + modate + "]";
	}

}
