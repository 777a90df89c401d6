package ats.in.dolphinrfidhierarchy.andy.util.security;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigInteger;

/**
 * Decodes an RSA encrypted licence key and exposes the values encoded in it.
 */
public class DatsKeyDecoder {
 
	String fileName = null;
	BigInteger[] keyData = null;
	/** The no of site codes encoded into the key. */
	int numFacCodes = 0;
	
	/** The fac codes. */
	int[] facCodes;
	int[] DongCodess;
	
	
	/** The user count. */
	String UserString;
	
	/** The vehicle count. */
	String VehicleString;
	
	/** The asset count. */
	String AssetString;
	
	/** The tag count. */
	String TagString;
	
	/** The num acs readers. */
	String ACSReadesString;
	
	/** The num admin. */
	String NumAdminString;
	
	/** The num operators. */
	String NumOpersString;
	
	/** The company name. */
	String  companyName;
	
	/** The reader count. */
	String  ReaderCount;
	
	/** The intelleflex count. */
	String IntelleflexString;
	
	/** The xtenna count. */
	String XtennaString;
	
	/** The atid count. */
	String AtidString;
	
	/** The atid max assets count. */
	String AtidMaxUsersString;
	
	/** The astra count. */
	String AstraString;
	
	/** The mercury count. */
	String MercuryString;
	
	
	/** The sc2s string. */
	String  Sc2sString;
	
	/** The sc3s string. */
	String  Sc3sString;
	
	/** The sc4s string. */
	String  Sc4sString;
	
	/** The sc5s string. */
	String  Sc5sString;
	
	/** The sc6s string. */
	String  Sc6sString;
	
	/** The sc7s string. */
	String  Sc7sString;
	
	/** The sc8s string. */
	String  Sc8sString;
	
	/** The sc9s string. */
	String  Sc9sString;
	
	/** The sc10s string. */
	String  Sc10sString;
	
	/** The security code string. */
	String   securityCodeString;
	/** The key1 string. */
	String  Key1String;
	String  Key2String;
	String  Key3String;
	String  Key4String;
	String  Key5String;

	
	/** The site codes. */
	String[] siteCodes;

	/** The Expiry date. */
	int[] expiryDate;
	
	/** The security code int. */
	int[] securityCodeInt;
	
	/** The key1. */
	int[]   Key1; 
	int[]   Key2;
	int[]   Key3;
	/** The key4. */
	int[]   Key4; 
	/** The key5. */
	int[]   Key5; 
	
	/** The num opers. */
	int[] NumOpers;
	
	/** The acs reades. */
	int[] ACSReades;
	
	
	/** The user int. */
	int[] UserInt;
	
	/** The vehicle int. */
	int[] VehicleInt;
	
	/** The asset int. */
	int[] AssetInt;
	
	/** The tag int. */
	int[] TagInt;
	
	/** The num scu s. */
	int[] NumSCUs;
	
	/** The intelleflex int. */
	int[] IntelleflexInt;
	
	/** The xtenna int. */
	int[] XtennaInt;
	
	/** The atid int. */
	int[] AtidInt;
	
	/** The astra int. */
	int[] AstraInt;
	
	/** The mercury int. */
	int[] MercuryInt;
	
	/** The atid max assets int. */
	int[] AtidMaxAssetsInt;
	
	
	/** The sc2s int. */
	int[] Sc2s;
	
	/** The sc3s int. */
	int[] Sc3s;
	
	/** The sc4s int. */
	int[] Sc4s;
	
	/** The sc5s int. */
	int[] Sc5s;
	
	/** The sc6s int. */
	int[] Sc6s;
	
	/** The sc7s int. */
	int[] Sc7s;
	
	/** The sc8s int. */
	int[] Sc8s;
	
	/** The sc9s int. */
	int[] Sc9s;
	
	/** The sc10s int. */
	int[] Sc10s;
	
	/** The asset tracking. */
	int AssetTracking;
	
	/** The vehicle tracking. */
	int VehicleTracking;
	
	/** The laptop security. */
	int LaptopSecurity;
	
	/** The file document tracking. */
	int FileDocumentTracking;
	
	/** The hospital management. */
	int HospitalManagement;
	
	/** The people movement. */
	int PeopleMovement;
	
	/** The access control. */
	int AccessControl;
	
	/** The casualties evacuation. */
	int CasualtiesEvacuation;
	
