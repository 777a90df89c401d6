/*
 * Holds one transfer record as plain strings, filled from the server JSON by RecieverListActivity
 * and read by its adapter when binding rows. The activity sets only eight fields: transferId,
 * transferNm, both locations, status, transferBy, receiveVerifyDate and transferCompletedDate. The
 * other four keep their default null there.
 */
package ats.in.dolphinrfidhierarchy.andy.view.transferAssets;

/**
 * Package-private, so only classes in this package can create or read it.
 */
class TransferList {

    /**
     * Dates are stored as strings; the adapter parses transferCompletedDate, and receiveVerifyDate
     * for status "3", with Long.parseLong as epoch milliseconds.
     */
    private String transferNm;
    private String receiveCompletedDate;
    private String transferToLocation;
    private String receiveVerifyDate;
    private String transferBy;
    private String modifiedDate;
    private String transferCompletedDate;
    private String transferSaveDate;
    private String transferId;
    private String transferDate;
    private String transferFromLocation;
    private String status;

/**
 * The activity uses this no-argument constructor and then fills the record through setters.
 */
public TransferList(){

}
    /**
     * Takes twelve String arguments in field declaration order; since they share one type, two
     * swapped arguments still compile.
     */
    public TransferList(String transferNm, String receiveCompletedDate, String transferToLocation, String receiveVerifyDate, String transferBy, String modifiedDate, String transferCompletedDate, String transferSaveDate, String transferId, String transferDate, String transferFromLocation, String status) {
        this.transferNm = transferNm;
        this.receiveCompletedDate = receiveCompletedDate;
        this.transferToLocation = transferToLocation;
        this.receiveVerifyDate = receiveVerifyDate;
        this.transferBy = transferBy;
        this.modifiedDate = modifiedDate;
        this.transferCompletedDate = transferCompletedDate;
        this.transferSaveDate = transferSaveDate;
        this.transferId = transferId;
        this.transferDate = transferDate;
        this.transferFromLocation = transferFromLocation;
        this.status = status;
    }

    public String getTransferNm() {
        return transferNm;
    }

    public void setTransferNm(String transferNm) {
        this.transferNm = transferNm;
    }

    public String getReceiveCompletedDate() {
        return receiveCompletedDate;
    }

    public void setReceiveCompletedDate(String receiveCompletedDate) {
        this.receiveCompletedDate = receiveCompletedDate;
    }

    public String getTransferToLocation() {
        return transferToLocation;
    }

    public void setTransferToLocation(String transferToLocation) {
        this.transferToLocation = transferToLocation;
    }

    /**
     * This value is read only when status is "3", and then it must be a numeric millisecond
     * string.
     */
    public String getReceiveVerifyDate() {
        return receiveVerifyDate;
    }

    public void setReceiveVerifyDate(String receiveVerifyDate) {
        this.receiveVerifyDate = receiveVerifyDate;
    }

    /**
     * The adapter shows "default" (in any case) as ADMIN.
     */
    public String getTransferBy() {
        return transferBy;
    }

    public void setTransferBy(String transferBy) {
        this.transferBy = transferBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Must hold a numeric millisecond string, because every bound row parses it.
     */
    public String getTransferCompletedDate() {
        return transferCompletedDate;
    }

    public void setTransferCompletedDate(String transferCompletedDate) {
        this.transferCompletedDate = transferCompletedDate;
    }

    public String getTransferSaveDate() {
        return transferSaveDate;
    }

    public void setTransferSaveDate(String transferSaveDate) {
        this.transferSaveDate = transferSaveDate;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public String getTransferFromLocation() {
        return transferFromLocation;
    }

    public void setTransferFromLocation(String transferFromLocation) {
        this.transferFromLocation = transferFromLocation;
    }

    /**
     * Compared as text: "3" is shown as VERIFIED and any other value as TRANSFERED.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
