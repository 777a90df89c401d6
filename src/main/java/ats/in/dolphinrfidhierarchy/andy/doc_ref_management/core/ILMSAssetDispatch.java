/*
 * Holds one asset entry of a dispatch record and moves it between JSON and Android parcels.
 * Jackson maps each annotated field to the JSON key of the same name, and keeps any key with no
 * matching field in a side map that is written back out on serialization. Equality and hashing
 * cover every field plus that side map. writeToParcel emits the fields in a fixed order and
 * CREATOR reads them back in that same order into a fresh instance, so the two must always be
 * changed together.
 */
package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Instances are mutable, and the setters, Jackson and the parcel reader all store values as given,
 * including null Strings.
 */
public class ILMSAssetDispatch implements Parcelable {
    @JsonProperty("assetId")
    private int assetId;
    @JsonProperty("fileId")
    private int fileId;
    @JsonProperty("assetQty")
    private double assetQty;
    @JsonProperty("assetName")
    private String assetName;
    @JsonProperty("assetDescription")
    private String assetDescription;
    @JsonProperty("assetSRNo")
    private String assetSRNo;
    @JsonProperty("whReleasedBy")
    private int whReleasedBy;
    @JsonProperty("whReleasedDate")
    private String whReleasedDate;
    @JsonProperty("rndReleasedBy")
    private int rndReleasedBy;
    @JsonProperty("rndReleasedDate")
    private String rndReleasedDate;
    @JsonProperty("shVerifiedBy")
    private int shVerifiedBy;
    @JsonProperty("shVerifiedDate")
    private String shVerifiedDate;
    @JsonProperty("shVerifiedRFOrM")
    private String shVerifiedRFOrM;
    /**
     * Holds JSON keys that match no declared property. JsonIgnore stops the map itself from
     * appearing under its own key, so the any-getter emits its entries flat instead. It starts as
     * an empty HashMap but is replaced wholesale when the object is read from a parcel.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Jackson and CREATOR both start from this blank instance and then fill it, so numbers start
     * at 0 and Strings at null until set.
     */
    public ILMSAssetDispatch() {

    }

    @JsonProperty("assetId")
    public int getAssetId() {
        return assetId;
    }

    @JsonProperty("assetId")
    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    @JsonProperty("fileId")
    public int getFileId() {
        return fileId;
    }

    @JsonProperty("fileId")
    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    @JsonProperty("assetQty")
    public double getAssetQty() {
        return assetQty;
    }

    @JsonProperty("assetQty")
    public void setAssetQty(double assetQty) {
        this.assetQty = assetQty;
    }

    @JsonProperty("assetName")
    public String getAssetName() {
        return assetName;
    }

    @JsonProperty("assetName")
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    @JsonProperty("assetDescription")
    public String getAssetDescription() {
        return assetDescription;
    }

    @JsonProperty("assetDescription")
    public void setAssetDescription(String assetDescription) {
        this.assetDescription = assetDescription;
    }

    @JsonProperty("assetSRNo")
    public String getAssetSRNo() {
        return assetSRNo;
    }

    @JsonProperty("assetSRNo")
    public void setAssetSRNo(String assetSRNo) {
        this.assetSRNo = assetSRNo;
    }

    @JsonProperty("whReleasedBy")
    public int getWhReleasedBy() {
        return whReleasedBy;
    }

    @JsonProperty("whReleasedBy")
    public void setWhReleasedBy(int whReleasedBy) {
        this.whReleasedBy = whReleasedBy;
    }

    @JsonProperty("whReleasedDate")
    public String getWhReleasedDate() {
        return whReleasedDate;
    }

    @JsonProperty("whReleasedDate")
    public void setWhReleasedDate(String whReleasedDate) {
        this.whReleasedDate = whReleasedDate;
    }

    @JsonProperty("rndReleasedBy")
    public int getRndReleasedBy() {
        return rndReleasedBy;
    }

    @JsonProperty("rndReleasedBy")
    public void setRndReleasedBy(int rndReleasedBy) {
        this.rndReleasedBy = rndReleasedBy;
    }

    @JsonProperty("rndReleasedDate")
    public String getRndReleasedDate() {
        return rndReleasedDate;
    }

    @JsonProperty("rndReleasedDate")
    public void setRndReleasedDate(String rndReleasedDate) {
        this.rndReleasedDate = rndReleasedDate;
    }

    @JsonProperty("shVerifiedBy")
    public int getShVerifiedBy() {
        return shVerifiedBy;
    }

    @JsonProperty("shVerifiedBy")
    public void setShVerifiedBy(int shVerifiedBy) {
        this.shVerifiedBy = shVerifiedBy;
    }

    @JsonProperty("shVerifiedDate")
    public String getShVerifiedDate() {
        return shVerifiedDate;
    }

    @JsonProperty("shVerifiedDate")
    public void setShVerifiedDate(String shVerifiedDate) {
        this.shVerifiedDate = shVerifiedDate;
    }

    @JsonProperty("shVerifiedRFOrM")
    public String getShVerifiedRFOrM() {
        return shVerifiedRFOrM;
    }

    @JsonProperty("shVerifiedRFOrM")
    public void setShVerifiedRFOrM(String shVerifiedRFOrM) {
        this.shVerifiedRFOrM = shVerifiedRFOrM;
    }

