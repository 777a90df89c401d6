/*
 * Holds one asset row for the pick list: six text fields plus three flags. ILMSRFAdapter renders
 * detected as a green row, checked as a green checkbox, and addedToKart as a yellow name. The
 * constructor sets every string to "", so the getters return non-null values until a setter stores
 * null. The adapter shows such a null as empty.
 */
package ats.in.dolphinrfidhierarchy.andy.view.ilmspicklist;

public class ILMSRFObject {

    /**
     * These fields are package-private, so code in this package can assign them directly,
     * including null, without going through the setters.
     */
    String ASSETID;
    String ASSETNM;
    String TAGID;
    String ASSETDESC;
    String RACK_NAME;
    String CELL_NAME;

    /**
     * Starts false, as do checked and addedToKart, so a new row shows no highlight and an unticked
     * box.
     */
    private boolean detected = false;
    private boolean checked;
    private boolean addedToKart;

    public ILMSRFObject() {
        setChecked(false);
        addedToKart = false;

        ASSETID="";
        ASSETNM="";
        TAGID="";
        ASSETDESC="";
        RACK_NAME="";
        CELL_NAME="";

    }

    public String getASSETID() {
        return ASSETID;
    }

    public void setASSETID(String ASSETID) {
        this.ASSETID = ASSETID;
    }

    public String getASSETNM() {
        return ASSETNM;
    }

    public void setASSETNM(String ASSETNM) {
        this.ASSETNM = ASSETNM;
    }

    public String getTAGID() {
        return TAGID;
    }

    public void setTAGID(String TAGID) {
        this.TAGID = TAGID;
    }

    public String getASSETDESC() {
        return ASSETDESC;
    }

    public void setASSETDESC(String ASSETDESC) {
        this.ASSETDESC = ASSETDESC;
    }

    public String getRACK_NAME() {
        return RACK_NAME;
    }

    public void setRACK_NAME(String RACK_NAME) {
        this.RACK_NAME = RACK_NAME;
    }

    public String getCELL_NAME() {
        return CELL_NAME;
    }

    public void setCELL_NAME(String CELL_NAME) {
        this.CELL_NAME = CELL_NAME;
    }

    public boolean isDetected() {
        return detected;
    }

    public void setDetected(boolean detected) {
        this.detected = detected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAddedToKart() {
        return addedToKart;
    }

    public void setAddedToKart(boolean addedToKart) {
        this.addedToKart = addedToKart;
    }


}
