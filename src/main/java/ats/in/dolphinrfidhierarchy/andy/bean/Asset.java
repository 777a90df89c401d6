/*
 * Mutable record for a single asset with eighteen int fields and twenty-four String fields, each
 * with a plain getter and setter and all printed by toString. No field is validated, parsed or
 * derived from another, so whatever goes in through the constructor or a setter comes back
 * unchanged from the getter. Objects are built either empty and then filled one setter at a time,
 * or all at once through the positional constructor.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class Asset {

	 /**
	  * Fields have package access, so classes in this bean package can bypass the accessors. An
	  * object made with the empty constructor starts with every int at 0 and every String at null,
	  * so a 0 from an int getter cannot show whether the value was ever set.
	  */
	 int ASSETID;
     int GROUP_MASTER;
     int GROUP_SUB_MASTER;
     int COMPANYID;
     int DIVISIONID;
     int SECTORID;
     int LOCATIONID;
     int DEPARTMENTID;
     int MANUFACTUREID;
     int VENDORID;
     int IN_DOCREFNO;
     int OUT_DOCREFNO;
     int CATEGORYID;
     int BATCHID;
     int STATUS;
     int ASSET_QUNTY;
     int AUDITID;
     int MULTIPLE_ASSIGN;
     /**
      * Every value from here down is text, cost and dates included, so nothing checks or converts
      * its format; comparing two COST values as strings orders "9" after "10", since '9' sorts
      * above '1'.
      */
     String ASSETNM;
     String TAGID;
     String PHOTO;
     String SERIALNO;
     String COST;
     /**
      * The date fields are plain strings too: ordering them with compareTo matches time order only
      * if every value uses one fixed-width, most-significant-first format, and nothing here
      * enforces one.
      */
     String WARRANTSTDATE;
     String WARRANTEDDATE;
     String MAINTDATE;
     String AQUSATIONDATE;
     String EXPIRYDATE;
     String ASSETDESC;
     String CRDATE;
     String MODDATE;
     String ASSE_TAG_HIS;
     String FIRSTDATETIME;
     String OUT_STOCK_DATETIME;
     String IN_REGBY;
     String IN_REGDATE;
     String IN_VERIFBY;
     String IN_VERIFDATE;
     String OUT_REGBY;
     String OUT_REGDATE;
     String OUT_VERIFBY;
     String OUT_VERIFDATE;
     
     
     //Empty constructor
     public Asset(){
    	  
     }
     
     //Constructor  with arguments
     public Asset(int aSSETID, int gROUP_MASTER,int gROUP_SUB_MASTER,int cOMPANYID,int dIVISIONID,int sECTORID,
    		 int lOCATIONID,	 int dEPARTMENTID,int mANUFACTUREID,int vENDORID,int iN_DOCREFNO,
    		 int oUT_DOCREFNO,int cATEGORYID,int bATCHID,int sTATUS,int aSSET_QUNTY,int aUDITID,int mULTIPLE_ASSIGN,
    		 String aSSETNM,String tAGID,String pHOTO,String sERIALNO,String cOST,String wARRANTSTDATE,
    		 String wARRANTEDDATE,	 String mAINTDATE,String aQUSATIONDATE,	 String eXPIRYDATE,String aSSETDESC,
    		 String cRDATE,String mODDATE,String aSSE_TAG_HIS,String fIRSTDATETIME,String oUT_STOCK_DATETIME,
    		 String iN_REGBY,String iN_REGDATE,String iN_VERIFBY,String iN_VERIFDATE,	 String oUT_REGBY,
    		 String oUT_REGDATE,String oUT_VERIFBY,String oUT_VERIFDATE){
    	 
    	 // The argument list is positional, eighteen ints followed by twenty-four Strings in field
    	 // order; a caller can swap two neighbouring arguments of the same type without any
    	 // compile error, and the values then land in the wrong fields silently.
    	 this.ASSETID = aSSETID;
    	 this.GROUP_MASTER = gROUP_MASTER; 
    	 this.GROUP_SUB_MASTER = gROUP_SUB_MASTER;
    	 this.COMPANYID = cOMPANYID;
    	 this.DIVISIONID = dIVISIONID; 
    	 this.SECTORID = sECTORID;
    	 this.LOCATIONID = lOCATIONID;
    	 this.DEPARTMENTID = dEPARTMENTID;
    	 this.MANUFACTUREID = mANUFACTUREID;
    	 this.VENDORID = vENDORID;
    	 this.IN_DOCREFNO = iN_DOCREFNO;
    	 this.OUT_DOCREFNO = oUT_DOCREFNO;
    	 this.CATEGORYID = cATEGORYID;
    	 this.BATCHID = bATCHID;
    	 this.STATUS = sTATUS;
    	 this.ASSET_QUNTY = aSSET_QUNTY; 
    	 this.AUDITID = aUDITID; 
    	 this.MULTIPLE_ASSIGN = mULTIPLE_ASSIGN;
    	 // String arguments are stored by reference; Java strings are immutable, so the caller
    	 // cannot change them afterwards, but null is stored as null.
    	 this.ASSETNM = aSSETNM; 
    	 this.TAGID = tAGID;
    	 this.PHOTO = pHOTO;
    	 this.SERIALNO = sERIALNO;
    	 this.COST = cOST;
    	 this.WARRANTSTDATE = wARRANTSTDATE;
    	 this.WARRANTEDDATE = wARRANTEDDATE;
    	 this.MAINTDATE = mAINTDATE;
    	 this.AQUSATIONDATE = aQUSATIONDATE;
    	 this.EXPIRYDATE = eXPIRYDATE;
    	 this.ASSETDESC = aSSETDESC;
    	 this.CRDATE = cRDATE; 
    	 this.MODDATE = mODDATE;
    	 this.ASSE_TAG_HIS = aSSE_TAG_HIS;
    	 this.FIRSTDATETIME = fIRSTDATETIME;
    	 this.OUT_STOCK_DATETIME = oUT_STOCK_DATETIME;
    	 this.IN_REGBY = iN_REGBY;
    	 this.IN_REGDATE = iN_REGDATE;
    	 this.IN_VERIFBY = iN_VERIFBY;
    	 this.IN_VERIFDATE = iN_VERIFDATE;
    	 this.OUT_REGBY = oUT_REGBY;
    	 this.OUT_REGDATE = oUT_REGDATE;
    	 this.OUT_VERIFBY = oUT_VERIFBY;
    	 // After this point every field holds exactly the argument at its position; no default
    	 // replaces a null String or a zero int.
    	 this.OUT_VERIFDATE = oUT_VERIFDATE;
    	 
     }

     //geter-setter

	public int getASSETID() {
		// Getters return the stored field directly; for Strings that is the very instance passed
		// in, or null when it was never set.
		return ASSETID;
	}


	public void setASSETID(int aSSETID) {
		// Setters leave out the this. prefix: the parameter aSSETID differs from the field ASSETID
		// only in letter case, and Java names are case-sensitive, so the assignment reaches the
		// field.
		ASSETID = aSSETID;
	}


	public int getGROUP_MASTER() {
		return GROUP_MASTER;
	}


	public void setGROUP_MASTER(int gROUP_MASTER) {
		GROUP_MASTER = gROUP_MASTER;
	}


	public int getGROUP_SUB_MASTER() {
		return GROUP_SUB_MASTER;
	}


	public void setGROUP_SUB_MASTER(int gROUP_SUB_MASTER) {
		GROUP_SUB_MASTER = gROUP_SUB_MASTER;
	}


	public int getCOMPANYID() {
		return COMPANYID;
	}


	public void setCOMPANYID(int cOMPANYID) {
		COMPANYID = cOMPANYID;
	}


	public int getDIVISIONID() {
		return DIVISIONID;
	}


	public void setDIVISIONID(int dIVISIONID) {
		DIVISIONID = dIVISIONID;
	}


	public int getSECTORID() {
		return SECTORID;
	}


	public void setSECTORID(int sECTORID) {
		SECTORID = sECTORID;
	}


	public int getLOCATIONID() {
		return LOCATIONID;
	}


	public void setLOCATIONID(int lOCATIONID) {
		LOCATIONID = lOCATIONID;
	}


	public int getDEPARTMENTID() {
		return DEPARTMENTID;
	}


	public void setDEPARTMENTID(int dEPARTMENTID) {
		DEPARTMENTID = dEPARTMENTID;
	}


	public int getMANUFACTUREID() {
		return MANUFACTUREID;
	}


	public void setMANUFACTUREID(int mANUFACTUREID) {
		MANUFACTUREID = mANUFACTUREID;
	}


	public int getVENDORID() {
		return VENDORID;
	}


	public void setVENDORID(int vENDORID) {
		VENDORID = vENDORID;
	}


	public int getIN_DOCREFNO() {
		return IN_DOCREFNO;
	}


	public void setIN_DOCREFNO(int iN_DOCREFNO) {
		IN_DOCREFNO = iN_DOCREFNO;
	}


	public int getOUT_DOCREFNO() {
		return OUT_DOCREFNO;
	}


	public void setOUT_DOCREFNO(int oUT_DOCREFNO) {
		OUT_DOCREFNO = oUT_DOCREFNO;
	}


	public int getCATEGORYID() {
		return CATEGORYID;
	}


	public void setCATEGORYID(int cATEGORYID) {
		CATEGORYID = cATEGORYID;
	}


	public int getBATCHID() {
		// Id values are stored as given with no lookup, so nothing checks that a number matches
		// any other record.
		return BATCHID;
	}


	public void setBATCHID(int bATCHID) {
		BATCHID = bATCHID;
	}


	public int getSTATUS() {
		return STATUS;
	}


	public void setSTATUS(int sTATUS) {
		// Any int is accepted; no range or list of allowed STATUS values is checked here.
		STATUS = sTATUS;
	}


	public int getASSET_QUNTY() {
		return ASSET_QUNTY;
	}


	public void setASSET_QUNTY(int aSSET_QUNTY) {
		// ASSET_QUNTY is an int with no lower-bound check, so zero or negative values are stored
		// exactly as given.
		ASSET_QUNTY = aSSET_QUNTY;
	}


	public int getAUDITID() {
		return AUDITID;
	}


	public void setAUDITID(int aUDITID) {
		AUDITID = aUDITID;
	}


	public int getMULTIPLE_ASSIGN() {
		return MULTIPLE_ASSIGN;
	}


	public void setMULTIPLE_ASSIGN(int mULTIPLE_ASSIGN) {
		MULTIPLE_ASSIGN = mULTIPLE_ASSIGN;
	}


	public String getASSETNM() {
		return ASSETNM;
	}


	public void setASSETNM(String aSSETNM) {
		ASSETNM = aSSETNM;
	}


	public String getTAGID() {
		return TAGID;
	}


	public void setTAGID(String tAGID) {
		// TAGID is text, so code matching tags has to use equals rather than ==, which compares
		// references.
		TAGID = tAGID;
	}


	public String getPHOTO() {
		return PHOTO;
	}


	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}


	public String getSERIALNO() {
		return SERIALNO;
	}


	public void setSERIALNO(String sERIALNO) {
		SERIALNO = sERIALNO;
	}


	public String getCOST() {
		return COST;
	}


	public void setCOST(String cOST) {
		// setCOST keeps the text exactly as given, e.g. "1,200.50" keeps its comma; any arithmetic
		// needs the caller to parse it first.
		COST = cOST;
	}


	public String getWARRANTSTDATE() {
		return WARRANTSTDATE;
	}


	public void setWARRANTSTDATE(String wARRANTSTDATE) {
		WARRANTSTDATE = wARRANTSTDATE;
	}


	public String getWARRANTEDDATE() {
		return WARRANTEDDATE;
	}


	public void setWARRANTEDDATE(String wARRANTEDDATE) {
		WARRANTEDDATE = wARRANTEDDATE;
	}


	public String getMAINTDATE() {
		return MAINTDATE;
	}


	public void setMAINTDATE(String mAINTDATE) {
		MAINTDATE = mAINTDATE;
	}


	public String getAQUSATIONDATE() {
		return AQUSATIONDATE;
	}


	public void setAQUSATIONDATE(String aQUSATIONDATE) {
		AQUSATIONDATE = aQUSATIONDATE;
	}


	public String getEXPIRYDATE() {
		return EXPIRYDATE;
	}


	public void setEXPIRYDATE(String eXPIRYDATE) {
		EXPIRYDATE = eXPIRYDATE;
	}


	public String getASSETDESC() {
		return ASSETDESC;
	}


	public void setASSETDESC(String aSSETDESC) {
		ASSETDESC = aSSETDESC;
	}


	public String getCRDATE() {
		return CRDATE;
	}


	public void setCRDATE(String cRDATE) {
		CRDATE = cRDATE;
	}


	public String getMODDATE() {
		return MODDATE;
	}


	public void setMODDATE(String mODDATE) {
		MODDATE = mODDATE;
	}


	public String getASSE_TAG_HIS() {
		return ASSE_TAG_HIS;
	}


	public void setASSE_TAG_HIS(String aSSE_TAG_HIS) {
		ASSE_TAG_HIS = aSSE_TAG_HIS;
	}


	public String getFIRSTDATETIME() {
		return FIRSTDATETIME;
	}


	public void setFIRSTDATETIME(String fIRSTDATETIME) {
		FIRSTDATETIME = fIRSTDATETIME;
	}


	public String getOUT_STOCK_DATETIME() {
		return OUT_STOCK_DATETIME;
	}


	public void setOUT_STOCK_DATETIME(String oUT_STOCK_DATETIME) {
		OUT_STOCK_DATETIME = oUT_STOCK_DATETIME;
	}


	public String getIN_REGBY() {
		// The IN_ and OUT_ groups have independent setters; setting a value on one side never
		// touches the matching field on the other.
		return IN_REGBY;
	}


	public void setIN_REGBY(String iN_REGBY) {
		IN_REGBY = iN_REGBY;
	}


	public String getIN_REGDATE() {
		return IN_REGDATE;
	}


	public void setIN_REGDATE(String iN_REGDATE) {
		IN_REGDATE = iN_REGDATE;
	}


	public String getIN_VERIFBY() {
		return IN_VERIFBY;
	}


	public void setIN_VERIFBY(String iN_VERIFBY) {
		IN_VERIFBY = iN_VERIFBY;
	}


	public String getIN_VERIFDATE() {
		return IN_VERIFDATE;
	}


	public void setIN_VERIFDATE(String iN_VERIFDATE) {
		IN_VERIFDATE = iN_VERIFDATE;
	}


	public String getOUT_REGBY() {
		return OUT_REGBY;
	}


	public void setOUT_REGBY(String oUT_REGBY) {
		OUT_REGBY = oUT_REGBY;
	}


	public String getOUT_REGDATE() {
		return OUT_REGDATE;
	}


	public void setOUT_REGDATE(String oUT_REGDATE) {
		OUT_REGDATE = oUT_REGDATE;
	}


	public String getOUT_VERIFBY() {
		return OUT_VERIFBY;
	}


	public void setOUT_VERIFBY(String oUT_VERIFBY) {
		OUT_VERIFBY = oUT_VERIFBY;
	}


	public String getOUT_VERIFDATE() {
		return OUT_VERIFDATE;
	}


	public void setOUT_VERIFDATE(String oUT_VERIFDATE) {
		OUT_VERIFDATE = oUT_VERIFDATE;
	}

	@Override
	public String toString() {
		// Builds one line with all forty-two fields in declaration order; null Strings print as
		// the word null and ints as decimal, so output for a freshly built empty object starts
		// "Asset [ASSETID=0, GROUP_MASTER=0".
		return "Asset [ASSETID=" + ASSETID + ", GROUP_MASTER=" + GROUP_MASTER + ", GROUP_SUB_MASTER="
				+ GROUP_SUB_MASTER + ", COMPANYID=" + COMPANYID + ", DIVISIONID=" + DIVISIONID + ", SECTORID="
				+ SECTORID + ", LOCATIONID=" + LOCATIONID + ", DEPARTMENTID=" + DEPARTMENTID + ", MANUFACTUREID="
				+ MANUFACTUREID + ", VENDORID=" + VENDORID + ", IN_DOCREFNO=" + IN_DOCREFNO + ", OUT_DOCREFNO="
				+ OUT_DOCREFNO + ", CATEGORYID=" + CATEGORYID + ", BATCHID=" + BATCHID + ", STATUS=" + STATUS
				+ ", ASSET_QUNTY=" + ASSET_QUNTY + ", AUDITID=" + AUDITID + ", MULTIPLE_ASSIGN=" + MULTIPLE_ASSIGN
				+ ", ASSETNM=" + ASSETNM + ", TAGID=" + TAGID + ", PHOTO=" + PHOTO + ", SERIALNO=" + SERIALNO
				+ ", COST=" + COST + ", WARRANTSTDATE=" + WARRANTSTDATE + ", WARRANTEDDATE=" + WARRANTEDDATE
				+ ", MAINTDATE=" + MAINTDATE + ", AQUSATIONDATE=" + AQUSATIONDATE + ", EXPIRYDATE=" + EXPIRYDATE
				+ ", ASSETDESC=" + ASSETDESC + ", CRDATE=" + CRDATE + ", MODDATE=" + MODDATE + ", ASSE_TAG_HIS="
				+ ASSE_TAG_HIS + ", FIRSTDATETIME=" + FIRSTDATETIME + ", OUT_STOCK_DATETIME=" + OUT_STOCK_DATETIME
				+ ", IN_REGBY=" + IN_REGBY + ", IN_REGDATE=" + IN_REGDATE + ", IN_VERIFBY=" + IN_VERIFBY
				+ ", IN_VERIFDATE=" + IN_VERIFDATE + ", OUT_REGBY=" + OUT_REGBY + ", OUT_REGDATE=" + OUT_REGDATE
				+ ", OUT_VERIFBY=" + OUT_VERIFBY + ", OUT_VERIFDATE=" + OUT_VERIFDATE + "]";
	}
}
