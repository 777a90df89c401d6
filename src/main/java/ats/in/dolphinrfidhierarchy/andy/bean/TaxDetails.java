/*
 * Holds one tax entry (id, name, amount and a selection flag) so Android can pass it between
 * components as a Parcelable. writeToParcel writes the four fields in a fixed order. Both the
 * static CREATOR and the instance createFromParcel build a new object with the no-argument
 * constructor and fill it through the setters.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxDetails implements Parcelable {

    String taxId;
    String taxName;
    Double taxAmount;
    boolean isSelected;

    public TaxDetails(String taxId, String taxName, Double taxAmount, boolean isSelected) {
        this.taxId = taxId;
        this.taxName = taxName;
        this.taxAmount = taxAmount;
        this.isSelected = isSelected;
    }

    /**
     * The parcel readers use this and then set every field through the setters.
     */
    public TaxDetails() {
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: id, name, amount, then the flag as an int (1 or 0). Any
        // reader has to take the values in exactly this order.
        dest.writeString(taxId);
        dest.writeString(taxName);
        // taxAmount is a boxed Double that is unboxed here, so parceling with a null amount throws
        // NullPointerException.
        dest.writeDouble(taxAmount);
        dest.writeInt(isSelected ? 1 : 0);
    }

    public TaxDetails createFromParcel(Parcel in) {
        TaxDetails taxDetails = new TaxDetails();
        taxDetails.setTaxId(in.readString());
        taxDetails.setTaxName(in.readString());
        taxDetails.setTaxAmount(in.readDouble());
        taxDetails.setSelected(in.readInt() != 0);
        return taxDetails;
    }

    public static final Creator<TaxDetails> CREATOR = new Creator<TaxDetails>() {
        @Override
        public TaxDetails createFromParcel(Parcel in) {
            TaxDetails taxDetails = new TaxDetails();
            taxDetails.setTaxId(in.readString());
            taxDetails.setTaxName(in.readString());
            taxDetails.setTaxAmount(in.readDouble());
            taxDetails.setSelected(in.readByte() == 1);
            return taxDetails;
        }

        @Override
        public TaxDetails[] newArray(int size) {
            return new TaxDetails[size];
        }
    };

    /**
     * Has the same effect as setSelected(isChecked).
     */
    public void updateStatus(boolean isChecked) {
        this.setSelected(isChecked);
    }
}
