/*
 * Packs licence settings into a fixed-layout array of small integers and then runs a key decoder
 * on a file. The constructor creates four settings holders (keys, Solutions, Configurations,
 * Features), whose string fields must hold digit strings before keyGenrator runs. keyGenrator
 * first sizes the array by adding up the per-field slot counts held in the length fields. It then
 * fills four sections in order: licence, solutions, configuration and features, moving one write
 * cursor forward. Bad input ends the method early. Otherwise it calls DatsKeyDecoder.decryptKey,
 * prints a result and exits the JVM.
 */
package ats.in.dolphinrfidhierarchy.andy.util.security;

import java.io.FileNotFoundException;
import java.io.IOException;

public class KeyGenerator
{
       /**
        * keyGenrator only reads string fields from these four holders and never replaces them, so
        * they must be filled in between construction and the call.
        */
       keys obj_keys = null;
       Solutions obj_solutions = null;
       Configurations obj_Config = null;
       Features obj_features = null;
       
       /**
        * Passed to DatsKeyDecoder and printed in the success message.
        */
       private String fileName = null;
       
       /**
        * These two start at zero and are reset from obj_keys at the start of every keyGenrator
        * call, so the values set here are never used for sizing.
        */
       int compNameLength = 0;
       int facCodeLength = 0;
       /**
        * Every length field counts array slots, not characters. An 8-digit string such as the
        * security code fills four slots because it is read as two-digit pairs.
        */
       int securityCodeLength = 4;
       /**
        * The 2 set here is overwritten with the character length of DongleUidString before any
        * use.
        */
       int DongleUidLength = 2;
       int expiryDateLength = 4;
       int key1Length = 4;
       int key2Length  = 4;
       int key3Length  = 4;
       int key4Length  = 4;
       int key5Length  = 4;     
       //Solutions

       int AssetTrackingLength = 1;
       int VehicleTrackingLength = 1;
       int laptopSecurityLength = 1;
       int FileDocumentTrackingLength = 1;
       int HospitalManagementLength = 1;
       int PeopleMovementLength = 1;
       int AccessControlLength = 1 ;
       int CasualtiesEvacuationLength = 1;
       int ProductionStatusMonitoringLength = 1;
       int JewelryMonitoringManagementLength = 1;
       int LaundryManagementLength = 1;
       int MobileAssetsMonitoringLength = 1;
       int solutions1Length = 1;
       int solutions2Length = 1;
       int solutions3Length = 1;
       int solutions4Length = 1;
       int solutions5Length = 1; 
       
 //Configuration class
        
       int numAdminLength   = 3 ;
       int numOpersLength   = 3 ;
       int numSCUsLength   = 2 ;
       int ACSReadesLength   = 2 ;
       int UserLength   = 4 ;
       int VehicleLength   = 4 ;
       int AssetLength = 4 ;	
       int TagLength   = 4 ;
       int IntelleflexLength   = 2;
       int XtennaLength   = 2 ;
       int AtidLength   = 2 ;
       int AstraLength   = 2 ;
       int MercuryLength   = 2 ;
       
       int AtidMaxAssetsLength   = 3 ;
       int sc2Length = 3;
       int sc3Length  = 3;
       int sc4Length  = 3;
       int sc5Length  = 3;
       int sc6Length  = 3;
       int sc7Length = 3;
       int sc8Length = 3;
       int sc9Length = 3;
       int sc10Length = 3;
       
       
       
               //Features
       int tNALength   = 1;
       int sMSLength   = 1;
       int schedularLength  = 1;
       int mifareLength   = 1;
       int iClassLength   = 1;
       int groundRulesLength   = 1;
       int numSchedulercountLength=1;
       int sf1Length   = 1;
       int sf2Length   = 1;
       int sf3Length   = 1;
       int sf4Length   = 1;
       int sf5Length   = 1;
       int sf6Length   = 1;
       int sf7Length  = 1;
       int sf8Length  = 1;
       int sf9Length  = 1;
       int sf10Length = 1;
       
       String int_Frame = "0";
       
       /**
        * The holders must exist before keyGenrator runs, because it dereferences all four without
        * a null check.
        */
       private KeyGenerator(String fileName)
       {
               obj_keys = new keys();
               obj_solutions = new Solutions();
               obj_Config = new Configurations();
               obj_features = new Features();
       }
       
