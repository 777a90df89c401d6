/*
 * Holds solution flags as strings and checks that they are well formed. Twelve named flags must
 * each be "0" or "1", while five generic slots need only be one character long. Values arrive
 * through the public fields or the setters, which store them unchecked. validateFields then tests
 * them in declaration order and stops at the first failure, printing a message and returning 1.
 * showData does no work and always returns 0.
 */
package ats.in.dolphinrfidhierarchy.andy.util.security;

import ats.in.dolphinrfidhierarchy.andy.util.Util;

public class Solutions {
    /**
     * The twelve named flags all start null, and validateFields accepts only a single digit 0 or 1
     * in each of them.
     */
    public String
            AssetTrackingString = null,
            VehicleTrackingString = null,
            laptopSecurityString = null,
            FileDocumentTrackingString = null,
            HospitalManagementString = null,
            PeopleMovementString = null,
            AccessControlString = null,
            CasualtiesEvacuationString = null,
            ProductionStatusMonitoringString = null,
            JewelryMonitoringManagementString = null,
            LaundryManagementString = null,
            MobileAssetsMonitoringString = null;
    /**
     * The generic slots also start null and are checked only for length, so any single character
     * passes.
     */
    public String
            solutions1String = null,
            solutions2String = null,
            solutions3String = null,
            solutions4String = null,
            solutions5String = null;
    /**
     * Returns 0 when every field passes and 1 otherwise, and later fields are not examined after
     * the first failure. A field left null makes length() throw NullPointerException, which the
     * catch turns into a printed stack trace and a return of 1.
     */
    public int validateFields() {
        try {
            // One Util instance serves every isNumeric call below.
            Util utilobj = new Util();
            // Each named flag goes through three checks in this order: length exactly 1,
            // isNumeric, then a parsed value below 2. Checking the length first means parseInt
            // only ever sees one character.
            if (this.AssetTrackingString.length() != 1) {
                System.out.println("Invalid Asset Tracking ");
                return 1;
            }
            if(!utilobj.isNumeric(this.AssetTrackingString)){
                System.out.println("Asset Tracking : Enter Numaric values");
                return 1;
            }else{
                // A single digit parses to 0 through 9, so this rejects 2 through 9. For example,
                // "1" passes, while "7" prints the enable/disable hint and returns 1.
                if(Integer.parseInt(AssetTrackingString) >=2){
                     System.out.println("Asset Tracking : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }
            }
            // An empty string fails here with length 0, before isNumeric is ever called.
            if (this.VehicleTrackingString.length() != 1) {
                System.out.println("Invalid Vehicle Tracking ");
                return 1;
            }
            // Which single characters reach parseInt depends on Util.isNumeric.
            if(!utilobj.isNumeric(this.VehicleTrackingString)){
                System.out.println("Vehicle Tracking : Enter Numaric values");
                return 1;
            }else{
                if(Integer.parseInt(VehicleTrackingString) >=2){
                     System.out.println("Vehicle Tracking : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }

            }
            // A value such as "10" fails this length check even though it is made of digits.
            if (this.laptopSecurityString.length() != 1) {
                System.out.println("Invalid laptop Security ");
                return 1;
            }
            if(!utilobj.isNumeric(this.laptopSecurityString)){
                System.out.println("Laptop Security : Enter Numaric values");
                return 1;
            }else{
                if(Integer.parseInt(laptopSecurityString) >=2){
                     System.out.println("Laptop Tracking : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }

            }
            if (this.FileDocumentTrackingString.length() != 1) {
                System.out.println("Invalid File Document Tracking ");
                return 1;
            }
            // If isNumeric accepts a character that parseInt cannot read, the
            // NumberFormatException reaches the outer catch, and the method still returns 1.
            if(!utilobj.isNumeric(this.FileDocumentTrackingString)){
                System.out.println("File Document Tracking : Enter Numaric values");
                return 1;
            }else{
                if(Integer.parseInt(FileDocumentTrackingString) >=2){
                     System.out.println("File Document Tracking : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }
            }
            // A leading or trailing space, as in " 1", makes the length 2, so the value fails
            // here.
            if (this.HospitalManagementString.length() != 1) {
                System.out.println("Invalid Hospital Management ");
                return 1;
            }
            if(!utilobj.isNumeric(this.HospitalManagementString)){
                System.out.println("Hospital Management : Enter Numaric values");
                return 1;
            }else{
                if(Integer.parseInt(HospitalManagementString) >=2){
                     System.out.println("Hospital Management : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }
            }
            if (this.PeopleMovementString.length() != 1) {
                System.out.println("Invalid People Movement ");
                return 1;
            }
            if(!utilobj.isNumeric(this.PeopleMovementString)){
                System.out.println("People Movement : Enter Numaric values");
                return 1;
            }else{
                // Because each failure returns at once, a VehicleTracking of "2" together with a
                // PeopleMovement of "x" prints only the VehicleTracking message.
                if(Integer.parseInt(PeopleMovementString) >=2){
                     System.out.println("People Movement : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }
            }
            if (this.AccessControlString.length() != 1) {
                System.out.println("Invalid Access Control ");
                return 1;
            }
            if(!utilobj.isNumeric(this.AccessControlString)){
                System.out.println("Access Control : Enter Numaric values");
                return 1;
            }else{
                if(Integer.parseInt(AccessControlString) >=2){
                     System.out.println("Access Control : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }
            }
            // The remaining named flags repeat the same three-step pattern, and only the field and
            // its printed label change.
            if (this.CasualtiesEvacuationString.length() != 1) {
                System.out.println("Invalid Casualties Evacuation ");
                return 1;
            }
            if(!utilobj.isNumeric(this.CasualtiesEvacuationString)){
                System.out.println("Casualties Evacuation : Enter Numaric values");
                return 1;
            }else{
                if(Integer.parseInt(CasualtiesEvacuationString) >=2){
                     System.out.println("Casualties Evacuation : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }
            }
            if (this.ProductionStatusMonitoringString.length() != 1) {
                System.out.println("Invalid Production Status Monitoring ");
                return 1;
            }
            if(!utilobj.isNumeric(this.ProductionStatusMonitoringString)){
                System.out.println("Production Status Monitoring : Enter Numaric values");
                return 1;
            }else{
                if(Integer.parseInt(ProductionStatusMonitoringString) >=2){
                     System.out.println("Production Status Monitoring : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }
            }
            if (this.JewelryMonitoringManagementString.length() != 1) {
                System.out.println("Invalid Jewelry Monitoring Management ");
                return 1;
            }
            if(!utilobj.isNumeric(this.JewelryMonitoringManagementString)){
                System.out.println("Jewelry Monitoring : Enter Numaric values");
                return 1;
            }else{
                if(Integer.parseInt(JewelryMonitoringManagementString) >=2){
                     System.out.println("Jewelry Monitoring : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }
            }
            if (this.LaundryManagementString.length() != 1) {
                System.out.println("Invalid Laundry Management ");
                return 1;
            }
            if(!utilobj.isNumeric(this.LaundryManagementString)){
                System.out.println("Laundry Management : Enter Numaric values");
                return 1;
            }else{
                if(Integer.parseInt(LaundryManagementString) >=2){
                     System.out.println("Laundry Management : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }
            }
            if (this.MobileAssetsMonitoringString.length() != 1) {
                System.out.println("Invalid Mobile Assets Monitoring ");
                return 1;
            }
            if(!utilobj.isNumeric(this.MobileAssetsMonitoringString)){
                System.out.println("Mobile Assets Monitoring : Enter Numaric values");
                return 1;
            }else{
                if(Integer.parseInt(MobileAssetsMonitoringString) >=2){
                     System.out.println("Mobile Assets Monitoring : Enter Numaric values \n 1 To Enable Feature \n 0 To Disable Feature");
                     return 1;
                }
            }
            // The generic slots skip the numeric and range tests, so "9" or "x" is accepted here.
            // Reaching this point means all twelve named flags have already passed.
            // KeyVerifier.keyVerify assigns only the named flags, so these slots must be set
            // separately, or the first null one returns 1.
            if (this.solutions1String.length() != 1) {
                System.out.println("Invalid solutions1 ");
                return 1;
            }
            if (this.solutions2String.length() != 1) {
                System.out.println("Invalid solutions2 ");
                return 1;
            }
            if (this.solutions3String.length() != 1) {
                System.out.println("Invalid solutions3 ");
                return 1;
            }
            if (this.solutions4String.length() != 1) {
                System.out.println("Invalid solutions4 ");
                return 1;
            }
            if (this.solutions5String.length() != 1) {
                System.out.println("Invalid solutions5 ");
                return 1;
            }
        } catch (Exception e) {
        	e.printStackTrace();
            return 1;
        }
        // Reached only when all seventeen fields have passed.
        return 0;
    }
    /**
     * The accessors read and write the fields directly, and the setters accept any value,
     * including null. A value set here is tested only when validateFields next runs.
     */
    public String getAssetTrackingString() {
        return this.AssetTrackingString;
    }
    public void setAssetTrackingString(String str) {
        this.AssetTrackingString = str;
    }
    public String getVehicleTrackingString() {
        return this.VehicleTrackingString;
    }
    public void setVehicleTrackingString(String str) {
        this.VehicleTrackingString = str;
    }
    public String getLaptopSecurityString() {
        return this.laptopSecurityString;
    }
    public void setLaptopSecurityString(String laptopSecurityString) {
        this.laptopSecurityString = laptopSecurityString;
    }
    public String getFileDocumentTrackingString() {
        return this.FileDocumentTrackingString;
    }
    public void setFileDocumentTrackingString(String str) {
        this.FileDocumentTrackingString = str;
    }
    public String getHospitalManagementString() {
        return this.HospitalManagementString;
    }
    public void setHospitalManagementString(String str) {
        this.HospitalManagementString = str;
    }
    public String getPeopleMovementString() {
        return this.PeopleMovementString;
    }
    public void setPeopleMovementString(String str) {
        this.PeopleMovementString = str;
    }
    public String getAccessControlString() {
        return this.AccessControlString;
    }
    public void setAccessControlString(String str) {
        this.AccessControlString = str;
    }
    public String getCasualtiesEvacuationString() {
        return this.CasualtiesEvacuationString;
    }
    public void setCasualtiesEvacuationString(String str) {
        this.CasualtiesEvacuationString = str;
    }
    public String getProductionStatusMonitoringString() {
        return this.ProductionStatusMonitoringString;
    }
    public void setProductionStatusMonitoringString(String str) {
        this.ProductionStatusMonitoringString = str;
    }
    public String getJewelryMonitoringManagementString() {
        return this.JewelryMonitoringManagementString;
    }
    public void setJewelryMonitoringManagementString(String str) {
        this.JewelryMonitoringManagementString = str;
    }
    public String getLaundryManagementString() {
        return this.LaundryManagementString;
    }
    public void setLaundryManagementString(String str) {
        this.LaundryManagementString = str;
    }
    public String getMobileAssetsMonitoringString() {
        return this.MobileAssetsMonitoringString;
    }
    public void setMobileAssetsMonitoringString(String str) {
        this.MobileAssetsMonitoringString = str;
    }
    /**
     * The generic slot accessors follow the same pattern, and nothing in this class derives these
     * slots from the named flags.
     */
    public String getSolutions1String() {
        return this.solutions1String;
    }
    public void setSolutions1String(String str) {
        this.solutions1String = str;
    }
    public String getSolutions2String() {
        return this.solutions2String;
    }
    public void setSolutions2String(String str) {
        this.solutions2String = str;
    }
    public String getSolutions3String() {
        return this.solutions3String;
    }
    public void setSolutions3String(String str) {
        this.solutions3String = str;
    }
    public String getSolutions4String() {
        return this.solutions4String;
    }
    public void setSolutions4String(String str) {
        this.solutions4String = str;
    } public String getSolutions5String() {
        return this.solutions5String;
    }
    public void setSolutions5String(String str) {
        this.solutions5String = str;
    } public int showData(){
            int i=0;
        return i;
}
}
