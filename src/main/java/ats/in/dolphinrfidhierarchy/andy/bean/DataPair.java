package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * A key and its value, both kept as text: two columns of a row, or a part name and its cost.
 */
public class DataPair {
	String key;
	String value;

	public DataPair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