	/** The production status monitoring. */
	int ProductionStatusMonitoring;
	
	/** The jewelry monitoring management. */
	int JewelryMonitoringManagement;
	
	/** The laundry management. */
	int LaundryManagement;
	
	/** The mobile assets monitoring. */
	int MobileAssetsMonitoring;
	
	/** The solutions1. */
	int Solutions1;
	
	/** The solutions2. */
	int Solutions2;
	/** The solutions3. */
	int Solutions3;
	
	/** The solutions4. */
	int Solutions4;
	/** The solutions5. */
	int Solutions5;
	
	/** The num admin. */
	int[] NumAdmin;

	/** The number of dongle codes. */
	int numDongleCodes = 0;
	
	/** The tna. */
	int tNAInt = 0 ;
	
	/** The sms. */
	int sMSInt = 0 ;
	
	/** The scheduler. */
	int schedularInt = 0 ;
	
	/** The number of schedulers. */
	int numSchedular = 0;
	
	/** The ground rules broadcast. */
	int groundRulesInt = 1 ;
	
	/** The sf1 int. */
	int Sf1Int = 0;
	
	/** The sf2 int. */
	int Sf2Int = 0;
	
	/** The sf3 int. */
	int Sf3Int = 0;
	
	/** The sf4 int. */
	int Sf4Int = 0;
	
	/** The sf5 int. */
	int Sf5Int = 0;
	
	/** The sf6 int. */
	int Sf6Int = 0;
	
	/** The sf7 int. */
	int Sf7Int = 0;
	
	/** The sf8 int. */
	int Sf8Int = 0;
	
	/** The sf9 int. */
	int Sf9Int = 0;
	/** The sf10 int. */
	int Sf10Int = 0;
	/** The sf11 int. */
	int Sf11Int = 0;
	/** The sf12 int. */
	int Sf12Int = 0;
	
	/** The num admin. */
	int numAdmin = 0;
	
	/** The num oper. */
	int numOper = 0;
	
	/** The num scu s. */
	int numSCUs = 0;
	
	/** The hand ket reader bln. */
	boolean handKetReaderBln = false;
	
	/** The hand ket reader int. */
	int handKetReaderInt = 0;
	
	boolean laptopSecurityBln = false;
	int laptopSecurityInt = 0;
	int[] DongleUidInt;
	String[] DongleUidString = null;
	
	public DatsKeyDecoder(String fileName) {
		this.fileName = fileName; 
	}
	public DatsKeyDecoder(BigInteger[] keyData2) {
		this.keyData  = keyData2;
	}
	
	/**
	 * Gets the company name.
	 *
	 * @return the company name
	 */
	public String getCompanyName() {
		return companyName;
	}
	

	/**
	 * Gets the number of site codes.
	 *
	 * @return the number of site codes
	 */
	public int getNumSiteCodes() {
		return numFacCodes;
	}
	
	/**
	 * Gets the site codes.
	 *
	 * @return the site codes
	 */
	public String[] getSiteCodes() {
		 if (numFacCodes != 0) {
				siteCodes = new String[numFacCodes];
				
				for (int count = 0, fcCount = 0; count < numFacCodes;fcCount+=3,count++) {

					String sitecode = ""+get2CharFromint(facCodes[fcCount]);
					sitecode += get2CharFromint(facCodes[fcCount+1]);
					sitecode += ""+(facCodes[fcCount+2]);

					siteCodes[count] = sitecode;
					System.out.println("Site Codes : " + siteCodes[count]);
				}
			}
		return siteCodes;
	}
	
	/**
	 * Gets the dongle count.
	 *
	 * @return the dongle count
	 */
	public int getDongleUidCOunt() {
		return numDongleCodes;
	}
	
	/**
	 * Gets the dongle uids.
	 *
	 * @return the dongle uids
	 */
	public String[] getDongleUid() {

		if (numDongleCodes != 0) {

			DongleUidString = new String[numDongleCodes];			
			for (int count = 0, uidCount = 0; count < numDongleCodes;count++, uidCount += 2) {

				String sitecode = ""+get2CharFromint(DongleUidInt[uidCount]);
				sitecode += get2CharFromint(DongleUidInt[uidCount+1]);		

				DongleUidString[count] = sitecode;
			}
		}
		return DongleUidString;
	}
	
	
	/**
	 * Gets the security code.
	 *
	 * @return the security code
	 */
	public String getSecurityCode() {
		
		String securitycode = ""+get2CharFromint(securityCodeInt[0]);
		securitycode += get2CharFromint(securityCodeInt[1]);
		securitycode += get2CharFromint(securityCodeInt[2]);
		securitycode += get2CharFromint(securityCodeInt[3]);
		
		return securityCodeString = securitycode;
	}
	
