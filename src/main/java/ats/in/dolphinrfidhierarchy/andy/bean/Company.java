/*
 * Holds one COMPANY row. DBHelper.getCompanyDetails fills it in the table's column order and reads
 * the id as an int, so a NULL id becomes 0. Only the remark can be changed after construction.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * Company record as the COMPANY table holds it.
 */
public class Company {
	int companyid;
	String companynm;
	String contper;
	String contno;
	String email;
	String addr;
	String remark;
	/**
	 * The creation and modification dates stay as the text the table holds; nothing here parses
	 * them.
	 */
	String crdate;
	String modate;

	public Company(int companyid, String companynm, String contper, String contno, String email, String addr, String remark, String crdate, String modate) {
		this.companyid = companyid;
		this.companynm = companynm;
		this.contper = contper;
		this.contno = contno;
		this.email = email;
		this.addr = addr;
		this.remark = remark;
		this.crdate = crdate;
		this.modate = modate;
	}

	public int getCompanyid() {
		return companyid;
	}
	public String getCompanynm() {
		return companynm;
	}
	public String getContper() {
		return contper;
	}
	public String getContno() {
		return contno;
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
