package ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation;

/**
 * Holds a single dock door name. The no-arg constructor leaves it null.
 */
public class DocdoorDetailItem {

	// Declare Variables
	String docDoorNm;


	public DocdoorDetailItem() {

	}

	public DocdoorDetailItem(String docDoorNm) {
		this.docDoorNm = docDoorNm;

	}

	/**
	 * @return the docDoorNm
	 */
	public String getDocDoorNm() {
		return docDoorNm;
	}

	/**
	 * @param docDoorNm the docDoorNm to set
	 */
	public void setDocDoorNm(String docDoorNm) {
		this.docDoorNm = docDoorNm;
	}

	
}
