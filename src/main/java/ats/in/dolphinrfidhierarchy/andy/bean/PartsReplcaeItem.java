/*
 * Selectable row describing a replaceable part that can travel between Android components as a
 * Parcelable. Its identifiers and cost are kept as strings, alongside a selection flag.
 * writeToParcel flattens the six strings in a fixed order and then writes the flag as an int. The
 * static CREATOR rebuilds an item by reading the strings back in that same order through the
 * setters. updateStatus is a thin wrapper over setSelected for callers that toggle a checkbox.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PartsReplcaeItem implements Parcelable {

    String assetId;
    String assetName;
    String categoryId;
    /**
     * Cost is held as text, so any arithmetic needs the caller to parse it first.
     */
    String cost;
    String groupMasterId;
    String tagId;
    boolean isSelected;

    public PartsReplcaeItem(String assetId, String assetName, String categoryId, String cost, String groupMasterId, String tagId, boolean isSelected) {
        this.assetId = assetId;
        this.assetName = assetName;
        this.categoryId = categoryId;
        this.cost = cost;
        this.groupMasterId = groupMasterId;
        this.tagId = tagId;
        this.isSelected = isSelected;
    }

    /**
     * Leaves all strings null and the flag false; both parcel readers start from this and fill the
     * item through setters.
     */
    public PartsReplcaeItem() {

    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getGroupMasterId() {
        return groupMasterId;
    }

    public void setGroupMasterId(String groupMasterId) {
        this.groupMasterId = groupMasterId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format: a reader must consume the strings in exactly this
     * sequence, or values land in the wrong fields. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(assetId);
        dest.writeString(assetName);
        dest.writeString(categoryId);
        dest.writeString(cost);
        dest.writeString(groupMasterId);
        dest.writeString(tagId);
        // The boolean is written as 1 when selected and 0 otherwise.
        dest.writeInt(isSelected ? 1 : 0);
    }

    /**
     * This is an instance method rather than the Creator, so it needs an existing item to be
     * called on. It returns a fresh item and leaves the receiver untouched, and it treats any
     * nonzero int as selected.
     */
    public PartsReplcaeItem createFromParcel(Parcel in) {

        PartsReplcaeItem item = new PartsReplcaeItem();

        item.setAssetId(in.readString());
        item.setAssetName(in.readString());
        item.setCategoryId(in.readString());
        item.setCost(in.readString());
        item.setGroupMasterId(in.readString());
        item.setTagId(in.readString());
        item.setSelected(in.readInt() != 0 );
        return item;
    }

    public void updateStatus(boolean isChecked) {
        setSelected(isChecked);
    }

    /**
     * Android looks this static field up by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<PartsReplcaeItem> CREATOR = new Parcelable.Creator<PartsReplcaeItem>() {
        public PartsReplcaeItem createFromParcel(Parcel parcel) {
            PartsReplcaeItem item = new PartsReplcaeItem();

            item.setAssetId(parcel.readString());
            item.setAssetName(parcel.readString());
            item.setCategoryId(parcel.readString());
            item.setCost(parcel.readString());
            item.setGroupMasterId(parcel.readString());
            item.setTagId(parcel.readString());
            item.setSelected(parcel.readByte() == 1);

            return item;
        }

        // Called by the framework to allocate typed arrays; every slot starts null.
        public PartsReplcaeItem[] newArray(int size) {
            return new PartsReplcaeItem[size];
        }

    };
}
