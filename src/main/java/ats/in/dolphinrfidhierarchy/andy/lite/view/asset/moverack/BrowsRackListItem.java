/*
 * Holds one rack entry, optionally with one of its cells, plus a tag id and the rack's column and
 * shelf counts. Text fields start as empty strings and counts as 0, so any field a constructor
 * does not set keeps those values.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.moverack;

public class BrowsRackListItem {

    String rackid = "", racknm = "";
    String cellid = "", cellnm = "";
    String tagid = "";
    int COLUMN_COUNT = 0, SHELF_COUNT = 0;


    public BrowsRackListItem()
    {

    }
    /**
     * Rack-and-cell form: the two counts are not taken from arguments and stay at 0 unless a
     * setter fills them.
     */
    public BrowsRackListItem(String rackid, String cellid, String racknm, String cellnm, String tagid) {
        this.rackid = rackid;
        this.cellid = cellid;
        this.racknm = racknm;
        this.cellnm = cellnm;
        this.tagid = tagid;
        this.COLUMN_COUNT = COLUMN_COUNT;
        this.SHELF_COUNT = SHELF_COUNT;
    }

    /**
     * Rack-only form: cellid and cellnm keep their empty-string defaults. Its argument order
     * differs from the other constructor, with racknm second rather than third.
     */
    public BrowsRackListItem(String rackid, String racknm, String tagid,int COLUMN_COUNT, int SHELF_COUNT) {
        this.rackid = rackid;
        this.cellid = cellid;
        this.racknm = racknm;
        this.cellnm = cellnm;
        this.tagid = tagid;
        this.COLUMN_COUNT = COLUMN_COUNT;
        this.SHELF_COUNT = SHELF_COUNT;
    }

    public String getRackid() {
        return rackid;
    }

    public void setRackid(String rackid) {
        this.rackid = rackid;
    }

    public String getCellid() {
        return cellid;
    }

    public void setCellid(String cellid) {
        this.cellid = cellid;
    }

    public String getRacknm() {
        return racknm;
    }

    public void setRacknm(String racknm) {
        this.racknm = racknm;
    }

    public String getCellnm() {
        return cellnm;
    }

    public void setCellnm(String cellnm) {
        this.cellnm = cellnm;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public int getCOLUMN_COUNT() {
        return COLUMN_COUNT;
    }

    public void setCOLUMN_COUNT(int COLUMN_COUNT) {
        this.COLUMN_COUNT = COLUMN_COUNT;
    }

    public int getSHELF_COUNT() {
        return SHELF_COUNT;
    }

    public void setSHELF_COUNT(int SHELF_COUNT) {
        this.SHELF_COUNT = SHELF_COUNT;
    }
}