	/**
	 * Gets the ExpiryDate
	 *
	 * @return the ExpiryDate
	 */
	public int[] getExpiryDate() {
		return expiryDate;
	}
	
	
	/**
	 * Gets the key1.
	 *
	 * @return the key1
	 */
	public String getKey1() {
		
		String key1 = ""+get2CharFromint(Key1[0]);
		key1 += get2CharFromint(Key1[1]);
		key1 += get2CharFromint(Key1[2]);
		key1 += get2CharFromint(Key1[3]);
		
		return Key1String = key1;
	}

	/**
	 * Gets the key2.
	 *
	 * @return the key2
	 */
	public String getKey2() {
		
		String key2 = ""+get2CharFromint(Key2[0]);
		key2 += get2CharFromint(Key2[1]);
		key2 += get2CharFromint(Key2[2]);
		key2 += get2CharFromint(Key2[3]);

		return Key2String = key2;
	}
	

	/**
	 * Gets the key3.
	 *
	 * @return the key3
	 */
	public String getKey3() {
		
		String key3 = ""+get2CharFromint(Key3[0]);
		key3 += get2CharFromint(Key3[1]);
		key3 += get2CharFromint(Key3[2]);
		key3 += get2CharFromint(Key3[3]);
		
		return Key3String = key3;
	}
	
	/**
	 * Gets the key4.
	 *
	 * @return the key4
	 */
	public String getKey4() {
		
		String key4 = ""+get2CharFromint(Key4[0]);
		key4 += get2CharFromint(Key4[1]);
		key4 += get2CharFromint(Key4[2]);
		key4 += get2CharFromint(Key4[3]);
		
		return Key4String = key4;
	}
	
	/**
	 * Gets the key5.
	 *
	 * @return the key5
	 */
	public String getKey5() {
		
		String key5 = ""+get2CharFromint(Key5[0]);
		key5 += get2CharFromint(Key5[1]);
		key5 += get2CharFromint(Key5[2]);
		key5 += get2CharFromint(Key5[3]);
		
		return Key5String = key5;
	}
	
	/**
	 * Gets the asset tracking.
	 *
	 * @return the asset tracking
	 */
	public int getAssetTracking() {
		return AssetTracking;
	}
	
	
	/**
	 * Gets the vehicle tracking.
	 *
	 * @return the vehicle tracking
	 */
	public int getVehicleTracking() {
		return VehicleTracking;
	}
	
	/**
	 * Gets the laptop security.
	 *
	 * @return the laptop security
	 */
	public int getLaptopSecurity() {
		return LaptopSecurity;
	}
	
	/**
	 * Gets the file document tracking.
	 *
	 * @return the file document tracking
	 */
	public int getFileDocumentTracking() {
		return FileDocumentTracking;
	}

	
	/**
	 * Gets the hospital management.
	 *
	 * @return the hospital management
	 */
	public int getHospitalManagement() {
		return HospitalManagement;
	}
	
	
	/**
	 * Gets the people movement.
	 *
	 * @return the people movement
	 */
	public int getPeopleMovement() {
		return PeopleMovement;
	}
	
	
	/**
	 * Gets the access control.
	 *
	 * @return the access control
	 */
	public int getAccessControl() {
		return (AccessControl);
	}
	
	/**
	 * Gets the casualties evacuation.
	 *
	 * @return the casualties evacuation
	 */
	public int getCasualtiesEvacuation() {
		return (CasualtiesEvacuation);
	}
	
	/**
	 * Gets the production status monitoring.
	 *
	 * @return the production status monitoring
	 */
	public int getProductionStatusMonitoring() {
		return (ProductionStatusMonitoring);
	}
	
	/**
	 * Gets the jewelry monitoring management.
	 *
	 * @return the jewelry monitoring management
	 */
	public int getJewelryMonitoringManagement() {
		return (JewelryMonitoringManagement);
	}
	
	/**
	 * Gets the laundry management.
	 *
	 * @return the laundry management
	 */
	public int getLaundryManagement() {
		return (LaundryManagement);
	}
	
