package ats.in.dolphinrfidhierarchy.andy.bean;

import java.io.Serializable;

/**
 * Full user record, made Serializable so it can be passed as a single object. Every date is kept
 * as text and is not parsed.
 */
public class Users implements Serializable{
    
	/**
	 * All id fields are ints, and 0 is their default whenever a constructor does not set them.
	 */
	int userid;
	int companyid;
	int divisionid;
	int sectorid;
	int locationid;
	int departmentid;
	int categoryid;
	int assetid;
	String usernm;
	String empid;
	String usertype;
	String usertagid;
	String userphoto;
	/**
	 * Like actdate, deactdate, crdate and modate, this is a raw String with no format enforced in
	 * this class.
	 */
	String dob;
	String gender;
	String phoneno;
	String mobileno;
	String emailid;
	String addr;
	String actdate;
	String deactdate;
	String description;
	String crdate;
	String modate;

	/**
	 * Leaves every int at 0 and every String at null.
	 */
	public Users() {
		super();
	}
	
	/**
	 * Sets only userid, usernm and mobileno. The other seven ints stay 0 and the other Strings
	 * stay null.
	 */
	public Users(int userid, String usernm, String mobileno) {
        super();
        this.usernm = usernm;
        this.userid = userid;
        this.mobileno = mobileno;
    }

