/*
 * Mutable holder for one audit exception row: an EPC, asset name and ID, rack, column, quantity,
 * location, and a checked flag used for selection.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

public class AuditExceptionsItem {

    /**
     * All text fields start as empty strings rather than null, so a getter returns "" for any
     * field that was never set.
     */
    String epc = "";
    String assetName = "";
    String assetID = "";
    String rack = "";
    String column = "";
    /**
     * The quantity is stored as text and is never parsed here, so callers must convert it
     * themselves.
     */
    String QTY = "";
    String location = "";
    boolean isChecked = false;

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getEpc() {
        return epc;
    }

    public void setEpc(String epc) {
        this.epc = epc;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getRack() {
        return rack;
    }

    public void setRack(String rack) {
        this.rack = rack;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getQTY() {
        return QTY;
    }

    public void setQTY(String QTY) {
        this.QTY = QTY;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