	/**
	 * Gets the mobile assets monitoring.
	 *
	 * @return the mobile assets monitoring
	 */
	public int getMobileAssetsMonitoring() {
		return (MobileAssetsMonitoring);
	}
	
	/**
	 * Gets the solutions.
	 *
	 * @return the solutions
	 */
	public int getSolutions1() {
		return Solutions1;
	}
	
	public int getSolutions2() {
		return Solutions2;
	}
	
	public int getSolutions3() {
		return Solutions3;
	}
	
	public int getSolutions4() {
		return Solutions4;
	}
	
	public int getSolutions5() {
		return Solutions5;
	}
	
	
	/**
	 * Gets the num admin.
	 *
	 * @return the num admin
	 */
	public String getNumAdmin() {
		
		String numAdmin = ""+get2CharFromint(NumAdmin[0]);
		numAdmin += get2CharFromint(NumAdmin[1]);
		numAdmin += get2CharFromint(NumAdmin[2]);
		
		return NumAdminString = numAdmin;
	}
	
	/**
	 * Gets the num operators.
	 *
	 * @return the num operators
	 */
	public String getNumOperators() {
		
		String numOperators = ""+get2CharFromint(NumOpers[0]);
		numOperators += get2CharFromint(NumOpers[1]);
		numOperators += get2CharFromint(NumOpers[2]);
		
		return NumOpersString = numOperators;
	}
	
	/**
	 * Gets the num acs readers.
	 *
	 * @return the num acs readers
	 */
	public String getNumAcsReaders() {
		
		String numAcsReders = ""+get2CharFromint(ACSReades[0]);
		numAcsReders += get2CharFromint(ACSReades[1]);
		
		return ACSReadesString = numAcsReders;
	}
	
	/**
	 * Gets the users count.
	 *
	 * @return the users count
	 */
	public String getUsersCount() {
		
		String usercount = ""+get2CharFromint(UserInt[0]);
		usercount += get2CharFromint(UserInt[1]);
		usercount += get2CharFromint(UserInt[2]);
		usercount += get2CharFromint(UserInt[3]);
		
		return UserString = usercount;
	}

	/**
	 * Gets the vehicles count.
	 *
	 * @return the vehicles count
	 */
	public String getVehiclesCount() {
		
		String vehiclecount = ""+get2CharFromint(VehicleInt[0]);
		vehiclecount += get2CharFromint(VehicleInt[1]);
		vehiclecount += get2CharFromint(VehicleInt[2]);
		vehiclecount += get2CharFromint(VehicleInt[3]);
		
		return VehicleString = vehiclecount;
	}
	/**
	 * Gets the assets count.
	 *
	 * @return the assets count
	 */
	public String getAssetsCount() {
		
		String assetCount = ""+get2CharFromint(AssetInt[0]);
		assetCount += get2CharFromint(AssetInt[1]);
		assetCount += get2CharFromint(AssetInt[2]);
		assetCount += get2CharFromint(AssetInt[3]);
		
		return AssetString = assetCount;
	}

	/**
	 * Gets the tags count.
	 *
	 * @return the tags count
	 */
	public String getTagsCount() {
		
		String TagsCount = ""+get2CharFromint(TagInt[0]);
		TagsCount += get2CharFromint(TagInt[1]);
		TagsCount += get2CharFromint(TagInt[2]);
		TagsCount += get2CharFromint(TagInt[3]);
		
		return TagString = TagsCount;
	}
	
	/**
	 * Gets the num scu 's.
	 *
	 * @return the num scu 's
	 */
	public String getNumSCUs() {
		
		String numScuCount = ""+get2CharFromint(NumSCUs[0]);
		numScuCount += get2CharFromint(NumSCUs[1]);
		
		return ReaderCount = numScuCount;
	}
	
	/**
	 * Gets the intelleflex count.
	 *
	 * @return the intelleflex count
	 */
	public String getIntelleflexCount() {
		
		String intCount = ""+get2CharFromint(IntelleflexInt[0]);
		intCount += get2CharFromint(IntelleflexInt[1]);
		
		return IntelleflexString = intCount;
	}

	/**
	 * Gets the xtenna count.
	 *
	 * @return the xtenna count
	 */
	public String getXtennaCount() {
		
		String xtCount = ""+get2CharFromint(XtennaInt[0]);
		xtCount += get2CharFromint(XtennaInt[1]);
		
		return XtennaString = xtCount;
	}
	
