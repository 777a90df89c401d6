/*
 * Holds one asset record for the asset-tag lists, which both adapters in this package read to fill
 * and colour their rows. It stores integer ids and counts, and keeps the name, tag, cost and dates
 * as strings. Values are stored and returned as given; the only parsing is of the two numeric
 * strings in the three-argument constructor. The two long constructors fill every record field
 * except MULTIPLE_ASSIGN, and they leave isSelected, dateTime and docfreNM at their defaults. The
 * three-argument constructor sets only the id, name and category, an unselected flag, and empty
 * tag, date-time and document name.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair;

/**
 * itemBean for asset tag info
 */
public class AssetTagInfoItem {
    /**
     * These are plain ints, so any field that no constructor or setter touches reads as 0;
     * MULTIPLE_ASSIGN is one of these, because no constructor takes it.
     */
    int ASSETID, GROUP_MASTER, GROUP_SUB_MASTER, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, MANUFACTUREID, VENDORID, IN_DOCREFNO,
            OUT_DOCREFNO, CATEGORYID, BATCHID, STATUS, ASSET_QUNTY, AUDITID, MULTIPLE_ASSIGN;
    /**
     * Dates and cost are raw strings with no parsing or format check, and they are returned
     * exactly as stored, so callers must convert them themselves.
     */
    String ASSETNM, TAGID, PHOTO, SERIALNO, COST, WARRANTSTDATE, WARRANTEDDATE, MAINTDATE, AQUSATIONDATE, EXPIRYDATE, ASSETDESC, CRDATE, MODDATE,
            ASSE_TAG_HIS, FIRSTDATETIME, OUT_STOCK_DATETIME, IN_REGBY, IN_REGDATE, IN_VERIFBY, IN_VERIFDATE, OUT_REGBY, OUT_REGDATE, OUT_VERIFBY, OUT_VERIFDATE;
    /**
     * Only the three-argument constructor sets this explicitly, and it sets it to false; the other
     * constructors leave it at the Java default, which is also false.
     */
    boolean isSelected;
    /**
     * RACKID, SLAVEID and TAX_VALUE are declared apart from the other ints, but both long
     * constructors fill them, taking them right after AUDITID in argument order.
     */
    int RACKID;
    int SLAVEID;
    int TAX_VALUE;
    /**
     * The three-argument constructor sets these to empty strings; otherwise they stay null until a
     * setter runs. The recycler adapter shows dateTime in each row.
     */
    String dateTime,docfreNM;


