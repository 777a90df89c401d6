/*
 * Carries one user's identity (id, name, employee id, tag id, photo, mobile number), a selection
 * flag and the time the user was last detected, so Android can pass it as a Parcelable.
 * writeToParcel writes the fields in a fixed order. The static CREATOR and the instance
 * createFromParcel each build a new object with the no-argument constructor and restore the fields
 * through the setters. updateStatus has the same effect as setSelected.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class UserDetailsForUserInventory implements Parcelable {

    private String  userid;
    private String  usernm;
    private String  empid;
    private String  usertagid;
    private String  userphoto;
    /**
     * The selection flag is false on a newly constructed object.
     */
    private boolean selected;
    private String  mobileNo;
    /**
     * This value passes through a parcel by Java serialization rather than as a primitive, so a
     * null value is allowed and comes back as null.
     */
    private Date    lastDetectionTime;

    public UserDetailsForUserInventory() {

    }

    /**
     * Parameter order differs from field order: mobileNo comes before selected, and selected comes
     * before lastDetectionTime. Several adjacent parameters are Strings, so the compiler does not
     * catch swapped arguments.
     */
    public UserDetailsForUserInventory(String userid, String usernm, String empid,
                                       String usertagid, String userphoto, String mobileNo,
                                       boolean selected, Date lastDetectionTime) {
        this.userid = userid;
        this.usernm = usernm;
        this.empid = empid;
        this.usertagid = usertagid;
        this.userphoto = userphoto;
        this.selected = selected;
        this.mobileNo = mobileNo;
        this.lastDetectionTime = lastDetectionTime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsernm() {
        return usernm;
    }

    public void setUsernm(String usernm) {
        this.usernm = usernm;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getUsertagid() {
        return usertagid;
    }

    public void setUsertagid(String usertagid) {
        this.usertagid = usertagid;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public Date getLastDetectionTime() {
        return lastDetectionTime;
    }

    public void setLastDetectionTime(Date lastDetectionTime) {
        this.lastDetectionTime = lastDetectionTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel layout, in order: userid, usernm, empid, usertagid, userphoto and mobileNo as
     * strings, then the selected flag as an int (1 or 0), then lastDetectionTime as a serialized
     * object. Any reader must take the values in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(usernm);
        dest.writeString(empid);
        dest.writeString(usertagid);
        dest.writeString(userphoto);
        dest.writeString(mobileNo);
        dest.writeInt(selected ? 1 : 0);
        // This is written last, so a reader reaches it only after taking all six strings and the
        // flag.
        dest.writeSerializable(lastDetectionTime);
    }

    /**
     * This reader works at instance level: it ignores this object's own state and returns a new
     * one. It reads the flag back as an int and treats any non-zero value as selected.
     */
    public UserDetailsForUserInventory createFromParcel(Parcel in) {
        UserDetailsForUserInventory o = new UserDetailsForUserInventory();
        o.setUserid(in.readString());
        o.setUsernm(in.readString());
        o.setEmpid(in.readString());
        o.setUsertagid(in.readString());
        o.setUserphoto(in.readString());
        o.setMobileNo(in.readString());
        o.setSelected(in.readInt() != 0);
        // The cast assumes the serialized object is a Date; any other type throws
        // ClassCastException.
        o.setLastDetectionTime((Date) in.readSerializable());
        return o;
    }

    /**
     * Android finds this factory by name when unparceling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<UserDetailsForUserInventory> CREATOR = new
                                                                               Creator<UserDetailsForUserInventory>() {
                                                                                   @Override
                                                                                   public UserDetailsForUserInventory createFromParcel(Parcel in) {
                                                                                       UserDetailsForUserInventory o =
                                                                                               new UserDetailsForUserInventory();
                                                                                       o.setUserid(in.readString());
                                                                                       o.setUsernm(in.readString());
                                                                                       o.setEmpid(in.readString());
                                                                                       o.setUsertagid(in.readString());
                                                                                       o.setUserphoto(in.readString());
                                                                                       o.setMobileNo(in.readString());
                                                                                       o.setSelected(in.readByte() == 1);
                                                                                       o.setLastDetectionTime((Date) in.readSerializable());
                                                                                       return o;
                                                                                   }

                                                                                   @Override
                                                                                   public UserDetailsForUserInventory[] newArray(int size) {
                                                                                       return new UserDetailsForUserInventory[size];
                                                                                   }
                                                                               };

    public void updateStatus(boolean isChecked) {
        this.setSelected(isChecked);
    }

}
