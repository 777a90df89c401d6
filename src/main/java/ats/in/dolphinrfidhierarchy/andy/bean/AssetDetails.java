/*
 * Holds one asset entry (ids, name, EPC code, check and selection flags, serial, date, remark,
 * colour and a counter) and can be passed between Android components as a Parcelable. Each
 * constructor fills a different subset of fields. The parcel carries only eight of them, in a
 * fixed order shared by writeToParcel and createFromParcel, so after a round trip isSelected comes
 * back false, date and remark null and color 0.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetDetails implements Parcelable{
    String assetID;
    String assetName;
    String icon;
    String quantity;
    String epcCode;
    boolean isChecked;
    boolean isSelected;
    String serialNo;
    String date;
    String remark;
    int color;
    int count;
    public AssetDetails() {
        super();
    }
    /**
     * Leaves icon, quantity, date and remark null and both flags false.
     */
    public AssetDetails(String assetID, String assetName, String epcCode, String serialNo) {
        super();
        this.assetID = assetID;
        this.assetName = assetName;
        this.epcCode = epcCode;
        this.serialNo = serialNo;
        this.count = 0;
    }
    /**
     * Unlike the other constructors, this one takes the date before the EPC code and sets remark
     * to an empty string. The four-String constructor with the same leading types stores a serial
     * number instead, so the trailing int is what selects this one.
     */
    public AssetDetails(String assetID, String assetName, String date, String epcCode, int i) {
        super();
        this.assetID = assetID;
        this.assetName = assetName;
        this.date = date;
        this.epcCode = epcCode;
        this.remark = "";
        this.count = 0;
    }
    public AssetDetails(String assetID, String assetName, String epcCode, boolean isChecked) {
        super();
        this.assetID = assetID;
        this.assetName = assetName;
        this.epcCode = epcCode;
        this.isChecked = isChecked;
        this.isSelected = false;
        this.count = 0;
    }
    public String getSerialNo() {
        return serialNo;
    }
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    /**
     * Sets icon and quantity to empty strings rather than null, so they parcel and print as empty
     * text.
     */
    public AssetDetails(String assetID, String assetName, String epcCode) {
        super();
        this.assetID = assetID;
        this.assetName = assetName;
        this.epcCode = epcCode;
        this.isChecked = false;
        this.icon = "";
        this.quantity = "";
        this.isSelected = false;
        this.count = 0;
    }
    public AssetDetails(String assetID, String assetName, String icon, String quantity, String epcCode, boolean isChecked) {
        super();
        this.assetID = assetID;
        this.assetName = assetName;
        this.icon = icon;
        this.quantity = quantity;
        this.epcCode = epcCode;
        this.isChecked = isChecked;
        this.isSelected = false;
        this.count = 0;
    }
    public String getAssetID() {
        return assetID;
    }
    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }
    public String getAssetName() {
        return assetName;
    }
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getQuantity() {
        return quantity;
    }
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    public String getEpcCode() {
        return epcCode;
    }
    public void setEpcCode(String epcCode) {
        this.epcCode = epcCode;
    }
    @Override
    public String toString() {
        // Shows only six fields; serial, date, remark, color, count and isSelected are left out.
        return "AssetDetails [assetID=" + assetID + ", assetName=" + assetName + ", icon=" + icon + ", quantity=" + quantity + ", epcCode="
                + epcCode + ", isChecked=" + isChecked + "]";
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and ints are written, with no file descriptors in the
        // parcel.
        return 0;
    }

    /**
     * The write order has to match the read order in createFromParcel exactly: five strings, the
     * checked flag, the serial, then the count. A new field must go into both methods at the same
     * position, or every later value is read into the wrong field.
     */
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(assetID);
        dest.writeString(assetName);
        dest.writeString(icon);
        dest.writeString(quantity);
        dest.writeString(epcCode);
        // The flag is written as an int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        dest.writeInt(isChecked ? 1 : 0);
        dest.writeString(serialNo);
        dest.writeInt(count);


    }

    public static final Creator<AssetDetails> CREATOR
            = new Creator<AssetDetails>() {
        // Calls the instance method on a throwaway empty object, and that method builds and
        // returns a second, new object.
        public AssetDetails createFromParcel(Parcel in) {
            return new AssetDetails().createFromParcel(in);
        }

        public AssetDetails[] newArray(int size) {
            return new AssetDetails[size];
        }
    };

    /**
     * Reads each value back in the order it was written; isSelected, date, remark and color are
     * not in the parcel and keep their defaults.
     */
    public AssetDetails createFromParcel(Parcel in) {
        AssetDetails mCurrentModel = new AssetDetails();
        mCurrentModel.setAssetID(in.readString());
        mCurrentModel.setAssetName(in.readString());
        mCurrentModel.setIcon(in.readString());
        mCurrentModel.setQuantity(in.readString());
        mCurrentModel.setEpcCode(in.readString());
        mCurrentModel.setChecked(in.readInt() != 0);
        mCurrentModel.setSerialNo(in.readString());
        mCurrentModel.setCount(in.readInt());
        return mCurrentModel;
    }

    /**
     * Only sets the checked flag; isSelected is left as it was.
     */
    public void updateStatus(boolean status)
    {
        setChecked(status);
    }

    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