	/**
	 * Gets the atid count.
	 *
	 * @return the atid count
	 */
	public String getAtidCount() {
		
		String atid = ""+get2CharFromint(AtidInt[0]);
		atid += get2CharFromint(AtidInt[1]);
		
		return AtidString = atid;
	}
	
	/**
	 * Gets the astra count.
	 *
	 * @return the astra count
	 */
	public String getAstraCount() {
		
		String astraCount = ""+get2CharFromint(AstraInt[0]);
		astraCount += get2CharFromint(AstraInt[1]);
		
		return AstraString = astraCount;
	}
	
	/**
	 * Gets the mercury count.
	 *
	 * @return the mercury count
	 */
	public String getMercuryCount() {
		
		String mercuryCount = ""+get2CharFromint(MercuryInt[0]);
		mercuryCount += get2CharFromint(MercuryInt[1]);
		
		return MercuryString = mercuryCount;
	}
	
	/**
	 * Gets the atid max assets count.
	 *
	 * @return the atid max assets count
	 */
	public String getAtidMaxAssetsCount() {
		
		String atidMaxAssetsCount = ""+get2CharFromint(AtidMaxAssetsInt[0]);
		atidMaxAssetsCount += get2CharFromint(AtidMaxAssetsInt[1]);
		atidMaxAssetsCount += get2CharFromint(AtidMaxAssetsInt[2]);
		
		return AtidMaxUsersString = atidMaxAssetsCount;
	}
	
	
	/**
	 * Gets the sc2 value.
	 *
	 * @return the sc2 value
	 */
	public String getSc2() {
		
		String sc2 = ""+get2CharFromint(Sc2s[0]);
		sc2 += get2CharFromint(Sc2s[1]);
		sc2 += get2CharFromint(Sc2s[2]);
		
		return Sc2sString = sc2;
	}
	
	/**
	 * Gets the sc3 value.
	 *
	 * @return the sc3 value
	 */
	public String getSc3() {
		
		String sc3 = ""+get2CharFromint(Sc3s[0]);
		sc3 += get2CharFromint(Sc3s[1]);
		sc3 += get2CharFromint(Sc3s[2]);
		
		return Sc3sString = sc3;
	}
	
	/**
	 * Gets the sc4 value.
	 *
	 * @return the sc4 value
	 */
	public String getSc4() {
		
		String sc4 = ""+get2CharFromint(Sc4s[0]);
		sc4 += get2CharFromint(Sc4s[1]);
		sc4 += get2CharFromint(Sc4s[2]);
		
		return Sc4sString = sc4;
	}

	/**
	 * Gets the sc5 value.
	 *
	 * @return the sc5 value
	 */
	public String getSc5() {
		
		String sc5 = ""+get2CharFromint(Sc5s[0]);
		sc5 += get2CharFromint(Sc5s[1]);
		sc5 += get2CharFromint(Sc5s[2]);
		
		return Sc5sString = sc5;
	}
	
	/**
	 * Gets the sc6 value.
	 *
	 * @return the sc6 value
	 */
	public String getSc6() {
		
		String sc6 = ""+get2CharFromint(Sc6s[0]);
		sc6 += get2CharFromint(Sc6s[1]);
		sc6 += get2CharFromint(Sc6s[2]);
		
		return Sc6sString = sc6;
	}
	
	/**
	 * Gets the sc7 value.
	 *
	 * @return the sc7 value
	 */
	public String getSc7() {
		
		String sc7 = ""+get2CharFromint(Sc7s[0]);
		sc7 += get2CharFromint(Sc7s[1]);
		sc7 += get2CharFromint(Sc7s[2]);
		
		return Sc7sString = sc7;
	}
	
	/**
	 * Gets the sc8 value.
	 *
	 * @return the sc8 value
	 */
	public String getSc8() {
		
		String sc8 = ""+get2CharFromint(Sc8s[0]);
		sc8 += get2CharFromint(Sc8s[1]);
		sc8 += get2CharFromint(Sc8s[2]);
		
		return Sc8sString = sc8;
	}
	
	/**
	 * Gets the sc9 value.
	 *
	 * @return the sc9 value
	 */
	public String getSc9() {
		
		String sc9 = ""+get2CharFromint(Sc9s[0]);
		sc9 += get2CharFromint(Sc9s[1]);
		sc9 += get2CharFromint(Sc9s[2]);
		
		return Sc9sString = sc9;
	}

