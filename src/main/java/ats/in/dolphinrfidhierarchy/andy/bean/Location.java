/*
 * Holds one location record: four int ids, a name, contact strings, a remark and created/modified
 * date strings. Objects are built all at once through the twelve-argument constructor, or empty
 * and then filled by setters. Getters return fields unchanged, and toString prints all twelve in
 * declaration order.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class Location {
	
	
	
	/**
	 * Package-private fields; classes in this package can read and write them directly, skipping
	 * the accessors.
	 */
	int locationid; 
	int  companyid; 
	int divisionid; 
	int sectorid; 
	/**
	 * No field is trimmed, validated or null-checked; each setter stores exactly the value it
	 * receives.
	 */
	String locationnm; 
	String contper; 
	String contno; 
	String email; 
	String adde; 
	String remark; 
	/**
	 * Both dates are plain strings, so their format is whatever the caller supplies.
	 */
	String crdate; 
	String modate;
	
	/**
	 * Leaves every int at 0 and every string at null until set.
	 */
	public Location() {
	
	}

	/**
	 * Argument order matches field order; since eight parameters are Strings, swapping two of them
	 * compiles without error, so check the order at call sites.
	 */
	public Location(int locationid, int companyid, int divisionid,
			int sectorid, String locationnm, String contper, String contno,
			String email, String adde, String remark, String crdate,
			String modate) {
	
		this.locationid = locationid;
		this.companyid = companyid;
		this.divisionid = divisionid;
		this.sectorid = sectorid;
		this.locationnm = locationnm;
		this.contper = contper;
		this.contno = contno;
		this.email = email;
		this.adde = adde;
		this.remark = remark;
		this.crdate = crdate;
		this.modate = modate;
	}

	public int getLocationid() {
		return locationid;
	}

	public void setLocationid(int locationid) {
		this.locationid = locationid;
	}

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public int getDivisionid() {
		return divisionid;
	}

	public void setDivisionid(int divisionid) {
		this.divisionid = divisionid;
	}

	public int getSectorid() {
		return sectorid;
	}

	public void setSectorid(int sectorid) {
		this.sectorid = sectorid;
	}

	public String getLocationnm() {
		return locationnm;
	}

	public void setLocationnm(String locationnm) {
		this.locationnm = locationnm;
	}

	public String getContper() {
		return contper;
	}

	public void setContper(String contper) {
		this.contper = contper;
	}

	public String getContno() {
		return contno;
	}

	public void setContno(String contno) {
		this.contno = contno;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAdde() {
		return adde;
	}

	public void setAdde(String adde) {
		this.adde = adde;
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
		return "Location [locationid=" + locationid + ", companyid="
				+ companyid + ", divisionid=" + divisionid + ", sectorid="
				+ sectorid + ", locationnm=" + locationnm + ", contper="
				+ contper + ", contno=" + contno + ", email=" + email
				+ ", adde=" + adde + ", remark=" + remark + ", crdate="
				+ crdate + ", modate=" + modate + "]";
	}

	

	
	
	
}
