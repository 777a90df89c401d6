/*
 * Decodes a key through DatsKeyDecoder and copies its contents into four holder objects: keys,
 * Solutions, Configurations and Features. The constructor that takes a file name creates all four
 * holders and then runs keyVerify, so the holders are filled once construction returns. keyVerify
 * fills the holders one after another and calls each one's showData before moving on. Known key
 * and file problems end the process with exit codes 1 to 4. Any other exception is printed, and
 * the method returns with the holders only partly filled.
 */
package ats.in.dolphinrfidhierarchy.andy.util.security;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;

public class KeyVerifier {
    /**
     * Holders shared by the constructor and keyVerify; they are written directly through their
     * fields rather than through setters.
     */
    keys obj_keys = null;
    Solutions obj_solutions = null;
	Configurations obj_Config = null;
	Features obj_features= null;
	
	 private String fileName = null;
	
	/**
	 * Builds no holders and runs no verification, so every holder field stays null.
	 */
	public KeyVerifier() {
	}
	 /**
	  * The holders must exist before keyVerify runs, because it assigns straight into their fields
	  * and would throw NullPointerException otherwise.
	  */
	 public KeyVerifier(String fileName){
		obj_keys = new keys();
	    obj_solutions = new Solutions();
	    obj_Config = new Configurations();
	    obj_features = new Features();
	   
	    keyVerify();
	    
	 }

	
	/**
	 * The inner try maps checked failures to distinct exit codes. The outer try catches everything
	 * else, including runtime exceptions from the decoder getters or the holders' showData, and
	 * returns normally after printing the stack trace.
	 */
	private  void keyVerify() {
		 try{
		 try {
	            // The decoder is built over an empty BigInteger array, and decryptKey is called
	            // once, before any of its getters are read.
	            BigInteger[] decrypt = new BigInteger[0];
	            DatsKeyDecoder decoderObj = new DatsKeyDecoder(decrypt);
	            decoderObj.decryptKey();
	            obj_keys.compName =  decoderObj.getCompanyName(); 
	            decoderObj.getSiteCodes();
	            obj_keys.facCode ="";
	            String[] uid;
	            uid = decoderObj.getDongleUid();
	            obj_keys.DongleUidString = "";
	            // The loop bound comes from getDongleUidCOunt rather than uid.length, so the two
	            // must agree. Each UID gets a leading space, so {"A1","B2"} yields " A1 B2".
	            for (int loopvar = 0; loopvar < decoderObj.getDongleUidCOunt(); loopvar++) {
	            	obj_keys.DongleUidString = obj_keys.DongleUidString + " " + uid[loopvar];
	            }
	            obj_keys.securityCodeString =  decoderObj.getSecurityCode(); 
	                String dt = "";
	                // Elements 2 and 3 are combined as a*100+b, so {15, 6, 20, 24} gives
	                // "15/6/2024". getExpiryDate is called once for each element it reads.
	                dt = decoderObj.getExpiryDate()[0] + "/" + decoderObj.getExpiryDate()[1] + "/" + ((decoderObj.getExpiryDate()[2] * 100) + decoderObj.getExpiryDate()[3]);
	                obj_keys.expiryDate =  dt; 
	            obj_keys.showData();


	           // Appending "" stores each decoded value in its string form, so a value of 1
	           // becomes "1", which Solutions.validateFields later expects.
	           obj_solutions.AssetTrackingString  = decoderObj.getAssetTracking()+"";
	           obj_solutions.VehicleTrackingString = decoderObj.getVehicleTracking()+"";
	           obj_solutions.laptopSecurityString = decoderObj.getLaptopSecurity()+"";
	           obj_solutions.FileDocumentTrackingString = decoderObj.getFileDocumentTracking()+"";
	           obj_solutions.HospitalManagementString = decoderObj.getHospitalManagement()+"";
	           obj_solutions.PeopleMovementString = decoderObj.getPeopleMovement()+"";
	           obj_solutions.AccessControlString = decoderObj.getAccessControl()+"";
           obj_solutions.CasualtiesEvacuationString = decoderObj.getCasualtiesEvacuation()+"";
           obj_solutions.ProductionStatusMonitoringString = decoderObj.getProductionStatusMonitoring()+"";
           obj_solutions.JewelryMonitoringManagementString = decoderObj.getJewelryMonitoringManagement()+"";
           obj_solutions.LaundryManagementString = decoderObj.getLaundryManagement()+"";
           obj_solutions.MobileAssetsMonitoringString = decoderObj.getMobileAssetsMonitoring()+"";
            obj_solutions.showData();



            // Configuration values are assigned as returned, with no string conversion, unlike the
            // solution and feature values.
            obj_Config.numAdmin = decoderObj.getNumAdmin();
            obj_Config.numOpers = decoderObj.getNumOperators();
            obj_Config.ACSReadesString = decoderObj.getNumAcsReaders();
            obj_Config.UserString = decoderObj.getUsersCount();
            obj_Config.VehicleString = decoderObj.getVehiclesCount();
            obj_Config.AssetString = decoderObj.getAssetsCount();
            obj_Config.TagString = decoderObj.getTagsCount();
            obj_Config.numSCUs = decoderObj.getNumSCUs();
            obj_Config.IntelleflexString = decoderObj.getIntelleflexCount();
            obj_Config.XtennaString = decoderObj.getXtennaCount();
            obj_Config.AtidString = decoderObj.getAtidCount();
            obj_Config.AstraString = decoderObj.getAstraCount();
            obj_Config.MercuryString = decoderObj.getMercuryCount();
            obj_Config.AtidMaxAssetsString    = decoderObj.getAtidMaxAssetsCount();
            obj_Config.showData();



            // Feature values, including the scheduler count, go through the same "" conversion as
            // the solution flags.
            obj_features.tNAString = decoderObj.getTNA()+"";
            obj_features.sMSString = decoderObj.getSMS()+"";
            obj_features.schedularString = decoderObj.getScheduler()+"";
            obj_features.groundRulesString = decoderObj.getgroundRules()+"";
            obj_features.numSchedulCount = decoderObj.getNumSchedular()+"";
          
                obj_features.showData();
            

            
        } 
        catch (InvalidKeyException  e){
            // Exit codes tell the failures apart: 1 for this exception, 2 for a missing key file,
            // 3 for other I/O errors and 4 for a class not found.
            System.out.println("Invalid Key!!");
            System.exit(1);
        } 
        catch (FileNotFoundException  e) {
        	// FileNotFoundException must stay above IOException because it is a subclass, and the
        	// compiler rejects an unreachable catch.
        	System.out.println("Invalid D.A.T.S.. Key file!!");
            System.exit(2);
        } 
        catch (IOException  e) {
            System.out.println("Invalid D.A.T.S.. Key!!");
            System.exit(3);
        } 
        catch (ClassNotFoundException  e) {
            System.out.println("Problem with software!!");
            System.exit(4);
        }
	}		
	 catch(Exception ex)
     {
		 // Reached for any exception not mapped above; the process keeps running, and the holders
		 // keep whatever was assigned before the failure.
		 ex.printStackTrace();
         System.out.println("Problem with the KEY");          
         return;
     }
		return;
	}
}