    /**
     * Takes 20 ints and then 24 strings. The 18th to 20th ints go to RACKID, SLAVEID and
     * TAX_VALUE, which the field list declares last. Neighbouring arguments share a type, so a
     * swapped pair still compiles and lands in the wrong field.
     */
    public AssetTagInfoItem(int ASSETID, int GROUP_MASTER, int GROUP_SUB_MASTER, int COMPANYID, int DIVISIONID, int SECTORID, int LOCATIONID, int DEPARTMENTID, int MANUFACTUREID,
                            int VENDORID, int IN_DOCREFNO, int OUT_DOCREFNO, int CATEGORYID, int BATCHID, int STATUS, int ASSET_QUNTY,int AUDITID,int RACKID,int SLAVEID,
                            int TAX_VALUE,String ASSETNM, String TAGID, String PHOTO, String SERIALNO, String COST,
                            String WARRANTSTDATE, String WARRANTEDDATE, String MAINTDATE, String AQUSATIONDATE, String EXPIRYDATE, String ASSETDESC,
                            String CRDATE, String MODDATE, String ASSE_TAG_HIS, String FIRSTDATETIME, String OUT_STOCK_DATETIME, String IN_REGBY,
                            String IN_REGDATE, String IN_VERIFBY, String IN_VERIFDATE, String OUT_REGBY, String OUT_REGDATE, String OUT_VERIFBY, String OUT_VERIFDATE) {
        this.ASSETID = ASSETID;
        this.GROUP_MASTER = GROUP_MASTER;
        this.GROUP_SUB_MASTER = GROUP_SUB_MASTER;
        this.COMPANYID = COMPANYID;
        this.DIVISIONID = DIVISIONID;
        this.SECTORID = SECTORID;
        this.LOCATIONID = LOCATIONID;
        this.DEPARTMENTID = DEPARTMENTID;
        this.MANUFACTUREID = MANUFACTUREID;
        this.VENDORID = VENDORID;
        this.IN_DOCREFNO = IN_DOCREFNO;
        this.OUT_DOCREFNO = OUT_DOCREFNO;
        this.CATEGORYID = CATEGORYID;
        this.BATCHID = BATCHID;
        this.STATUS = STATUS;
        this.ASSET_QUNTY = ASSET_QUNTY;
        this.AUDITID = AUDITID;
        this.ASSETNM = ASSETNM;
        this.TAGID = TAGID;
        this.PHOTO = PHOTO;
        this.SERIALNO = SERIALNO;
        this.COST = COST;
        this.WARRANTSTDATE = WARRANTSTDATE;
        this.WARRANTEDDATE = WARRANTEDDATE;
        this.MAINTDATE = MAINTDATE;
        this.AQUSATIONDATE = AQUSATIONDATE;
        this.EXPIRYDATE = EXPIRYDATE;
        this.ASSETDESC = ASSETDESC;
        this.CRDATE = CRDATE;
        this.MODDATE = MODDATE;
        this.ASSE_TAG_HIS = ASSE_TAG_HIS;
        this.FIRSTDATETIME = FIRSTDATETIME;
        this.OUT_STOCK_DATETIME = OUT_STOCK_DATETIME;
        this.IN_REGBY = IN_REGBY;
        this.IN_REGDATE = IN_REGDATE;
        this.IN_VERIFBY = IN_VERIFBY;
        this.IN_VERIFDATE = IN_VERIFDATE;
        this.OUT_REGBY = OUT_REGBY;
        this.OUT_REGDATE = OUT_REGDATE;
        this.OUT_VERIFBY = OUT_VERIFBY;
        this.OUT_VERIFDATE = OUT_VERIFDATE;
        this.RACKID = RACKID;
        this.SLAVEID = SLAVEID;
        this.TAX_VALUE = TAX_VALUE;

    }
    // the third string argument is accepted but not stored
    public AssetTagInfoItem(int ASSETID, int GROUP_MASTER, int GROUP_SUB_MASTER, int COMPANYID, int DIVISIONID, int SECTORID, int LOCATIONID, int DEPARTMENTID, int MANUFACTUREID,
                            int VENDORID, int IN_DOCREFNO, int OUT_DOCREFNO, int CATEGORYID, int BATCHID, int STATUS, int ASSET_QUNTY,int AUDITID,int RACKID,int SLAVEID,int TAX_VALUE, String ASSETNM, String TAGID, String unusedValue, String PHOTO, String SERIALNO, String COST,
                            String WARRANTSTDATE, String WARRANTEDDATE, String MAINTDATE, String AQUSATIONDATE, String EXPIRYDATE, String ASSETDESC,
                            String CRDATE, String MODDATE, String ASSE_TAG_HIS, String FIRSTDATETIME, String OUT_STOCK_DATETIME, String IN_REGBY,
                            String IN_REGDATE, String IN_VERIFBY, String IN_VERIFDATE, String OUT_REGBY, String OUT_REGDATE, String OUT_VERIFBY, String OUT_VERIFDATE) {
        // Apart from the skipped extra string after TAGID, each value is assigned as in the first
        // constructor, so both give the same item for the same remaining arguments.
        this.ASSETID = ASSETID;
        this.GROUP_MASTER = GROUP_MASTER;
        this.GROUP_SUB_MASTER = GROUP_SUB_MASTER;
        this.COMPANYID = COMPANYID;
        this.DIVISIONID = DIVISIONID;
        this.SECTORID = SECTORID;
        this.LOCATIONID = LOCATIONID;
        this.DEPARTMENTID = DEPARTMENTID;
        this.MANUFACTUREID = MANUFACTUREID;
        this.VENDORID = VENDORID;
        this.IN_DOCREFNO = IN_DOCREFNO;
        this.OUT_DOCREFNO = OUT_DOCREFNO;
        this.CATEGORYID = CATEGORYID;
        this.BATCHID = BATCHID;
        this.STATUS = STATUS;
        this.ASSET_QUNTY = ASSET_QUNTY;
        this.AUDITID = AUDITID;
        this.ASSETNM = ASSETNM;
        this.TAGID = TAGID;
        this.PHOTO = PHOTO;
        this.SERIALNO = SERIALNO;
        this.COST = COST;
        this.WARRANTSTDATE = WARRANTSTDATE;
        this.WARRANTEDDATE = WARRANTEDDATE;
        this.MAINTDATE = MAINTDATE;
        this.AQUSATIONDATE = AQUSATIONDATE;
        this.EXPIRYDATE = EXPIRYDATE;
        this.ASSETDESC = ASSETDESC;
        this.CRDATE = CRDATE;
        this.MODDATE = MODDATE;
        this.ASSE_TAG_HIS = ASSE_TAG_HIS;
        this.FIRSTDATETIME = FIRSTDATETIME;
        this.OUT_STOCK_DATETIME = OUT_STOCK_DATETIME;
        this.IN_REGBY = IN_REGBY;
        this.IN_REGDATE = IN_REGDATE;
        this.IN_VERIFBY = IN_VERIFBY;
        this.IN_VERIFDATE = IN_VERIFDATE;
        this.OUT_REGBY = OUT_REGBY;
        this.OUT_REGDATE = OUT_REGDATE;
        this.OUT_VERIFBY = OUT_VERIFBY;
        this.OUT_VERIFDATE = OUT_VERIFDATE;
        this.RACKID = RACKID;
        this.SLAVEID = SLAVEID;
        this.TAX_VALUE = TAX_VALUE;

    }

