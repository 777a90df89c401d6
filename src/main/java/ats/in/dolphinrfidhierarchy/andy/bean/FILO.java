/*
 * Value object for one record holding an int id plus datetime, server status, working day and tag
 * id strings. The five-argument constructor fills every field at once; otherwise the empty
 * constructor leaves the id at 0 and each string null until setters run, and toString prints all
 * five for logging.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class FILO {

	int filoid;
	/**
	 * Kept as text, so no date parsing or validation happens here.
	 */
	String datetime;
	String serverstatus;
	String workingday;
	String tagid;
	
	public FILO() {
		
	}
	
	public FILO(int filoid, String datetime, String serverstatus,
			String workingday, String tagid) {
		super();
		this.filoid = filoid;
		this.datetime = datetime;
		this.serverstatus = serverstatus;
		this.workingday = workingday;
		this.tagid = tagid;
	}

	public int getFiloid() {
		return filoid;
	}

	public void setFiloid(int filoid) {
		this.filoid = filoid;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getServerstatus() {
		return serverstatus;
	}

	public void setServerstatus(String serverstatus) {
		this.serverstatus = serverstatus;
	}

	public String getWorkingday() {
		return workingday;
	}

	public void setWorkingday(String workingday) {
		this.workingday = workingday;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	@Override
	public String toString() {
		return "FILO [filoid=" + filoid + ", datetime=" + datetime + ", serverstatus="
				+ serverstatus + ", workingday=" + workingday + ", tagid="
				+ tagid + "]";
	}
	
	
	
}
