/*
 * Mutable value with no behaviour beyond accessors and toString. count is a plain int that callers
 * set or overwrite, and nothing here increments it.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * Bean holding a tag's EPC code, its item and a count.
 */
public class TagDetails {

	String tagEPCCode;
	String tagItem;
	int count;
	
	
	public TagDetails() {
		
	}
	
	/**
	 * Assigns the three values as given; the empty constructor instead leaves the strings null and
	 * count 0.
	 */
	public TagDetails(String tagEPCCode, String tagItem, int count) {
		this.tagEPCCode = tagEPCCode;
		this.tagItem = tagItem;
		this.count = count;
	}



	public String getTagEPCCode() {
		return tagEPCCode;
	}


	public void setTagEPCCode(String tagEPCCode) {
		this.tagEPCCode = tagEPCCode;
	}


	public String getTagItem() {
		return tagItem;
	}


	public void setTagItem(String tagItem) {
		this.tagItem = tagItem;
	}


	public int getCount() {
		return count;
	}


	public void setCount(int count) {
		this.count = count;
	}


	@Override
	public String toString() {
		return "TagDetails [tagEPCCode=" + tagEPCCode + ", tagItem=" + tagItem
				+ ", count=" + count + "]";
	}
}
