/*
 * Keeps every local table in one SQLite file whose schema is the TABLES array. onCreate turns each
 * entry into a CREATE TABLE, then seeds the three search-criteria lists, the menu flags and two
 * reader rows. onUpgrade drops the listed tables and calls onCreate again, so a version change
 * empties them. Writes go through insert and insertRow, which pair value arrays with column names
 * by position, and the update helpers pair them the same way through contentValues. Reads run
 * rawQuery and copy each cursor row into a bean, a map, a JSON object or a list of strings,
 * closing the cursor once the rows are copied.
 */
package ats.in.dolphinrfidhierarchy.andy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ats.in.dolphinrfidhierarchy.andy.bean.AdminDataClass;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForAssetTagPairing;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetMaintenancePart;
import ats.in.dolphinrfidhierarchy.andy.bean.Batchlotno;
import ats.in.dolphinrfidhierarchy.andy.bean.Company;
import ats.in.dolphinrfidhierarchy.andy.bean.CustomerDetailClass;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;
import ats.in.dolphinrfidhierarchy.andy.bean.Department;
import ats.in.dolphinrfidhierarchy.andy.bean.Division;
import ats.in.dolphinrfidhierarchy.andy.bean.Docrefno;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAssetAuditTagDetails;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAuditParameters;
import ats.in.dolphinrfidhierarchy.andy.bean.Location;
import ats.in.dolphinrfidhierarchy.andy.bean.MINIMETagDetails;
import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceSlave;
import ats.in.dolphinrfidhierarchy.andy.bean.Manufacture;
import ats.in.dolphinrfidhierarchy.andy.bean.NotificationUserDetails;
import ats.in.dolphinrfidhierarchy.andy.bean.PendingAssetDetailsForMaintenance;
import ats.in.dolphinrfidhierarchy.andy.bean.Sector;
import ats.in.dolphinrfidhierarchy.andy.bean.TaskDetailsClass;
import ats.in.dolphinrfidhierarchy.andy.bean.UpdateLonLatAssetDetails;
import ats.in.dolphinrfidhierarchy.andy.bean.UserDetailsForUserInventory;
import ats.in.dolphinrfidhierarchy.andy.bean.Vendor;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.AssetAuditListItem;
import ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport.ReadNExportListItem;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair.AssetTagInfoItem;
import ats.in.dolphinrfidhierarchy.andy.live.view.AuditExceptionsItem;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.MaintenanceData;

