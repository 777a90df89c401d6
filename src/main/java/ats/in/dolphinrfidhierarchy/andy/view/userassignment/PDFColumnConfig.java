/*
 * Serializable value holder for one report column: its header text, a list of cell strings, an
 * integer type code, and currency and summable flags. It has no behaviour beyond accessors. equals
 * and hashCode compare all five fields, so two configs with equal lists and settings count as the
 * same column.
 */
package ats.in.dolphinrfidhierarchy.andy.view.userassignment;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class PDFColumnConfig implements Serializable {
	public static final long serialVersionUID = 1L;

	/**
	 * Cell strings for this column, one per row in order; it may be null, which equals and
	 * hashCode handle.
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

	public void setSummable(boolean isSummable) {
		this.isSummable = isSummable;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PDFColumnConfig that = (PDFColumnConfig) o;

		if (columnFieldConfigType != that.columnFieldConfigType) return false;
		if (isCurrencyField != that.isCurrencyField) return false;
		if (isSummable != that.isSummable) return false;
		// Null-safe list comparison: both null is equal, one null is not, otherwise List.equals
		// compares element by element.
		if (data != null ? !data.equals(that.data) : that.data != null) return false;
		return columnName != null ? columnName.equals(that.columnName) : that.columnName == null;

	}

	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier hash over the same fields equals uses, so equal configs
		// hash alike; each flag adds 1 when true and 0 when false.
		int result = data != null ? data.hashCode() : 0;
		result = 31 * result + (columnName != null ? columnName.hashCode() : 0);
		result = 31 * result + columnFieldConfigType;
		result = 31 * result + (isCurrencyField ? 1 : 0);
		result = 31 * result + (isSummable ? 1 : 0);
		return result;
	}
}
