/*
 * Holds one process-wide object that stores the state of a maintenance run as it moves between
 * screens: asset identity, checklist types and items, comments, location, image and signature
 * paths, and JSON objects being built. getInstance creates it lazily on first use and returns the
 * same object afterwards. clearMaintenanceSingletonClass drops it, so the next getInstance call
 * starts from empty state, and setmInstance swaps in another object. The setters store the
 * references they are given, and the getters return the live lists, so changes made through one
 * screen are seen by every other.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm;

import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceSlave;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the data collected across the maintenance views.
 */

public class MaintenanceSingletonClass {

	private static MaintenanceSingletonClass mInstance;

	/**
	 * Public as well as exposed through setChecklistType, which accepts an untyped List and stores
	 * it as it is.
	 */
	public List<String> checklistType = new ArrayList<String>();

	public List availableChecklistType = new ArrayList();

	public ArrayList<MaintenanceSlave> arrMaintenanceChecklist = new ArrayList<MaintenanceSlave>();

	/**
	 * Starts as an empty object and is created anew only when the whole instance is cleared and
	 * recreated.
	 */
	public JSONObject rootJsonObject = new JSONObject();
	public JSONObject subJsonObject = new JSONObject();

	String assetID;
	String assetName;
	String TagID;
	String dataFechFrom;
	String maintenanceComment;
	String problemComment;
	String stateComment;
	String latitude;
	String longitude;
	String locationAddress;

	/**
	 * Null until a screen stores a path, so readers must handle the null case.
	 */
	String captuedImageFilePath = null;
	String signaturePath = null;

	boolean isDeleteImageAfterUploadChecked;

	public static MaintenanceSingletonClass getInstance() {
		// Lazy creation: the first call builds the instance, and later calls return it until it is
		// cleared.
		if (mInstance == null) {
			mInstance = new MaintenanceSingletonClass();
		}
		return mInstance;
	}

	public static void clearMaintenanceSingletonClass() {
		mInstance = null;
	}

	public static void setmInstance(MaintenanceSingletonClass mInstance) {
		MaintenanceSingletonClass.mInstance = mInstance;
	}

	public boolean isDeleteImageAfterUploadChecked() {
		return isDeleteImageAfterUploadChecked;
	}

	public void setDeleteImageAfterUploadChecked(
			boolean isDeleteImageAfterUploadChecked) {
		this.isDeleteImageAfterUploadChecked = isDeleteImageAfterUploadChecked;
	}

	public List getChecklistType() {
		return checklistType;
	}

	public void setChecklistType(List checklistType) {
		this.checklistType = checklistType;
	}

	public List getAvailableChecklistType() {
		return availableChecklistType;
	}

	public void setAvailableChecklistType(List availableChecklistType) {
		this.availableChecklistType = availableChecklistType;
	}

	public ArrayList<MaintenanceSlave> getArrMaintenanceChecklist() {
		return arrMaintenanceChecklist;
	}

	public void setArrMaintenanceChecklist(
			ArrayList<MaintenanceSlave> arrMaintenanceChecklist) {
		this.arrMaintenanceChecklist = arrMaintenanceChecklist;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getDataFechFrom() {
		return dataFechFrom;
	}

	public void setDataFechFrom(String dataFechFrom) {
		this.dataFechFrom = dataFechFrom;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getTagID() {
		return TagID;
	}

	public void setTagID(String tagId) {
		TagID = tagId;
	}

	public String getCaptuedImageFilePath() {
		return captuedImageFilePath;
	}

	public void setCaptuedImageFilePath(String captuedImageFilePath) {
		this.captuedImageFilePath = captuedImageFilePath;
	}

	public String getSignaturePath() {
		return signaturePath;
	}

	public void setSignaturePath(String signaturePath) {
		this.signaturePath = signaturePath;
	}

	public String getMaintenanceComment() {
		return maintenanceComment;
	}

	public void setMaintenanceComment(String maintenanceComment) {
		this.maintenanceComment = maintenanceComment;
	}

	public String getProblemComment() {
		return problemComment;
	}

	public void setProblemComment(String problemComment) {
		this.problemComment = problemComment;
	}

	public String getStateComment() {
		return stateComment;
	}

	public void setStateComment(String stateComment) {
		this.stateComment = stateComment;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

}
