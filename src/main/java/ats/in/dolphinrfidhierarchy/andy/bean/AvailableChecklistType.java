/*
 * A plain holder of a checklist period's id, its name and whether it is ticked; only its setters
 * change it, so a list of these records the current choices.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * A checklist period that can be picked, with its id.
 */
public class AvailableChecklistType {
	int id;
	String type;
	boolean checked;

	public AvailableChecklistType(int id, String type, boolean checked) {
		this.id = id;
		this.type = type;
		this.checked = checked;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
