/*
 * Loads licence-key data in two separate steps. keyInsert checks that a file deserializes to a
 * BigInteger array and reports success as 0 or 1. readKeyInformation runs a DatsKeyDecoder and
 * copies each decoded value into the static fields of Parameters, where other code reads them. The
 * two methods share no instance state. Detailed tracing goes through printToConsole, which stays
 * silent unless Debugg is set.
 */
package ats.in.dolphinrfidhierarchy.andy.util.security;

import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.math.BigInteger;

public class keyOperations {

    /**
     * Read only by printToConsole; while false, the per-field trace lines are suppressed, but the
     * count line and the END OF KEY line in readKeyInformation still print.
     */
    boolean Debugg = false;

    /**
     * Returns 0 when the file at path opens and its first object deserializes as a BigInteger
     * array, and 1 on any failure: a missing file, a stream that is not Java serialization, a
     * class the filter rejects, or a failed cast.
     */
    public int keyInsert(String path) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(path);
            ois = new ObjectInputStream(fis);
            // The filter has to be installed before readObject, or the stream throws
            // IllegalStateException. For an array the pattern is matched against its element type,
            // so BigInteger[] passes. Number is listed because BigInteger's superclass is checked
            // as well. The trailing !* rejects every other class with an InvalidClassException,
            // which the catch turns into 1.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    "java.math.BigInteger;java.lang.Number;!*"));
            // the filter and the cast check that the file holds a serialized key
            BigInteger[] BigIntA = (BigInteger[]) ois.readObject();

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Writes every licence value into Parameters in a fixed order: company, site codes, dongle
     * ids, security code, expiry, application flags, counts, then permissions. An exception stops
     * the sequence and is only printed. Fields already written keep their new values, and those
     * after the failure keep what they held before.
     */
    public void readKeyInformation() {

        try {
            BigInteger[] BigIntA = new BigInteger[0];
            DatsKeyDecoder p = new DatsKeyDecoder(BigIntA);
            p.decryptKey();
            //Company name
            Parameters.COMPANY$NAME = p.getCompanyName();
            printToConsole("Parameters.COMPANY$NAME: \t " + Parameters.COMPANY$NAME);

            //site codes
            String[] siteCodes = p.getSiteCodes();
            int count = p.getNumSiteCodes();

            // Unlike the printToConsole lines, this line always prints.
            System.out.println("count : " + count);
            // A fresh array sized from getNumSiteCodes replaces the old one. If getSiteCodes
            // returns fewer entries than that count, the copy loop throws
            // ArrayIndexOutOfBoundsException and the outer catch ends the whole load.
            Parameters.SITE$CODES = new String[count];
            printToConsole("Parameters.SITE$CODES \t\tcounts: \t " + count);
            for (int i = 0; i < count; i++) {
                Parameters.SITE$CODES[i] = siteCodes[i];
                printToConsole("Parameters.SITE$CODES[i]: \t " + Parameters.SITE$CODES[i]);
            }
            //dongle UID
            String[] DongleUid = p.getDongleUid();
            int countDongle = p.getDongleUidCOunt();
            printToConsole("Parameters.DONGLE$CODES \t\tcounts: \t " + countDongle);
            // Sized like the site-code array; a getDongleUid array shorter than the count ends the
            // load the same way.
            Parameters.DONGLE$CODE = new String[countDongle];

            for (int i = 0; i < p.getDongleUidCOunt(); i++) {
                Parameters.DONGLE$CODE[i] = DongleUid[i];
                printToConsole("Parameters.DONGLE$CODE[i]: \t " + Parameters.DONGLE$CODE[i]);
            }
            //Security code
            Parameters.SECURITY$CODE = p.getSecurityCode();
            printToConsole("Parameters.SECURITY$CODE: \t " + Parameters.SECURITY$CODE);

            //Expiry date of licence
            Parameters.EXPIRY$DATE = p.getExpiryDate()[0] + "/" + p.getExpiryDate()[1] + "/" + (p.getExpiryDate()[2] * 100 + p.getExpiryDate()[3]);
            printToConsole("Parameters.EXPIRY$DATE: \t " + Parameters.EXPIRY$DATE);

            //Applications
            Parameters.ASSETTRACKING$SYSTEM = p.getAssetTracking();
            printToConsole("ASSETTRACKING$SYSTEM: \t " + Parameters.ASSETTRACKING$SYSTEM);
            Parameters.VEHICLETRACKING$SYSTEM = p.getVehicleTracking();
            printToConsole("VEHICLETRACKING$SYSTEM: \t " + Parameters.VEHICLETRACKING$SYSTEM);
            Parameters.LAPTOPSECURITY$SYSTEM = p.getLaptopSecurity();
            printToConsole("LAPTOPSECURITY$SYSTEM: \t " + Parameters.LAPTOPSECURITY$SYSTEM);
            Parameters.FILEDOCUMENTTRACKING$SYSTEM = p.getFileDocumentTracking();
            printToConsole("FILEDOCUMENTTRACKING$SYSTEM: \t " + Parameters.FILEDOCUMENTTRACKING$SYSTEM);
            Parameters.HOSPITALMANAGEMENT$SYSTEM = p.getHospitalManagement();
            printToConsole("HOSPITALMANAGEMENT$SYSTEM: \t " + Parameters.HOSPITALMANAGEMENT$SYSTEM);
            Parameters.PEOPLEMOVEMENT$SYSTEM = p.getPeopleMovement();
            printToConsole("PEOPLEMOVEMENT$SYSTEM: \t " + Parameters.PEOPLEMOVEMENT$SYSTEM);
            Parameters.ACCESSCONTROL$SYSTEM = p.getAccessControl();
            printToConsole("ACCESSCONTROL$SYSTEM: \t " + Parameters.ACCESSCONTROL$SYSTEM);
            Parameters.CASUALTIESEVACUATION$SYSTEM = p.getCasualtiesEvacuation();
            printToConsole("CASUALTIESEVACUATION$SYSTEM: \t " + Parameters.CASUALTIESEVACUATION$SYSTEM);
            Parameters.PRODUCTIONSTATUSMONITORING$SYSTEM = p.getProductionStatusMonitoring();
            printToConsole("PRODUCTIONSTATUSMONITORING$SYSTEM: \t " + Parameters.PRODUCTIONSTATUSMONITORING$SYSTEM);
            Parameters.JEWELRYMONITORINGMANAGEMENT$SYSTEM = p.getJewelryMonitoringManagement();
            printToConsole("JEWELRYMONITORINGMANAGEMENT$SYSTEM: \t " + Parameters.JEWELRYMONITORINGMANAGEMENT$SYSTEM);
            Parameters.LAUNDRYMANAGEMENT$SYSTEM = p.getLaundryManagement();
            printToConsole("Parameters.LAUNDRYMANAGEMENT$SYSTEM: \t " + Parameters.LAUNDRYMANAGEMENT$SYSTEM);
            Parameters.MOBILEASSETSMONITORING$SYSTEM = p.getMobileAssetsMonitoring();
            printToConsole("Parameters.MOBILEASSETSMONITORING$SYSTEM: \t " + Parameters.MOBILEASSETSMONITORING$SYSTEM);

            //count's
            //admin 
            Parameters.ADMIN$COUNT = p.getNumAdmin();
            printToConsole("ADMIN$COUNT: \t " + Parameters.ADMIN$COUNT);

            //Operator
            Parameters.OPERATOR$COUNT = p.getNumOperators();
            printToConsole("OPERATOR$COUNT: \t " + Parameters.OPERATOR$COUNT);

            //ACSReaders
            Parameters.ACSREADES$COUNT = p.getNumAcsReaders();
            printToConsole("ACSREADES$COUNT: \t " + Parameters.ACSREADES$COUNT);

            //users
            Parameters.USERS$COUNT = p.getUsersCount();
            printToConsole("USERS$COUNT: \t " + Parameters.USERS$COUNT);

            //Vehicle count
            Parameters.VEHICLES$COUNT = p.getVehiclesCount();
            printToConsole("VEHICLES$COUNT: \t " + Parameters.VEHICLES$COUNT);

            //Assets count
            Parameters.ASSETS$COUNT = p.getAssetsCount();
            printToConsole("ASSETS$COUNT: \t " + Parameters.ASSETS$COUNT);

            //Tags count
            Parameters.TAGS$COUNT = p.getTagsCount();
            printToConsole("TAGS$COUNT: \t " + Parameters.TAGS$COUNT);

            //readers
            Parameters.READERS$COUNT = p.getNumSCUs();
            printToConsole("READERS$COUNT: \t " + Parameters.READERS$COUNT);

            //intelleflex 
            Parameters.INTELLEFLEXS$COUNT = p.getIntelleflexCount();
            printToConsole("INTELLEFLEXS$COUNT: \t " + Parameters.INTELLEFLEXS$COUNT);

            //xtenna count
            Parameters.XTENNAS$COUNT = p.getXtennaCount();
            printToConsole("XTENNAS$COUNT: \t " + Parameters.XTENNAS$COUNT);

            //atid count
            Parameters.ATIDS$COUNT = p.getAtidCount();
            printToConsole("ATIDS$COUNT: \t " + Parameters.ATIDS$COUNT);

            //astra count
            Parameters.ASTRAS$COUNT = p.getAstraCount();
            printToConsole("ASTRAS$COUNT: \t " + Parameters.ASTRAS$COUNT);

            //mercury count
            Parameters.MERCURYS$COUNT = p.getMercuryCount();
            printToConsole("MERCURYS$COUNT: \t " + Parameters.MERCURYS$COUNT);

            //atid max limit of assets
            Parameters.ATIDS$MAX$ASSETS$COUNT = p.getAtidMaxAssetsCount();
            printToConsole("ATIDS$MAX$USERS$COUNT: \t " + Parameters.ATIDS$MAX$ASSETS$COUNT);

            // value of permisions
            //TNA
            Parameters.TNA = p.getTNA();
            printToConsole("TNA: \t " + Parameters.TNA);

            Parameters.SMS = p.getSMS();
            printToConsole("SMS: \t " + Parameters.SMS);
            
            Parameters.SCHEDULAR = p.getScheduler();
            printToConsole("SCHEDULAR: \t " + Parameters.SCHEDULAR);

            //ground rules
            Parameters.GROUND$RULES = p.getgroundRules();
            printToConsole("GROUND$RULES: \t " + Parameters.GROUND$RULES);

            //no of scheduls
            Parameters.SCHEDUL$COUNT = p.getNumSchedular();
            printToConsole("SCHEDUL$COUNT: \t " + Parameters.SCHEDUL$COUNT);

            // Reaching this line means every Parameters field above was assigned in this call.
            System.out.println("END OF KEY");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes the message with "Software Key:" and prints it only while Debugg is true; otherwise
     * the message is dropped.
     */
    private void printToConsole(String message) {
        if (Debugg == true) {
            System.out.println("Software Key: \t" + message);
        }
    }
}
