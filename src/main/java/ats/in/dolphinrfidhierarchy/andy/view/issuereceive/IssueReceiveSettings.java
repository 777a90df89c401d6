/*
 * Shows the issue and receive settings from one shared settings object as read-only text and check
 * boxes. onCreate inflates the ir_settings layout and binds each view field by id. It then passes
 * the shared IssueReceiveSetting instance to loadDataOnPage, which puts ": " before each value and
 * turns 1/0 option flags into check box states. The values shown are whatever the setters stored
 * before this screen opened. If no setter has been called, it shows the constructor defaults:
 * zeros, empty strings and an empty row list.
 */
package ats.in.dolphinrfidhierarchy.andy.view.issuereceive;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.util.Vector;

public class IssueReceiveSettings extends Activity{
	/**
	 * These view references are bound once in initialiseUIFields and stay null until onCreate runs
	 * it, so loadDataOnPage throws NullPointerException if it is called earlier.
	 */
	TextView edt_no_of_assets_per_user_ir_settings_ID;
	TextView edt_max_issue_count;
	TextView edt_user_type;
	TextView edt_asset_return_days_ir_settings_ID;
	TextView edt_issue_DD_user;
	TextView edt_receive_DD_user;
	TextView edt_issue_DD_asset;
	TextView edt_receive_DD_asset;
	TextView edt_dropbox_time;

