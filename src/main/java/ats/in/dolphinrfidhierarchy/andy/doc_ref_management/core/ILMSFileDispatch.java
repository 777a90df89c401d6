/*
 * Holds one dispatch file record together with its list of asset entries, and converts it to and
 * from JSON and Android parcels. Jackson fills the annotated fields, turns each element of
 * assetDispatchList into an ILMSAssetDispatch, and collects unmatched keys in a side map.
 * writeToParcel writes the fields with typed Parcel calls, and the Parcel constructor reads them
 * back in the same order. Both delegate the asset list to ILMSAssetDispatch's own writeToParcel
 * and CREATOR. Equality and hashing span every field, the nested list and the side map.
 */
package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * State is plain and mutable. The setters store values unchecked, and the list setter keeps the
 * caller's list reference instead of copying it.
 */
public class ILMSFileDispatch  implements Parcelable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("fileName")
    private String fileName;



    @JsonProperty("fileCreatedBy")
    private int fileCreatedBy;
    @JsonProperty("fileCreatedDate")
    private String fileCreatedDate;


    @JsonProperty("docRefNumber")
    private String docRefNumber;

    @JsonProperty("signatureImagePath")
    private String signatureImagePath;
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;



    @JsonProperty("pdaTransferTo")
    private String pdaTransferTo;
    @JsonProperty("pdaTransferDeviceId")
    private String pdaTransferDeviceId;


    @JsonProperty("shSubmittedBy")
    private int shSubmittedBy;
    @JsonProperty("shSubmittedDate")
    private String shSubmittedDate;
    @JsonProperty("shSubmittedRemark")
    private String shSubmittedRemark;
    @JsonProperty("shSubmittedReceiverName")
    private String shSubmittedReceiverName;
    @JsonProperty("shSubmittedReceiverNumber")
    private String shSubmittedReceiverNumber;

    @JsonProperty("uploaded")
    private int uploaded;
    @JsonProperty("outOfStock")
    private int outOfStock;


    /**
     * Stays null, not empty, when the JSON has no assetDispatchList key or a parcel carried a null
     * list, so callers must check for null before iterating.
     */
    @JsonProperty("assetDispatchList")
    private List<ILMSAssetDispatch> assetDispatchList = null;
    /**
     * Receives JSON keys with no declared field. JsonIgnore means its entries are emitted flat
     * through the any-getter rather than under their own key.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Jackson uses this to build an empty instance and then calls the setters; the parcel path
     * uses the protected constructor instead.
     */
    public ILMSFileDispatch() {

    }

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("fileName")
    public String getFileName() {
        return fileName;
    }

    @JsonProperty("fileName")
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @JsonProperty("fileCreatedBy")
    public int getFileCreatedBy() {
        return fileCreatedBy;
    }

    @JsonProperty("fileCreatedBy")
    public void setFileCreatedBy(int fileCreatedBy) {
        this.fileCreatedBy = fileCreatedBy;
    }

    @JsonProperty("fileCreatedDate")
    public String getFileCreatedDate() {
        return fileCreatedDate;
    }

    @JsonProperty("fileCreatedDate")
    public void setFileCreatedDate(String fileCreatedDate) {
        this.fileCreatedDate = fileCreatedDate;
    }

    @JsonProperty("docRefNumber")
    public String getDocRefNumber() {
        return docRefNumber;
    }

    @JsonProperty("docRefNumber")
    public void setDocRefNumber(String docRefNumber) {
        this.docRefNumber = docRefNumber;
    }

    @JsonProperty("signatureImagePath")
    public String getSignatureImagePath() {
        return signatureImagePath;
    }

    @JsonProperty("signatureImagePath")
    public void setSignatureImagePath(String signatureImagePath) {
        this.signatureImagePath = signatureImagePath;
    }

    @JsonProperty("latitude")
    public double getLatitude() {
        return latitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public double getLongitude() {
        return longitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("pdaTransferTo")
    public String getPdaTransferTo() {
        return pdaTransferTo;
    }

    @JsonProperty("pdaTransferTo")
    public void setPdaTransferTo(String pdaTransferTo) {
        this.pdaTransferTo = pdaTransferTo;
    }

    @JsonProperty("pdaTransferDeviceId")
    public String getPdaTransferDeviceId() {
        return pdaTransferDeviceId;
    }

    @JsonProperty("pdaTransferDeviceId")
    public void setPdaTransferDeviceId(String pdaTransferDeviceId) {
        this.pdaTransferDeviceId = pdaTransferDeviceId;
    }

    @JsonProperty("shSubmittedBy")
    public int getShSubmittedBy() {
        return shSubmittedBy;
    }

    @JsonProperty("shSubmittedBy")
    public void setShSubmittedBy(int shSubmittedBy) {
        this.shSubmittedBy = shSubmittedBy;
    }

    @JsonProperty("shSubmittedDate")
    public String getShSubmittedDate() {
        return shSubmittedDate;
    }

    @JsonProperty("shSubmittedDate")
    public void setShSubmittedDate(String shSubmittedDate) {
        this.shSubmittedDate = shSubmittedDate;
    }

    @JsonProperty("shSubmittedRemark")
    public String getShSubmittedRemark() {
        return shSubmittedRemark;
    }

    @JsonProperty("shSubmittedRemark")
    public void setShSubmittedRemark(String shSubmittedRemark) {
        this.shSubmittedRemark = shSubmittedRemark;
    }

    @JsonProperty("shSubmittedReceiverName")
    public String getShSubmittedReceiverName() {
        return shSubmittedReceiverName;
    }

    @JsonProperty("shSubmittedReceiverName")
    public void setShSubmittedReceiverName(String shSubmittedReceiverName) {
        this.shSubmittedReceiverName = shSubmittedReceiverName;
    }

    @JsonProperty("shSubmittedReceiverNumber")
    public String getShSubmittedReceiverNumber() {
        return shSubmittedReceiverNumber;
    }

    @JsonProperty("shSubmittedReceiverNumber")
    public void setShSubmittedReceiverNumber(String shSubmittedReceiverNumber) {
        this.shSubmittedReceiverNumber = shSubmittedReceiverNumber;
    }

    @JsonProperty("uploaded")
    public int getUploaded() {
        return uploaded;
    }

    @JsonProperty("uploaded")
    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    @JsonProperty("outOfStock")
    public int getOutOfStock() {
        return outOfStock;
    }

    @JsonProperty("outOfStock")
    public void setOutOfStock(int outOfStock) {
        this.outOfStock = outOfStock;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record and its hash
     * code.
     */
    @JsonProperty("assetDispatchList")
    public List<ILMSAssetDispatch> getAssetDispatchList() {
        return assetDispatchList;
    }

    @JsonProperty("assetDispatchList")
    public void setAssetDispatchList(List<ILMSAssetDispatch> assetDispatchList) {
        this.assetDispatchList = assetDispatchList;
    }

    /**
     * Returns the live map; entries added to it are serialized as top-level JSON keys.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Jackson calls this for each unknown key, and a duplicate key replaces the earlier value.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order as equals. The nested list contributes through
        // List.hashCode, which calls ILMSAssetDispatch.hashCode on each element, so a change
        // inside any asset changes this value too.
        return new HashCodeBuilder().append(id).append(fileName).append(fileCreatedBy).append(fileCreatedDate).append(docRefNumber).append(signatureImagePath).append(latitude).append(longitude).append(pdaTransferTo).append(pdaTransferDeviceId).append(shSubmittedBy).append(shSubmittedDate).append(shSubmittedRemark).append(shSubmittedReceiverName).append(shSubmittedReceiverNumber).append(uploaded).append(outOfStock).append(assetDispatchList).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Also rejects null.
        if (!(other instanceof ILMSFileDispatch)) {
            return false;
        }
        ILMSFileDispatch rhs = ((ILMSFileDispatch) other);
        // The asset lists match only when they have the same size and pairwise equal elements in
        // the same order, using ILMSAssetDispatch.equals. Latitude and longitude are compared by
        // bit pattern, so 0.0 and -0.0 count as different.
        return new EqualsBuilder().append(id, rhs.id).append(fileName, rhs.fileName).append(fileCreatedBy, rhs.fileCreatedBy).append(fileCreatedDate, rhs.fileCreatedDate).append(docRefNumber, rhs.docRefNumber).append(signatureImagePath, rhs.signatureImagePath).append(latitude, rhs.latitude).append(longitude, rhs.longitude).append(pdaTransferTo, rhs.pdaTransferTo).append(pdaTransferDeviceId, rhs.pdaTransferDeviceId).append(shSubmittedBy, rhs.shSubmittedBy).append(shSubmittedDate, rhs.shSubmittedDate).append(shSubmittedRemark, rhs.shSubmittedRemark).append(shSubmittedReceiverName, rhs.shSubmittedReceiverName).append(shSubmittedReceiverNumber, rhs.shSubmittedReceiverNumber).append(uploaded, rhs.uploaded).append(outOfStock, rhs.outOfStock).append(assetDispatchList, rhs.assetDispatchList).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

    // Parcelling part
    protected ILMSFileDispatch(Parcel in) {
        // These typed reads carry no tags, so each read must match the type and position of its
        // write in writeToParcel. A mismatch does not stop the read but misaligns every field
        // after it.
        id = in.readInt();
        fileName = in.readString();
        fileCreatedBy = in.readInt();
        fileCreatedDate = in.readString();
        docRefNumber = in.readString();
        signatureImagePath = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        pdaTransferTo = in.readString();
        pdaTransferDeviceId = in.readString();
        shSubmittedBy = in.readInt();
        shSubmittedDate = in.readString();
        shSubmittedRemark = in.readString();
        shSubmittedReceiverName = in.readString();
        shSubmittedReceiverNumber = in.readString();
        uploaded = in.readInt();
        outOfStock = in.readInt();
        // Rebuilds the list by calling ILMSAssetDispatch.CREATOR once per element. A null list is
        // written as a count of -1 and comes back as null.
        assetDispatchList = in.createTypedArrayList(ILMSAssetDispatch.CREATOR);
        // Unlike the fields above, the map goes through tagged writeValue and readValue and
        // returns as a HashMap. The raw cast leaves its entry types unchecked.
        additionalProperties = (Map) in.readValue(Map.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads, so a new field must be added
        // at the same position in both.
        dest.writeInt(id);
        dest.writeString(fileName);
        dest.writeInt(fileCreatedBy);
        dest.writeString(fileCreatedDate);
        dest.writeString(docRefNumber);
        dest.writeString(signatureImagePath);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(pdaTransferTo);
        dest.writeString(pdaTransferDeviceId);
        dest.writeInt(shSubmittedBy);
        dest.writeString(shSubmittedDate);
        dest.writeString(shSubmittedRemark);
        dest.writeString(shSubmittedReceiverName);
        dest.writeString(shSubmittedReceiverNumber);
        dest.writeInt(uploaded);
        dest.writeInt(outOfStock);
        // Writes the element count followed by each asset's own writeToParcel output, so this
        // parcel also depends on ILMSAssetDispatch keeping its write and read order aligned.
        dest.writeTypedList(assetDispatchList);
        // Values in the side map must be types that writeValue can marshal, or writing throws at
        // runtime.
        dest.writeValue(additionalProperties);
    }

    /**
     * Parcelable requires this static field; it forwards to the Parcel constructor.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ILMSFileDispatch> CREATOR = new Parcelable.Creator<ILMSFileDispatch>() {
        @Override
        public ILMSFileDispatch createFromParcel(Parcel in) {
            return new ILMSFileDispatch(in);
        }

        @Override
        public ILMSFileDispatch[] newArray(int size) {
            // Returns an array of nulls sized for the framework to fill.
            return new ILMSFileDispatch[size];
        }
    };
}