/**
 * The app's local SQLite store: the masters, the synced assets and tags, the audit, maintenance,
 * issue/receive and tour tables, the search criteria lists and the menu flags.<br>
 * Master rows arrive as String arrays in the column order of their table (the sync and the
 * master screens pass that order) and are inserted by position. SQL passed in by callers is run
 * as given; SQL written here takes its values as parameters.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * The file name under the app's database folder; a different name starts from an empty schema
	 * built by onCreate.
	 */
	public static final String DATABASE_NAME = "DolphinRFID.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops every table
	 * in TABLES and rebuilds them empty apart from the seeded rows, so every local row, including
	 * tags in DUMP_DATATRAP and the maintenance tables, is lost.
	 */
	public static final int DATABASE_VERSION = 1;
	/** Shown at position 0 of the spinner lists; position 0 means "nothing chosen". */
	public static final String SELECT = "--SELECT--";

	/**
	 * Set once by getInstance; the public constructor can still make further helpers on the same
	 * file.
	 */
	private static DBHelper instance;

	/**
	 * Table name and column definitions. Column order matters: add* methods insert by position.
	 */
	private static final String[][] TABLES = {
			{"COMPANY",
					"COMPANYID INTEGER, COMPANYNM TEXT, CONTPER TEXT, CONT_NO TEXT, EMAIL TEXT, ADDR TEXT, REMARK TEXT, CRDATE TEXT, MODATE TEXT, PRIMARY KEY(COMPANYID)"},
			{"DIVISION",
					"DIVISIONID INTEGER, DIVISIONNM TEXT, CONTPER TEXT, CONT_NO TEXT, EMAIL TEXT, ADDR TEXT, REMARK TEXT, COMPANYID INTEGER, CRDATE TEXT, MODATE TEXT, PRIMARY KEY(DIVISIONID)"},
			{"SECTOR",
					"SECTORID INTEGER, SECTORNM TEXT, CONTPER TEXT, CONT_NO TEXT, EMAIL TEXT, ADDR TEXT, REMARK TEXT, COMPANYID INTEGER, DIVISIONID INTEGER, CRDATE TEXT, MODATE TEXT, PRIMARY KEY(SECTORID)"},
			{"LOCATION",
					"LOCATIONID INTEGER, LOCATIONNM TEXT, CONTPER TEXT, CONT_NO TEXT, EMAIL TEXT, ADDR TEXT, REMARK TEXT, COMPANYID INTEGER, DIVISIONID INTEGER, SECTORID INTEGER, CRDATE TEXT, MODATE TEXT, PRIMARY KEY(LOCATIONID)"},
			{"DEPARTMENT",
					"DEPARTMENTID INTEGER, DEPARTMENTNM TEXT, CONTPER TEXT, CONT_NO TEXT, EMAIL TEXT, ADDR TEXT, REMARK TEXT, COMPANYID INTEGER, DIVISIONID INTEGER, SECTORID INTEGER, LOCATIONID INTEGER, CRDATE TEXT, MODATE TEXT, PRIMARY KEY(DEPARTMENTID)"},
			{"MANUFACTURE",
					"MANUFACTUREID INTEGER, MANUFACTURENM TEXT, CONTPER TEXT, CONT_NO TEXT, EMAIL TEXT, ADDR TEXT, REMARK TEXT, CRDATE TEXT, MODATE TEXT, COMPANYID INTEGER, PRIMARY KEY(MANUFACTUREID)"},
			{"VENDOR",
					"VENDORID INTEGER, VENDORNM TEXT, CONTPER TEXT, CONT_NO TEXT, EMAIL TEXT, ADDR TEXT, REMARK TEXT, CRDATE TEXT, MODATE TEXT, COMPANYID INTEGER, PRIMARY KEY(VENDORID)"},
			{"BATCHLOTNO",
					"BATCHID INTEGER, BATCHNM TEXT, CONTPER TEXT, CONT_NO TEXT, EMAIL TEXT, ADDR TEXT, REMARK TEXT, CRDATE TEXT, MODATE TEXT, COMPANYID INTEGER, PRIMARY KEY(BATCHID)"},
			{"DOCREFNO",
					"DOCREFNO INTEGER, DOCREFNAME TEXT, STATUS INTEGER, REMARK TEXT, CRDATE TEXT, MODATE TEXT, COMPANYID INTEGER, PRIMARY KEY(DOCREFNO)"},
			{"CATEGORY",
					"CATEGORY INTEGER, CATEGORYID INTEGER, CATEGORYNM TEXT, CATEGORY_DESC TEXT, CRDATE TEXT, MODATE TEXT, COMPANYID INTEGER, CAT_LOGO TEXT, PRIMARY KEY(CATEGORYID)"},
			{"RACK_MASTER",
					"RACK_ID INTEGER, RACK_NAME TEXT, TAGID TEXT, LOCATIONID INTEGER, DEPARTMENTID INTEGER, DESCRIPTION TEXT, COLUMN_COUNT TEXT, SHELF_COUNT TEXT, COLUMN_NAME TEXT, SHELF_NAME TEXT, PRIMARY KEY(RACK_ID)"},
			{"RACK_SLAVE",
					"SLAVE_ID INTEGER, RACK_ID INTEGER, CELL_NAME TEXT, COLUMN_NO TEXT, SHELF_NO TEXT, TAGID TEXT, DESCRIPTION TEXT, PRIMARY KEY(SLAVE_ID)"},
			{"dockdoor",
					"DOCKDOORID INTEGER, DOCKDOORNAME TEXT, COMPANYID INTEGER, BUSNESSLOGIC TEXT, INFLOWDELAY TEXT, OUTFLOWDELAY TEXT, PRIMARY KEY(DOCKDOORID)"},
			{"dockdoordetails",
					"DOCKDOORID INTEGER, READERID INTEGER, CHANNELID INTEGER, DIRECTION TEXT"},
			{"verification_indoc_master",
					"ID TEXT, DOCREFNO INTEGER, ASSETID INTEGER, TAGID TEXT, STATUS INTEGER, COMPANYID INTEGER, CRDATE TEXT, MODATE TEXT"},
			{"userpassword",
					"EMPID TEXT, USERTYPE TEXT, USERID TEXT, PASSWORD TEXT, COMPANYID INTEGER, CRDATE TEXT, MODATE TEXT, COMPANYNM TEXT, USERNM TEXT, PRIMARY KEY(USERID,COMPANYID)"},
			{"users",
					"userid TEXT, usernm TEXT, empid TEXT, companyid INTEGER, divisionid INTEGER, sectorid INTEGER, locationid INTEGER, departmentid INTEGER, categoryid INTEGER, usertype TEXT, usertagid TEXT, userphoto TEXT, dob TEXT, gender TEXT, phoneno TEXT, mobileno TEXT, emailid TEXT, addr TEXT, actdate TEXT, deactdate TEXT, description TEXT, assetid INTEGER, crdate TEXT, modate TEXT, PRIMARY KEY(userid)"},
			{"USER_NAMES",
					"EMPID TEXT, USER_NAME TEXT, PRIMARY KEY(EMPID)"},
			{"APP_LABEL",
					"LABELKEY TEXT, LABELVALUE TEXT, ID TEXT, PRIMARY KEY(LABELKEY)"},
			{"MAINTENANCE_MASTER",
					"KEYID INTEGER, KEY_NAME TEXT, CATEGORY INTEGER, MODDATE TEXT, CRDATE TEXT, PRIMARY KEY(KEYID,CATEGORY)"},
			{"MAINTENANCE_SLAVE",
					"SLAVEID INTEGER, KEYID INTEGER, CATEGORYID INTEGER, VALUE1 TEXT, VALUE2 TEXT, VALUE3 TEXT, VALUE4 TEXT, VALUE5 TEXT, MODDATE TEXT, CRDATE TEXT, PRIMARY KEY(SLAVEID,KEYID)"},
			{"MOBILE_APP_PERMISSIONS",
					"PERMISSIONID INTEGER, PERMISSIONNM TEXT, PRIMARY KEY(PERMISSIONID)"},
			{"MOBILE_APP_WINDOWS",
					"WINDOWID INTEGER, WINDOWNM TEXT, WINDOW_TABID TEXT, PRIMARY KEY(WINDOWID)"},
			{"MOBILE_APP_PERMISSION_MAPPING",
					"ID TEXT, WINDOWID INTEGER, PERMISSIONID INTEGER, PRIMARY KEY(ID)"},
			{"MOBILE_APP_MODULE_USER_PERMISSIONS",
					"ID TEXT, USERID TEXT, LITE_STATUS TEXT, LIVE_STATUS TEXT, COMPANYID INTEGER"},
			{"MOBILE_APP_USER_PERMISSIONS",
					"USERID TEXT, MAPPINGID INTEGER"},
			{"ASSET",
					"ASSETID INTEGER, ASSETNM TEXT, TAGID TEXT, GROUP_MASTER INTEGER, GROUP_SUB_MASTER INTEGER, COMPANYID INTEGER, DIVISIONID INTEGER, SECTORID INTEGER, LOCATIONID INTEGER, DEPARTMENTID INTEGER, MANUFACTUREID INTEGER, VENDORID INTEGER, IN_DOCREFNO INTEGER, OUT_DOCREFNO INTEGER, CATEGORYID INTEGER, BATCHID INTEGER, PHOTO TEXT, SERIALNO TEXT, COST TEXT, WARRANTSTDATE TEXT, WARRANTEDDATE TEXT, MAINTDATE TEXT, AQUSATIONDATE TEXT, EXPIRYDATE TEXT, ASSETDESC TEXT, CRDATE TEXT, MODDATE TEXT, STATUS INTEGER, ASSE_TAG_HIS TEXT, FIRSTDATETIME TEXT, OUT_STOCK_DATETIME TEXT, ASSET_QUNTY INTEGER, IN_REGBY TEXT, IN_REGDATE TEXT, IN_VERIFBY TEXT, IN_VERIFDATE TEXT, OUT_REGBY TEXT, OUT_REGDATE TEXT, OUT_VERIFBY TEXT, OUT_VERIFDATE TEXT, AUDITID INTEGER, RACK_ID INTEGER, SLAVE_ID INTEGER, TAX_VALUE TEXT"},
			{"TAG",
					"TAGSRID INTEGER, TAGID TEXT, SRNO TEXT, TAGTYPE TEXT, TAGMEMORY TEXT, TAGFREQ TEXT, COMPANYID INTEGER, DIVISIONID INTEGER, SECTORID INTEGER, LOCATIONID INTEGER, DEPARTMENTID INTEGER, MANUFACTUREID INTEGER, VENDORID INTEGER, CATEGORY INTEGER, CATEGORYID INTEGER, TAGDESC TEXT, CRDATE TEXT, MODDATE TEXT, TAGDESCRIPTION TEXT, TMID TEXT, ISS_REC TEXT"},
			{"ASSET_PAIRING",
					"ASSETID INTEGER, ASSETNM TEXT, TAGID TEXT, GROUP_MASTER INTEGER, GROUP_SUB_MASTER INTEGER, COMPANYID INTEGER, DIVISIONID INTEGER, SECTORID INTEGER, LOCATIONID INTEGER, DEPARTMENTID INTEGER, MANUFACTUREID INTEGER, VENDORID INTEGER, IN_DOCREFNO INTEGER, OUT_DOCREFNO INTEGER, CATEGORYID INTEGER, BATCHID INTEGER, PHOTO TEXT, SERIALNO TEXT, COST TEXT, WARRANTSTDATE TEXT, WARRANTEDDATE TEXT, MAINTDATE TEXT, AQUSATIONDATE TEXT, EXPIRYDATE TEXT, ASSETDESC TEXT, CRDATE TEXT, MODDATE TEXT, STATUS INTEGER, ASSE_TAG_HIS TEXT, FIRSTDATETIME TEXT, OUT_STOCK_DATETIME TEXT, ASSET_QUNTY INTEGER, IN_REGBY TEXT, IN_REGDATE TEXT, IN_VERIFBY TEXT, IN_VERIFDATE TEXT, OUT_REGBY TEXT, OUT_REGDATE TEXT, OUT_VERIFBY TEXT, OUT_VERIFDATE TEXT, AUDITID INTEGER"},
			{"TAG_PAIRING",
					"TAGSRID INTEGER, TAGID TEXT, SRNO TEXT, TAGTYPE TEXT, TAGMEMORY TEXT, TAGFREQ TEXT, COMPANYID INTEGER, DIVISIONID INTEGER, SECTORID INTEGER, LOCATIONID INTEGER, DEPARTMENTID INTEGER, MANUFACTUREID INTEGER, VENDORID INTEGER, CATEGORY INTEGER, CATEGORYID INTEGER, TAGDESC TEXT, CRDATE TEXT, MODDATE TEXT, TAGDESCRIPTION TEXT, TMID TEXT, ISS_REC TEXT"},
			{"HH_AssetRegistrationLocal",
					"AssetName TEXT, category TEXT, BatchLot TEXT, Manufacturer TEXT, Vendor TEXT, DocRef TEXT, Company TEXT, Division TEXT, Sector TEXT, Location TEXT, Department TEXT, UnitCost TEXT DEFAULT '', Qty TEXT DEFAULT '', WarrantyStartDt TEXT DEFAULT '', WarrantyEndDt TEXT DEFAULT '', AcquisitionDt TEXT DEFAULT '', ExpiryDt TEXT DEFAULT '', MaintDt TEXT DEFAULT '', Description TEXT DEFAULT '', ImageLocation TEXT, Tag TEXT UNIQUE, RowId TEXT, GROUP_MASTER TEXT, GROUP_SUB_MASTER TEXT, RACK_ID TEXT, SLAVE_ID TEXT, SERIALNO TEXT, ReaderId TEXT, CreatedDate TEXT, CreatedBy TEXT"},
			{"ASSET_TAG_PAIR",
					"ASSETID INTEGER, ASSETNM TEXT, TAGID TEXT, GROUP_MASTER INTEGER, GROUP_SUB_MASTER INTEGER, COMPANYID INTEGER, DIVISIONID INTEGER, SECTORID INTEGER, LOCATIONID INTEGER, DEPARTMENTID INTEGER, MANUFACTUREID INTEGER, VENDORID INTEGER, IN_DOCREFNO INTEGER, OUT_DOCREFNO INTEGER, CATEGORYID INTEGER, BATCHID INTEGER, PHOTO TEXT, SERIALNO TEXT, COST TEXT, WARRANTSTDATE TEXT, WARRANTEDDATE TEXT, MAINTDATE TEXT, AQUSATIONDATE TEXT, EXPIRYDATE TEXT, ASSETDESC TEXT, CRDATE TEXT, MODDATE TEXT, STATUS INTEGER, ASSE_TAG_HIS TEXT, FIRSTDATETIME TEXT, OUT_STOCK_DATETIME TEXT, ASSET_QUNTY INTEGER, IN_REGBY TEXT, IN_REGDATE TEXT, IN_VERIFBY TEXT, IN_VERIFDATE TEXT, OUT_REGBY TEXT, OUT_REGDATE TEXT, OUT_VERIFBY TEXT, OUT_VERIFDATE TEXT, AUDITID INTEGER, RACK_ID INTEGER, SLAVE_ID INTEGER, TAX_VALUE TEXT, MULTIPLE_ASSIGN TEXT"},
			{"AUDIT_MAIN",
					"AUDITID INTEGER, AUDITNM TEXT, AUDITDATETIME TEXT, AUDITBY TEXT, STATUS INTEGER, DOCDOOR_REFID TEXT, AUDIT_TYPE TEXT, LAST_UPLOAD_DATE_TIME TEXT, PRIMARY KEY(AUDITID)"},
			{"AUDIT_PROCESS",
					"AUDITID INTEGER, AUDITNM TEXT, AUDITDATETIME TEXT, AUDITBY TEXT, STATUS INTEGER, READERID INTEGER, CHANNELID INTEGER, ASSETID INTEGER, ASSETNM TEXT, GROUP_MASTER INTEGER, GROUP_SUB_MASTER INTEGER, TAGID TEXT, LOCATIONID INTEGER, LOCATIONNM TEXT, ASSET_QUNTY INTEGER, CATEGORYID INTEGER, CRDATE TEXT, COMPANYID INTEGER, RACK_NAME TEXT, CELL_NAME TEXT, GROUP_MASTER_NAME TEXT, GROUP_SUB_MASTER_NAME TEXT, SENT_STATUS TEXT"},
			{"AUDIT_EXCEPTION",
					"AUDITID INTEGER, TAGID TEXT, ASSETID INTEGER, ASSETNM TEXT, LOCATIONNM TEXT, RACK_NAME TEXT, CELL_NAME TEXT, QTY TEXT, PRIMARY KEY(AUDITID,TAGID)"},
			{"DUMP_DATATRAP",
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, TAGID TEXT, DATETIMES TEXT, COMPANYID INTEGER, READERID INTEGER, CHANNELID INTEGER"},
			{"READNEXPORT",
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, TAGID TEXT UNIQUE, ADDMISSION_NO TEXT, ROLL_NO TEXT"},
			{"SITE_DATA_COLLECTION",
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, TAG_ID TEXT, USER_DETAILS TEXT, CURRENT_READING TEXT, PHOTO TEXT, SIGNATURE TEXT, READER_ID INTEGER, DATE_TIME TEXT, COMPANYID INTEGER, USER_ID TEXT"},
			{"ASTRA_EX_READER",
					"READER_ID INTEGER, READER_NAME TEXT, READER_IP TEXT, ENABLED TEXT, CONNECTED TEXT, AUTOCONNECT_ON_DEVICE_RESTART TEXT, AUTOCONNECT_ON_APP_RESTART TEXT, OP1CH1 TEXT, OP2CH1 TEXT, OP3CH1 TEXT, OP4CH1 TEXT, OP1CH2 TEXT, OP2CH2 TEXT, OP3CH2 TEXT, OP4CH2 TEXT, CH1OP_DURATION TEXT, CH2OP_DURATION TEXT, PRIMARY KEY(READER_ID)"},
			{"MAINTENANCE_ASSET",
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, LOCATION_ID TEXT, MAINT_DATE TEXT, BATCH_ID TEXT, WARRANTST_DATE TEXT, CATEGORY_ID TEXT, DEPARTMENT_ID TEXT, VENDOR_ID TEXT, IN_DOCREFNO INTEGER, DIVISION_ID TEXT, EXPIRY_DATE TEXT, ASSET_QUNTY INTEGER, ASSETNM TEXT, PARTS_REPLACE TEXT, ASSETDESC TEXT, MANUFACTURE_ID TEXT, SECTOR_ID TEXT, AQUSATION_DATE TEXT, COST TEXT, TAG_ID TEXT, WARRANTED_DATE TEXT, COMPANY_ID TEXT, ASSET_ID TEXT, PHOTO TEXT, VENDORNM TEXT, CATEGORYNM TEXT, BATCHNM TEXT, MANUFACTURENM TEXT, DOCREFNAME TEXT, COMPANYNM TEXT, PRODUCTNO TEXT, DIVISIONNM TEXT, LOCATIONNM TEXT, SECTORNM TEXT, DEPARTMENTNM TEXT, GCM_RECEIVED_DATE TEXT, MAINTENANCE_TYPE TEXT, STATUS INTEGER, LONGITUDE TEXT, LATITUDE TEXT, WARRANTSTDATE TEXT"},
			{"MAINTENANCE_GCM",
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, TASK_ID TEXT, ASSET_ID TEXT, TASK_CODE TEXT, MAINTENANCE_TYPE TEXT, MESSAGE TEXT, RECIVE_DATE TEXT, STATUS INTEGER, ACTION_DATE TEXT"},
			{"GCM_MAINTENANCE_MASTER",
					"KEYID INTEGER, KEY_NAME TEXT, CATEGORY INTEGER, ROW_ID TEXT"},
			{"GCM_MAINTENANCE_SLAVE",
					"SLAVEID INTEGER, KEYID INTEGER, VALUE1 TEXT, VALUE2 TEXT, VALUE3 TEXT, VALUE4 TEXT, CATEGORYID INTEGER, ROW_ID TEXT"},
			{"ASSET_MAINTENANCE",
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, CLIENT TEXT, ASSETID INTEGER, WARRANTSTDATE TEXT, WARRANTEDDATE TEXT, PREVIOUS_MAINTENANCE_DATE TEXT, PHYSICAL_CONDITION_ID TEXT, PHYSICAL_CONDITION_VALUE TEXT, WORKING_CONDITION_ID TEXT, WORKING_CONDITION_VALUE TEXT, MAINTENANCE_REMARKS_ID TEXT, MAINTENANCE_REMARKS_VALUE TEXT, MAINTENANCE_COMMENTS TEXT, PROBLEM_REMARKS_ID TEXT, PROBLEM_REMARKS_VALUE TEXT, PROBLEM_COMMENTS TEXT, PART_REQUIREMENT_ID TEXT, PART_REQUIREMENT_VALUE TEXT, APPROX_COST TEXT, STATUS_ID TEXT, STATUS_VALUE TEXT, STATUS_COMMENTS TEXT, CURENT_DATE TEXT, NEXT_MAINTENANACE_DATE TEXT, MAINTAIN_BY TEXT, AUTHORITY_NAME TEXT, CONTACT_NO TEXT, LATITUDE TEXT, LONGITUDE TEXT, SIGNATURE TEXT, PHOTO TEXT, GCM_RECEIVED_DATE_TIME TEXT, STATUS_ACTION TEXT, CRDATE TEXT"},
			{"ASSET_MAINTENANCE_PART",
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, ASSET_MAINTENANCE_ID TEXT, PART_NAME TEXT, PART_COST TEXT, CRDATE TEXT, MODATE TEXT"},
			{"ASSET_MAINTENANCE_CHECKLIST",
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, ASSET_MAINTENANCE_ID TEXT, CHECKLIST_COMMENT TEXT, CHECKLIST_ISMANDATORY TEXT, CHECKLIST_STATUS TEXT, CHECKLIST_TYPE TEXT, CRDATE TEXT"},
			{"READER_NAMES",
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, DEVICE_ID TEXT, DEVICE_NAME TEXT"},
			{"READER_TASK_STATUS",
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, DEVICE_ID TEXT, ASSET_ID TEXT, CHECKLIST_TYPE TEXT, STATUS INTEGER"},
			{"ISSUE_RECEIVE_COMPANY",
					"CUSTOMERID TEXT, CUSTOMERNM TEXT, ADDRESS TEXT, COUNTRY TEXT, CITY TEXT, PHONE_NO TEXT, MOBILE_NO TEXT, CONTACT_PERSON TEXT, EMAIL_ID TEXT, REMARK TEXT, CRDATE TEXT, MODATE TEXT, COMPANYID INTEGER, DEPARTMENT TEXT, PRIMARY KEY(CUSTOMERID)"},
			{"MOBILE_ISSUE_RETURN_ASSET",
					"MI_ID INTEGER PRIMARY KEY AUTOINCREMENT, CUSTOMER_NAME TEXT, CUSTOMER_ADDRESS TEXT, EMAIL_ID TEXT, DEPARTMENT TEXT, CUSTOMER_AUTHORITY_NAME TEXT, CUSTOMER_AUTHORITY_NUMBER TEXT, CURENT_DATE TEXT, OPERATOR_BY TEXT, ASSET_ID TEXT, CUSTOMER_ID TEXT, SIGNATURE TEXT, PHOTO TEXT, ID TEXT, TAG_ID TEXT, LATITUDE TEXT, LONGITUDE TEXT, STATUS INTEGER, RECEIVED_FROM TEXT"},
			{"MOBILE_ISSUE_RETURN_CHECKLIST",
					"MOBILE_ISSUE_RETURN_ID TEXT, CHECKLIST_STATUS TEXT, CHECKLIST_ISMANDATORY TEXT, CHECKLIST_COMMENT TEXT"},
			{"ASSETS_TO_USER_ISSUE",
					"USERID TEXT, ASSETID INTEGER, CATEGORY INTEGER, ISS_DTTIME TEXT, ISS_BY TEXT, ISS_RFDTTIME TEXT, ISS_DOCKDOORID TEXT, ISS_STATUS TEXT, REC_DTTIME TEXT, REC_BY TEXT, REC_RFDTTIME TEXT, REC_DOCKDOOR TEXT, REC_STATUS TEXT, RETURN_DATE TEXT, COMPANYID INTEGER, RETDATE_ST TEXT"},
			{"TOUR_SALVE",
					"TOUR_ID TEXT, USER_ID TEXT, LOCATION_ID TEXT"},
			{"USER_INPUT_OUTPUT_MONITOR",
					"USER_ID TEXT, LAST_INPUT_DATE TEXT"},
			{"SELECT_ASSET_ASSET_BY",
					"KEY_NAME TEXT"},
			{"SELECT_ASSET_BY_DATE",
					"KEY_NAME TEXT"},
			{"SELECT_ASSET_BY_MISC",
					"KEY_NAME TEXT"},
			{"MENU_FLAGS",
					"NAME TEXT, VALUE TEXT, PRIMARY KEY(NAME)"},
	};

	/** The criteria the asset search and sync screens offer, in the order their switches count. */
	private static final String[] ASSET_BY = {"ASSETID", "ASSETNM", "ASSETDESC", "TAGID", "COST"};
	/**
	 * onCreate inserts these in array order; as seeding runs only in onCreate, a changed entry
	 * reaches an existing database only after onUpgrade rebuilds it.
	 */
	private static final String[] BY_MISC = {"Category", "BatchNo", "Division", "Sector", "Location",
			"Department", "Manufacturer", "Vendor", "InDocRef", "OutDocRef"};
	/**
	 * Date criteria for SELECT_ASSET_BY_DATE, seeded the same way and under the same limit: only a
	 * fresh or rebuilt database sees a change here.
	 */
	private static final String[] BY_DATE = {"WStartDate", "WEndDate", "MaintainanceDate", "Aquisition",
			"ExpiryDate", "CreatedDate", "ModifiedDate"};
	/** The menu flags of the live menu and its settings screen; each starts as "1" (shown). */
	private static final String[] MENU_FLAGS = {"adminpanel", "advancesearch", "assetaudit", "assetlist",
			"assetregistration", "assettagpair", "assetupdate", "assetverification", "auditcreation", "aviation",
			"bluetooth", "dockrefverification", "forkit", "globalassetsearch", "globalaudit", "hierarchyaudit",
			"hierarchycreation", "hierarchydetails", "intransit", "issue", "liveassettagpair", "locationupdate",
			"locationverification", "maintenance", "mobileissue", "mobilereceive", "moverack", "multipletagreleas",
			"onlineassetsearch", "pendinglist", "physicalassetsearch", "picklist", "quickassetregistration",
			"quickassettagpair", "quickissue", "quickreceive", "rackcoloumn", "readtag", "receive", "receiveasset",
			"resetlabelproperty", "rssimeter", "sendreceive", "siteaudit", "transferasset", "updatelableproperty",
			"userassetassignment", "userassetverification", "writeonuhf"};
	/** Tables emptied by a full master sync. */
	private static final String[] MASTER_TABLES = {"COMPANY", "DIVISION", "SECTOR", "LOCATION", "DEPARTMENT",
			"MANUFACTURE", "VENDOR", "CATEGORY", "BATCHLOTNO", "DOCREFNO", "verification_indoc_master",
			"dockdoordetails", "userpassword", "dockdoor", "APP_LABEL", "MAINTENANCE_MASTER", "MAINTENANCE_SLAVE",
			"RACK_MASTER", "RACK_SLAVE", "USER_NAMES"};

	/** For the preferences a login leaves (getUserID). */
	private final Context context;

	/**
	 * Keeps the context as given for the preference reads of getUserID; unlike getInstance it does
	 * not swap in the application context, so the helper holds whatever context the caller passes.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Synchronized so two threads calling at once cannot each build a helper; the first caller's
	 * application context is used and the contexts of later calls are ignored.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * SQLiteOpenHelper runs this inside its own transaction the first time getReadableDatabase or
	 * getWritableDatabase opens a file with no version, and again from onUpgrade; an exception
	 * thrown by any execSQL rolls back the whole schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// table[0] is the name and table[1] the column list pasted as is, so a PRIMARY KEY written
		// there is what later makes CONFLICT_REPLACE overwrite a row instead of adding one.
		for (String[] table : TABLES) {
			db.execSQL("CREATE TABLE " + table[0] + " (" + table[1] + ")");
		}
		// Each call inserts one row per name in array order; the three criteria tables take only
		// the name, and the menu flags also get their starting value inside seed.
		seed(db, "SELECT_ASSET_ASSET_BY", "KEY_NAME", ASSET_BY);
		seed(db, "SELECT_ASSET_BY_MISC", "KEY_NAME", BY_MISC);
		seed(db, "SELECT_ASSET_BY_DATE", "KEY_NAME", BY_DATE);
		seed(db, "MENU_FLAGS", "NAME", MENU_FLAGS);
		// the two network readers the reader settings screen edits
		for (int id = 1; id <= 2; id++) {
			// Every column is first set to "0" so none of the channel and auto-connect columns is
			// left null; the id, name and IP then overwrite their zero, so for id 2 the row is
			// READER_ID 2, READER_NAME "Reader 2", READER_IP "" and "0" elsewhere.
			ContentValues values = new ContentValues();
			// columns reads the names from the just created table, so a column added to the
			// ASTRA_EX_READER entry is covered without changing this loop.
			for (String column : columns(db, "ASTRA_EX_READER")) {
				values.put(column, "0");
			}
			values.put("READER_ID", id);
			values.put("READER_NAME", "Reader " + id);
			values.put("READER_IP", "");
			db.insert("ASTRA_EX_READER", null, values);
		}
	}

	/**
	 * db.insert returns -1 instead of throwing when a row is refused, so a duplicate NAME in
	 * MENU_FLAGS, its primary key, is dropped silently rather than failing onCreate.
	 */
	private static void seed(SQLiteDatabase db, String table, String column, String[] names) {
		for (String name : names) {
			ContentValues values = new ContentValues();
			values.put(column, name);
			// Only MENU_FLAGS has a VALUE column; the other seeded tables would refuse it.
			if (table.equals("MENU_FLAGS")) {
				values.put("VALUE", "1");
			}
			db.insert(table, null, values);
		}
	}

	/**
	 * Drops only the tables named in TABLES before rebuilding; oldVersion and newVersion are not
	 * consulted, so every upgrade is a full reset of those tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String[] table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table[0]);
		}
		onCreate(db);
	}

	// ---- helpers ----

	private static String[] columns(SQLiteDatabase db, String table) {
		// LIMIT 0 returns no rows, but the cursor still reports the column names in declaration
		// order, which is the order insertRow and updateAsset pair values with; the table name is
		// pasted into the SQL, so it must name a real table.
		Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		try {
			return c.getColumnNames();
		} finally {
			c.close();
		}
	}

	/** Inserts values by position into the first columns of the table; extra values are dropped. */
	private long insertRow(SQLiteDatabase db, String table, String[] values, int conflict) {
		// Example: COMPANY has nine columns, so a ten-entry array fills COMPANYID through MODATE
		// and drops the tenth, while a seven-entry array leaves CRDATE and MODATE null. An array
		// shifted by one place lands every value in the wrong column without any error.
		return insert(db, table, columns(db, table), values, conflict);
	}

	/** Inserts values under the given columns; -1 when the row is refused (a key already there). */
	private static long insert(SQLiteDatabase db, String table, String[] columns, String[] values, int conflict) {
		ContentValues cv = new ContentValues();
		// The loop stops at the shorter of the two arrays, so neither a long value array nor a
		// long column array can index out of range.
		for (int i = 0; i < columns.length && i < values.length; i++) {
			cv.put(columns[i], values[i]);
		}
		try {
			// insertWithOnConflict throws on a refused row rather than returning -1, so the catch
			// turns a broken unique or primary key, or any other SQL error, into -1; with
			// CONFLICT_REPLACE an existing row with the same key is deleted and the new one
			// inserted.
			return db.insertWithOnConflict(table, null, cv, conflict);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	private static ContentValues contentValues(String[] columns, String[] values) {
		// Pairs columns and values by position like insert, for the update paths; a null entry
		// puts an SQL NULL into that column.
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columns.length && i < values.length; i++) {
			cv.put(columns[i], values[i]);
		}
		return cv;
	}

	/** First column of every row. */
	private List<String> firstColumn(String sql, String... args) {
		// Every value is read with getString, so numbers come back as text (an INTEGER 5 as "5")
		// and a NULL column adds a null element.
		List<String> list = new ArrayList<String>();
		// args fill the ? marks of sql in order; called without args the array is empty, and sql
		// must then have no marks.
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** First column of the first row, or null when there is no row. */
	private String firstValue(String sql, String... args) {
		// Reads every row through firstColumn and keeps the first, so a query that returns many
		// rows is still walked to its end.
		List<String> list = firstColumn(sql, args);
		return list.isEmpty() ? null : list.get(0);
	}

	private static List<String> withSelect(List<String> list) {
		// Inserts at index 0 of the same list and returns it, so spinner position p holds row p-1
		// of the query and position 0 is never a real value.
		list.add(0, SELECT);
		return list;
	}

	/**
	 * The value of the named column, or of the column at index when the result has no column of
	 * that name (callers name them in the select's order); null when neither exists.
	 */
	private static String value(Cursor c, String column, int index) {
		// Example: for a cursor whose columns are (userid AS id, name), asking for "userid" at
		// index 0 finds no column of that name and falls back to column 0; asking for "mobileno"
		// at index 5 finds neither and yields null.
		int i = c.getColumnIndex(column);
		if (i < 0 && index < c.getColumnCount()) {
			i = index;
		}
		return i < 0 ? null : c.getString(i);
	}

	private static String value(Cursor c, String column) {
		// No positional fallback: a missing column gives null, which the bean readers pass on as
		// is.
		int i = c.getColumnIndex(column);
		return i < 0 ? null : c.getString(i);
	}

	private static int number(String value) {
		try {
			// Trims before parsing and maps null, blank or non-integer text to 0, since the catch
			// also takes the NullPointerException of a null value; " 42 " gives 42, "4.5" gives 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// ---- masters: rows by position, replacing a row with the same key ----

	public long addCompany(String[] values) {
		// COMPANYID is the primary key, so a sync that sends the same company again replaces its
		// row rather than adding a second; like every add* here the result is the new rowid or -1.
		return insertRow(getWritableDatabase(), "COMPANY", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Replaces on DIVISIONID; the array follows the DIVISION column order, with COMPANYID eighth,
	 * after REMARK.
	 */
	public long addDivision(String[] values) {
		return insertRow(getWritableDatabase(), "DIVISION", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * SECTOR rows put COMPANYID and DIVISIONID after REMARK, while getSector reads them right
	 * after SECTORID; only the write side follows the table order.
	 */
	public long addSector(String[] values) {
		return insertRow(getWritableDatabase(), "SECTOR", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public long addLocation(String[] values) {
		return insertRow(getWritableDatabase(), "LOCATION", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public long addDepartment(String[] values) {
		return insertRow(getWritableDatabase(), "DEPARTMENT", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * In MANUFACTURE, VENDOR and BATCHLOTNO, COMPANYID is the last column, after MODATE, so the
	 * arrays for these put it there.
	 */
	public long addManufacture(String[] values) {
		return insertRow(getWritableDatabase(), "MANUFACTURE", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public long addVendor(String[] values) {
		return insertRow(getWritableDatabase(), "VENDOR", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public long addCategory(String[] values) {
		return insertRow(getWritableDatabase(), "CATEGORY", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public long addBatchlotno(String[] values) {
		return insertRow(getWritableDatabase(), "BATCHLOTNO", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * STATUS is the third column of DOCREFNO; populateDocRefNo filters on it.
	 */
	public long addDocrefno(String[] values) {
		return insertRow(getWritableDatabase(), "DOCREFNO", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * verification_indoc_master declares no primary key, so CONFLICT_REPLACE has nothing to match
	 * and each call adds a row; a second sync of the same rows adds copies unless the table was
	 * emptied first, as truncateAllMasterTables does.
	 */
	public long addVerification_indoc_master(String[] values) {
		return insertRow(getWritableDatabase(), "verification_indoc_master", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public long addDockdoor(String[] values) {
		return insertRow(getWritableDatabase(), "dockdoor", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * dockdoordetails has no key either, so each call appends; truncateAuditTables empties it
	 * before a fresh list.
	 */
	public long addDockdoordetails(String[] values) {
		return insertRow(getWritableDatabase(), "dockdoordetails", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * userpassword is keyed by USERID and COMPANYID together, so the same login may exist once per
	 * company.
	 */
	public long addUserpassword(String[] values) {
		return insertRow(getWritableDatabase(), "userpassword", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public long addRack_Master(String[] values) {
		return insertRow(getWritableDatabase(), "RACK_MASTER", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * RACK_SLAVE is keyed by SLAVE_ID alone; a cell with the same SLAVE_ID under another rack
	 * replaces the earlier one.
	 */
	public long addRack_Slave(String[] values) {
		return insertRow(getWritableDatabase(), "RACK_SLAVE", values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** A master row under the given columns, replacing a row with the same key. */
	public long addMastersInTable(String[] values, String table, String[] columns) {
		// The caller names the columns, so the array order need not follow the table; columns left
		// out take their default or null.
		return insert(getWritableDatabase(), table, columns, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** A row under the given columns; -1 when a unique key (such as the tag) is already there. */
	public long addDataInTable(String[] values, String table, String[] columns) {
		// With CONFLICT_NONE a duplicate Tag in HH_AssetRegistrationLocal throws inside insert and
		// comes back as -1, so -1 can mean the tag is taken or any other SQL error.
		return insert(getWritableDatabase(), table, columns, values, SQLiteDatabase.CONFLICT_NONE);
	}

	/** An asset row (ASSET or ASSET_PAIRING) by position; -1 on failure. */
	public long addAsset(String[] values, String table) {
		// ASSET and ASSET_PAIRING declare no key, so nothing stops the same ASSETID from being
		// stored twice; -1 here means an SQL error, not a duplicate.
		return insertRow(getWritableDatabase(), table, values, SQLiteDatabase.CONFLICT_NONE);
	}

	/** A tag row (TAG or TAG_PAIRING) by position; -1 on failure. */
	public long addTag(String[] values, String table) {
		// TAG and TAG_PAIRING declare no key either, so the same TAGID can be stored more than
		// once.
		return insertRow(getWritableDatabase(), table, values, SQLiteDatabase.CONFLICT_NONE);
	}

	/** Rewrites the ASSET row whose ASSETID is values[0]; rows changed, or -1 on failure. */
	public int updateAsset(String[] values) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// values covers ASSET's columns by position starting with ASSETID, which is both
			// written back and used to find the rows. Every ASSET row with that id is rewritten, 0
			// comes back when none has it, and columns past the array's end keep their old values.
			return db.update("ASSET", contentValues(columns(db, "ASSET"), values), "ASSETID=?",
					new String[]{values[0]});
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * MAINTENANCE_ASSET's ID is AUTOINCREMENT, so on success the result is the new row's ID.
	 */
	public long saveMaintenance_Asset(String[] values, String[] columns) {
		return insert(getWritableDatabase(), "MAINTENANCE_ASSET", columns, values, SQLiteDatabase.CONFLICT_NONE);
	}

	// ---- reads of the masters ----

	public List<Company> getCompanyDetails() {
		List<Company> list = new ArrayList<Company>();
		// The column order here is the Company constructor's order; getInt turns a NULL COMPANYID
		// into 0.
		Cursor c = getReadableDatabase().rawQuery("SELECT COMPANYID,COMPANYNM,CONTPER,CONT_NO,EMAIL,ADDR,REMARK,CRDATE,MODATE FROM COMPANY", null);
		while (c.moveToNext()) {
			list.add(new Company(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
		}
		c.close();
		return list;
	}

	public List<Division> getDivision() {
		List<Division> list = new ArrayList<Division>();
		// COMPANYID is read as an int at position 7, matching the Division constructor.
		Cursor c = getReadableDatabase().rawQuery("SELECT DIVISIONID,DIVISIONNM,CONTPER,CONT_NO,EMAIL,ADDR,REMARK,COMPANYID,CRDATE,MODATE FROM DIVISION", null);
		while (c.moveToNext()) {
			list.add(new Division(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getInt(7), c.getString(8), c.getString(9)));
		}
		c.close();
		return list;
	}

	public List<Sector> getSector() {
		List<Sector> list = new ArrayList<Sector>();
		// The select reorders the columns to SECTORID, COMPANYID, DIVISIONID, then the name, which
		// is the Sector constructor's order, not the table's; the column list and the constructor
		// must change together.
		Cursor c = getReadableDatabase().rawQuery("SELECT SECTORID,COMPANYID,DIVISIONID,SECTORNM,CONTPER,CONT_NO,EMAIL,ADDR,REMARK,CRDATE,MODATE FROM SECTOR", null);
		while (c.moveToNext()) {
			list.add(new Sector(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10)));
		}
		c.close();
		return list;
	}

	public List<Location> getLocation() {
		List<Location> list = new ArrayList<Location>();
		// Same pattern: the four ids first (location, company, division, sector), then the name
		// and the text columns.
		Cursor c = getReadableDatabase().rawQuery("SELECT LOCATIONID,COMPANYID,DIVISIONID,SECTORID,LOCATIONNM,CONTPER,CONT_NO,EMAIL,ADDR,REMARK,CRDATE,MODATE FROM LOCATION", null);
		while (c.moveToNext()) {
			list.add(new Location(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4), c.getString(5),
					c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11)));
		}
		c.close();
		return list;
	}

	public List<Department> getDepartment() {
		List<Department> list = new ArrayList<Department>();
		// Five ids lead, DEPARTMENTID through LOCATIONID, then eight text columns, thirteen in all
		// for the Department constructor.
		Cursor c = getReadableDatabase().rawQuery("SELECT DEPARTMENTID,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTNM,CONTPER,CONT_NO,EMAIL,ADDR,REMARK,CRDATE,MODATE FROM DEPARTMENT", null);
		while (c.moveToNext()) {
			list.add(new Department(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getString(5),
					c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11),
					c.getString(12)));
		}
		c.close();
		return list;
	}

	public List<Manufacture> getManufacture() {
		List<Manufacture> list = new ArrayList<Manufacture>();
		// For MANUFACTURE, VENDOR and BATCHLOTNO the reads move COMPANYID from last in the table
		// to second in the select.
		Cursor c = getReadableDatabase().rawQuery("SELECT MANUFACTUREID,COMPANYID,MANUFACTURENM,CONTPER,CONT_NO,EMAIL,ADDR,REMARK,CRDATE,MODATE FROM MANUFACTURE", null);
		while (c.moveToNext()) {
			list.add(new Manufacture(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9)));
		}
		c.close();
		return list;
	}

	public List<Vendor> getVendor() {
		List<Vendor> list = new ArrayList<Vendor>();
		Cursor c = getReadableDatabase().rawQuery("SELECT VENDORID,COMPANYID,VENDORNM,CONTPER,CONT_NO,EMAIL,ADDR,REMARK,CRDATE,MODATE FROM VENDOR", null);
		while (c.moveToNext()) {
			list.add(new Vendor(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9)));
		}
		c.close();
		return list;
	}

	public List<Batchlotno> getBatchlotno() {
		List<Batchlotno> list = new ArrayList<Batchlotno>();
		Cursor c = getReadableDatabase().rawQuery("SELECT BATCHID,COMPANYID,BATCHNM,CONTPER,CONT_NO,EMAIL,ADDR,REMARK,CRDATE,MODATE FROM BATCHLOTNO", null);
		while (c.moveToNext()) {
			list.add(new Batchlotno(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9)));
		}
		c.close();
		return list;
	}

	public List<Docrefno> getDocrefno() {
		List<Docrefno> list = new ArrayList<Docrefno>();
		// DOCREFNO, STATUS and COMPANYID are read as ints before the name.
		Cursor c = getReadableDatabase().rawQuery("SELECT DOCREFNO,STATUS,COMPANYID,DOCREFNAME,REMARK,CRDATE,MODATE FROM DOCREFNO", null);
		while (c.moveToNext()) {
			list.add(new Docrefno(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6)));
		}
		c.close();
		return list;
	}

	public String getDivisionname(int divisionId) {
		// Null when no division has the id; the id is bound as text, and SQLite compares it with
		// the INTEGER column as a number.
		return firstValue("SELECT DIVISIONNM FROM DIVISION WHERE DIVISIONID=?", String.valueOf(divisionId));
	}

	public String getsectorname(int sectorId) {
		return firstValue("SELECT SECTORNM FROM SECTOR WHERE SECTORID=?", String.valueOf(sectorId));
	}

	public String getlocationName(int locationId) {
		return firstValue("SELECT LOCATIONNM FROM LOCATION WHERE LOCATIONID=?", String.valueOf(locationId));
	}

	public List<String> getAllCompanyLabels() {
		// Every company name, with no "--SELECT--" entry, unlike the populate* lists.
		return firstColumn("SELECT COMPANYNM FROM COMPANY");
	}

	/** Names of a master table (DIVISION, SECTOR, VENDOR, ...) of the company; "--SELECT--" first. */
	public List<String> populateCategory(int companyId, String table) {
		// The name column is built as table + "NM", so "VENDOR" gives SELECT VENDORNM FROM VENDOR;
		// this fits DIVISION, SECTOR, LOCATION, DEPARTMENT, MANUFACTURE, VENDOR and CATEGORY,
		// while BATCHLOTNO, whose column is BATCHNM, goes through populateBatchLotNo.
		return withSelect(firstColumn("SELECT " + table + "NM FROM " + table + " WHERE COMPANYID=?",
				String.valueOf(companyId)));
	}

	/** Names (prefix + "_NAME") of a table that is not kept per company, such as the racks; "--SELECT--" first. */
	public List<String> populateCategory1(int companyId, String table, String prefix) {
		// Example: ("RACK_MASTER", "RACK") gives SELECT RACK_NAME FROM RACK_MASTER.
		return withSelect(firstColumn("SELECT " + prefix + "_NAME FROM " + table));
	}

	public List<String> populateBatchLotNo(int companyId, String table) {
		return withSelect(firstColumn("SELECT BATCHNM FROM " + table + " WHERE COMPANYID=?", String.valueOf(companyId)));
	}

	/** Document references of the company with the given status (0 inward, 1 outward); "--SELECT--" first. */
	public List<String> populateDocRefNo(int companyId, String table, int status) {
		// Both values are bound as text against INTEGER columns and compare as numbers.
		return withSelect(firstColumn("SELECT DOCREFNAME FROM " + table + " WHERE COMPANYID=? AND STATUS=?",
				String.valueOf(companyId), String.valueOf(status)));
	}

	/** Cell names of a rack; empty when the rack has none. */
	public List<String> populateRackIDList(int rackId) {
		// No "--SELECT--" entry here, so position 0 is the first real cell.
		return firstColumn("SELECT CELL_NAME FROM RACK_SLAVE WHERE RACK_ID=?", String.valueOf(rackId));
	}

	/** First column of every row of the given query; "--SELECT--" first (callers' spinners take position 0 as none). */
	public List<String> populateLables(String query) {
		return withSelect(firstColumn(query));
	}

	/**
	 * First column of every row of the given query; "--SELECT--" first.
	 */
	public List<String> getAllLabels(String query) {
		return withSelect(firstColumn(query));
	}

	/** First column of the first row as a number; -1 when there is no row. */
	public int populateID(String query) {
		// -1 when there is no row, 0 when the first value is null or not an integer, else the
		// parsed number: a query returning "12" gives 12.
		String value = firstValue(query);
		return value == null ? -1 : number(value);
	}

	/** First column of the first row as text; null when there is no row. */
	public String populateName(String query) {
		return firstValue(query);
	}

	/** Every column of the first row, appended to the vector. */
	public Vector<Object> populateList(String query, Vector<Object> vector) {
		// Only the first row is read; each column is appended as text, and a query with no rows
		// leaves the vector as it came.
		Cursor c = getReadableDatabase().rawQuery(query, null);
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				vector.add(c.getString(i));
			}
		}
		c.close();
		return vector;
	}

	/** First column of the first row as a number (a COUNT(*) or an id); 0 when there is no row. */
	public int getCount(String query) {
		// Unlike populateID, an empty result gives 0, the natural count; a non-numeric value also
		// gives 0.
		String value = firstValue(query);
		return value == null ? 0 : number(value);
	}

	public int getTotalNoOfRows(String query) {
		return getCount(query);
	}

	/** Number of rows the query returns. */
	public int selectAsset(String query) {
		// getCount makes SQLite step through the whole result, so this costs a full pass over
		// whatever the query picks.
		Cursor c = getReadableDatabase().rawQuery(query, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	public int getRowCount(String table) {
		// queryNumEntries runs SELECT count(*) on the table; the long is narrowed to int.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
	}

	public long getTotalAssetFromAsset() {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "ASSET");
	}

	/** The ASSETIDs of the local ASSET table, comma separated; "" when it is empty. */
	public String getAvailableAssetIDFromAsset() {
		StringBuilder ids = new StringBuilder();
		// Example: rows with ids 3, 7 and 9 give "3,7,9"; with no ORDER BY the order is whatever
		// SQLite returns.
		for (String id : firstColumn("SELECT ASSETID FROM ASSET")) {
			// The comma goes before every id but the first, so there is no trailing comma.
			ids.append(ids.length() > 0 ? "," : "").append(id);
		}
		return ids.toString();
	}

	public String getAssetNameFromTag(String query) {
		return firstValue(query);
	}

	public String getSQLiteVersion() {
		return firstValue("SELECT sqlite_version()");
	}

	public int getDocdoorId(int readerId) {
		// A reader listed under several dock doors gives the first row SQLite returns; -1 means
		// the reader has no row.
		String value = firstValue("SELECT DOCKDOORID FROM dockdoordetails WHERE READERID=?", String.valueOf(readerId));
		return value == null ? -1 : number(value);
	}

	/** Id of the row of the table (dockdoor) with the given name; -1 when there is none. */
	public long getIdFromTable(String table, String name) {
		// The column names are fixed, so the table must have DOCKDOORID and DOCKDOORNAME; only the
		// table name varies.
		String value = firstValue("SELECT DOCKDOORID FROM " + table + " WHERE DOCKDOORNAME=?", name);
		return value == null ? -1 : number(value);
	}

	public Map<String, String> getLablePropertiesFromDB() {
		Map<String, String> map = new HashMap<String, String>();
		// LABELKEY is the primary key, so each key appears once; a label missing from the table is
		// simply absent from the map.
		Cursor c = getReadableDatabase().rawQuery("SELECT LABELKEY,LABELVALUE FROM APP_LABEL", null);
		while (c.moveToNext()) {
			map.put(c.getString(0), c.getString(1));
		}
		c.close();
		return map;
	}

	// ---- users and login ----

	/**
	 * 1 when the user and password match a stored userpassword row of the named company (by the
	 * name stored with the login, or by the COMPANY master), else 0.
	 */
	public int checkLocally(Context context, String userName, String password, String companyName) {
		// Matches either the company name stored in the login row or any COMPANY row of that name;
		// the password is compared as exact text.
		String found = firstValue("SELECT EMPID FROM userpassword WHERE USERID=? AND PASSWORD=? AND (COMPANYNM=?"
				+ " OR COMPANYID IN (SELECT COMPANYID FROM COMPANY WHERE COMPANYNM=?))", userName, password, companyName,
				companyName);
		return found == null ? 0 : 1;
	}

	/**
	 * EMPID of the user with this login and password, within the named company when one is given.
	 * Without a company the user may also be named by the id a Live login leaves in LOGIN_USER_ID
	 * (the web login's UserId, the user's EMPID), which has no local row: with that login's own
	 * password it is the id.
	 */
	public String getUserID(String userName, String password, String companyName) {
		// Without a company the local lookup runs first, and the preference check decides only
		// when that lookup finds nothing.
		if (companyName == null) {
			String id = firstValue("SELECT EMPID FROM userpassword WHERE USERID=? AND PASSWORD=?", userName, password);
			// Both preferences must match: the login equal to LOGIN_USER_ID and the password equal
			// to LOGIN_PASSWORD, where String.valueOf turns a null password into the text "null"
			// rather than failing.
			boolean loggedIn = userName != null && userName.equals(PreferenceConnector.readString(context, "LOGIN_USER_ID", null))
					&& String.valueOf(password).equals(PreferenceConnector.readString(context, "LOGIN_PASSWORD", null));
			// Example: with no userpassword row for "E17", LOGIN_USER_ID "E17" and a matching
			// password return "E17"; a local row wins over the preferences, and with neither the
			// result is null.
			return id == null && loggedIn ? userName : id;
		}
		// The join picks the login by company name; two companies sharing a name give the first
		// row SQLite returns.
		return firstValue("SELECT U.EMPID FROM userpassword U INNER JOIN COMPANY C ON C.COMPANYID=U.COMPANYID"
				+ " WHERE U.USERID=? AND U.PASSWORD=? AND C.COMPANYNM=?", userName, password, companyName);
	}

	/** The users row whose column equals the value, keyed by lower-case column; null when none. */
	public HashMap<String, String> getSingleUserDetails(String value, String column) throws java.sql.SQLException {
		// The column name is pasted into the SQL and only the value is bound, so column must be a
		// real users column such as usertagid.
		Cursor c = getReadableDatabase().rawQuery("SELECT * FROM users WHERE " + column + "=?", new String[]{value});
		HashMap<String, String> map = null;
		if (c.moveToFirst()) {
			map = new HashMap<String, String>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Keys are lower-cased column names, so callers read "usernm" whatever case the
				// select produced.
				map.put(c.getColumnName(i).toLowerCase(), c.getString(i));
			}
		}
		c.close();
		return map;
	}

	public ArrayList<UserDetailsForUserInventory> getUserDetailsForFilteredInventory(String query) {
		ArrayList<UserDetailsForUserInventory> list = new ArrayList<UserDetailsForUserInventory>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// Each field is looked up by name and, failing that, by position 0 to 5, so a query
			// may alias columns as long as it keeps that order; the last two constructor arguments
			// are always false and null.
			list.add(new UserDetailsForUserInventory(value(c, "userid", 0), value(c, "usernm", 1), value(c, "empid", 2),
					value(c, "usertagid", 3), value(c, "userphoto", 4), value(c, "mobileno", 5), false, null));
		}
		c.close();
		return list;
	}

	public ArrayList<NotificationUserDetails> getUserListForHelp(String query) {
		ArrayList<NotificationUserDetails> list = new ArrayList<NotificationUserDetails>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// Seven columns in constructor order; the seventh is read with getInt, so a NULL count
			// becomes 0.
			list.add(new NotificationUserDetails(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
					c.getString(4), c.getString(5), c.getInt(6)));
		}
		c.close();
		return list;
	}

	// ---- menu flags ----

	/** "1" when the menu entry is on; "0" for an entry that is off or unknown. */
	public String getCheckBoxValue(String name) {
		// A name not in MENU_FLAGS reads as "0", so an entry missing from an older database shows
		// as off.
		String value = firstValue("SELECT VALUE FROM MENU_FLAGS WHERE NAME=?", name);
		return value == null ? "0" : value;
	}

	public long updateCheckboxValue(String name, String value) {
		ContentValues cv = new ContentValues();
		cv.put("NAME", name);
		cv.put("VALUE", value);
		// NAME is the primary key, so this replaces the flag's row, or adds one for a new name;
		// the result is the rowid or -1.
		return getWritableDatabase().insertWithOnConflict("MENU_FLAGS", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// ---- generic reads, updates and deletes on caller's tables ----

	/** The first row of the query, keyed by the given names (by name, else by position); empty when none. */
	public HashMap<String, String> getTableData(String query, String[] columns) {
		// The keys are the caller's names, not the cursor's; a name with neither a matching column
		// nor a column at its position is stored with a null value, and no row gives an empty map.
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		if (c.moveToFirst()) {
			for (int i = 0; i < columns.length; i++) {
				map.put(columns[i], value(c, columns[i], i));
			}
		}
		c.close();
		return map;
	}

	/** The first row of the query as a JSON object keyed by the given names; empty when none. */
	@SuppressWarnings("unchecked")
	public JSONObject getTableJsonObject(String query, String[] columns) {
		JSONObject object = new JSONObject();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		if (c.moveToFirst()) {
			for (int i = 0; i < columns.length; i++) {
				// Same lookup as getTableData; values go in as text or null.
				object.put(columns[i], value(c, columns[i], i));
			}
		}
		c.close();
		return object;
	}

	/** Every row of the query as JSON objects keyed by the given names. */
	@SuppressWarnings("unchecked")
	public JSONArray getTableJsonArrayObject(String query, String[] columns) {
		JSONArray array = new JSONArray();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// Each row becomes its own JSONObject, so the array has one entry per row, in the
			// query's order.
			JSONObject object = new JSONObject();
			for (int i = 0; i < columns.length; i++) {
				object.put(columns[i], value(c, columns[i], i));
			}
			array.add(object);
		}
		c.close();
		return array;
	}

	/** Rows as (first column, second column) pairs. */
	public ArrayList<DataPair> getTourIdAndLocationIDData(String query) {
		ArrayList<DataPair> list = new ArrayList<DataPair>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// A one-column query gives pairs whose value is null; columns past the second are
			// ignored.
			list.add(new DataPair(c.getString(0), c.getColumnCount() > 1 ? c.getString(1) : null));
		}
		c.close();
		return list;
	}

	/** First column mapped to second column, for every row. */
	public HashMap<String, String> getMaintenanceMasterData(String query) {
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// A first-column value that repeats keeps the second column of its last row, since
			// HashMap.put overwrites.
			map.put(c.getString(0), c.getColumnCount() > 1 ? c.getString(1) : null);
		}
		c.close();
		return map;
	}

	/** Sets the columns on the rows the where clause (given SQL) picks; rows changed. */
	public int updateTable(String table, String[] columns, String[] values, String whereClause) {
		// The where clause gets no arguments, so its values must be written into the text; a null
		// where clause updates every row of the table.
		return getWritableDatabase().update(table, contentValues(columns, values), whereClause, null);
	}

	public int updateAuditProcessTable(String table, String[] columns, String[] values, String whereClause) {
		return updateTable(table, columns, values, whereClause);
	}

	/** As updateAuditProcessTable, on a database the caller keeps open across many reads. */
	public int updateAuditProcessTableASYNC(String table, String[] columns, String[] values, String whereClause,
			SQLiteDatabase db) {
		// Uses the handle the caller passes instead of getWritableDatabase, so the update goes
		// through the caller's own connection.
		return db.update(table, contentValues(columns, values), whereClause, null);
	}

	/** Sets column to value on the rows whose keyColumn equals key (ASSET_PAIRING pairing). */
	public int updateAuditMainTable(String table, String column, String keyColumn, String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		// The key is bound as text; every row whose keyColumn matches gets the value.
		return getWritableDatabase().update(table, cv, keyColumn + "=?", new String[]{key});
	}

	public int deleteValuesFromTable(String table) {
		return deleteValuesFromTable(table, null);
	}

	/** Deletes the rows the where clause (given SQL) picks, all rows when it is null; rows deleted. */
	public int deleteValuesFromTable(String table, String whereClause) {
		// A null where clause removes every row; the where text gets no ? arguments.
		return getWritableDatabase().delete(table, whereClause, null);
	}

	/** Deletes the row of the table with this ID; rows deleted. */
	public int deleteAssetOrTag(String table, int id) {
		// The table needs an ID column, as the AUTOINCREMENT tables such as DUMP_DATATRAP have.
		return getWritableDatabase().delete(table, "ID=?", new String[]{String.valueOf(id)});
	}

	/** Deletes the rows of ASSET or TAG carrying this tag; rows deleted. */
	public int deleteAssetOrTagstr(String table, String tagId) {
		// Exact, case-sensitive match on TAGID; every row carrying the tag goes, since these
		// tables allow duplicates.
		return getWritableDatabase().delete(table, "TAGID=?", new String[]{tagId});
	}

	public void clearAssetTable() {
		getWritableDatabase().delete("ASSET", null, null);
	}

	public void truncateSingleTable(String table) {
		getWritableDatabase().delete(table, null, null);
	}

	public void truncateAllMasterTables() {
		// Each delete commits on its own, outside a transaction, so a failure part way leaves the
		// earlier tables empty and the later ones full.
		SQLiteDatabase db = getWritableDatabase();
		for (String table : MASTER_TABLES) {
			db.delete(table, null, null);
		}
	}

	/** Empties the masters the web sync refills (not the users and permissions). */
	public void truncateAllMasterTables1() {
		SQLiteDatabase db = getWritableDatabase();
		for (String table : MASTER_TABLES) {
			// userpassword and USER_NAMES are kept, so checkLocally and getUserID still find the
			// logins while the other masters are empty.
			if (!table.equals("userpassword") && !table.equals("USER_NAMES")) {
				db.delete(table, null, null);
			}
		}
	}

	/** Empties the dock door tables of the audits before a fresh dock door list is stored. */
	public void truncateAuditTables() {
		SQLiteDatabase db = getWritableDatabase();
		// Both dock door tables go together, so dockdoordetails never keeps readers of a dock door
		// that is gone.
		db.delete("dockdoor", null, null);
		db.delete("dockdoordetails", null, null);
	}

	// ---- assets ----

	private static AssetDetails assetDetails(Cursor c) {
		// Reads by name and falls back from ASSETID to ASSET_ID and from TAGID to TAG_ID, so
		// MAINTENANCE_ASSET rows, which use the underscored names, map to the same bean; a column
		// absent under both names gives null.
		String id = value(c, "ASSETID");
		String tag = value(c, "TAGID");
		AssetDetails details = new AssetDetails(id != null ? id : value(c, "ASSET_ID"), value(c, "ASSETNM"),
				value(c, "PHOTO"), value(c, "ASSET_QUNTY"), tag != null ? tag : value(c, "TAG_ID"), false);
		details.setSerialNo(value(c, "SERIALNO"));
		return details;
	}

	/**
	 * The database is a parameter so the ASYNC variant can reuse the caller's handle; the cursor
	 * is closed after the last row.
	 */
	private static ArrayList<AssetDetails> assetDetailsList(SQLiteDatabase db, String query, String[] args) {
		ArrayList<AssetDetails> list = new ArrayList<AssetDetails>();
		Cursor c = db.rawQuery(query, args);
		while (c.moveToNext()) {
			list.add(assetDetails(c));
		}
		c.close();
		return list;
	}

	/**
	 * A page of ASSET rows by ASSETID: mode 10 the rows after lastId, 20 the rows before it,
	 * 30 the last rows; the where clause (given SQL, may be empty) narrows them.
	 */
	private ArrayList<AssetDetails> assetPage(int lastId, int limit, int mode, String where, String[] args) {
		String select = "SELECT ASSETID,ASSETNM,PHOTO,ASSET_QUNTY,TAGID,SERIALNO FROM ASSET WHERE ";
		// The caller's where clause is wrapped in parentheses, so an OR inside it cannot escape
		// the id condition before it.
		String filter = where == null || where.trim().length() == 0 ? "" : " AND (" + where + ")";
		String query;
		// Mode 20 example: lastId 100 and limit 20 take the 20 highest ids below 100 in descending
		// order, then the outer select puts them back in ascending order, say 80 to 99, so every
		// page reads upward.
		if (mode == 20) {
			query = "SELECT * FROM (" + select + "ASSETID<" + lastId + filter + " ORDER BY ASSETID DESC LIMIT " + limit
					+ ") ORDER BY ASSETID";
		} else if (mode == 30) {
			// Mode 30 uses 1=1 as a neutral condition so the filter can still append AND; it gives
			// the last limit ids in ascending order.
			query = "SELECT * FROM (" + select + "1=1" + filter + " ORDER BY ASSETID DESC LIMIT " + limit
					+ ") ORDER BY ASSETID";
		} else {
			// Any mode other than 20 or 30, 10 included, takes the next limit ids above lastId;
			// lastId and limit are pasted into the SQL as numbers.
			query = select + "ASSETID>" + lastId + filter + " ORDER BY ASSETID LIMIT " + limit;
		}
		// args bind only the ? marks inside the where text.
		return assetDetailsList(getReadableDatabase(), query, args);
	}

	/** A page of the company's assets (see assetPage); pages follow ASSETID, whatever the order asked. */
	public ArrayList<AssetDetails> getAssetDetailsFromSQLite(int lastId, int limit, int mode, String where,
			int companyId, String orderBy) {
		// The company id is the only argument and binds to the first ?, so the caller's where text
		// must carry no ? marks of its own.
		String filter = "COMPANYID=?" + (where == null || where.length() == 0 ? "" : " AND (" + where + ")");
		return assetPage(lastId, limit, mode, filter, new String[]{String.valueOf(companyId)});
	}

	public ArrayList<AssetDetails> getAssetDetailsFromSQLite2(int lastId, int limit, int mode, String where) {
		// No arguments are bound, so where must carry its values as text.
		return assetPage(lastId, limit, mode, where, null);
	}

	public ArrayList<AssetDetails> getAssetDetailsFromCriteria(String query) {
		// Runs the caller's whole query; columns are matched by name in assetDetails, so the query
		// must use the ASSET or MAINTENANCE_ASSET column names or matching aliases.
		return assetDetailsList(getReadableDatabase(), query, null);
	}

	public ArrayList<AssetDetails> getAssetMaintenanceDetailsFromCriteria(String query) {
		return assetDetailsList(getReadableDatabase(), query, null);
	}

	public ArrayList<AssetDetails> getAssetMaintenanceDetailsFromCriteriaASYNC(String query, SQLiteDatabase db) {
		// Same as getAssetMaintenanceDetailsFromCriteria, on the caller's handle.
		return assetDetailsList(db, query, null);
	}

	/**
	 * The asset carrying this tag, else the user (users) carrying it, under the same keys: name as
	 * assetnm, department name as departmentnm, PHOTO, TAGTYPE ("" when the tag is not stored) and
	 * ASSETID (a user's own asset); null when neither carries it.
	 */
	public HashMap<String, String> getSingleAssetDetailsFromTagID(String tagId) {
		// Tags compare with COLLATE NOCASE, so "e200ab" finds a row stored as "E200AB"; a union's
		// column names come from its first SELECT, which is why user rows appear under assetnm and
		// departmentnm.
		Cursor c = getReadableDatabase().rawQuery("SELECT A.ASSETID, A.ASSETNM AS assetnm, D.DEPARTMENTNM AS departmentnm,"
				+ " A.PHOTO, IFNULL(T.TAGTYPE,'') AS TAGTYPE FROM ASSET A LEFT JOIN DEPARTMENT D ON D.DEPARTMENTID=A.DEPARTMENTID"
				+ " LEFT JOIN TAG T ON T.TAGID=A.TAGID WHERE A.TAGID=? COLLATE NOCASE"
				+ " UNION ALL SELECT U.assetid, U.usernm, D.DEPARTMENTNM, U.userphoto, IFNULL(T.TAGTYPE,'') FROM users U"
				+ " LEFT JOIN DEPARTMENT D ON D.DEPARTMENTID=U.departmentid LEFT JOIN TAG T ON T.TAGID=U.usertagid"
				+ " WHERE U.usertagid=? COLLATE NOCASE", new String[]{tagId, tagId});
		HashMap<String, String> map = null;
		if (c.moveToFirst()) {
			map = new HashMap<String, String>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Only the first row is read, and each key is the column name exactly as the first
				// SELECT spells it, so lookups in the map are case-sensitive.
				map.put(c.getColumnName(i), c.getString(i));
			}
		}
		c.close();
		return map;
	}

	/** Rows of the pairing lists: first three columns as asset id, name and the third value. */
	public ArrayList<AssetDetailsForAssetTagPairing> getAssetDetailsForPairing(String query) {
		ArrayList<AssetDetailsForAssetTagPairing> list = new ArrayList<AssetDetailsForAssetTagPairing>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// The third column is optional; a two-column query leaves srNo null.
			list.add(new AssetDetailsForAssetTagPairing(c.getString(0), c.getString(1),
					c.getColumnCount() > 2 ? c.getString(2) : null));
		}
		c.close();
		return list;
	}

	// ---- the asset list of the tag pair screen ----

	public void deleteAssetTagPairTableData() {
		// Removes every stored row; putDataIntoAssetTagPairTable only appends, so without this a
		// reload adds copies.
		getWritableDatabase().delete("ASSET_TAG_PAIR", null, null);
	}

	public void putDataIntoAssetTagPairTable(ArrayList<AssetTagInfoItem> items) {
		// Each item is a separate insert outside a transaction, so the list commits row by row; a
		// refused row is skipped, since db.insert reports it as -1 instead of throwing.
		SQLiteDatabase db = getWritableDatabase();
		for (AssetTagInfoItem item : items) {
			ContentValues cv = new ContentValues();
			// Only these columns are copied; the date and registration columns of ASSET_TAG_PAIR
			// stay null.
			cv.put("ASSETID", item.getASSETID());
			cv.put("ASSETNM", item.getASSETNM());
			cv.put("TAGID", item.getTAGID());
			cv.put("GROUP_MASTER", item.getGROUP_MASTER());
			cv.put("GROUP_SUB_MASTER", item.getGROUP_SUB_MASTER());
			cv.put("COMPANYID", item.getCOMPANYID());
			cv.put("DIVISIONID", item.getDIVISIONID());
			cv.put("SECTORID", item.getSECTORID());
			cv.put("LOCATIONID", item.getLOCATIONID());
			cv.put("DEPARTMENTID", item.getDEPARTMENTID());
			cv.put("MANUFACTUREID", item.getMANUFACTUREID());
			cv.put("VENDORID", item.getVENDORID());
			cv.put("IN_DOCREFNO", item.getIN_DOCREFNO());
			cv.put("OUT_DOCREFNO", item.getOUT_DOCREFNO());
			cv.put("CATEGORYID", item.getCATEGORYID());
			cv.put("BATCHID", item.getBATCHID());
			cv.put("PHOTO", item.getPHOTO());
			cv.put("SERIALNO", item.getSERIALNO());
			cv.put("COST", item.getCOST());
			cv.put("ASSETDESC", item.getASSETDESC());
			cv.put("STATUS", item.getSTATUS());
			cv.put("ASSET_QUNTY", item.getASSET_QUNTY());
			cv.put("RACK_ID", item.getRACKID());
			cv.put("SLAVE_ID", item.getSLAVEID());
			cv.put("MULTIPLE_ASSIGN", item.getMULTIPLE_ASSIGN());
			db.insert("ASSET_TAG_PAIR", null, cv);
		}
	}

	public int updateDataIntoAssetTagPairTable(AssetTagInfoItem item) {
		ContentValues cv = new ContentValues();
		cv.put("TAGID", item.getTAGID());
		// Only TAGID changes, on every row with the item's ASSETID, since the table has no key.
		return getWritableDatabase().update("ASSET_TAG_PAIR", cv, "ASSETID=?", new String[]{String.valueOf(item.getASSETID())});
	}

	/**
	 * Appends to list up to limit stored rows with ASSETID above minAssetId that the where clause
	 * (given SQL) picks, in sortBy order (order "" or "DESC"); returns how many of them carry a tag.
	 */
	public int getAssetTagPairTableData(ArrayList<AssetTagInfoItem> list, String sortBy, String order, int mode,
			int limit, String minAssetId, String where) {
		// where follows AND in parentheses, so it must be a condition, such as 1=1, and never
		// empty. minAssetId is bound as text but compares as a number against the INTEGER ASSETID,
		// so "100" picks ids from 101 up. sortBy, order and limit go into the SQL as given.
		Cursor c = getReadableDatabase().rawQuery("SELECT * FROM ASSET_TAG_PAIR WHERE ASSETID>? AND (" + where
				+ ") ORDER BY " + sortBy + " " + order + " LIMIT " + limit, new String[]{minAssetId});
		int tagged = 0;
		while (c.moveToNext()) {
			AssetTagInfoItem item = new AssetTagInfoItem();
			// number maps NULL or non-numeric columns to 0, so an unset id reads as 0 in the item.
			item.setASSETID(number(value(c, "ASSETID")));
			item.setASSETNM(value(c, "ASSETNM"));
			item.setTAGID(value(c, "TAGID"));
			item.setGROUP_MASTER(number(value(c, "GROUP_MASTER")));
			item.setGROUP_SUB_MASTER(number(value(c, "GROUP_SUB_MASTER")));
			item.setCOMPANYID(number(value(c, "COMPANYID")));
			item.setDIVISIONID(number(value(c, "DIVISIONID")));
			item.setSECTORID(number(value(c, "SECTORID")));
			item.setLOCATIONID(number(value(c, "LOCATIONID")));
			item.setDEPARTMENTID(number(value(c, "DEPARTMENTID")));
			item.setMANUFACTUREID(number(value(c, "MANUFACTUREID")));
			item.setVENDORID(number(value(c, "VENDORID")));
			item.setIN_DOCREFNO(number(value(c, "IN_DOCREFNO")));
			item.setOUT_DOCREFNO(number(value(c, "OUT_DOCREFNO")));
			item.setCATEGORYID(number(value(c, "CATEGORYID")));
			item.setBATCHID(number(value(c, "BATCHID")));
			item.setPHOTO(value(c, "PHOTO"));
			item.setSERIALNO(value(c, "SERIALNO"));
			item.setCOST(value(c, "COST"));
			item.setASSETDESC(value(c, "ASSETDESC"));
			item.setSTATUS(number(value(c, "STATUS")));
			item.setASSET_QUNTY(number(value(c, "ASSET_QUNTY")));
			item.setRACKID(number(value(c, "RACK_ID")));
			item.setSLAVEID(number(value(c, "SLAVE_ID")));
			item.setMULTIPLE_ASSIGN(number(value(c, "MULTIPLE_ASSIGN")));
			// A tag counts when it is non-null, non-empty and not "0": "E2001" counts, while ""
			// and "0" do not.
			if (item.getTAGID() != null && item.getTAGID().length() > 0 && !item.getTAGID().equals("0")) {
				tagged++;
			}
			list.add(item);
		}
		c.close();
		return tagged;
	}

	// ---- audits ----

	/** The audits of the query (AUDITID..AUDIT_TYPE), each with its asset and audited counts. */
	public ArrayList<LiveAuditParameters> getAuditMainTable(String query) {
		ArrayList<LiveAuditParameters> list = new ArrayList<LiveAuditParameters>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			String auditId = c.getString(0);
			// Two count queries run per audit row, so N audits cost 2N extra queries; total counts
			// every AUDIT_PROCESS row of the audit, audited only those with STATUS 1.
			int total = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "AUDIT_PROCESS", "AUDITID=?", new String[]{auditId});
			int audited = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "AUDIT_PROCESS", "AUDITID=? AND STATUS=1", new String[]{auditId});
			// Columns 1 to 6 of the caller's query must be, in order, the name, date, creator,
			// status, dock door reference and type.
			list.add(new LiveAuditParameters(auditId, c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), total, audited));
		}
		c.close();
		return list;
	}

	/** The assets of an audit, read ("1") or not yet read (any other value), in orderBy order. */
	public ArrayList<AssetAuditListItem> getAssetDetailsFromAuditProcess(String auditId, String audited, String orderBy) {
		ArrayList<AssetAuditListItem> list = new ArrayList<AssetAuditListItem>();
		// A NULL STATUS counts as not read: STATUS<>1 is not true for NULL, hence the explicit IS
		// NULL test. orderBy is pasted in as given.
		Cursor c = getReadableDatabase().rawQuery("SELECT ASSETID,ASSETNM,TAGID,LOCATIONNM,ASSET_QUNTY,GROUP_MASTER_NAME,"
				+ "GROUP_SUB_MASTER_NAME,RACK_NAME,CELL_NAME,STATUS FROM AUDIT_PROCESS WHERE AUDITID=? AND "
				+ ("1".equals(audited) ? "STATUS=1" : "(STATUS IS NULL OR STATUS<>1)") + " ORDER BY " + orderBy,
				new String[]{auditId});
		while (c.moveToNext()) {
			list.add(new AssetAuditListItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
					c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9)));
		}
		c.close();
		return list;
	}

	/** Rows of the query in the column order ASSETID, ASSETNM, TAGID, STATUS, AUDITDATETIME, SENT_STATUS, RACK_NAME, CELL_NAME, ASSET_QUNTY, GROUP_MASTER_NAME, GROUP_SUB_MASTER_NAME, LOCATIONNM. */
	public ArrayList<LiveAssetAuditTagDetails> getAssetsForLiveAudit(String query) {
		ArrayList<LiveAssetAuditTagDetails> list = new ArrayList<LiveAssetAuditTagDetails>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// Twelve columns, read by position in the order the method comment gives.
			list.add(new LiveAssetAuditTagDetails(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
					c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
					c.getString(10), c.getString(11)));
		}
		c.close();
		return list;
	}

	/** Tags read in the audit that are not among its assets, keyed by themselves. */
	public HashMap<String, String> getExceptionsInAudit(String auditId) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Each tag maps to itself so callers can test a read tag with containsKey.
		for (String tag : firstColumn("SELECT TAGID FROM AUDIT_EXCEPTION WHERE AUDITID=?", auditId)) {
			map.put(tag, tag);
		}
		return map;
	}

	/** Stores a tag read in the audit that is not among its assets, once. */
	public long saveExceptionsInAuditASYNC(String tagId, String auditId, SQLiteDatabase db) {
		// The key is AUDITID and TAGID together, so CONFLICT_IGNORE keeps the first row and
		// returns -1 when the same tag is read again in the same audit.
		return insert(db, "AUDIT_EXCEPTION", new String[]{"AUDITID", "TAGID"}, new String[]{auditId, tagId},
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** Stores an exception tag with the asset details the server gave for it. */
	public long saveExceptionLocally(String auditId, String tagId, String assetId, String assetName, String locationName,
			String rackName, String cellName, String quantity) {
		// CONFLICT_REPLACE overwrites the bare row that saveExceptionsInAuditASYNC may have stored
		// for the same audit and tag, adding the asset details.
		return insert(getWritableDatabase(), "AUDIT_EXCEPTION",
				new String[]{"AUDITID", "TAGID", "ASSETID", "ASSETNM", "LOCATIONNM", "RACK_NAME", "CELL_NAME", "QTY"},
				new String[]{auditId, tagId, assetId, assetName, locationName, rackName, cellName, quantity},
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Exception tags of the audit whose asset details are stored. */
	public int getExceptionCount(int auditId) {
		// Rows with a NULL or empty ASSETID, such as those saved by saveExceptionsInAuditASYNC
		// alone, are not counted.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "AUDIT_EXCEPTION",
				"AUDITID=? AND ASSETID IS NOT NULL AND ASSETID<>''", new String[]{String.valueOf(auditId)});
	}

	/** Rows of the query: ASSETID, TAGID, LOCATIONNM, QTY, RACK_NAME, ASSETNM, CELL_NAME by name. */
	public ArrayList<AuditExceptionsItem> getAuditExceptions(String query) {
		ArrayList<AuditExceptionsItem> list = new ArrayList<AuditExceptionsItem>();
		// Columns are found by name, so their order in the query does not matter; a missing one
		// leaves that field null.
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			AuditExceptionsItem item = new AuditExceptionsItem();
			item.setAssetID(value(c, "ASSETID"));
			item.setEpc(value(c, "TAGID"));
			item.setLocation(value(c, "LOCATIONNM"));
			item.setQTY(value(c, "QTY"));
			item.setRack(value(c, "RACK_NAME"));
			item.setAssetName(value(c, "ASSETNM"));
			item.setColumn(value(c, "CELL_NAME"));
			list.add(item);
		}
		c.close();
		return list;
	}

	// ---- tags read for upload and for export ----

	public long saveTagLocally(String tagId, String dateTime, int companyId, int readerId) {
		// CHANNELID is left null; the AUTOINCREMENT ID records the order of the reads for
		// uploadFILOData.
		return insert(getWritableDatabase(), "DUMP_DATATRAP", new String[]{"TAGID", "DATETIMES", "COMPANYID", "READERID"},
				new String[]{tagId, dateTime, String.valueOf(companyId), String.valueOf(readerId)}, SQLiteDatabase.CONFLICT_NONE);
	}

	/** The tags stored by saveTagLocally, waiting for upload. */
	public Vector<MINIMETagDetails> uploadFILOData() {
		Vector<MINIMETagDetails> tags = new Vector<MINIMETagDetails>();
		// ORDER BY ID returns the oldest read first; the rows are only read here, not removed.
		Cursor c = getReadableDatabase().rawQuery("SELECT TAGID,DATETIMES,COMPANYID,READERID FROM DUMP_DATATRAP ORDER BY ID", null);
		while (c.moveToNext()) {
			// Only the tag, time, company and reader come from the row; the first argument is
			// always 1 and two others are null.
			tags.add(new MINIMETagDetails(1, c.getString(0), null, c.getString(1), c.getString(2), c.getString(3), null));
		}
		c.close();
		return tags;
	}

	public boolean isTagPresentInReadNExport(String tagId) {
		// Exact match on the tag; any count above 0 means present.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "READNEXPORT", "TAGID=?", new String[]{tagId}) > 0;
	}

	public boolean isAddmissionNoPresentInReadNExport(String admissionNo) {
		// ADDMISSION_NO has no UNIQUE constraint, so a repeated number is refused only where a
		// caller checks here first.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "READNEXPORT", "ADDMISSION_NO=?", new String[]{admissionNo}) > 0;
	}

	/** -1 when the tag is already stored. */
	public long saveTagForExport(String tagId, String admissionNo, String rollNo) {
		// TAGID is UNIQUE, so storing a tag twice throws inside insert and comes back as -1.
		return insert(getWritableDatabase(), "READNEXPORT", new String[]{"TAGID", "ADDMISSION_NO", "ROLL_NO"},
				new String[]{tagId, admissionNo, rollNo}, SQLiteDatabase.CONFLICT_NONE);
	}

	/** Rows of the query with the given columns: admission number, roll number, tag. */
	public ArrayList<ReadNExportListItem> getReadNExportTableData(String query, String[] columns) {
		ArrayList<ReadNExportListItem> list = new ArrayList<ReadNExportListItem>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			ReadNExportListItem item = new ReadNExportListItem();
			// columns[0] to columns[2] are looked up by name with no positional fallback; a name
			// not in the query gives null.
			item.setAddNo(value(c, columns[0]));
			item.setRollNo(value(c, columns[1]));
			item.setEpc(value(c, columns[2]));
			list.add(item);
		}
		c.close();
		return list;
	}

	// ---- maintenance ----

	public ArrayList<MaintenanceSlave> getMaintenanceSlaveData(String query) {
		ArrayList<MaintenanceSlave> list = new ArrayList<MaintenanceSlave>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// The first two columns are read as ints, so a NULL key or slave id becomes 0;
			// ischecked always starts false.
			list.add(new MaintenanceSlave(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), false));
		}
		c.close();
		return list;
	}

	/** Rows of six columns (id, maintenance id, then four values) as parts or checklist lines. */
	public ArrayList<AssetMaintenancePart> getMaintenancePart(String query) {
		ArrayList<AssetMaintenancePart> list = new ArrayList<AssetMaintenancePart>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// All six columns are read as text in constructor order.
			list.add(new AssetMaintenancePart(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
					c.getString(4), c.getString(5)));
		}
		c.close();
		return list;
	}

	/** Rows: ASSET_ID, ASSETNM, TAG_ID, PHOTO, MAINT_DATE, GCM_RECEIVED_DATE, STATUS, TASK_ID, TASK_CODE, MAINTENANCE_TYPE, VENDORNM. */
	public ArrayList<PendingAssetDetailsForMaintenance> getPendingAssetListForMaintenance(String query) {
		ArrayList<PendingAssetDetailsForMaintenance> list = new ArrayList<PendingAssetDetailsForMaintenance>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// The constructor order differs from the column order: columns 0 to 5, then 7, 8 and
			// 9, then false, then column 6 as a flag true only for "1", then column 10; a row with
			// STATUS "1" gives true, "0" or NULL gives false.
			list.add(new PendingAssetDetailsForMaintenance(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
					c.getString(4), c.getString(5), c.getString(7), c.getString(8), c.getString(9), false,
					"1".equals(c.getString(6)), c.getString(10)));
		}
		c.close();
		return list;
	}

	/** A received maintenance task: the asset's tag (getTaskList hands it on as the asset id), then the task id. */
	public long saveGCMMessageLocally(String assetId, String taskId, String taskCode, String maintenanceType,
			String message, String receivedDate, int status, String actionDate) {
		// STATUS is stored as the text of the int, and the INTEGER column affinity turns "0" back
		// into 0, so getTaskList's STATUS=0 finds the row.
		return insert(getWritableDatabase(), "MAINTENANCE_GCM",
				new String[]{"ASSET_ID", "TASK_ID", "TASK_CODE", "MAINTENANCE_TYPE", "MESSAGE", "RECIVE_DATE", "STATUS", "ACTION_DATE"},
				new String[]{assetId, taskId, taskCode, maintenanceType, message, receivedDate, String.valueOf(status), actionDate},
				SQLiteDatabase.CONFLICT_NONE);
	}

	public ArrayList<MaintenanceData> getAllGCMMessageRecord() {
		ArrayList<MaintenanceData> list = new ArrayList<MaintenanceData>();
		// ORDER BY ID DESC lists the newest message first.
		Cursor c = getReadableDatabase().rawQuery("SELECT ASSET_ID,TASK_ID,TASK_CODE,MESSAGE,RECIVE_DATE,STATUS,ACTION_DATE"
				+ " FROM MAINTENANCE_GCM ORDER BY ID DESC", null);
		while (c.moveToNext()) {
			MaintenanceData data = new MaintenanceData();
			data.setAssetId(c.getString(0));
			data.setTokanId(c.getString(1));
			data.setTokanCode(c.getString(2));
			data.setMessageData(c.getString(3));
			data.setReciveDate(c.getString(4));
			data.setStatus(c.getString(5));
			data.setActionDate(c.getString(6));
			list.add(data);
		}
		c.close();
		return list;
	}

	/** Received maintenance tasks whose details are not fetched yet (STATUS 0). */
	public ArrayList<TaskDetailsClass> getTaskList() {
		ArrayList<TaskDetailsClass> list = new ArrayList<TaskDetailsClass>();
		// Only STATUS 0 rows; the column order fits the TaskDetailsClass constructor.
		Cursor c = getReadableDatabase().rawQuery("SELECT TASK_ID,ASSET_ID,TASK_CODE,MAINTENANCE_TYPE,RECIVE_DATE"
				+ " FROM MAINTENANCE_GCM WHERE STATUS=0", null);
		while (c.moveToNext()) {
			list.add(new TaskDetailsClass(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
		}
		c.close();
		return list;
	}

	/** Stored maintenance rows, numbered from 1, with the asset name and position. */
	public ArrayList<UpdateLonLatAssetDetails> getAssetsForUpdaLocation() {
		ArrayList<UpdateLonLatAssetDetails> list = new ArrayList<UpdateLonLatAssetDetails>();
		// The LEFT JOIN keeps a maintenance row whose ASSETID has no ASSET row, with a null name.
		Cursor c = getReadableDatabase().rawQuery("SELECT AM.ID,AM.ASSETID,A.ASSETNM,AM.CURENT_DATE,AM.LATITUDE,AM.LONGITUDE"
				+ " FROM ASSET_MAINTENANCE AM LEFT JOIN ASSET A ON A.ASSETID=AM.ASSETID ORDER BY AM.ID", null);
		while (c.moveToNext()) {
			// srNo is list.size()+1 taken before the add, giving 1, 2, 3 in ID order; a NULL
			// LATITUDE becomes "", while LONGITUDE is passed on unchanged.
			list.add(new UpdateLonLatAssetDetails(String.valueOf(list.size() + 1), c.getString(0), c.getString(1),
					c.getString(2), c.getString(3), c.getString(4) == null ? "" : c.getString(4), c.getString(5), false));
		}
		c.close();
		return list;
	}

	/** Sets the position of the maintenance rows whose IDs are listed (comma separated); rows changed. */
	public long updateAssetMaintenance(String longitude, String latitude, String ids) {
		// Example: ids "4, 7" splits into "4" and " 7", trimmed to "4" and "7", giving args
		// (longitude, latitude, "4", "7") and the clause ID IN (?,?).
		String[] idList = ids.split(",");
		String[] args = new String[idList.length + 2];
		StringBuilder marks = new StringBuilder();
		// The first two slots hold the new values for the SET part; the ids follow from slot 2.
		args[0] = longitude;
		args[1] = latitude;
		for (int i = 0; i < idList.length; i++) {
			marks.append(i > 0 ? ",?" : "?");
			args[i + 2] = idList[i].trim();
		}
		SQLiteDatabase db = getWritableDatabase();
		// execSQL returns nothing, so the count comes from changes(), the rows changed by the last
		// statement on this connection; an empty ids string yields ID IN (?) with "" and changes
		// nothing.
		db.execSQL("UPDATE ASSET_MAINTENANCE SET LONGITUDE=?, LATITUDE=? WHERE ID IN (" + marks + ")", args);
		return DatabaseUtils.longForQuery(db, "SELECT changes()", null);
	}

	// ---- issue / receive, admin ----

	/** Rows: CUSTOMERID, CUSTOMERNM, ADDRESS, CITY, MOBILE_NO, CONTACT_PERSON, EMAIL_ID, DEPARTMENT. */
	public ArrayList<CustomerDetailClass> getIssueReceiveCustomerList(String query) {
		// Eight columns in constructor order; the table's COUNTRY, PHONE_NO and other extra
		// columns must stay out of the select, or the positions shift.
		ArrayList<CustomerDetailClass> list = new ArrayList<CustomerDetailClass>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			list.add(new CustomerDetailClass(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
					c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
		}
		c.close();
		return list;
	}

	/** Rows: TASK_COUNT, DEVICE_ID, DEVICE_NAME; the other counts are filled by the caller. */
	public ArrayList<AdminDataClass> getAdminMainPanelList(String query) {
		ArrayList<AdminDataClass> list = new ArrayList<AdminDataClass>();
		Cursor c = getReadableDatabase().rawQuery(query, null);
		while (c.moveToNext()) {
			// The count is column 0, read as an int, and becomes the third constructor argument;
			// the three zeros stand for the other counts.
			list.add(new AdminDataClass(c.getString(1), c.getString(2), c.getInt(0), 0, 0, 0));
		}
		c.close();
		return list;
	}
}
