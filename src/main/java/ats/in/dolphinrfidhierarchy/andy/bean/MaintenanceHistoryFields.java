/*
 * Holds one maintenance-history record as thirty String fields covering client and asset details,
 * maintenance dates, status and comments, cost, vendor, coordinates, a photo value and a status
 * action. Instances are built either with every value at once through the thirty-argument
 * constructor, or empty and then filled by setters. Getters return each field as stored, and
 * toString prints all thirty in declaration order. No value is converted, so dates, cost and
 * coordinates all stay text.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class MaintenanceHistoryFields {

    /**
     * Package-private fields, so classes in this package can set them directly without the
     * setters.
     */
    String clientName;
    /**
     * Dates are the caller's text; nothing here parses or orders them, so any comparison needs
     * parsing first.
     */
    String maintenanceDate;
    String status;
    String maintenanceRemarkValue;
    String maintainBy;
    /**
     * Condition and status values are free text; nothing restricts them to a fixed set.
     */
    String workingCondition;
    String maintenanceComments;
    /**
     * Held as a String, so leading zeros, spaces or a plus sign are kept.
     */
    String contactNumber;
    String problemComments;
    String amcid;
    String authorityName;
    /**
     * Cost is text; an entry like "1,200" is kept exactly as given, and any sum needs conversion
     * by the caller.
     */
    String approximateCost;
    String problemRemark;
    /**
     * Identifier held as a String, so leading zeros or non-numeric text pass through unchanged.
     */
    String id;
    String statusComment;
    /**
     * getPartRequiremanr and setPartRequiremanr match this name as it stands, so keep all three in
     * step if it is renamed.
     */
    String partRequiremanr;
    String physicalCondition;
    String assetid;
    String assetName;
    String tagID;
    /**
     * warStart and wEnd are separate strings with no check between them; either may be null or
     * hold any order.
     */
    String warStart;
    String wEnd;
    String category;
    String vendorName;
    String nextMaintenanceDate;
    /**
     * In the constructor lon comes before lat, so passing them as lat, lon swaps the coordinates
     * without any error.
     */
    String lon;
    String lat;
    String currentDate;
    /**
     * Stored as a String; the class does nothing with its content beyond holding and printing it.
     */
    String photo;
    /**
     * Last of the thirty constructor arguments; like the rest it stays null after the empty
     * constructor until its setter runs.
     */
    String rbStatusAction;

    /**
     * Assigns each of the thirty arguments to the field of the same name, in declaration order.
     * Every parameter is a String, so the compiler cannot catch two arguments in the wrong
     * position; e.g. swapping status and maintenanceRemarkValue, the third and fourth, compiles
     * and stores each in the other's field.
     */
    public MaintenanceHistoryFields(String clientName, String maintenanceDate, String status, String maintenanceRemarkValue, String maintainBy, String workingCondition, String maintenanceComments, String contactNumber, String problemComments, String amcid, String authorityName, String approximateCost, String problemRemark, String id, String statusComment, String partRequiremanr, String physicalCondition, String assetid, String assetName, String tagID, String warStart, String wEnd, String category, String vendorName, String nextMaintenanceDate, String lon, String lat, String currentDate, String photo, String rbStatusAction) {
        this.clientName = clientName;
        this.maintenanceDate = maintenanceDate;
        this.status = status;
        this.maintenanceRemarkValue = maintenanceRemarkValue;
        this.maintainBy = maintainBy;
        this.workingCondition = workingCondition;
        this.maintenanceComments = maintenanceComments;
        this.contactNumber = contactNumber;
        this.problemComments = problemComments;
        this.amcid = amcid;
        this.authorityName = authorityName;
        this.approximateCost = approximateCost;
        this.problemRemark = problemRemark;
        this.id = id;
        this.statusComment = statusComment;
        this.partRequiremanr = partRequiremanr;
        this.physicalCondition = physicalCondition;
        this.assetid = assetid;
        this.assetName = assetName;
        this.tagID = tagID;
        this.warStart = warStart;
        this.wEnd = wEnd;
        this.category = category;
        this.vendorName = vendorName;
        this.nextMaintenanceDate = nextMaintenanceDate;
        this.lon = lon;
        this.lat = lat;
        this.currentDate = currentDate;
        this.photo = photo;
        this.rbStatusAction = rbStatusAction;
    }

    public String getRbStatusAction() {
        return rbStatusAction;
    }

    public void setRbStatusAction(String rbStatusAction) {
        this.rbStatusAction = rbStatusAction;
    }

    /**
     * Leaves all thirty fields null; any getter called before its setter returns null, and
     * toString prints "null" for that field.
     */
    public MaintenanceHistoryFields() {

    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getNextMaintenanceDate() {
        return nextMaintenanceDate;
    }

    public void setNextMaintenanceDate(String nextMaintenanceDate) {
        this.nextMaintenanceDate = nextMaintenanceDate;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getWarStart() {
        return warStart;
    }

    public void setWarStart(String warStart) {
        this.warStart = warStart;
    }

    /**
     * Accessor names follow the field name wEnd as it stands, giving getwEnd and setwEnd with a
     * lowercase w.
     */
    public String getwEnd() {
        return wEnd;
    }

    public void setwEnd(String wEnd) {
        this.wEnd = wEnd;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getAssetid() {
        return assetid;
    }

    public void setAssetid(String assetid) {
        this.assetid = assetid;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getTagID() {
        return tagID;
    }

    public void setTagID(String tagID) {
        this.tagID = tagID;
    }

    public String getPhysicalCondition() {
        return physicalCondition;
    }

    public void setPhysicalCondition(String physicalCondition) {
        this.physicalCondition = physicalCondition;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getMaintenanceDate() {
        return maintenanceDate;
    }

    public void setMaintenanceDate(String maintenanceDate) {
        this.maintenanceDate = maintenanceDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMaintenanceRemarkValue() {
        return maintenanceRemarkValue;
    }

    public void setMaintenanceRemarkValue(String maintenanceRemarkValue) {
        this.maintenanceRemarkValue = maintenanceRemarkValue;
    }

    public String getMaintainBy() {
        return maintainBy;
    }

    public void setMaintainBy(String maintainBy) {
        this.maintainBy = maintainBy;
    }

    public String getWorkingCondition() {
        return workingCondition;
    }

    public void setWorkingCondition(String workingCondition) {
        this.workingCondition = workingCondition;
    }

    public String getMaintenanceComments() {
        return maintenanceComments;
    }

    public void setMaintenanceComments(String maintenanceComments) {
        this.maintenanceComments = maintenanceComments;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getProblemComments() {
        return problemComments;
    }

    public void setProblemComments(String problemComments) {
        this.problemComments = problemComments;
    }

    public String getAmcid() {
        return amcid;
    }

    public void setAmcid(String amcid) {
        this.amcid = amcid;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public String getApproximateCost() {
        return approximateCost;
    }

    public void setApproximateCost(String approximateCost) {
        this.approximateCost = approximateCost;
    }

    public String getProblemRemark() {
        return problemRemark;
    }

    public void setProblemRemark(String problemRemark) {
        this.problemRemark = problemRemark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatusComment() {
        return statusComment;
    }

    public void setStatusComment(String statusComment) {
        this.statusComment = statusComment;
    }

    public String getPartRequiremanr() {
        return partRequiremanr;
    }

    public void setPartRequiremanr(String partRequiremanr) {
        this.partRequiremanr = partRequiremanr;
    }

    @Override
    public String toString() {
        // Concatenates fields in declaration order; a null field appears as "null", e.g. an empty
        // instance starts "MaintenanceHistoryFields [clientName=null, maintenanceDate=null".
        return "MaintenanceHistoryFields [" +
                "clientName=" + clientName +
                ", maintenanceDate=" + maintenanceDate +
                ", status=" + status +
                ", maintenanceRemarkValue=" + maintenanceRemarkValue +
                ", maintainBy=" + maintainBy +
                ", workingCondition=" + workingCondition +
                ", maintenanceComments=" + maintenanceComments +
                ", contactNumber=" + contactNumber +
                ", problemComments=" + problemComments +
                ", amcid=" + amcid +
                ", authorityName=" + authorityName +
                ", approximateCost=" + approximateCost +
                ", problemRemark=" + problemRemark +
                ", id=" + id +
                ", statusComment=" + statusComment +
                ", partRequiremanr=" + partRequiremanr +
                ", physicalCondition=" + physicalCondition +
                ", assetid=" + assetid +
                ", assetName=" + assetName +
                ", tagID=" + tagID +
                ", warStart=" + warStart +
                ", wEnd=" + wEnd +
                ", category=" + category +
                ", vendorName=" + vendorName +
                ", nextMaintenanceDate=" + nextMaintenanceDate +
                ", lon=" + lon +
                ", lat=" + lat +
                ", currentDate=" + currentDate +
                ", photo=" + photo +
                ", rbStatusAction=" + rbStatusAction +
                "]";
    }
}