	/**
	 * Gets the sc10 value.
	 *
	 * @return the sc10 value
	 */
	public String getSc10() {
		
		String sc10 = ""+get2CharFromint(Sc10s[0]);
		sc10 += get2CharFromint(Sc10s[1]);
		sc10 += get2CharFromint(Sc10s[2]);
		
		return Sc10sString = sc10;
	}
	
	/**
	 * Gets the tna.
	 *
	 * @return the tna
	 */
	public int getTNA() {
		return tNAInt ;
	}
	
	/**
	 * Gets the sms.
	 *
	 * @return the sms
	 */
	public int getSMS() {
		return sMSInt ;
	}

	/**
	 * Gets the ground rules.
	 *
	 * @return the ground rules
	 */
	public int getgroundRules() {
		return groundRulesInt ;
	}
	
	/**
	 * Gets the scheduler.
	 *
	 * @return the scheduler
	 */
	public int getScheduler() {
		return schedularInt ;
	}
	
	
	/**
	 * Gets the number of schedulers.
	 *
	 * @return the number of schedulers
	 */
	public int getNumSchedular() {
		
		return numSchedular ;
		
	}
	
	/**
	 * Gets the sf11.
	 *
	 * @return the sf11
	 */
	public int getMifare() {
		return Sf11Int;
	}
	
	/**
	 * Gets the sf12.
	 *
	 * @return the sf12
	 */
	public int getIclass() {
		return Sf12Int;
	}
	
	/**
	 * Gets the hand ket.
	 *
	 * @return the hand ket
	 */
	public int getHandKey() {
		return handKetReaderInt ;
	}
	
	/**
	 * Gets the sf1.
	 *
	 * @return the sf1
	 */
	public int getSf1() {
		return Sf1Int ;
	}
	
	/**
	 * Gets the sf2.
	 *
	 * @return the sf2
	 */
	public int getSf2() {
		return Sf2Int ;
	}
	
	/**
	 * Gets the sf3.
	 *
	 * @return the sf3
	 */
	public int getSf3() {
		return Sf3Int ;
	}
	
	/**
	 * Gets the sf4.
	 *
	 * @return the sf4
	 */
	public int getSf4() {
		return Sf4Int ;
	}
	
	/**
	 * Gets the sf5.
	 *
	 * @return the sf5
	 */
	public int getSf5() {
		return Sf5Int ;
	}
	
	/**
	 * Gets the sf6.
	 *
	 * @return the sf6
	 */
	public int getSf6() {
		return Sf6Int ;
	}
	
	/**
	 * Gets the sf7.
	 *
	 * @return the sf7
	 */
	public int getSf7() {
		return Sf7Int ;
	}
	
	/**
	 * Gets the sf8.
	 *
	 * @return the sf8
	 */
	public int getSf8() {
		return Sf8Int ;
	}
	
	/**
	 * Gets the sf9.
	 *
	 * @return the sf9
	 */
	public int getSf9() {
		return Sf9Int ;
	}
	
	/**
	 * Gets the sf10.
	 *
	 * @return the sf10
	 */
	public int getSf10() {
		return Sf10Int ;
	}
	 
	
	
