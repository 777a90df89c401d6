/*
 * Holds process-wide constants and mutable static fields that other classes read and write
 * directly by class name, with no instances and no synchronization. Every caller shares one copy
 * of each value, and the values last only as long as the process.
 */
package ats.in.dolphinrfidhierarchy.andy.values;

/**
 * Class is used for global veriables
 */
public class Parameters {
    public static final String APPLICATION_DATA_PATH = "/sdcard/DolphinATSLite";
    public static final  String CAPTURED_IMAGE_NAME = "dolphin_cap.jpg";

	public final static String DB_NAME  = "Dolphin_lite";
	public static final int DB_VERSION=1;
	public static String SELECT_UI="MAINTENANCE";
	public static int DeskId;
	public static int DeskReaderId;
	public static boolean USER_SYNC;
	/**
	 * All three flags start false: DEBUG is set explicitly, and ISLIVE and ISLITE take the Java
	 * default.
	 */
	public static boolean ISLIVE,ISLITE,DEBUG=false;
	public static final  String EMAIL_DATABASE = "//data/data/in.dolphinrfid.andy/databases/Dolphin_lite";
	public static final  String VEHICLE_IMAGES = "hhv$$images";
	/**
	 * These strings start empty rather than null, so callers can compare or concatenate them
	 * before anything is assigned. IMEI, MaintenanceImagePath and TOUR_FILE_NAME in the next
	 * declaration start as null.
	 */
	public static String COMPANY$NAME="",
	SECURITY$CODE="", 
	USERS$COUNT="", 
	TAGS$COUNT="", 
	OPERATOR$COUNT="",
	ACSREADES$COUNT="", 
	HANDKEYS$COUNT="", 
	READERS$COUNT="", 
	ATIDS$COUNT="", 
	ASTRAS$COUNT="", 
	XTENNAS$COUNT="", 
	ADMIN$COUNT="", 
	INTELLEFLEXS$COUNT="",
	MERCURYS$COUNT="",
	ATIDS$MAX$ASSETS$COUNT="", 
	ASSETS$COUNT="", 
	EXPIRY$DATE="", 
	VEHICLES$COUNT="",
	USER_NAME="",
	PASSWORD="";
	public static String IMEI,
	 MaintenanceImagePath,
	 TOUR_FILE_NAME;
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	  	
	public static final String GCM_Demo_change = "YOUR_GCM_SENDER_ID";
	/**
	 * The product is 2,419,200, the number of seconds in 28 days. The L suffixes keep the
	 * multiplication in long arithmetic.
	 */
	public static final  long GCM_TIME_TO_LIVE = 60L * 60L * 24L * 28L; // 4 WEEKS
	public static final  String FILENAME = "androidLic";
	public static int SCHEDULAR;
	public static int OUT_VEHICLE_TAGSTATUS;
	public static int ONDETECT_REMOVE_VEHICLE; 
	public static final String APP_FOLDER_NAME = "DolphinATSLive";
	/**
	 * Both arrays stay null until some caller assigns them, so readers must check for null before
	 * indexing.
	 */
	public static String[] SITE$CODES;
	public static String[] DONGLE$CODE;
	public static int SMS;
	public static int TNA;
	public static String ENCRIPT_KEY;
	/**
	 * Like the other non-final int fields here, this starts at 0 until assigned.
	 */
	public static int SCHEDUL$COUNT;
	public static final String ACTION_USB_PERMISSION = "in.dolphinrfid.andy.USB_PERMISSION";


	public static int ALLOW_SYS_POPUP_OUTPROCESS;
	
	public static int SYSTEM_POPUP_SHOWTIME=5;
	public static int ACCESSCONTROL$SYSTEM;
	public static int ASSETTRACKING$SYSTEM;
	public static int VEHICLETRACKING$SYSTEM;
	public static int HOSPITALMANAGEMENT$SYSTEM;
	public static int JEWELRYMONITORINGMANAGEMENT$SYSTEM;
	public static int LAPTOPSECURITY$SYSTEM;
	public static int LAUNDRYMANAGEMENT$SYSTEM;
	public static int CASUALTIESEVACUATION$SYSTEM;
	public static int FILEDOCUMENTTRACKING$SYSTEM;
	public static int GROUND$RULES;
	public static int MOBILEASSETSMONITORING$SYSTEM;
	public static int PEOPLEMOVEMENT$SYSTEM;
	public static int PRODUCTIONSTATUSMONITORING$SYSTEM;
	public static int SAVED_RADIO_BUTTON_INDEX;
	public static  int SELECTED_HISTORY_ITEM_INDEX;
	public static int CALCULATE_PARKING_CHARGES;
	public static int PRINT_PARKING_CHARGES;
	
}
