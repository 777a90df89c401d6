/*
 * Plain data holder for one sector record tied to a company and a division, with contact details,
 * a remark, and created and modified timestamps as text. It is filled either by the full
 * constructor or by the empty constructor plus setters. No value is validated or converted
 * anywhere.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class Sector {
	/**
	 * The ids are primitive ints that default to 0 when unset, so a 0 cannot be told apart from a
	 * missing id.
	 */
	int sector_id, company_id, division_id;
	String sector_nm;
	String contper; // for contact person
	String cont_no; // for contact number
	String email;
	String addr;
	String remark;
	/**
	 * Dates are kept as raw strings; nothing here parses them, so any ordering on them is textual.
	 */
	String crdate; // created date
	String modate; // modified date
	
	
	public Sector() {
	}

	/**
	 * Parameter order is the sector, company and division ids, then the text fields. The three
	 * ints share a type, so the compiler cannot catch a swap between them.
	 */
	public Sector(int sector_id, int company_id, int division_id,
			String sector_nm, String contper, String cont_no, String email,
			String addr, String remark, String crdate, String modate) {
		this.sector_id = sector_id;
		this.company_id = company_id;
		this.division_id = division_id;
		this.sector_nm = sector_nm;
		this.contper = contper;
		this.cont_no = cont_no;
		this.email = email;
		this.addr = addr;
		this.remark = remark;
		this.crdate = crdate;
		this.modate = modate;
	}


	public int getSector_id() {
		return sector_id;
	}


	public void setSector_id(int sector_id) {
		this.sector_id = sector_id;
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


	public String getSector_nm() {
		return sector_nm;
	}


	public void setSector_nm(String sector_nm) {
		this.sector_nm = sector_nm;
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
	 * Lists all eleven fields for logging; null strings print as null.
	 */
	@Override
	public String toString() {
		return "Sector [sector_id=" + sector_id + ", company_id=" + company_id
				+ ", division_id=" + division_id + ", sector_nm=" + sector_nm
				+ ", contper=" + contper + ", cont_no=" + cont_no + ", email="
				+ email + ", addr=" + addr + ", remark=" + remark + ", crdate="
				+ crdate + ", modate=" + modate + "]";
	}
}