	/**
	 * Decrypt key.
	 *
	 * @return the int
	 * @throws InvalidKeyException the invalid key exception
	 * @throws FileNotFoundException the file not found exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws ClassNotFoundException the class not found exception
	 */
	public int decryptKey() throws InvalidKeyException, FileNotFoundException, IOException, ClassNotFoundException{
		BigInteger[] encryptedData;
		try {
			
			if (fileName != null) {
				FileInputStream fis = new FileInputStream(fileName);
				ObjectInputStream ois = new ObjectInputStream (fis);
				encryptedData = (BigInteger[])ois.readObject(); 
			} else {
				encryptedData = keyData;
			}
			RSADecrypt decryptKey = new RSADecrypt();
			Integer[] decrptData = decryptKey.decrypt(encryptedData);

			//Checking for Valid key
			if(!(decrptData[0] == 68 && decrptData[1] == 65 && decrptData[2] == 84 && decrptData[3] == 83)) {
				throw new InvalidKeyException("Invalid Key Entered!!!");
			}
			
				int tempKeyLength = 5;

				int companyNameLength = decrptData[4];
				System.out.println("companyNameLength: " + companyNameLength);
				companyName = new String();
				for (int count = 0; count < companyNameLength; count++) { 
					byte[] data = new byte[1];
					data[0] = decrptData[tempKeyLength++].byteValue();
					System.out.println("tempKeyLength: " + tempKeyLength + "\t companyName: " + data[0]);
					companyName = companyName.concat(new String(data));
				}

				numFacCodes = decrptData[tempKeyLength++];
				System.out.println("tempKeyLength: " + tempKeyLength + "\t numFacCodes " + numFacCodes);
				facCodes = new int[numFacCodes*3];
				for (int count = 0; count < numFacCodes*3; count++) {
					facCodes[count] = decrptData[tempKeyLength++];
					System.out.println("tempKeyLength: " + tempKeyLength + "\t FacCodes " + facCodes[count]);
				}
				
				
				////////////////////////////////////////Dongle Code//////////////////////////////
				numDongleCodes = decrptData[tempKeyLength++];
				DongleUidInt = new int[numDongleCodes*2];
				System.out.println("numDongleCodes: " + numDongleCodes);
				for (int count = 0; count < numDongleCodes*2; count++) {
					DongleUidInt[count] = decrptData[tempKeyLength++];
					System.out.println("count: " + count + "\t DongleUidInt[count] " + DongleUidInt[count]);
				}	
				

				securityCodeInt = new int[4];
				for (int count = 0; count < 4; count++) {
					securityCodeInt[count] = decrptData[tempKeyLength++];
				}

				expiryDate = new int[4];
				for (int count = 0; count < 4; count++) {
					expiryDate[count] = decrptData[tempKeyLength++];
				}
				
				Key1 = new int[4];
				for (int count = 0; count < 4; count++) {
					Key1[count] = decrptData[tempKeyLength++];
				}
				
				Key2 = new int[4];
				for (int count = 0; count < 4; count++) {
					Key2[count] = decrptData[tempKeyLength++];
				}
				
				Key3 = new int[4];
				for (int count = 0; count < 4; count++) {
					Key3[count] = decrptData[tempKeyLength++];
				}
				
				Key4 = new int[4];
				for (int count = 0; count < 4; count++) {
					Key4[count] = decrptData[tempKeyLength++];
				}
				
				Key5 = new int[4];
				for (int count = 0; count < 4; count++) {
					Key5[count] = decrptData[tempKeyLength++];
				}
				
				AssetTracking = decrptData[tempKeyLength++];
				VehicleTracking = decrptData[tempKeyLength++];
				LaptopSecurity = decrptData[tempKeyLength++];
				FileDocumentTracking = decrptData[tempKeyLength++];
				HospitalManagement = decrptData[tempKeyLength++];
				PeopleMovement = decrptData[tempKeyLength++];
				AccessControl = decrptData[tempKeyLength++];

				CasualtiesEvacuation = decrptData[tempKeyLength++];
				ProductionStatusMonitoring = decrptData[tempKeyLength++];
				JewelryMonitoringManagement = decrptData[tempKeyLength++];
				LaundryManagement = decrptData[tempKeyLength++];
				MobileAssetsMonitoring = decrptData[tempKeyLength++];

				Solutions1 = decrptData[tempKeyLength++];
				Solutions2 = decrptData[tempKeyLength++];
				Solutions3 = decrptData[tempKeyLength++];
				Solutions4 = decrptData[tempKeyLength++];
				Solutions5 = decrptData[tempKeyLength++];
				
				NumAdmin = new int[3];
				for (int count = 0; count < 3; count++) {
					NumAdmin[count] = decrptData[tempKeyLength++];
				}
				NumOpers = new int[3];
				for (int count = 0; count < 3; count++) {
					NumOpers[count] = decrptData[tempKeyLength++];
				}
				ACSReades = new int[2];
				for (int count = 0; count < 2; count++) {
					ACSReades[count] = decrptData[tempKeyLength++];
				}

				UserInt = new int[4]; 
				for (int count = 0; count < 4; count++) {
					UserInt[count] = decrptData[tempKeyLength++];
				}
				VehicleInt = new int[4]; 
				for (int count = 0; count < 4; count++) {
					VehicleInt[count] = decrptData[tempKeyLength++];
				}
				AssetInt = new int[4]; 
				for (int count = 0; count < 4; count++) {
					AssetInt[count] = decrptData[tempKeyLength++];
				}
				TagInt = new int[4]; 
				for (int count = 0; count < 4; count++) {
					TagInt[count] = decrptData[tempKeyLength++];
				}
				NumSCUs = new int[2]; 
				for (int count = 0; count < 2; count++) {
					NumSCUs[count] = decrptData[tempKeyLength++];
				}
				IntelleflexInt = new int[2]; 
				for (int count = 0; count < 2; count++) {
					IntelleflexInt[count] = decrptData[tempKeyLength++];
				}
				XtennaInt = new int[2]; 
				for (int count = 0; count < 2; count++) {
					XtennaInt[count] = decrptData[tempKeyLength++];
				}
				AtidInt = new int[2]; 
				for (int count = 0; count < 2; count++) {
					AtidInt[count] = decrptData[tempKeyLength++];
				}
				AstraInt = new int[2];
				for (int count = 0; count < 2; count++) {
					AstraInt[count] = decrptData[tempKeyLength++];
				}
				MercuryInt = new int[2]; 
				for (int count = 0; count < 2; count++) {
					MercuryInt[count] = decrptData[tempKeyLength++];
				}
				AtidMaxAssetsInt = new int[3]; 
				for (int count = 0; count < 3; count++) {
					AtidMaxAssetsInt[count] = decrptData[tempKeyLength++];
				}
				Sc2s = new int[3]; 
				for (int count = 0; count < 3; count++) {
					Sc2s[count] = decrptData[tempKeyLength++];
				}
				Sc3s = new int[3]; 
				for (int count = 0; count < 3; count++) {
					Sc3s[count] = decrptData[tempKeyLength++];
				}
				Sc4s = new int[3]; 
				for (int count = 0; count < 3; count++) {
					Sc4s[count] = decrptData[tempKeyLength++];

				}
				Sc5s = new int[3]; 
				for (int count = 0; count < 3; count++) {
					Sc5s[count] = decrptData[tempKeyLength++];
				}
				Sc6s = new int[3]; 
				for (int count = 0; count < 3; count++) {
					Sc6s[count] = decrptData[tempKeyLength++];
				}
				Sc7s = new int[3]; 
				for (int count = 0; count < 3; count++) {
					Sc7s[count] = decrptData[tempKeyLength++];
				}
				Sc8s = new int[3]; 
				for (int count = 0; count < 3; count++) {
					Sc8s[count] = decrptData[tempKeyLength++];
				}
				Sc9s = new int[3]; 
				for (int count = 0; count < 3; count++) {
					Sc9s[count] = decrptData[tempKeyLength++];
				}
				Sc10s = new int[3]; 
				for (int count = 0; count < 3; count++) {
					Sc10s[count] = decrptData[tempKeyLength++];
				}
				tNAInt = decrptData[tempKeyLength++];
				sMSInt = decrptData[tempKeyLength++];
				groundRulesInt = decrptData[tempKeyLength++];
				schedularInt = decrptData[tempKeyLength++];
				numSchedular = decrptData[tempKeyLength++];
				Sf1Int = decrptData[tempKeyLength++];
				Sf2Int = decrptData[tempKeyLength++];
				Sf3Int = decrptData[tempKeyLength++];
				Sf4Int = decrptData[tempKeyLength++];
				Sf5Int = decrptData[tempKeyLength++]; 
				Sf6Int = decrptData[tempKeyLength++];
				Sf7Int = decrptData[tempKeyLength++];
				Sf8Int = decrptData[tempKeyLength++];
				Sf9Int = decrptData[tempKeyLength++];
				Sf10Int = decrptData[tempKeyLength++];
				Sf11Int  = decrptData[tempKeyLength++];
				Sf12Int  = decrptData[tempKeyLength];

		} catch (FileNotFoundException fe) {
			throw new FileNotFoundException("File not found!!!");
		} catch (IOException ie) {
			throw new IOException("IO Exception!!!");
		} catch (ClassNotFoundException ce) {
			throw new ClassNotFoundException("Class not found!!!");
		}
		return 0;
	}

	/**
	 * Get2 char from int.
	 *
	 * @param getVariable the get variable
	 * @return the string
	 */
	public String get2CharFromint(int getVariable) {
		if(getVariable == 0)
			return "00";
		else if(Integer.toString(getVariable).length()==1){
			return "0" + getVariable;
		}
		else{
			return Integer.toString(getVariable);
		}
	}
	
}