       /**
        * Validates and packs the current settings into a new array. It prints a message and
        * returns at the first bad value, and it exits the JVM only when packing reaches the end.
        */
       private void keyGenrator()
       {
               try
               {
                  int keyLength = 0;
                  Integer key[];
                  byte companyName[];
		          int tempKeyLength = 0;
                  int numFacilityCodes = 0;      ////number of facility code enters by the user
                  int numUids = 0;               ////number of dongle unique id enters by the user
                  String facilityCodes[];
                  String uIdList[] ;
                  // The lengths are re-read from the current strings on every call, so the array
                  // size always follows the input given.
                  compNameLength = obj_keys.compName.length();
                  facCodeLength  = obj_keys.facCode.length();
                  DongleUidLength = obj_keys.DongleUidString.length();
                  System.out.println("=======2*(DongleUidLength/DUID)=========>"+2*(DongleUidLength/5));
                    // The licence section is compNameLength plus 35 fixed slots plus 3 per
                    // facility code plus 2 per dongle UID. The 35 are the 4 header slots, 1
                    // name-length slot, 1 facility count, 1 UID count, 4 security slots, 4 expiry
                    // slots and 20 slots for the five keys. Example: name "ABC" with one facility
                    // code and one UID gives 3 + 35 + 3 + 2 = 43.
                    int LicencekeyLength =  (compNameLength+5+1+(3*(facCodeLength/6))+
                                                                    securityCodeLength+1+(2*(DongleUidLength/5))+
                                                                    expiryDateLength+key1Length+key2Length+key3Length+
                                                                    key4Length+key5Length);
                   System.out.println("LicencekeyLength ------------------> "+(LicencekeyLength));

                  // 17 one-slot flags give 17.
                  int SolutionLength = (      AssetTrackingLength + 
                                                                  VehicleTrackingLength
                                                                  +laptopSecurityLength
                                                                  +FileDocumentTrackingLength
                                                                  +HospitalManagementLength
                                                                  +PeopleMovementLength
                                                                  +AccessControlLength 
                                                                  +CasualtiesEvacuationLength
                                                                  +ProductionStatusMonitoringLength
                                                                  +JewelryMonitoringManagementLength
                                                                  +LaundryManagementLength
                                                                  +MobileAssetsMonitoringLength
                                                                  +solutions1Length
                                                                  +solutions2Length
                                                                  +solutions3Length
                                                                  +solutions4Length+solutions5Length) ;
                   System.out.println("SolutionLength ------------------> "+(SolutionLength));
                  
                  // 66 slots for the 23 configuration fields.
                  int ConfigurationLength = (numAdminLength
                                                                 +numOpersLength
                                                                 +numSCUsLength
                                                                 +ACSReadesLength
                                                                 +UserLength
                                                                 +VehicleLength 
                                                                 +AssetLength 
                                                                 +TagLength 
                                                                 +IntelleflexLength
                                                                 +XtennaLength
                                                                 +AtidLength 
                                                                 +AstraLength
                                                                 +MercuryLength
                                                                 +AtidMaxAssetsLength
                                                                 +sc2Length
                                                                 +sc3Length
                                                                 +sc4Length
                                                                 +sc5Length
                                                                 +sc6Length
                                                                 +sc7Length
                                                                 +sc8Length
                                                                 +sc9Length
                                                                 +sc10Length);

                  System.out.println("ConfigurationLength ------------------> "+(ConfigurationLength));
                  
                  int FeatursLength = (  tNALength
                                                                 +sMSLength
                                                                 +schedularLength
                                                                 +mifareLength
                                                                 +iClassLength
                                                                 +groundRulesLength
                                                                 +numSchedulercountLength
                                                                 +sf1Length 
                                                                 +sf2Length
                                                                 +sf3Length
                                                                 +sf4Length
                                                                 +sf5Length 
                                                                 +sf6Length
                                                                 +sf7Length
                                                                 +sf8Length
                                                                 +sf9Length
                                                                 +sf10Length);

                  System.out.println("FeatursLength ------------------> "+(FeatursLength));

                  // Continuing the example, 43 + 17 + 66 + 17 = 143 slots. The fill code below
                  // must write exactly this many slots. Writing past the end throws
                  // ArrayIndexOutOfBoundsException, which the outer catch handles.
                  keyLength  = (     LicencekeyLength
                                                 +SolutionLength
                                                 +ConfigurationLength
                                                 +FeatursLength);
                  System.out.println("keyLength ------------------> "+(keyLength));
                  System.out.println("keyLength : "+keyLength);
                  // Every slot starts as null. tempKeyLength is the write cursor from here on:
                  // each write uses the cursor's current value and then advances it by one.
                  key  = new Integer[keyLength];
                  // key header "DATS"
                  key[tempKeyLength++] = new Integer(68);
                  key[tempKeyLength++] = new Integer(65);
                  key[tempKeyLength++] = new Integer(84);
                  key[tempKeyLength++] = new Integer(83);




                  System.out.println("// Start oF tempKeyLength"+tempKeyLength);
                  // The name is stored as its length followed by one slot per byte.
                  key[tempKeyLength++] = new Integer(compNameLength);
                  // getBytes uses the platform default charset. The loop copies compNameLength
                  // entries, one per char, so each char must encode to a single byte. Java bytes
                  // are signed, so any byte above 127 is stored as a negative value.
                  companyName  = obj_keys.compName.getBytes();

                  // The loop indexes the array from the cursor and subtracts the cursor to get the
                  // source index. The cursor moves past the name only after the loop finishes.
                  for(int i = tempKeyLength;i < compNameLength+tempKeyLength;i++)
                          key[i] = new Integer(companyName[i-tempKeyLength]);
                  tempKeyLength=tempKeyLength+compNameLength;
                  // Each facility code takes six characters of facCode: five digits plus one
                  // whitespace separator. So "12345 67890 " (12 chars) gives 2 codes. A lone
                  // "12345" with no trailing separator gives 5/6 = 0 codes.
                  key[tempKeyLength++] = new Integer(facCodeLength/6);
                  numFacilityCodes    = (facCodeLength/6);
                  // Codes are taken from the split array by position, so runs of whitespace would
                  // produce empty entries that fail to parse.
                  facilityCodes = obj_keys.facCode.split("\\s"); //facility codes are separated by whitespace
                  for(int i = 0;i < numFacilityCodes;i++)
                  {
                          // Each code becomes three slots split 2+2+1, so "12345" gives 12, 34, 5.
                          // A short, missing or non-numeric code lands in the catch, which
                          // abandons the whole key.
                          try
                          {
                                  key[tempKeyLength++] = Integer.parseInt(facilityCodes[i].substring(0,2));
                                  key[tempKeyLength++] = Integer.parseInt(facilityCodes[i].substring(2,4));
                                  key[tempKeyLength++] = Integer.parseInt(facilityCodes[i].substring(4,5));
                          }
                          catch(Exception e)
                          {
                                  e.printStackTrace();
                                  // The range i*6 to (i+1)*6-1 picks the five characters of code i
                                  // out of the original string, e.g. chars 6 to 10 for i = 1.
                                  System.out.println("Invalid facility code : "+obj_keys.facCode.substring(i*6,(((i+1)*6) - 1))+"!");
                                  return;
                          }
                  }
                  // Each UID takes five characters (four digits plus a separator), so "1234 5678 "
                  // gives 10/5 = 2 UIDs.
                  key[tempKeyLength++] = new Integer(((obj_keys.DongleUidString.length())/5));
                  numUids     = (((obj_keys.DongleUidString.length())/5));
                  System.out.println("======numUIDS========>"+numUids);
                  System.out.println("======obj_keys.DongleUidString.split===s========>"+obj_keys.DongleUidString);
                  uIdList = obj_keys.DongleUidString.split("\\s");
                  for(int i = 0; i < numUids;i++)
                  {
                          // Each UID becomes two slots, so "1234" gives 12, 34. Any failure prints
                          // the UID's four-character window and returns.
                          try
                          {
                                  key[tempKeyLength++] = Integer.parseInt(uIdList[i].substring(0,2));
                                  key[tempKeyLength++] = Integer.parseInt(uIdList[i].substring(2,4));
                          }
                          catch(Exception e)
                          {
                                  e.printStackTrace();
                                  System.out.println("Invalid Dongle Unique Id "+obj_keys.DongleUidString.substring(i*5,(((i+1)*5) - 1))+"!");
                                  return;
                          }
                  }
                  System.out.println("//------ 3 dongle key==>tempKeyLength"+tempKeyLength);
                  // The 8-digit security code becomes four pairs, so "12345678" gives 12, 34, 56,
                  // 78. Pair values are not range-checked, and a parse failure goes to the outer
                  // catch.
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.securityCodeString.substring(0,2));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.securityCodeString.substring(2,4));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.securityCodeString.substring(4,6));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.securityCodeString.substring(6,8));
                  // The expiry date is DDMMYYYY read as four pairs, so "31122025" gives 31, 12,
                  // 20, 25. Each check reads the slot just written, at tempKeyLength - 1.
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.expiryDate.substring(0,2));
                  if(key[tempKeyLength - 1] > 31)
                  {
                          System.out.println("Invalid Date DD!!");
                          return;
                  }
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.expiryDate.substring(2,4));
                  if(key[tempKeyLength - 1] > 12)
                  {
                          System.out.println("Invalid Month MM!!");
                          return;
                  }
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.expiryDate.substring(4,6));
                  // The century pair must be at least 20 unless it is zero. Zero is let through so
                  // the all-zero date can be recognised below.
                  if(key[tempKeyLength - 1] < 20 && key[tempKeyLength-1] != 0)
                  {
                          System.out.println("Invalid Year first 2 digits YY!!");
                          return;
                  }
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.expiryDate.substring(6,8));
                  // After the fourth pair, offsets -2, -3 and -4 hold century, month and day.
                  // "00000000" means no expiry. Any mix of zero and nonzero among those three,
                  // e.g. "00122025", is rejected. The low year pair is not checked, so "01012000"
                  // passes.
                  if(key[tempKeyLength - 2] == 0 &&
                                  key[tempKeyLength - 3] == 0 && key[tempKeyLength - 4] == 0)
                          System.out.println("CAUTION!! Providing unlimited expiry date access");
                  else if(key[tempKeyLength - 2] == 0 ||
                                  key[tempKeyLength - 3] == 0 || key[tempKeyLength - 4] == 0)
                  {
                          System.out.println("Invalid Date DDMMYYYY!!");
                          return;
                  }
                  System.out.println("//------ 5 tempKeyLength"+tempKeyLength);
                  // Key1 to Key5 are each 8 digits packed as four pairs, filling 20 slots in this
                  // order.
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key1String.substring(0,2));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key1String.substring(2,4));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key1String.substring(4,6));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key1String.substring(6,8));
                  System.out.println("//------ 6 tempKeyLength"+tempKeyLength);
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key2String.substring(0,2));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key2String.substring(2,4));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key2String.substring(4,6));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key2String.substring(6,8));
                  System.out.println("//------ 7 tempKeyLength"+tempKeyLength);
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key3String.substring(0,2));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key3String.substring(2,4));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key3String.substring(4,6));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key3String.substring(6,8));
                  System.out.println("//------ 8 tempKeyLength"+tempKeyLength);
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key4String.substring(0,2));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key4String.substring(2,4));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key4String.substring(4,6));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key4String.substring(6,8));
                  System.out.println("//------ 9 tempKeyLength"+tempKeyLength);
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key5String.substring(0,2));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key5String.substring(2,4));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key5String.substring(4,6));
                  key[tempKeyLength++] = Integer.parseInt(obj_keys.Key5String.substring(6,8));
                  System.out.println("//------ 10 tempKeyLength"+tempKeyLength);
                  System.out.println("key[tempKeyLength++]: SOFTWARE SYSTEMS"+tempKeyLength);
                  System.out.println("obj_solutions.AssetTrackingString"+obj_solutions.AssetTrackingString);
                  // Each solution string is parsed whole into one slot and must be a plain decimal
                  // integer. A null, empty or non-numeric string throws NumberFormatException,
                  // which the outer catch handles.
                  key[tempKeyLength++] = Integer.valueOf(obj_solutions.AssetTrackingString);
                  key[tempKeyLength++] = Integer.valueOf(obj_solutions.VehicleTrackingString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.laptopSecurityString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.FileDocumentTrackingString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.HospitalManagementString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.PeopleMovementString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.AccessControlString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.CasualtiesEvacuationString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.ProductionStatusMonitoringString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.JewelryMonitoringManagementString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.LaundryManagementString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.MobileAssetsMonitoringString);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.solutions1String);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.solutions2String);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.solutions3String);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.solutions4String);
                  key[tempKeyLength++] =  Integer.valueOf(obj_solutions.solutions5String);
                  System.out.println("key[tempKeyLength++]: SOFTWARE CONFIGURATIONS"+tempKeyLength);
                  // Each configuration string is read as two-digit pairs. The order written here
                  // (numAdmin, numOpers, ACSReades, User, Vehicle, Asset, Tag, numSCUs and so on)
                  // differs from the field declaration order, and this write order decides each
                  // value's position in the array.
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.numAdmin.substring(0,2));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.numAdmin.substring(2,4));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.numAdmin.substring(4,6));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.numOpers.substring(0,2));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.numOpers.substring(2,4));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.numOpers.substring(4,6));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.ACSReadesString.substring(0,2));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.ACSReadesString.substring(2,4));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.UserString.substring(0,2));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.UserString.substring(2,4));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.UserString.substring(4,6));
                  key[tempKeyLength++] = Integer.parseInt(obj_Config.UserString.substring(6,8));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.VehicleString.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.VehicleString.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.VehicleString.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.VehicleString.substring(6,8));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AssetString.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AssetString.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AssetString.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AssetString.substring(6,8));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.TagString.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.TagString.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.TagString.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.TagString.substring(6,8));
                  // numSCUs is written after Tag, as two pairs from a 4-digit string.
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.numSCUs.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.numSCUs.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.IntelleflexString.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.IntelleflexString.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.XtennaString.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.XtennaString.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AtidString.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AtidString.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AstraString.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AstraString.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.MercuryString.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.MercuryString.substring(2,4));
                  // AtidMaxAssets and sc2 to sc10 are each 6 digits written as three pairs, 30
                  // slots in all.
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AtidMaxAssetsString.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AtidMaxAssetsString.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.AtidMaxAssetsString.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc2String.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc2String.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc2String.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc3String.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc3String.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc3String.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc4String.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc4String.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc4String.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc5String.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc5String.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc5String.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc6String.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc6String.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc6String.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc7String.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc7String.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc7String.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc8String.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc8String.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc8String.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc9String.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc9String.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc9String.substring(4,6));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc10String.substring(0,2));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc10String.substring(2,4));
                  key[tempKeyLength++] =  Integer.parseInt(obj_Config.sc10String.substring(4,6));
                  
                  System.out.println("key[tempKeyLength++]: SOFTWARE FEATURS"+tempKeyLength);
                  // new Integer(String) parses the string as a decimal number, one slot each. The
                  // order is tNA, sMS, groundRules, schedular, then the scheduler count.
                  key[tempKeyLength++] =  new Integer(obj_features.tNAString);
                  key[tempKeyLength++] =  new Integer(obj_features.sMSString);
                  key[tempKeyLength++] =  new Integer(obj_features.groundRulesString);
                  key[tempKeyLength++] =  new Integer(obj_features.schedularString);
                  // Only the first two characters of numSchedulCount are used, so "05" gives 5. A
                  // string shorter than two characters throws, and the outer catch handles it.
                  key[tempKeyLength++] =  new   Integer(Integer.parseInt(obj_features.numSchedulCount.substring(0,2)));
                  key[tempKeyLength++] =  new Integer(obj_features.sf1String);
                  key[tempKeyLength++] =  new Integer(obj_features.sf2String);
                  key[tempKeyLength++] =  new Integer(obj_features.sf3String);
                  key[tempKeyLength++] =  new Integer(obj_features.sf4String);
                  key[tempKeyLength++] =  new Integer(obj_features.sf5String);
                  key[tempKeyLength++] =  new Integer(obj_features.sf6String);
                  key[tempKeyLength++] =  new Integer(obj_features.sf7String);
                  key[tempKeyLength++] =  new Integer(obj_features.sf8String);
                  key[tempKeyLength++] =  new Integer(obj_features.sf9String);
                  key[tempKeyLength++] =  new Integer(obj_features.sf10String);
                  key[tempKeyLength++] =  new Integer(obj_features.sf11String);
                  // The last slot is written without moving the cursor. The ++ in the next print
                  // brings the cursor up to keyLength, e.g. 143 in the example above.
                  key[tempKeyLength]   =  Integer.parseInt(obj_features.sf12String);
                  System.out.println("key[tempKeyLength++]"+(++tempKeyLength));
                  // Each of the four checked exceptions from decryptKey is printed, and execution
                  // then continues to the success message.
                  DatsKeyDecoder decoder = new DatsKeyDecoder(fileName);
                  try
                  {
                      decoder.decryptKey();
                  }
                  catch (InvalidKeyException ex)
                  {
                      System.out.println("The error : "+ex.getMessage());
                  }
                  catch (FileNotFoundException ex)
                  {
                      System.out.println("The error : "+ex.getMessage());
                  }
                  catch (IOException ex)
                  {
                       System.out.println("The error : "+ex.getMessage());
                  }
                  catch (ClassNotFoundException ex)
                  {
                       System.out.println("The error : "+ex.getMessage());
                  }
                  System.out.println("D.A.T.S. key successfully generated. The key is stored in the file "+fileName+"");
              }
              catch(Exception e)
              {

                      // Any unchecked failure while packing lands here and returns without exiting
                      // the JVM. That covers NumberFormatException from a non-digit pair,
                      // StringIndexOutOfBoundsException from a short string,
                      // ArrayIndexOutOfBoundsException from writing past the array, and
                      // NullPointerException from an unset string.
                      e.printStackTrace();
                      System.out.println("Problem in entering information - please check the values!!!");
                      return;
              }
              // Reached only after packing finished, with or without decoder errors. Every
              // validation failure returns earlier, so the JVM stops with status 1 only on this
              // path.
              System.exit(1);

       }
     }