    /**
     * Leaves every int at 0 and every String, TAGID included, null. Both adapters call
     * getTAGID().equals("0"), so TAGID must be set to a non-null value before the item is listed.
     */
    public AssetTagInfoItem() {
    }

    /**
     * Both adapters show this as text via String.valueOf, so an item whose id was never set shows
     * 0.
     */
    public int getASSETID() {
        return ASSETID;
    }

    public void setASSETID(int ASSETID) {
        this.ASSETID = ASSETID;
    }

    public int getGROUP_MASTER() {
        return GROUP_MASTER;
    }

    public void setGROUP_MASTER(int GROUP_MASTER) {
        this.GROUP_MASTER = GROUP_MASTER;
    }

    public int getGROUP_SUB_MASTER() {
        return GROUP_SUB_MASTER;
    }

    public void setGROUP_SUB_MASTER(int GROUP_SUB_MASTER) {
        this.GROUP_SUB_MASTER = GROUP_SUB_MASTER;
    }

    public int getCOMPANYID() {
        return COMPANYID;
    }

    public void setCOMPANYID(int COMPANYID) {
        this.COMPANYID = COMPANYID;
    }

    public int getDIVISIONID() {
        return DIVISIONID;
    }

    public void setDIVISIONID(int DIVISIONID) {
        this.DIVISIONID = DIVISIONID;
    }

    public int getSECTORID() {
        return SECTORID;
    }

    public void setSECTORID(int SECTORID) {
        this.SECTORID = SECTORID;
    }

    public int getLOCATIONID() {
        return LOCATIONID;
    }

    public void setLOCATIONID(int LOCATIONID) {
        this.LOCATIONID = LOCATIONID;
    }

    public int getDEPARTMENTID() {
        return DEPARTMENTID;
    }

    public void setDEPARTMENTID(int DEPARTMENTID) {
        this.DEPARTMENTID = DEPARTMENTID;
    }

    public int getMANUFACTUREID() {
        return MANUFACTUREID;
    }

    public void setMANUFACTUREID(int MANUFACTUREID) {
        this.MANUFACTUREID = MANUFACTUREID;
    }

    public int getVENDORID() {
        return VENDORID;
    }

    public void setVENDORID(int VENDORID) {
        this.VENDORID = VENDORID;
    }

    public int getIN_DOCREFNO() {
        return IN_DOCREFNO;
    }

    public void setIN_DOCREFNO(int IN_DOCREFNO) {
        this.IN_DOCREFNO = IN_DOCREFNO;
    }

    public int getOUT_DOCREFNO() {
        return OUT_DOCREFNO;
    }