	/**
	 * The check boxes only mirror stored flags; nothing in this class reads them back, so ticking
	 * one on screen does not change the settings object.
	 */
	CheckBox cbEmail;
	CheckBox cbNotification;
	CheckBox cbSMS;
	CheckBox cbPrint;
	CheckBox cbPassword;
	CheckBox cbIssueCount;
	CheckBox cbUserDates;
	/**
	 * Receives multi-line text built from the row list in loadDataOnPage, one line per row.
	 */
	TextView edt_asset;
	TextView edt_before_reminder_days;
	TextView edt_commu_group;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ir_settings);
		
		// This must come after setContentView. findViewById searches only the inflated layout and
		// returns null for ids that are not in it, which would make loadDataOnPage throw.
		initialiseUIFields();
		// getInstance creates the settings object with its defaults on first use, so the screen
		// always has something to display.
		loadDataOnPage(IssueReceiveSetting.getInstance());
	}
	
	/**
	 * Each cast assumes the layout widget with that id is a TextView or CheckBox, or a subclass of
	 * one; any other widget type throws ClassCastException here.
	 */
	private void initialiseUIFields(){
		edt_no_of_assets_per_user_ir_settings_ID = (TextView) findViewById(R.id.edt_no_of_assets_per_user_ir_settings_ID);
		edt_max_issue_count = (TextView)findViewById(R.id.edt_max_issue_count);
		edt_user_type = (TextView)findViewById(R.id.edt_user_type);
		edt_asset_return_days_ir_settings_ID = (TextView) findViewById(R.id.edt_asset_return_days_ir_settings_ID);
		edt_issue_DD_user = (TextView) findViewById(R.id.edt_issue_DD_user);
		edt_receive_DD_user = (TextView) findViewById(R.id.edt_receive_DD_user);
		edt_issue_DD_asset = (TextView) findViewById(R.id.edt_issue_DD_asset);
		edt_receive_DD_asset = (TextView) findViewById(R.id.edt_receive_DD_asset);

		edt_before_reminder_days = (TextView) findViewById(R.id.edt_before_reminder_days);
		edt_commu_group = (TextView) findViewById(R.id.edt_commu_group);
		edt_dropbox_time = (TextView) findViewById(R.id.edt_dropbox_time);
		
		
		edt_asset = (TextView) findViewById(R.id.edt_asset);
		cbIssueCount = (CheckBox)findViewById(R.id.cbIssueCount);
		cbEmail =(CheckBox)findViewById(R.id.cbEmail);
		cbNotification =(CheckBox)findViewById(R.id.cbNotification);
		cbSMS =(CheckBox)findViewById(R.id.cbSMS);
		cbPrint =(CheckBox)findViewById(R.id.cbPrint);
		cbPassword =(CheckBox)findViewById(R.id.cbPassword);
		cbUserDates = (CheckBox)findViewById(R.id.cbUserDates);
		
		
	}

	/**
	 * Each text is ": " joined to the value by string concatenation, so an assetsToUser of 5 shows
	 * ": 5". A null Integer or String set through a setter shows ": null" rather than failing.
	 */
	public void loadDataOnPage(IssueReceiveSetting issueReceiveSetting) {
			edt_no_of_assets_per_user_ir_settings_ID.setText(": "+issueReceiveSetting.getAssetsToUser());
			edt_max_issue_count.setText(": "+issueReceiveSetting.getAssetIssueCount());
			// A userType of 0 shows the company label; any other value, such as 1 or 2, shows the
			// non-company label. A null userType throws NullPointerException when it is unboxed
			// for the comparison.
			edt_user_type.setText(": "+(issueReceiveSetting.getUserType()==0 ? "Comapny" : "Non - Company"));
			edt_asset_return_days_ir_settings_ID.setText(": "+issueReceiveSetting.getReturnDaysCount());
			edt_issue_DD_asset.setText(": "+issueReceiveSetting.getIssueDockDoorName_asset());
			edt_receive_DD_asset.setText(": "+issueReceiveSetting.getReceiveDockDoorName_asset());
			edt_issue_DD_user.setText(": "+issueReceiveSetting.getIssueDockDoorName_user());
			edt_receive_DD_user.setText(": "+issueReceiveSetting.getReceiveDockDoorName_user());
			
			edt_before_reminder_days.setText(": "+issueReceiveSetting.getDaysBeforeReminder());
			edt_commu_group.setText(": "+issueReceiveSetting.getCommunicationGruopName());
			edt_dropbox_time.setText(": "+issueReceiveSetting.getDropboxTime());
			
			
			// The row list is read from the shared instance, not from the issueReceiveSetting
			// parameter. When called from onCreate the two are the same object.
			Vector<Vector<Object>> vec = IssueReceiveSetting.getInstance().getVec();
				// one line per row, showing its second and third columns
				StringBuilder strB = new StringBuilder("");
				// Every row must have at least three elements, or get(2) throws
				// ArrayIndexOutOfBoundsException. For example, a row [7, "A1", "Laptop"] adds "A1
				// : Laptop\n", and an empty list leaves the text empty.
				for (Vector<Object> vector : vec) {
					strB.append(vector.get(1)+" : "+vector.get(2)+ "\n"); 
					
				}
				edt_asset.setText(strB.toString());
				
				// Only a value of exactly 1 ticks a box; 0, 2 or any other number leaves it
				// unticked. A null flag throws NullPointerException when it is unboxed, before any
				// box is set.
				cbEmail.setChecked(issueReceiveSetting.getEmailOption() == 1 ? true : false);
				cbIssueCount.setChecked(issueReceiveSetting.getReIssueCountOption() == 1 ? true : false);
				cbNotification.setChecked(issueReceiveSetting.getNotificationOption() == 1 ? true : false);
				cbSMS.setChecked(issueReceiveSetting.getSmsOption() == 1 ? true : false);
				cbPrint.setChecked(issueReceiveSetting.getPrintOption() == 1 ? true : false);
				cbPassword.setChecked(issueReceiveSetting.getTrasactionPassword() == 1 ? true : false);
				cbUserDates.setChecked(issueReceiveSetting.getCheckUserDatesOption() == 1 ? true : false);
		
	}
	
	/**
	 * Static nested holder for all settings values, built through a private constructor so
	 * getInstance is the only way to get an object. All numbers are boxed Integers, so setters
	 * accept null.
	 */
	public static class IssueReceiveSetting{
		/**
		 * Held in a static field, so the values last as long as the class stays loaded and carry
		 * over between openings of the screen; no method here clears it.
		 */
		private static IssueReceiveSetting issueReceiveSetting;
		
		private Integer assetsToUser;
		private Integer daysBeforeReminder;
		/**
		 * Rows of column values; this screen reads only columns 1 and 2 of each row.
		 */
		private Vector<Vector<Object>> vec;
		private String communicationGruopName;
		
		private Integer setDeskId;
		private String setDeskName;
		private Integer assetIssueCount;
		private Integer userType;
		private String issueDockDoorName_user;
		private String issueDockDoorName_asset;
		private String receiveDockDoorName_asset;
		private String receiveDockDoorName_user;
		
		private Integer returnDaysCount;
		
		/**
		 * The read counts and read-count status values are kept and exposed through getters and
		 * setters, but this screen does not display them.
		 */
		private Integer assetReadCount;
		private Integer companyUserReadCount;
		private Integer nonCompanyUserReadCount;
		
		private Integer assetReadCountStatus;
		private Integer companyUserReadCountStatus;
		private Integer nonCompanyUserReadCountStatus;
		
		/**
		 * loadDataOnPage compares these flags against 1, so any value other than 1 shows as
		 * unticked.
		 */
		private Integer emailOption; 
		private Integer smsOption;
		private Integer printOption;
		// 1: Yes, 0: No
		private Integer reIssueCountOption;
		private Integer checkUserDatesOption;
		private Integer trasactionPassword;
		private Integer notificationOption;
		
		private Integer dropboxTime;
		private String receiptNote;

		public String getCommunicationGruopName() {
			return communicationGruopName;
		}
		public void setCommunicationGruopName(String communicationGruopName) {
			this.communicationGruopName = communicationGruopName;
		}
		public Integer getAssetsToUser() {
			return assetsToUser;
		}
		public void setAssetsToUser(Integer assetsToUser) {
			this.assetsToUser = assetsToUser;
		}
		public Integer getDaysBeforeReminder() {
			return daysBeforeReminder;
		}
		public void setDaysBeforeReminder(Integer daysBeforeReminder) {
			this.daysBeforeReminder = daysBeforeReminder;
		}
		/**
		 * Returns the stored list itself, so a caller that adds rows to it changes what the screen
		 * shows the next time it loads.
		 */
		public Vector<Vector<Object>> getVec() {
			return vec;
		}
		/**
		 * Stores the given reference as it is. A null list makes the display loop in
		 * loadDataOnPage throw NullPointerException.
		 */
		public void setVec(Vector<Vector<Object>> vec) {
			this.vec = vec;
		}
		public Integer getNotificationOption() {
			return notificationOption;
		}
		public void setNotificationOption(Integer notificationOption) {
			this.notificationOption = notificationOption;
		}

		/**
		 * Creates the instance on the first call and returns that same object on every later call,
		 * so settings written anywhere are read everywhere.
		 */
		public static IssueReceiveSetting getInstance(){
			if(issueReceiveSetting == null){
				issueReceiveSetting = new IssueReceiveSetting();
			}
			return issueReceiveSetting;
		}
		
		/**
		 * Sets every field to a non-null default. Before any setter call, the screen therefore
		 * shows ": 0" or ": " for each value and leaves all boxes unticked.
		 */
		private IssueReceiveSetting(){
			setDeskId = 0;
			setDeskName ="";
			assetIssueCount =0;
			userType =0;
			issueDockDoorName_user="";
			issueDockDoorName_asset="";
			receiveDockDoorName_asset ="";
			receiveDockDoorName_user ="";
			returnDaysCount =0;
			emailOption = 0; 
			smsOption = 0;
			printOption = 0;
			// 1: Yes, 0: No
			reIssueCountOption = 0;
			checkUserDatesOption = 0;
			trasactionPassword = 0;
			notificationOption = 0;
			dropboxTime = 0;
			receiptNote = "";
			daysBeforeReminder = 0;
			assetReadCount=0;
			assetReadCountStatus=0;
			companyUserReadCount=0;
			companyUserReadCountStatus=0;
			nonCompanyUserReadCount=0;
			communicationGruopName ="";
			nonCompanyUserReadCountStatus=0;
			// Starts as an empty list rather than null, so the display loop renders nothing
			// instead of throwing.
			vec = new Vector<Vector<Object>>();
			assetsToUser = 0;
		}
		/**
		 * The desk id and desk name are kept here but not shown by this screen.
		 */
		public Integer getSetDeskId() {
			return setDeskId;
		}
		public void setSetDeskId(Integer setDeskId) {
			this.setDeskId = setDeskId;
		}
		public String getSetDeskName() {
			return setDeskName;
		}
		public void setSetDeskName(String setDeskName) {
			this.setDeskName = setDeskName;
		}
		public Integer getAssetIssueCount() {
			return assetIssueCount;
		}
		public void setAssetIssueCount(Integer assetIssueCount) {
			this.assetIssueCount = assetIssueCount;
		}
		public Integer getUserType() {
			return userType;
		}
		public void setUserType(Integer userType) {
			this.userType = userType;
		}
		public String getIssueDockDoorName_user() {
			return issueDockDoorName_user;
		}
		public void setIssueDockDoorName_user(String issueDockDoorName_user) {
			this.issueDockDoorName_user = issueDockDoorName_user;
		}
		public String getIssueDockDoorName_asset() {
			return issueDockDoorName_asset;
		}
		public void setIssueDockDoorName_asset(String issueDockDoorName_asset) {
			this.issueDockDoorName_asset = issueDockDoorName_asset;
		}
		public String getReceiveDockDoorName_user() {
			return receiveDockDoorName_user;
		}
		public void setReceiveDockDoorName_user(String receiveDockDoorName_user) {
			this.receiveDockDoorName_user = receiveDockDoorName_user;
		}
		public String getReceiveDockDoorName_asset() {
			return receiveDockDoorName_asset;
		}
		public void setReceiveDockDoorName_asset(String receiveDockDoorName_asset) {
			this.receiveDockDoorName_asset = receiveDockDoorName_asset;
		}
		/**
		 * loadDataOnPage shows the return days count as a plain number after ": ", with no unit
		 * added.
		 */
		public Integer getReturnDaysCount() {
			return returnDaysCount;
		}
		public void setReturnDaysCount(Integer returnDaysCount) {
			this.returnDaysCount = returnDaysCount;
		}
		public Integer getAssetReadCount() {
			return assetReadCount;
		}
		public void setAssetReadCount(Integer assetReadCount) {
			this.assetReadCount = assetReadCount;
		}
		public Integer getCompanyUserReadCount() {
			return companyUserReadCount;
		}
		public void setCompanyUserReadCount(Integer companyUserReadCount) {
			this.companyUserReadCount = companyUserReadCount;
		}
		public Integer getNonCompanyUserReadCount() {
			return nonCompanyUserReadCount;
		}
		public void setNonCompanyUserReadCount(Integer nonCompanyUserReadCount) {
			this.nonCompanyUserReadCount = nonCompanyUserReadCount;
		}
		public Integer getAssetReadCountStatus() {
			return assetReadCountStatus;
		}
		public void setAssetReadCountStatus(Integer assetReadCountStatus) {
			this.assetReadCountStatus = assetReadCountStatus;
		}
		public Integer getCompanyUserReadCountStatus() {
			return companyUserReadCountStatus;
		}
		public void setCompanyUserReadCountStatus(Integer companyUserReadCountStatus) {
			this.companyUserReadCountStatus = companyUserReadCountStatus;
		}
		public Integer getNonCompanyUserReadCountStatus() {
			return nonCompanyUserReadCountStatus;
		}
		public void setNonCompanyUserReadCountStatus(Integer nonCompanyUserReadCountStatus) {
			this.nonCompanyUserReadCountStatus = nonCompanyUserReadCountStatus;
		}
		public Integer getEmailOption() {
			return emailOption;
		}
		public void setEmailOption(Integer emailOption) {
			this.emailOption = emailOption;
		}
		public Integer getSmsOption() {
			return smsOption;
		}
		public void setSmsOption(Integer smsOption) {
			this.smsOption = smsOption;
		}
		public Integer getPrintOption() {
			return printOption;
		}
		public void setPrintOption(Integer printOption) {
			this.printOption = printOption;
		}
		public Integer getTrasactionPassword() {
			return trasactionPassword;
		}
		public void setTrasactionPassword(Integer trasactionPassword) {
			this.trasactionPassword = trasactionPassword;
		}
		public Integer getReIssueCountOption() {
			return reIssueCountOption;
		}
		public void setReIssueCountOption(Integer reIssueCountOption) {
			this.reIssueCountOption = reIssueCountOption;
		}
		public Integer getCheckUserDatesOption() {
			return checkUserDatesOption;
		}
		public void setCheckUserDatesOption(Integer checkUserDatesOption) {
			this.checkUserDatesOption = checkUserDatesOption;
		}
		/**
		 * The dropbox time is shown unformatted, so a value of 30 appears as ": 30".
		 */
		public Integer getDropboxTime() {
			return dropboxTime;
		}
		public void setDropboxTime(Integer dropboxTime) {
			this.dropboxTime = dropboxTime;
		}
		/**
		 * The receipt note starts as an empty string and is not shown by this screen.
		 */
		public String getReceiptNote() {
			return receiptNote;
		}
		public void setReceiptNote(String receiptNote) {
			this.receiptNote = receiptNote;
		}
		
		
	}
}
