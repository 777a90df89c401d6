package ats.in.dolphinrfidhierarchy.andy.lite.view.forklift;

import java.util.ArrayList;

/**
 * A row of the forklift list: an asset read by itself, or the group its tag belongs to, with the
 * group's members (childs, loaded afterwards), the group and sub-group, rack, column and location
 * ids, the time it was read, and whether it is selected for the location update.
 */
public class AssetsListItem extends AssetsListItemChild {
	String groupName, subGroupId, subGroupName, rackID, columnID, locationID, date;
	boolean selected;
	ArrayList<AssetsListItemChild> childs = new ArrayList<AssetsListItemChild>();

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setSubGroupId(String subGroupId) {
		this.subGroupId = subGroupId;
	}

	public void setSubGroupName(String subGroupName) {
		this.subGroupName = subGroupName;
	}

	public void setRackID(String rackID) {
		this.rackID = rackID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public void setLocationID(String locationID) {
		this.locationID = locationID;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public ArrayList<AssetsListItemChild> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<AssetsListItemChild> childs) {
		this.childs = childs;
	}
}
