/*
 * Holds one column of a PDF table: its header name, its cell strings in row order, an int type and
 * two flags. PDFUtility.generatePDF reads only the name and the data.
 */
package ats.in.dolphinrfidhierarchy.andy.view.indocverification;

import java.io.Serializable;
import java.util.List;

public class PDFColumnConfig implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Entry i is the column's cell in row i. generatePDF takes the row count from the first
     * column, so every column needs at least that many entries.
     */
    private List<String> data;

    private String columnName;

    private int columnFieldConfigType;

    private boolean isCurrencyField;

    private boolean isSummable;


    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getColumnFieldConfigType() {
        return columnFieldConfigType;
    }

    public void setColumnFieldConfigType(int columnFieldConfigType) {
        this.columnFieldConfigType = columnFieldConfigType;
    }

    public boolean isCurrencyField() {
        return isCurrencyField;
    }

    public void setCurrencyField(boolean isCurrencyField) {
        this.isCurrencyField = isCurrencyField;
    }

    public boolean isSummable() {
        return isSummable;
    }

    public void setSummable(boolean summable) {
        isSummable = summable;
    }

    /**
     * Equality covers all five fields, and a null data list or name equals only null. Two configs
     * that differ in any flag are therefore distinct.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PDFColumnConfig that = (PDFColumnConfig) o;

        if (columnFieldConfigType != that.columnFieldConfigType) return false;
        if (isCurrencyField != that.isCurrencyField) return false;
        if (isSummable != that.isSummable) return false;
        if (data != null ? !data.equals(that.data) : that.data != null) return false;
        return columnName != null ? columnName.equals(that.columnName) : that.columnName == null;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combine: a null field adds 0 and each boolean adds 1 or 0,
        // so hashCode agrees with equals.
        int result = data != null ? data.hashCode() : 0;
        result = 31 * result + (columnName != null ? columnName.hashCode() : 0);
        result = 31 * result + columnFieldConfigType;
        result = 31 * result + (isCurrencyField ? 1 : 0);
        result = 31 * result + (isSummable ? 1 : 0);
        return result;
    }
}
