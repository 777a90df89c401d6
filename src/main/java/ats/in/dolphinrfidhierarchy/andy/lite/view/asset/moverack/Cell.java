/*
 * Plain holder for one rack cell: its id and name, its shelf and column numbers kept as text, and
 * a count of the assets in it.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.moverack;

public class Cell {
    String cellID;
    String cellName;
    int noOFAssets;
    String SHELF_NO;
    String COLUMN_NO;

    /**
     * The asset count always starts at 0; only setNoOFAssets changes it, so callers must set it
     * after counting.
     */
    public Cell(String cellID, String cellName, String SHELF_NO, String COLUMN_NO) {
        this.cellID = cellID;
        this.cellName = cellName;
        this.noOFAssets = 0;
        this.SHELF_NO = SHELF_NO;
        this.COLUMN_NO = COLUMN_NO;
    }

    public String getCellID() {
        return cellID;
    }

    public void setCellID(String cellID) {
        this.cellID = cellID;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public int getNoOFAssets() {
        return noOFAssets;
    }

    public void setNoOFAssets(int noOFAssets) {
        this.noOFAssets = noOFAssets;
    }

    public String getSHELF_NO() {
        return SHELF_NO;
    }

    public void setSHELF_NO(String SHELF_NO) {
        this.SHELF_NO = SHELF_NO;
    }

    public String getCOLUMN_NO() {
        return COLUMN_NO;
    }

    public void setCOLUMN_NO(String COLUMN_NO) {
        this.COLUMN_NO = COLUMN_NO;
    }
}
