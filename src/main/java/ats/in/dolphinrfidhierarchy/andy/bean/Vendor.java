/*
 * Holds one VENDOR row. DBHelper.getVendor reads VENDORID, COMPANYID, VENDORNM, CONTPER, CONT_NO,
 * EMAIL, ADDR, REMARK, CRDATE and MODATE into the constructor in that order, the two ids as ints,
 * so a NULL becomes 0. Only the remark has a setter.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * Vendor record keyed by vendor_id and company_id. Dates stay as the strings supplied.
 */
public class Vendor {
	int vendor_id;
	/**
	 * company_id ties the vendor to a COMPANY row; DBHelper.populateCategory lists the vendor
	 * names of one company through that column.
	 */
	int company_id;
	String vendor_nm;
	String contper;
	String cont_no;
	String email;
	String addr;
	String remark;
	String crdate;
	String modate;

	public Vendor(int vendor_id, int company_id, String vendor_nm, String contper, String cont_no, String email, String addr, String remark, String crdate, String modate) {
		this.vendor_id = vendor_id;
		this.company_id = company_id;
		this.vendor_nm = vendor_nm;
		this.contper = contper;
		this.cont_no = cont_no;
		this.email = email;
		this.addr = addr;
		this.remark = remark;
		this.crdate = crdate;
		this.modate = modate;
	}

	public int getVendor_id() {
		return vendor_id;
	}
	public int getCompany_id() {
		return company_id;
	}
	public String getVendor_nm() {
		return vendor_nm;
	}
	public String getContper() {
		return contper;
	}
	public String getCont_no() {
		return cont_no;
	}
	public String getEmail() {
		return email;
	}
	public String getAddr() {
		return addr;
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
	public String getModate() {
		return modate;
	}
}
