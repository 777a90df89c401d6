/*
 * Holds the text entered for a licence key and checks its format. Callers fill the public fields,
 * directly or through the setters, and then call validateFields. It returns 0 when all checks
 * pass, or prints a message and returns 1 at the first failure. Every string field starts null, so
 * validating before all are set throws a NullPointerException that the catch turns into 1.
 */
package ats.in.dolphinrfidhierarchy.andy.util.security;

import ats.in.dolphinrfidhierarchy.andy.util.Util;

public class keys {

    public String compName = null;
    public String facCode = null;
    public String securityCodeString = null;
    public String DongleUidString = null;
    public String expiryDate = null;
    public String Key1String = null;
    public String Key2String = null;
    public String Key3String = null;
    public String Key4String = null;
    public String Key5String = null;
    /**
     * Not read by validateFields; only its getter and setter use it.
     */
    public int LicencekeyLength = 0;

    /**
     * Checks run in field order: company name, site codes, security code, dongle ids, expiry date,
     * then key parts. Only the first failure is reported.
     */
    public int validateFields() {
        try {

            Util u = new Util();
            // The company name must be 1 to 50 characters long.
            if (compName.length() == 0) {
                System.out.println("Invalid company Name ");
                return 1;
            } else if (compName.length() >= 51) {
                System.out.println("Invalid company Name Length");
                return 1;
            }
            //site codes
            if (facCode.length() != 0) {
                String[] arrOfStr = facCode.split("\\s");
                for (int a = 0; a <= arrOfStr.length - 1; a++) {
                    if (arrOfStr[a].length() != 5) {
                        System.out.println("Invalid Site Code ");
                        return 1;
                    }
                    if (u.isNumeric(arrOfStr[a]) == false) {
                        System.out.println("fac Code[" + a + "] : " + "Enter Numaric values");
                        return 1;
                    }

                }
            }

            // n codes joined by single spaces take 6n - 1 characters, so 41 codes (245) fit and 42
            // (251) do not.
            if (facCode.length() >= 250) {
                System.out.println("Invalid company Name Length");
                return 1;
            }

            //security code 
            if (securityCodeString.length() != 8) {
                System.out.println("Invalid security Code");
                return 1;
            }
            if (u.isNumeric(securityCodeString) == false) {
                System.out.println("Security Code : " + "Enter Numaric values");
                return 1;
            }

            // Dongle Uid
            if (DongleUidString.length() == 0) {
                System.out.println("Invalid Dongle Uid ");
                return 1;
            }
            if (DongleUidString.length() != 0) {
                String[] arrOfStr = DongleUidString.split("\\s");
                for (int a = 0; a <= arrOfStr.length - 1; a++) {
                    if (arrOfStr[a].length() != 4) {
                        System.out.println("Invalid Dongle Uid");
                        return 1;
                    }
                    if (u.isNumeric(arrOfStr[a]) == false) {
                        System.out.println("Dongle Uid[" + a + "] : " + "Enter Numaric values");
                        return 1;
                    }

                }
            }
            if (DongleUidString.length() >= 250) {
                System.out.println("Invalid Dongle Uniqe id");
                return 1;
            }
            //Expiry date 
            if (expiryDate.length() != 8) {
                System.out.println("Invalid expiry Date");
                return 1;
            }

            if (u.isNumeric(expiryDate) == false) {
                System.out.println("Expiry Date : " + "Enter Numaric values");
                return 1;
            }

            // Keys
            //Key1
            if (Key1String.length() != 8) {
                System.out.println("Invalid Key1 ");
                return 1;
            }

            if (Key2String.length() != 8) {
                System.out.println("Invalid Key2 ");
                return 1;
            }
            if (Key3String.length() != 8) {
                System.out.println("Invalid Key3 ");
                return 1;
            }
            if (Key4String.length() != 8) {
                System.out.println("Invalid Key4 ");
                return 1;
            }
            if (Key5String.length() != 8) {
                System.out.println("Invalid Key5 ");
                return 1;
            }

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }

    }

    public String getCompName() {
        return this.compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getFacCode() {
        return this.facCode;
    }

    public void setFacCode(String facCode) {
        this.facCode = facCode;
    }

    public String getSecurityCodeString() {
        return this.securityCodeString;
    }

    public void setSecurityCodeString(String securityCodeString) {
        this.securityCodeString = securityCodeString;
    }

    public String getDongleUidString() {
        return this.DongleUidString;
    }

    public void setDongleUidString(String DongleUidString) {
        this.DongleUidString = DongleUidString;
    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getKey1String() {
        return this.Key1String;
    }

    public void setKey1String(String Key1String) {
        this.Key1String = Key1String;
    }

    public String getKey2String() {
        return this.Key2String;
    }

    public void setKey2String(String Key2String) {
        this.Key2String = Key2String;
    }

    public String getKey3String() {
        return this.Key3String;
    }

    public void setKey3String(String Key3String) {
        this.Key3String = Key3String;
    }

    public String getKey4String() {
        return this.Key4String;
    }

    public void setKey4String(String Key4String) {
        this.Key4String = Key4String;
    }

    public String getKey5String() {
        return this.Key5String;
    }

    public void setKey5String(String Key5String) {
        this.Key5String = Key5String;
    }

    public int getLicencekeyLength() {
        return LicencekeyLength;
    }

    public void setLicencekeyLength(int LicencekeyLength) {
        this.LicencekeyLength = LicencekeyLength;
    }

    public int showData() {
        return 0;
    }

}