    /**
     * Takes eight ints, then sixteen Strings, in this exact order. Adjacent Strings such as
     * phoneno and mobileno, or actdate and deactdate, can be swapped without a compile error, so
     * callers must match the order field by field.
     */
    public Users(int userid, int companyid, int divisionid, int sectorid,
			int locationid, int departmentid, int categoryid, int assetid,
			String usernm, String empid, String usertype, String usertagid,
			String userphoto, String dob, String gender, String phoneno,String mobileno,
			String emailid, String addr, String actdate, String deactdate,
			String description, String crdate, String modate) {
		super();
		this.userid = userid;
		this.companyid = companyid;
		this.divisionid = divisionid;
		this.sectorid = sectorid;
		this.locationid = locationid;
		this.departmentid = departmentid;
		this.categoryid = categoryid;
		this.assetid = assetid;
		this.usernm = usernm;
		this.empid = empid;
		this.usertype = usertype;
		this.usertagid = usertagid;
		this.userphoto = userphoto;
		this.dob = dob;
		this.gender = gender;
		this.phoneno = phoneno;
		this.mobileno = mobileno;
		this.emailid = emailid;
		this.addr = addr;
		this.actdate = actdate;
		this.deactdate = deactdate;
		this.description = description;
		this.crdate = crdate;
		this.modate = modate;
	}
	/**
	 * @return the userid
	 */
	public int getUserid() {
		return userid;
	}
	/**
	 * @param userid the userid to set
	 */
	public void setUserid(int userid) {
		this.userid = userid;
	}
	/**
	 * @return the companyid
	 */
	public int getCompanyid() {
		return companyid;
	}
	/**
	 * @param companyid the companyid to set
	 */
	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}
	/**
	 * @return the divisionid
	 */
	public int getDivisionid() {
		return divisionid;
	}
	/**
	 * @param divisionid the divisionid to set
	 */
	public void setDivisionid(int divisionid) {
		this.divisionid = divisionid;
	}
	/**
	 * @return the sectorid
	 */
	public int getSectorid() {
		return sectorid;
	}
	/**
	 * @param sectorid the sectorid to set
	 */
	public void setSectorid(int sectorid) {
		this.sectorid = sectorid;
	}
	/**
	 * @return the locationid
	 */
	public int getLocationid() {
		return locationid;
	}
	/**
	 * @param locationid the locationid to set
	 */
	public void setLocationid(int locationid) {
		this.locationid = locationid;
	}
	/**
	 * @return the departmentid
	 */
	public int getDepartmentid() {
		return departmentid;
	}
	/**
	 * @param departmentid the departmentid to set
	 */
	public void setDepartmentid(int departmentid) {
		this.departmentid = departmentid;
	}
	/**
	 * @return the categoryid
	 */
	public int getCategoryid() {
		return categoryid;
	}
	/**
	 * @param categoryid the categoryid to set
	 */
	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}
	/**
	 * @return the assetid
	 */
	public int getAssetid() {
		return assetid;
	}
	/**
	 * @param assetid the assetid to set
	 */
	public void setAssetid(int assetid) {
		this.assetid = assetid;
	}
	/**
	 * @return the usernm
	 */
	public String getUsernm() {
		return usernm;
	}
	/**
	 * @param usernm the usernm to set
	 */
	public void setUsernm(String usernm) {
		this.usernm = usernm;
	}
	/**
	 * @return the empid
	 */
	public String getEmpid() {
		return empid;
	}
	/**
	 * @param empid the empid to set
	 */
	public void setEmpid(String empid) {
		this.empid = empid;
	}
	/**
	 * @return the usertype
	 */
	public String getUsertype() {
		return usertype;
	}
	/**
	 * @param usertype the usertype to set
	 */
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	/**
	 * @return the usertagid
	 */
	public String getUsertagid() {
		return usertagid;
	}
	/**
	 * @param usertagid the usertagid to set
	 */
	public void setUsertagid(String usertagid) {
		this.usertagid = usertagid;
	}
	/**
	 * @return the userphoto
	 */
	public String getUserphoto() {
		return userphoto;
	}
	/**
	 * @param userphoto the userphoto to set
	 */
	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}
	/**
	 * @return the dob
	 */
	public String getDob() {
		return dob;
	}
	/**
	 * @param dob the dob to set
	 */
	public void setDob(String dob) {
		this.dob = dob;
	}
	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}
	/**
	 * @param gender the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}
	/**
	 * @return the phoneno
	 */
	public String getPhoneno() {
		return phoneno;
	}
	/**
	 * @param phoneno the phoneno to set
	 */
	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}
	
	/**
	 * @return the mobileno
	 */
	public String getMobileno() {
		return mobileno;
	}

	/**
	 * @param mobileno the mobileno to set
	 */
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	/**
	 * @return the emailid
	 */
	public String getEmailid() {
		return emailid;
	}
	/**
	 * @param emailid the emailid to set
	 */
	public void setEmailid(String emailid) {
		this.emailid = emailid;
	}
	/**
	 * @return the addr
	 */
	public String getAddr() {
		return addr;
	}
	/**
	 * @param addr the addr to set
	 */
	public void setAddr(String addr) {
		this.addr = addr;
	}
	/**
	 * @return the actdate
	 */
	public String getActdate() {
		return actdate;
	}
	/**
	 * @param actdate the actdate to set
	 */
	public void setActdate(String actdate) {
		this.actdate = actdate;
	}
	/**
	 * @return the deactdate
	 */
	public String getDeactdate() {
		return deactdate;
	}
	/**
	 * @param deactdate the deactdate to set
	 */
	public void setDeactdate(String deactdate) {
		this.deactdate = deactdate;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the crdate
	 */
	public String getCrdate() {
		return crdate;
	}
	/**
	 * @param crdate the crdate to set
	 */
	public void setCrdate(String crdate) {
		this.crdate = crdate;
	}
	/**
	 * @return the modate
	 */
	public String getModate() {
		return modate;
	}
	/**
	 * @param modate the modate to set
	 */
	public void setModate(String modate) {
		this.modate = modate;
	}
	/**
	 * Prints all twenty-four fields, including contact and address values, so the result carries
	 * everything the object holds.
	 */
	@Override
	public String toString() {
		return "Users [userid=" + userid + ", companyid=" + companyid
				+ ", divisionid=" + divisionid + ", sectorid=" + sectorid
				+ ", locationid=" + locationid + ", departmentid="
				+ departmentid + ", categoryid=" + categoryid + ", assetid="
				+ assetid + ", usernm=" + usernm + ", empid=" + empid
				+ ", usertype=" + usertype + ", usertagid=" + usertagid
				+ ", userphoto=" + userphoto + ", dob=" + dob + ", gender="
				+ gender + ", phoneno=" + phoneno + ", mobileno=" + mobileno
				+ ", emailid=" + emailid + ", addr=" + addr + ", actdate="
				+ actdate + ", deactdate=" + deactdate + ", description="
				+ description + ", crdate=" + crdate + ", modate=" + modate
				+ "]";
	}
	

}
