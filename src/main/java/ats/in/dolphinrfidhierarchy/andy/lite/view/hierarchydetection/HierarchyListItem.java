/*
 * Holds one row of hierarchy list data (asset identifiers, name, location fields, status, image,
 * selection flag and an optional nested list of child items of the same type) and carries it
 * between Android components through a Parcel. writeToParcel and the Parcel constructor must agree
 * field by field on order and type, and CREATOR lets the platform rebuild instances from that
 * stream. Many String getters turn null into "", and equality and hashing depend on assetId alone.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HierarchyListItem implements Parcelable {

    /**
     * None of the hierarchy status fields, verifiedByIN or categoryID are written to the parcel,
     * so after a round trip they hold their declared defaults ("" here, null for hierarchyInBy, 0
     * for the ints).
     */
    private String hierarchyInsave = "";
    /**
     * The platform calls createFromParcel to rebuild an item through the Parcel constructor;
     * newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<HierarchyListItem> CREATOR = new Creator<HierarchyListItem>() {
        @Override
        public HierarchyListItem createFromParcel(Parcel in) {
            return new HierarchyListItem(in);
        }

        @Override
        public HierarchyListItem[] newArray(int size) {
            return new HierarchyListItem[size];
        }
    };

    public int verifiedByIN;
    public int categoryID;
    public String racknm;
    public String cellnm;
    public String QTY;
    public Bitmap image;
    public boolean isSelected;
    private String assetId;
    private String groupId;
    private String subgroupid;
    private String name;
    private String epcCode;
    private String category;
    private String warrentyenddate;
    private String date;
    private String status;
    private int statuscode;
    /**
     * Null means the item has no child list; writeToParcel and the Parcel constructor keep null
     * distinct from an empty list by means of a marker byte.
     */
    private ArrayList<HierarchyListItem> Childs;
    private String hierarchyInComplete = "";
    private String hierarchyInBy;
    private String hierarchyOUTCompletedDate = "";
    private String hierarchyOUTSaveDate = "";

    public String getHierarchyInsave() {
        return hierarchyInsave;
    }

    public void setHierarchyInsave(String hierarchyInsave) {
        this.hierarchyInsave = hierarchyInsave;
    }

    public String getHierarchyInComplete() {
        return hierarchyInComplete;
    }

    public void setHierarchyInComplete(String hierarchyInComplete) {
        this.hierarchyInComplete = hierarchyInComplete;
    }

    public String getHierarchyInBy() {
        return hierarchyInBy;
    }

    public void setHierarchyInBy(String hierarchyInBy) {
        this.hierarchyInBy = hierarchyInBy;
    }

    /**
     * Every text field starts as "" and QTY as "0", while image, Childs and hierarchyInBy stay
     * null.
     */
    public HierarchyListItem() {
        assetId = "";
        groupId = "";
        subgroupid = "";
        name = "";
        epcCode = "";
        category = "";
        warrentyenddate = "";
        date = "";
        status = "";
        statuscode = 0;
        racknm = "";
        cellnm = "";
        QTY = "0";
    }

    /**
     * Only these four fields are set, so racknm, cellnm and QTY stay null and getRacknm, getCellnm
     * and getQTY can return null for such items, unlike the null-checked getters.
     */
    public HierarchyListItem(Bitmap image, String assetId, String name, int statuscode) {
        this.assetId = assetId;
        this.name = name;
        this.statuscode = statuscode;
        this.image = image;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a field added to one method
     * must go at the same position in the other, or every later value is read misaligned.
     */
    protected HierarchyListItem(Parcel in) {
        assetId = in.readString();
        groupId = in.readString();
        subgroupid = in.readString();
        name = in.readString();
        epcCode = in.readString();
        category = in.readString();
        warrentyenddate = in.readString();
        date = in.readString();
        status = in.readString();
        statuscode = in.readInt();
        racknm = in.readString();
        cellnm = in.readString();
        QTY = in.readString();
        // readValue pairs with writeValue, which writes a type tag first, so a null image is also
        // restored as null.
        image = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
        isSelected = in.readByte() != 0;
        // A marker byte of 1 means writeToParcel wrote a list, which is read into a fresh
        // ArrayList; any other value leaves Childs null. For example, an item written with an
        // empty child list comes back with an empty list, not null.
        if (in.readByte() == 1) {
            in.readList(Childs = new ArrayList<HierarchyListItem>(), HierarchyListItem.class.getClassLoader());
        } else {
            Childs = null;
        }
    }

    public String getHierarchyOUTCompletedDate() {
        return hierarchyOUTCompletedDate;
    }

    public void setHierarchyOUTCompletedDate(String hierarchyOUTCompletedDate) {
        this.hierarchyOUTCompletedDate = hierarchyOUTCompletedDate;
    }

    public String getHierarchyOUTSaveDate() {
        return hierarchyOUTSaveDate;
    }

    public void setHierarchyOUTSaveDate(String hierarchyOUTSaveDate) {
        this.hierarchyOUTSaveDate = hierarchyOUTSaveDate;
    }

    public int getVerifiedByIN() {
        return verifiedByIN;
    }

    public void setVerifiedByIN(int verifiedByIN) {
        this.verifiedByIN = verifiedByIN;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    /**
     * Returns "" when assetId is null, so callers can compare the result without a null check.
     */
    public String getAssetId() {
        if (assetId != null) {
            return assetId;
        }
        return "";
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getGroupId() {
        if (groupId != null) {
            return groupId;
        }
        return "";
    }

    public String getSubgroupid() {
        if (subgroupid != null) {
            return subgroupid;
        }
        return "";
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSubgroupid(String subgroupid) {
        this.subgroupid = subgroupid;
    }

    public String getName() {
        if (name != null) {
            return name;
        }
        return "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEpcCode() {
        if (epcCode != null) {
            return epcCode;
        }
        return "";
    }

    public void setEpcCode(String epcCode) {
        this.epcCode = epcCode;
    }

    public String getCategory() {
        if (category != null) {
            return category;
        }
        return "";
    }

    /**
     * No null check here, unlike getAssetId, so this can return null.
     */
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

    public String getQTY() {
        return QTY;
    }

    public void setQTY(String QTY) {
        this.QTY = QTY;
    }

    public String getWarrentyenddate() {
        if (warrentyenddate != null) {
            return warrentyenddate;
        }
        return "";
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setWarrentyenddate(String warrentyenddate) {
        this.warrentyenddate = warrentyenddate;
    }

    public String getDate() {
        if (date != null) {
            return date;
        }
        return "";
    }

    public void setDate(String date) {

        this.date = date;
    }

    public String getStatus() {
        if (status != null) {
            return status;
        }
        return "";
    }

    public void setStatus(String status) {

        this.status = status;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this item's children.
     */
    public ArrayList<HierarchyListItem> getChilds() {
        return Childs;
    }

    public void setChilds(ArrayList<HierarchyListItem> childs) {
        Childs = childs;
    }

    /**
     * Two items are equal when their assetId values match, whatever their other fields hold; for
     * example, two items with assetId "A1" but different names count as one entry in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HierarchyListItem that = (HierarchyListItem) o;
        // Reads the field directly, not getAssetId, so assetId must be non-null on this item.
        return assetId.equals(that.assetId);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps hashing consistent with equality, and
        // likewise needs assetId to be non-null.
        return assetId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetId);
        dest.writeString(groupId);
        dest.writeString(subgroupid);
        dest.writeString(name);
        dest.writeString(epcCode);
        dest.writeString(category);
        dest.writeString(warrentyenddate);
        dest.writeString(date);
        dest.writeString(status);
        // statuscode is the only int in this block; the reader calls readInt at the same position.
        dest.writeInt(statuscode);
        dest.writeString(racknm);
        dest.writeString(cellnm);
        dest.writeString(QTY);
        dest.writeValue(image);
        // The boolean is stored as one byte, 1 for selected and 0 otherwise, and the reader treats
        // any non-zero byte as true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        // marker byte tells the reader whether a child list follows
        if (Childs == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            // writeList writes each child through writeValue, so each child's own writeToParcel
            // runs and nested child lists are written recursively to any depth.
            dest.writeList(Childs);
        }
    }
}