    public void setOUT_DOCREFNO(int OUT_DOCREFNO) {
        this.OUT_DOCREFNO = OUT_DOCREFNO;
    }

    public int getCATEGORYID() {
        return CATEGORYID;
    }

    public void setCATEGORYID(int CATEGORYID) {
        this.CATEGORYID = CATEGORYID;
    }

    public int getBATCHID() {
        return BATCHID;
    }

    public void setBATCHID(int BATCHID) {
        this.BATCHID = BATCHID;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public int getASSET_QUNTY() {
        return ASSET_QUNTY;
    }

    public void setASSET_QUNTY(int ASSET_QUNTY) {
        this.ASSET_QUNTY = ASSET_QUNTY;
    }

    public int getAUDITID() {
        return AUDITID;
    }

    public void setAUDITID(int AUDITID) {
        this.AUDITID = AUDITID;
    }

    /**
     * Returns 0 unless setMULTIPLE_ASSIGN has been called, since no constructor assigns this
     * field.
     */
    public int getMULTIPLE_ASSIGN() {
        return MULTIPLE_ASSIGN;
    }

    public void setMULTIPLE_ASSIGN(int MULTIPLE_ASSIGN) {
        this.MULTIPLE_ASSIGN = MULTIPLE_ASSIGN;
    }

    public String getASSETNM() {
        return ASSETNM;
    }

    public void setASSETNM(String ASSETNM) {
        this.ASSETNM = ASSETNM;
    }

    /**
     * Both adapters treat exactly the string "0" as an untagged asset. Any other value, including
     * the empty string set by the three-argument constructor, draws the row green.
     */
    public String getTAGID() {
        return TAGID;
    }

    /**
     * Setting "0" lets the row become the adapters' red target row; any other non-null value marks
     * it as tagged.
     */
    public void setTAGID(String TAGID) {
        this.TAGID = TAGID;
    }

    public String getPHOTO() {
        return PHOTO;
    }

    public void setPHOTO(String PHOTO) {
        this.PHOTO = PHOTO;
    }

    public String getSERIALNO() {
        return SERIALNO;
    }

    public void setSERIALNO(String SERIALNO) {
        this.SERIALNO = SERIALNO;
    }

    /**
     * Cost is kept as text, so arithmetic needs a parse by the caller; an empty or non-numeric
     * value is returned unchanged.
     */
    public String getCOST() {
        return COST;
    }

    public void setCOST(String COST) {
        this.COST = COST;
    }

    public String getWARRANTSTDATE() {
        return WARRANTSTDATE;
    }

    public void setWARRANTSTDATE(String WARRANTSTDATE) {
        this.WARRANTSTDATE = WARRANTSTDATE;
    }

    public String getWARRANTEDDATE() {
        return WARRANTEDDATE;
    }

    public void setWARRANTEDDATE(String WARRANTEDDATE) {
        this.WARRANTEDDATE = WARRANTEDDATE;
    }

    public String getMAINTDATE() {
        return MAINTDATE;
    }

    public void setMAINTDATE(String MAINTDATE) {
        this.MAINTDATE = MAINTDATE;
    }

    public String getAQUSATIONDATE() {
        return AQUSATIONDATE;
    }

    public void setAQUSATIONDATE(String AQUSATIONDATE) {
        this.AQUSATIONDATE = AQUSATIONDATE;
    }

    public String getEXPIRYDATE() {
        return EXPIRYDATE;
    }

    public void setEXPIRYDATE(String EXPIRYDATE) {
        this.EXPIRYDATE = EXPIRYDATE;
    }

    public String getASSETDESC() {
        return ASSETDESC;
    }

    public void setASSETDESC(String ASSETDESC) {
        this.ASSETDESC = ASSETDESC;
    }

    public String getCRDATE() {
        return CRDATE;
    }

    public void setCRDATE(String CRDATE) {
        this.CRDATE = CRDATE;
    }

    public String getMODDATE() {
        return MODDATE;
    }

    public void setMODDATE(String MODDATE) {
        this.MODDATE = MODDATE;
    }

    public String getASSE_TAG_HIS() {
        return ASSE_TAG_HIS;
    }

    public void setASSE_TAG_HIS(String ASSE_TAG_HIS) {
        this.ASSE_TAG_HIS = ASSE_TAG_HIS;
    }

    public String getFIRSTDATETIME() {
        return FIRSTDATETIME;
    }

    public void setFIRSTDATETIME(String FIRSTDATETIME) {
        this.FIRSTDATETIME = FIRSTDATETIME;
    }

    public String getOUT_STOCK_DATETIME() {
        return OUT_STOCK_DATETIME;
    }

    public void setOUT_STOCK_DATETIME(String OUT_STOCK_DATETIME) {
        this.OUT_STOCK_DATETIME = OUT_STOCK_DATETIME;
    }

    public String getIN_REGBY() {
        return IN_REGBY;
    }

    public void setIN_REGBY(String IN_REGBY) {
        this.IN_REGBY = IN_REGBY;
    }

    public String getIN_REGDATE() {
        return IN_REGDATE;
    }

    public void setIN_REGDATE(String IN_REGDATE) {
        this.IN_REGDATE = IN_REGDATE;
    }

    public String getIN_VERIFBY() {
        return IN_VERIFBY;
    }

    public void setIN_VERIFBY(String IN_VERIFBY) {
        this.IN_VERIFBY = IN_VERIFBY;
    }

    public String getIN_VERIFDATE() {
        return IN_VERIFDATE;
    }

    public void setIN_VERIFDATE(String IN_VERIFDATE) {
        this.IN_VERIFDATE = IN_VERIFDATE;
    }

    public String getOUT_REGBY() {
        return OUT_REGBY;
    }

    public void setOUT_REGBY(String OUT_REGBY) {
        this.OUT_REGBY = OUT_REGBY;
    }

    public String getOUT_REGDATE() {
        return OUT_REGDATE;
    }

    public void setOUT_REGDATE(String OUT_REGDATE) {
        this.OUT_REGDATE = OUT_REGDATE;
    }

    public String getOUT_VERIFBY() {
        return OUT_VERIFBY;
    }

    public void setOUT_VERIFBY(String OUT_VERIFBY) {
        this.OUT_VERIFBY = OUT_VERIFBY;
    }

    public String getOUT_VERIFDATE() {
        return OUT_VERIFDATE;
    }

    public void setOUT_VERIFDATE(String OUT_VERIFDATE) {
        this.OUT_VERIFDATE = OUT_VERIFDATE;
    }

    public int getRACKID() {
        return RACKID;
    }

    public void setRACKID(int RACKID) {
        this.RACKID = RACKID;
    }

    public int getSLAVEID() {
        return SLAVEID;
    }

    public void setSLAVEID(int SLAVEID) {
        this.SLAVEID = SLAVEID;
    }

    public int getTAX_VALUE() {
        return TAX_VALUE;
    }

    public void setTAX_VALUE(int TAX_VALUE) {
        this.TAX_VALUE = TAX_VALUE;
    }

    /**
     * Builds a minimal item from strings, parsing assetid and category_id with Integer.parseInt.
     * Null, empty or non-numeric text such as "12a" throws NumberFormatException. Example: ("42",
     * "Pump", "7") gives ASSETID 42 and CATEGORYID 7, with every other int at 0.
     */
    public AssetTagInfoItem(String assetid, String assetname, String category_id) {
        this.ASSETID=Integer.parseInt(assetid);
        this.ASSETNM=assetname;
        this.isSelected=false;
        // An empty TAGID is not "0", so both adapters draw an item built here green, as tagged. It
        // never becomes the red target row and never fills the adapters' TextView.
        this.TAGID="";
        // Starts empty rather than null, unlike after the long constructors.
        this.dateTime = "";
        this.docfreNM = "";
        this.CATEGORYID = Integer.parseInt(category_id);
    }
    /**
     * Only the three-argument constructor and setSelected write this flag; the two adapters colour
     * rows by TAGID, not by it.
     */
    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The recycler adapter passes this value to Util.getFormatedDate and keeps the raw text if
     * that throws ParseException. It is null for items built by the long constructors until it is
     * set.
     */
    public String getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(final String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDocfreNM() {
        return this.docfreNM;
    }

    public void setDocfreNM(final String docfreNM) {
        this.docfreNM = docfreNM;
    }
}