    /**
     * Returns the backing map itself rather than a copy, so edits made through it change this
     * object's JSON output, equality and hash code.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Jackson calls this once per unrecognized key; because the map is a HashMap, a repeated key
     * overwrites the earlier value.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Folds the fields in the same order as equals, so equal objects hash alike. HashCodeBuilder
     * starts at 17 and multiplies by 37 per step, so assetId 5 gives 17*37+5 = 634 before fileId
     * is folded in.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(assetId).append(fileId).append(assetQty).append(assetName).append(assetDescription).append(assetSRNo).append(whReleasedBy).append(whReleasedDate).append(rndReleasedBy).append(rndReleasedDate).append(shVerifiedBy).append(shVerifiedDate).append(shVerifiedRFOrM).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof also rejects null.
        if (!(other instanceof ILMSAssetDispatch)) {
            return false;
        }
        ILMSAssetDispatch rhs = ((ILMSAssetDispatch) other);
        // Strings and the map use their own equals, and null matches only null. The quantity is
        // compared by bit pattern, so NaN equals NaN but 0.0 and -0.0 differ.
        return new EqualsBuilder().append(assetId, rhs.assetId).append(fileId, rhs.fileId).append(assetQty, rhs.assetQty).append(assetName, rhs.assetName).append(assetDescription, rhs.assetDescription).append(assetSRNo, rhs.assetSRNo).append(whReleasedBy, rhs.whReleasedBy).append(whReleasedDate, rhs.whReleasedDate).append(rndReleasedBy, rhs.rndReleasedBy).append(rndReleasedDate, rhs.rndReleasedDate).append(shVerifiedBy, rhs.shVerifiedBy).append(shVerifiedDate, rhs.shVerifiedDate).append(shVerifiedRFOrM, rhs.shVerifiedRFOrM).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened content holds no file descriptors.
        return 0;
    }

    /**
     * Each writeValue call prefixes a type tag and boxes primitives, so CREATOR can read each slot
     * back with readValue. The reader relies only on position, so reordering a line here without
     * the same change there shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(assetId);
        dest.writeValue(fileId);
        dest.writeValue(assetQty);
        dest.writeValue(assetName);
        dest.writeValue(assetDescription);
        dest.writeValue(assetSRNo);
        dest.writeValue(whReleasedBy);
        dest.writeValue(whReleasedDate);
        dest.writeValue(rndReleasedBy);
        dest.writeValue(rndReleasedDate);
        dest.writeValue(shVerifiedBy);
        dest.writeValue(shVerifiedDate);
        dest.writeValue(shVerifiedRFOrM);
        // Every value in the side map must be a type that writeValue can marshal, or writing
        // throws at runtime.
        dest.writeValue(additionalProperties);
    }

    /**
     * Parcelable requires this static field, and ILMSFileDispatch passes it to
     * createTypedArrayList to rebuild its asset list.
     */
    public static final Creator<ILMSAssetDispatch> CREATOR = new Creator<ILMSAssetDispatch>() {
        @Override
        public ILMSAssetDispatch createFromParcel(Parcel in) {
            ILMSAssetDispatch ilmsAssetDispatch = new ILMSAssetDispatch();
            // readValue returns the boxed Integer written earlier, and the cast unboxes it. The
            // loader argument is null because primitive classes have no class loader.
            ilmsAssetDispatch.assetId = (int) in.readValue(int.class.getClassLoader());
            ilmsAssetDispatch.fileId = (int) in.readValue(int.class.getClassLoader());
            ilmsAssetDispatch.assetQty = (double) in.readValue(double.class.getClassLoader());
            ilmsAssetDispatch.assetName = (String) in.readValue(String.class.getClassLoader());
            ilmsAssetDispatch.assetDescription = (String) in.readValue(String.class.getClassLoader());
            ilmsAssetDispatch.assetSRNo = (String) in.readValue(String.class.getClassLoader());
            ilmsAssetDispatch.whReleasedBy = (int) in.readValue(int.class.getClassLoader());
            ilmsAssetDispatch.whReleasedDate = (String) in.readValue(String.class.getClassLoader());
            ilmsAssetDispatch.rndReleasedBy = (int) in.readValue(int.class.getClassLoader());
            ilmsAssetDispatch.rndReleasedDate = (String) in.readValue(String.class.getClassLoader());
            ilmsAssetDispatch.shVerifiedBy = (int) in.readValue(int.class.getClassLoader());
            ilmsAssetDispatch.shVerifiedDate = (String) in.readValue(String.class.getClassLoader());
            ilmsAssetDispatch.shVerifiedRFOrM = (String) in.readValue(String.class.getClassLoader());
            // The map comes back as a new HashMap that replaces the default one. The cast is
            // unchecked, so the entries keep whatever types were written.
            ilmsAssetDispatch.additionalProperties = (Map<String, Object>) in.readValue(Map.class.getClassLoader());
            return ilmsAssetDispatch;
        }

        @Override
        public ILMSAssetDispatch[] newArray(int size) {
            // Only allocates an array of nulls for the parcel framework to fill.
            return new ILMSAssetDispatch[size];
        }
    };

}
