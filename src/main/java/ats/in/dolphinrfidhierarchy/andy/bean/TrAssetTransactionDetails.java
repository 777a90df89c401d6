package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * Holds one asset read event: which asset, which reader, which area and zone, and the read time as
 * text.
 */
public class TrAssetTransactionDetails {

	int assetid;
	int readerid;
	int readerareaid;
	int readerzoneid;
	/**
	 * A plain int with no unit or range enforced here. It is 0 when the no-arg constructor is
	 * used.
	 */
	int age;
	String assetnm;
	String tagid;
	String readernm;
	String readerareanm;
	String zone;
	/**
	 * Kept as raw text, so no date parsing or format check happens in this class.
	 */
	String todttime;

	/**
	 * All int fields start at 0 and all String fields start at null. A 0 id cannot be told apart
	 * from an id that was never set.
	 */
	public TrAssetTransactionDetails() {
		super();
	}
	
	
	
	/**
	 * Five ints come first, then six Strings. Adjacent parameters of the same type can be swapped
	 * without a compile error, so the order must match exactly.
	 */
	public TrAssetTransactionDetails(int assetid, int readerid,
			int readerareaid, int readerzoneid, int age, String assetnm,
			String tagid, String readernm, String readerareanm, String zone,
			String todttime) {
		super();
		this.assetid = assetid;
		this.readerid = readerid;
		this.readerareaid = readerareaid;
		this.readerzoneid = readerzoneid;
		this.age = age;
		this.assetnm = assetnm;
		this.tagid = tagid;
		this.readernm = readernm;
		this.readerareanm = readerareanm;
		this.zone = zone;
		this.todttime = todttime;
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
	 * @return the readerid
	 */
	public int getReaderid() {
		return readerid;
	}



	/**
	 * @param readerid the readerid to set
	 */
	public void setReaderid(int readerid) {
		this.readerid = readerid;
	}



	/**
	 * @return the readerareaid
	 */
	public int getReaderareaid() {
		return readerareaid;
	}



	/**
	 * @param readerareaid the readerareaid to set
	 */
	public void setReaderareaid(int readerareaid) {
		this.readerareaid = readerareaid;
	}



	/**
	 * @return the readerzoneid
	 */
	public int getReaderzoneid() {
		return readerzoneid;
	}



	/**
	 * @param readerzoneid the readerzoneid to set
	 */
	public void setReaderzoneid(int readerzoneid) {
		this.readerzoneid = readerzoneid;
	}



	/**
	 * @return the age
	 */
	public int getAge() {
		return age;
	}



	/**
	 * @param age the age to set
	 */
	public void setAge(int age) {
		this.age = age;
	}



	/**
	 * @return the assetnm
	 */
	public String getAssetnm() {
		return assetnm;
	}



	/**
	 * @param assetnm the assetnm to set
	 */
	public void setAssetnm(String assetnm) {
		this.assetnm = assetnm;
	}



	/**
	 * @return the tagid
	 */
	public String getTagid() {
		return tagid;
	}



	/**
	 * @param tagid the tagid to set
	 */
	public void setTagid(String tagid) {
		this.tagid = tagid;
	}



	/**
	 * @return the readernm
	 */
	public String getReadernm() {
		return readernm;
	}



	/**
	 * @param readernm the readernm to set
	 */
	public void setReadernm(String readernm) {
		this.readernm = readernm;
	}



	/**
	 * @return the readerareanm
	 */
	public String getReaderareanm() {
		return readerareanm;
	}



	/**
	 * @param readerareanm the readerareanm to set
	 */
	public void setReaderareanm(String readerareanm) {
		this.readerareanm = readerareanm;
	}



	/**
	 * @return the zone
	 */
	public String getZone() {
		return zone;
	}



	/**
	 * @param zone the zone to set
	 */
	public void setZone(String zone) {
		this.zone = zone;
	}



	/**
	 * @return the todttime
	 */
	public String getTodttime() {
		return todttime;
	}



	/**
	 * @param todttime the todttime to set
	 */
	public void setTodttime(String todttime) {
		this.todttime = todttime;
	}



	/**
	 * Lists all eleven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "TrAssetTransactionDetails [assetid=" + assetid + ", readerid="
				+ readerid + ", readerareaid=" + readerareaid
				+ ", readerzoneid=" + readerzoneid + ", age=" + age
				+ ", assetnm=" + assetnm + ", tagid=" + tagid + ", readernm="
				+ readernm + ", readerareanm=" + readerareanm + ", zone="
				+ zone + ", todttime=" + todttime + "]";
	}
	
	
}
