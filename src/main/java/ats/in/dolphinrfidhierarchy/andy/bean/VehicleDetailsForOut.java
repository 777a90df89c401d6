/*
 * Holds one vehicle record as Strings (record id, vehicle id, name, epcCode, in and out dates,
 * status and zone name) and makes it Parcelable so it can pass between Android components.
 * writeToParcel writes the eight strings in declaration order. The static CREATOR and the instance
 * createFromParcel read them back in that same order into a new object through the setters.
 * toString prints every field.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleDetailsForOut implements Parcelable{

    /**
     * Every field is a String, including the dates, so this class does no date parsing or
     * checking.
     */
    String  id;
    String  vehId;
    String  vehName;
    String  epcCode;
    String  inDate;
    String  outDate;
    String  status;
    String zoneName;

    /**
     * Takes values in declaration order. Every parameter is a String, so swapping two of them,
     * such as inDate and outDate, compiles without any error.
     */
    public VehicleDetailsForOut(String id, String vehId, String vehName, String epcCode, String inDate,
                                String outDate, String status, String zoneName) {
        this.id = id;
        this.vehId = vehId;
        this.vehName = vehName;
        this.epcCode = epcCode;
        this.inDate = inDate;
        this.outDate = outDate;
        this.status = status;
        this.zoneName = zoneName;
    }

    /**
     * Leaves every field null. The parcel readers use this and then assign each field through a
     * setter.
     */
    public VehicleDetailsForOut() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehId() {
        return vehId;
    }

    public void setVehId(String vehId) {
        this.vehId = vehId;
    }

    public String getVehName() {
        return vehName;
    }

    public void setVehName(String vehName) {
        this.vehName = vehName;
    }

    public String getEpcCode() {
        return epcCode;
    }

    public void setEpcCode(String epcCode) {
        this.epcCode = epcCode;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is eight strings in declaration order: id, vehId, vehName, epcCode, inDate,
     * outDate, status, zoneName. Adding, removing or reordering a field means changing both
     * readers the same way; otherwise later values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields come back
        // unset.
        dest.writeString(id);
        dest.writeString(vehId);
        dest.writeString(vehName);
        dest.writeString(epcCode);
        dest.writeString(inDate);
        dest.writeString(outDate);
        dest.writeString(status);
        dest.writeString(zoneName);
    }

    /**
     * This instance-level reader repeats the CREATOR logic. It does not use this object's state
     * and returns a new instance.
     */
    public VehicleDetailsForOut createFromParcel(Parcel in) {
        VehicleDetailsForOut obj = new VehicleDetailsForOut();
        obj.setId(in.readString());
        obj.setVehId(in.readString());
        obj.setVehName(in.readString());
        obj.setEpcCode(in.readString());
        obj.setInDate(in.readString());
        obj.setOutDate(in.readString());
        obj.setStatus(in.readString());
        obj.setZoneName(in.readString());
        return obj;
    }

    /**
     * Android finds this factory by name when unparceling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<VehicleDetailsForOut> CREATOR = new
                                                                  Creator<VehicleDetailsForOut>() {
                                                                      @Override
                                                                      public VehicleDetailsForOut createFromParcel(Parcel in) {
                                                                          VehicleDetailsForOut obj =
                                                                                  new VehicleDetailsForOut();
                                                                          // Each readString takes exactly one slot in write
                                                                          // order. For example, a record written with outDate
                                                                          // null and status set comes back with outDate null
                                                                          // and the same status.
                                                                          obj.setId(in.readString());
                                                                          obj.setVehId(in.readString());
                                                                          obj.setVehName(in.readString());
                                                                          obj.setEpcCode(in.readString());
                                                                          obj.setInDate(in.readString());
                                                                          obj.setOutDate(in.readString());
                                                                          obj.setStatus(in.readString());
                                                                          obj.setZoneName(in.readString());
                                                                          return obj;
                                                                      }

                                                                      @Override
                                                                      public VehicleDetailsForOut[] newArray(int size) {
                                                                          return new VehicleDetailsForOut[size];
                                                                      }
                                                                  };

    @Override
    public String toString() {
        return "VehicleDetailsForOut [id=" + id + ", vehId=" + vehId + ", vehName=" + vehName + ", epcCode=" + epcCode + ", inDate="
                + inDate + ", outDate=" + outDate + ", status=" + status + ", zoneName=" + zoneName+"]";
    }

}
