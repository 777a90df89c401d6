/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): the endpoints of
 * maintenance, admin task lists, push registration, part replacement, global search and the image servlets.
 *
 * ANDYLITESERVER operations (decrypted form values; LiveServlets has checked the user):
 *   AssetInfoServlet            getMaintenaceInfo / getAssetInfoUsingId (epc), getChecklist (+ASSET_ID),
 *                               setMaintenaceInfo (JSON), getMaintenaceHistroyInfo (asset id)
 *   CloudAuthenticationServlet  saveDeviceRegistrationID, getReaderTaskList, updateAck, getDeviceTaskInfo,
 *                               getCompletedTaskInfo, getMaintenaceHistroyDetailsForAdmin
 *   AssetReplacementInfo        getMobileServiceTax, getFamilyAsset, getNewAssetDetails, replaceTheseAssets,
 *                               setInvoiceDetails
 *   InventoryServlet            getAssetCountQuery, getAssetSearchQuery (the app's own SELECT)
 *   TagUploadServlet            getTagInfo ({TAGS:[{TAG_ID,DETECTED_DATE_TIME}]})
 *   UploadImage                 a file (WebServer parses the multipart form); its name is decrypted
 *   DownloadImage, AuditFileDownloadServlet  a file by name; WebServer sends its bytes
 * The files live in the folder named by the system property web.files (default: a new temporary folder).
 * Tables: web-maintenance.sql, with MAINTENANCE_MASTER / MAINTENANCE_SLAVE of the Lite server.
 */
package server.web;

import static server.web.LiveServlets.text;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Maintenance implements Family {

	/** The form field WebServer gives the path of an uploaded file under (the file's own field carries its name). */
	static final String UPLOADED = "UPLOADED_FILE_PATH";
	/** The key of a download reply naming the file WebServer sends. */
	static final String FILE = "FILE";
	static final File FOLDER = folder();

	private static final String[] DOWNLOADS = {"getMaintenaceHistroyImage", "getAssetImage", "getAuditAssetList"};
	private static final Pattern MAINTENANCE_FILE = Pattern.compile("ASSET_MAINTENANCE_(ID|SIGNATURE)_(\\d+)\\.jpg");
	private static final String ASSET_JOINS = " FROM ASSET A LEFT JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID"
			+ " LEFT JOIN VENDOR V ON V.VENDORID=A.VENDORID LEFT JOIN BATCHLOTNO B ON B.BATCHID=A.BATCHID"
			+ " LEFT JOIN MANUFACTURE M ON M.MANUFACTUREID=A.MANUFACTUREID LEFT JOIN DOCREFNO DR ON DR.DOCREFNO=A.IN_DOCREFNO"
			+ " LEFT JOIN COMPANY CO ON CO.COMPANYID=A.COMPANYID LEFT JOIN DIVISION D ON D.DIVISIONID=A.DIVISIONID"
			+ " LEFT JOIN SECTOR S ON S.SECTORID=A.SECTORID LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID"
			+ " LEFT JOIN DEPARTMENT DP ON DP.DEPARTMENTID=A.DEPARTMENTID";
	private static final String ASSET_SELECT = "SELECT A.*, C.CATEGORYNM, V.VENDORNM, B.BATCHNM, M.MANUFACTURENM,"
			+ " DR.DOCREFNAME, CO.COMPANYNM, D.DIVISIONNM, S.SECTORNM, L.LOCATIONNM, DP.DEPARTMENTNM" + ASSET_JOINS;

	@Override
	public JSONObject servlet(String servlet, Map<String, String> in) throws Exception {
		switch (servlet) {
		case "AssetInfoServlet":
			if (in.containsKey("getMaintenaceInfo"))
				return maintenanceInfo(in.get("getMaintenaceInfo"));
			if (in.containsKey("getAssetInfoUsingId"))
				return maintenanceInfo(in.get("getAssetInfoUsingId"));
			if (in.containsKey("getChecklist"))
				return checklist(in.get("ASSET_ID"), in.get("getChecklist"));
			if (in.containsKey("setMaintenaceInfo"))
				return save(new JSONObject(in.get("setMaintenaceInfo")), in.get("IMEI"));
			if (in.containsKey("getMaintenaceHistroyInfo"))
				return history("M.ASSETID=?", Long.valueOf(in.get("getMaintenaceHistroyInfo").trim()));
			return null;
		case "CloudAuthenticationServlet":
			return cloud(in);
		case "AssetReplacementInfo":
			return replacement(in);
		case "InventoryServlet":
			if (in.containsKey("getAssetCountQuery"))
				return query(in.get("getAssetCountQuery"), true);
			if (in.containsKey("getAssetSearchQuery"))
				return query(in.get("getAssetSearchQuery"), false);
			return null;
		case "TagUploadServlet":
			return in.containsKey("getTagInfo") ? tagReads(new JSONObject(in.get("getTagInfo")), in) : null;
		case "UploadImage":
			return upload(in);
		case "DownloadImage":
		case "AuditFileDownloadServlet":
			for (String op : DOWNLOADS)
				if (in.containsKey(op))
					return download(in.get(op));
			return null;
		default:
			return null;
		}
	}

	// ---- maintenance of an asset -------------------------------------------------------------------------

	/** The asset of a tag with its maintenance headings, choices, checklist types and last maintenance. */
	private static JSONObject maintenanceInfo(String epc) throws Exception {
		Map<String, Object> asset = Sql.row(ASSET_SELECT + " WHERE A.TAGID=? AND A.TAGID<>'0'", epc.trim());
		if (asset == null)
			return error("ERROR-Asset not found");
		JSONObject info = new JSONObject();
		JSONObject master = new JSONObject();
		for (int key = 1; key <= 7; key++)
			master.put(String.valueOf(key), "");
		for (Map<String, Object> row : Sql.rows("SELECT KEYID, KEY_NAME FROM MAINTENANCE_MASTER WHERE CATEGORY=0"))
			master.put(text(row.get("KEYID")), text(row.get("KEY_NAME")));
		info.put("MAINTENANCE_MASTER", master);
		Map<String, Object> last = Sql.row("SELECT TOP 1 CURENT_DATE FROM ASSET_MAINTENANCE WHERE ASSETID=? ORDER BY ID DESC",
				asset.get("ASSETID"));
		// "notDone": the app's mark for an asset never maintained
		info.put("MAINTENANCE_HISTORY", new JSONObject().put("DoneDate", last == null ? "notDone" : text(last.get("CURENT_DATE"))));
		List<String> types = new ArrayList<>();
		for (Map<String, Object> row : Sql.rows("SELECT DISTINCT VALUE4 FROM MAINTENANCE_SLAVE WHERE KEYID=7"
				+ " AND CATEGORYID=? ORDER BY VALUE4", asset.get("CATEGORYID")))
			types.add(text(row.get("VALUE4")));
		info.put("AVAILABLE_CHECKLIST_TYPES", String.join(",", types));
		info.put("MAINTENANCE_SLAVE", slaves(Sql.rows("SELECT * FROM MAINTENANCE_SLAVE WHERE CATEGORYID=?"
				+ " AND (KEYID BETWEEN 1 AND 6 OR KEYID=7 AND VALUE4='0') ORDER BY SLAVEID, KEYID", asset.get("CATEGORYID"))));
		return new JSONObject().put("VENDORNM", text(asset.get("VENDORNM"))).put("CATEGORYNM", text(asset.get("CATEGORYNM")))
				.put("ASSET", assetJson(asset)).put("MAINTENANCE", new JSONObject().put("MaintenanceInfo", info));
	}

	private static JSONObject assetJson(Map<String, Object> asset) throws Exception {
		JSONObject json = new JSONObject();
		for (String column : new String[] {"ASSETID", "ASSETNM", "TAGID", "COMPANYID", "DIVISIONID", "SECTORID",
				"LOCATIONID", "DEPARTMENTID", "MANUFACTUREID", "VENDORID", "IN_DOCREFNO", "CATEGORYID", "BATCHID", "PHOTO",
				"COST", "ASSET_QUNTY", "ASSETDESC", "WARRANTSTDATE", "WARRANTEDDATE", "MAINTDATE", "AQUSATIONDATE",
				"EXPIRYDATE", "CATEGORYNM", "VENDORNM", "BATCHNM", "MANUFACTURENM", "DOCREFNAME", "COMPANYNM",
				"DIVISIONNM", "SECTORNM", "LOCATIONNM", "DEPARTMENTNM"})
			json.put(column, text(asset.get(column)));
		json.put("PRODUCTNO", text(asset.get("SERIALNO")));
		// the size of the asset's family (parent and parts), "" when it has none
		long parent = family(asset);
		Map<String, Object> parts = Sql.row("SELECT COUNT(*) AS N FROM ASSET WHERE GROUP_MASTER=?", parent);
		long count = ((Number) parts.get("N")).longValue();
		json.put("PARTS_REPLACE", count == 0 ? "" : String.valueOf(count + 1));
		return json;
	}

	/** The parent of an asset's family: its group master, or itself. */
	private static long family(Map<String, Object> asset) {
		Object master = asset.get("GROUP_MASTER");
		return master != null && ((Number) master).longValue() > 0 ? ((Number) master).longValue()
				: ((Number) asset.get("ASSETID")).longValue();
	}

	private static JSONArray slaves(List<Map<String, Object>> rows) throws Exception {
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : rows)
			list.put(LiveServlets.upper(row, "KEYID", "SLAVEID", "VALUE1", "VALUE2", "VALUE3", "VALUE4"));
		return list;
	}

	/** The checklist items of the asset's category of the given types ("0,4"). */
	private static JSONObject checklist(String assetId, String types) throws Exception {
		Map<String, Object> asset = Sql.row("SELECT CATEGORYID FROM ASSET WHERE ASSETID=?", Long.valueOf(assetId.trim()));
		if (asset == null)
			return error("ERROR-Asset not found");
		List<Object> params = new ArrayList<>();
		params.add(asset.get("CATEGORYID"));
		StringBuilder in = new StringBuilder();
		for (String type : types.split(",")) {
			in.append(in.length() == 0 ? "?" : ",?");
			params.add(type.replace("'", "").trim());
		}
		return new JSONObject().put("MAINTENANCE_SLAVE", slaves(Sql.rows("SELECT * FROM MAINTENANCE_SLAVE WHERE CATEGORYID=?"
				+ " AND KEYID=7 AND VALUE4 IN (" + in + ") ORDER BY SLAVEID, KEYID", params.toArray())));
	}

	private static final String[] MASTER_COLUMNS = {"CLIENT", "WARRANTSTDATE", "WARRANTEDDATE",
			"PREVIOUS_MAINTENANCE_DATE", "PHYSICAL_CONDITION_ID", "PHYSICAL_CONDITION_VALUE", "WORKING_CONDITION_ID",
			"WORKING_CONDITION_VALUE", "MAINTENANCE_REMARKS_ID", "MAINTENANCE_REMARKS_VALUE", "MAINTENANCE_COMMENTS",
			"PROBLEM_REMARKS_ID", "PROBLEM_REMARKS_VALUE", "PROBLEM_COMMENTS", "PART_REQUIREMENT_ID", "APPROX_COST",
			"STATUS_ID", "STATUS_VALUE", "STATUS_COMMENTS", "CURENT_DATE", "NEXT_MAINTENANACE_DATE", "MAINTAIN_BY",
			"AUTHORITY_NAME", "CONTACT_NO", "LATITUDE", "LONGITUDE", "GCM_RECEIVED_DATE_TIME", "MAINTENANCE_TYPE",
			"STATUS_ACTION"};

	/** A maintenance done: its record, parts and checklist; the device's open task of the asset is done. */
	private static JSONObject save(JSONObject in, String imei) throws Exception {
		JSONObject maintenance = in.has("MAINTENANCE") ? in.getJSONObject("MAINTENANCE") : in;
		JSONObject master = maintenance.optJSONObject("MAINTENANCE_MASTER");
		String assetId = master == null ? "" : master.optString("ASSETID").trim();
		if (!assetId.matches("\\d+") || Sql.row("SELECT ASSETID FROM ASSET WHERE ASSETID=?", Long.valueOf(assetId)) == null)
			return error("ERROR-Data Insert Error");
		StringBuilder columns = new StringBuilder("ASSETID, IMEI");
		StringBuilder marks = new StringBuilder("?, ?");
		List<Object> params = new ArrayList<>();
		params.add(Long.valueOf(assetId));
		params.add(imei);
		for (String column : MASTER_COLUMNS) {
			columns.append(", ").append(column);
			marks.append(", ?");
			params.add(master.isNull(column) ? null : master.optString(column));
		}
		long id = Sql.insert("INSERT INTO ASSET_MAINTENANCE(" + columns + ") VALUES(" + marks + ")", params.toArray());
		JSONArray parts = master.optJSONArray("PART_REQUIREMENT_VALUE");
		for (int i = 0; parts != null && i < parts.length(); i++)
			Sql.update("INSERT INTO ASSET_MAINTENANCE_PART(ASSET_MAINTENANCE_ID, PART_NAME, PART_COST) VALUES(?, ?, ?)", id,
					parts.getJSONObject(i).optString("PART_NAME"), parts.getJSONObject(i).optString("PART_COST"));
		JSONArray checklist = maintenance.optJSONArray("MAINTENANCE_MASTER_CHECKLIST");
		for (int i = 0; checklist != null && i < checklist.length(); i++) {
			JSONObject item = checklist.getJSONObject(i);
			Sql.update("INSERT INTO ASSET_MAINTENANCE_CHECKLIST(ASSET_MAINTENANCE_ID, CHECKLIST_COMMENT,"
					+ " CHECKLIST_ISMANDATORY, CHECKLIST_STATUS, CHECKLIST_TYPE) VALUES(?, ?, ?, ?, ?)", id,
					item.optString("CHECKLIST_COMMENT"), item.optString("CHECKLIST_ISMANDATORY"),
					item.optString("CHECKLIST_STATUS"), item.optString("CHECKLIST_TYPE"));
		}
		Sql.update("UPDATE ASSET SET MAINTDATE=?, MODDATE=? WHERE ASSETID=?", EdgeWizard.now(), EdgeWizard.now(),
				Long.valueOf(assetId));
		Sql.update("UPDATE MAINTENANCE_TASK SET STATUS=?, ASSET_MAINTENANCE_ID=? WHERE ASSETID=? AND STATUS='0'"
				+ " AND READERID IN (SELECT READERID FROM READER_SETTINGS WHERE MACID=?)",
				"1".equals(master.optString("STATUS_ACTION")) ? "1" : "2", id, Long.valueOf(assetId), imei);
		return new JSONObject().put("RESPONSE", "SUCCESS-DATA Insert-" + id);
	}

	/** The maintenance history rows matched by the condition, newest first, with their asset. */
	private static JSONObject history(String where, Object param) throws Exception {
		List<Map<String, Object>> rows = Sql.rows("SELECT M.* FROM ASSET_MAINTENANCE M WHERE " + where
				+ " ORDER BY M.ID DESC", param);
		Map<String, Object> asset = rows.isEmpty() ? (where.startsWith("M.ASSETID")
				? Sql.row(ASSET_SELECT + " WHERE A.ASSETID=?", param) : null)
				: Sql.row(ASSET_SELECT + " WHERE A.ASSETID=?", rows.get(0).get("ASSETID"));
		if (asset == null)
			return error(where.startsWith("M.ASSETID") ? "ERROR-Asset not found" : "ERROR-Maintenance not found");
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : rows) {
			JSONObject entry = LiveServlets.upper(row, "ID", "CLIENT", "PREVIOUS_MAINTENANCE_DATE", "STATUS_VALUE",
					"MAINTENANCE_REMARKS_VALUE", "MAINTAIN_BY", "WORKING_CONDITION_VALUE", "MAINTENANCE_COMMENTS",
					"CONTACT_NO", "PROBLEM_COMMENTS", "AUTHORITY_NAME", "PROBLEM_REMARKS_VALUE", "STATUS_COMMENTS",
					"PHYSICAL_CONDITION_VALUE", "NEXT_MAINTENANACE_DATE", "LONGITUDE", "LATITUDE", "CURENT_DATE",
					"STATUS_ACTION", "SIGNATURE");
			entry.put("amcid", "");
			// the app's mark for a maintenance without a photo
			entry.put("PHOTO", row.get("PHOTO") == null ? "null" : text(row.get("PHOTO")));
			JSONArray parts = new JSONArray();
			for (Map<String, Object> part : Sql.rows("SELECT * FROM ASSET_MAINTENANCE_PART WHERE ASSET_MAINTENANCE_ID=?",
					row.get("ID")))
				parts.put(new JSONObject().put("PART_NAME", text(part.get("PART_NAME"))).put("APPROX_COST",
						text(part.get("PART_COST")).isEmpty() ? "0" : text(part.get("PART_COST"))));
			entry.put("PART_REQUIREMENT_VALUE", parts);
			JSONArray checklist = new JSONArray();
			for (Map<String, Object> item : Sql.rows("SELECT * FROM ASSET_MAINTENANCE_CHECKLIST"
					+ " WHERE ASSET_MAINTENANCE_ID=?", row.get("ID")))
				checklist.put(LiveServlets.upper(item, "CHECKLIST_ISMANDATORY", "CHECKLIST_STATUS", "CHECKLIST_COMMENT",
						"CHECKLIST_TYPE"));
			entry.put("ASSET_MAINTENANCE_CHECKLIST", checklist);
			list.put(entry);
		}
		return new JSONObject().put("MaintenanceHistory", list).put("ASSET", assetJson(asset))
				.put("CATEGORYNM", text(asset.get("CATEGORYNM"))).put("VENDORNM", text(asset.get("VENDORNM")));
	}

	// ---- device tasks and push registration --------------------------------------------------------------

	private static JSONObject cloud(Map<String, String> in) throws Exception {
		if (in.containsKey("saveDeviceRegistrationID")) {
			String imei = in.get("IMEI");
			if (Sql.update("UPDATE DEVICE_PUSH_REGISTRATION SET REGISTRATION_ID=?, USERID=?, MODDATE=? WHERE IMEI=?",
					in.get("saveDeviceRegistrationID"), in.get("USER_NAME"), EdgeWizard.now(), imei) == 0)
				Sql.update("INSERT INTO DEVICE_PUSH_REGISTRATION(IMEI, REGISTRATION_ID, USERID, MODDATE) VALUES(?, ?, ?, ?)",
						imei, in.get("saveDeviceRegistrationID"), in.get("USER_NAME"), EdgeWizard.now());
			return new JSONObject().put("RESPONSE", "SUCCESS");
		}
		if (in.containsKey("getReaderTaskList")) {
			JSONArray list = new JSONArray();
			for (Map<String, Object> row : Sql.rows("SELECT * FROM MAINTENANCE_TASK WHERE READERID=? ORDER BY ID",
					Integer.valueOf(in.get("getReaderTaskList").trim())))
				list.put(new JSONObject().put("ASSET_ID", text(row.get("ASSETID")))
						.put("CHECKLIST_TYPE", text(row.get("CHECKLIST_TYPE"))).put("STATUS", text(row.get("STATUS"))));
			return new JSONObject().put("TASK_LIST", list);
		}
		if (in.containsKey("updateAck")) {
			JSONArray acks = new JSONObject(in.get("updateAck")).optJSONArray("updateAck");
			int count = 0;
			for (int i = 0; acks != null && i < acks.length(); i++) {
				JSONObject ack = acks.getJSONObject(i);
				if (ack.optString("TASK_ID").trim().matches("\\d+") && ack.optString("ASSET_ID").trim().matches("\\d+"))
					count += Sql.update("UPDATE MAINTENANCE_TASK SET ACK=1 WHERE ID=? AND ASSETID=? AND TASK_CODE=?",
							Long.valueOf(ack.getString("TASK_ID").trim()), Long.valueOf(ack.getString("ASSET_ID").trim()),
							ack.optString("TASK_CODE"));
			}
			return new JSONObject().put("RESPONSE", count > 0 ? "SUCCESS-" + count + " Task Acknowledged"
					: "ERROR-Task not found");
		}
		if (in.containsKey("getDeviceTaskInfo")) {
			JSONArray list = new JSONArray();
			for (Map<String, Object> row : tasks(in.get("getDeviceTaskInfo"), ""))
				list.put(LiveServlets.upper(row, "ASSET_NAME", "EPC_CODE", "STATUS", "MAINTENANCE_TYPE")
						.put("ASSET_ID", text(row.get("ASSETID"))).put("BY", text(row.get("ASSIGNED_BY")))
						.put("MAINTENANCE_DATE", text(row.get("TASK_DATE"))).put("ID", text(row.get("ASSET_MAINTENANCE_ID"))));
			return new JSONObject().put("TASK_LIST", list);
		}
		if (in.containsKey("getCompletedTaskInfo")) {
			JSONArray list = new JSONArray();
			for (Map<String, Object> row : tasks(in.get("getCompletedTaskInfo"), " AND T.STATUS IN ('1', '2')"))
				list.put(LiveServlets.upper(row, "ASSET_NAME", "MAINTENANCE_TYPE").put("ASSET_ID", text(row.get("ASSETID")))
						.put("BY", text(row.get("MAINTAIN_BY"))).put("MAINTENANCE_DONE_DATE", text(row.get("CURENT_DATE")))
						.put("STATUS_COMMENT", text(row.get("STATUS_COMMENTS")))
						.put("ID", text(row.get("ASSET_MAINTENANCE_ID"))));
			return new JSONObject().put("TASK_LIST", list);
		}
		if (in.containsKey("getMaintenaceHistroyDetailsForAdmin")) {
			String id = in.get("getMaintenaceHistroyDetailsForAdmin").trim();
			return id.matches("\\d+") ? history("M.ID=?", Long.valueOf(id)) : error("ERROR-Maintenance not found");
		}
		return null;
	}

	/** The tasks of the device (reader) of that name. */
	private static List<Map<String, Object>> tasks(String deviceName, String condition) throws Exception {
		return Sql.rows("SELECT T.*, A.ASSETNM AS ASSET_NAME, A.TAGID AS EPC_CODE, M.MAINTAIN_BY, M.CURENT_DATE,"
				+ " M.STATUS_COMMENTS FROM MAINTENANCE_TASK T JOIN READER_SETTINGS R ON R.READERID=T.READERID"
				+ " JOIN ASSET A ON A.ASSETID=T.ASSETID LEFT JOIN ASSET_MAINTENANCE M ON M.ID=T.ASSET_MAINTENANCE_ID"
				+ " WHERE R.READERNAME=?" + condition + " ORDER BY T.ID", deviceName.trim());
	}

	// ---- part replacement and invoices -------------------------------------------------------------------

	private static JSONObject replacement(Map<String, String> in) throws Exception {
		if (in.containsKey("getMobileServiceTax")) {
			JSONArray list = new JSONArray();
			for (Map<String, Object> row : Sql.rows("SELECT * FROM MOBILE_SERVICE_TAX ORDER BY TAXID"))
				list.put(LiveServlets.upper(row, "TAXID", "TAX_NAME", "TAX_PERCENTAGE"));
			return new JSONObject().put("mobile_tax", list);
		}
		if (in.containsKey("getFamilyAsset")) {
			Map<String, Object> asset = Sql.row("SELECT * FROM ASSET WHERE TAGID=? AND TAGID<>'0'", in.get("getFamilyAsset").trim());
			if (asset == null)
				return error("ERROR-Asset not found");
			long parent = family(asset);
			JSONArray children = new JSONArray();
			for (Map<String, Object> child : Sql.rows("SELECT * FROM ASSET WHERE GROUP_MASTER=? ORDER BY ASSETID", parent))
				children.put(part(child));
			return new JSONObject().put("PARENT_ASSET", part(Sql.row("SELECT * FROM ASSET WHERE ASSETID=?", parent)))
					.put("CHILD_ASSET", children);
		}
		if (in.containsKey("getNewAssetDetails")) {
			Map<String, Object> asset = Sql.row("SELECT * FROM ASSET WHERE TAGID=? AND TAGID<>'0'",
					in.get("getNewAssetDetails").trim());
			return asset == null ? error("ERROR-Asset not found") : new JSONObject().put("NEW_ASSET", part(asset));
		}
		if (in.containsKey("replaceTheseAssets"))
			return replace(new JSONObject(in.get("replaceTheseAssets")), in.get("USER_NAME"));
		if (in.containsKey("setInvoiceDetails"))
			return invoice(new JSONObject(in.get("setInvoiceDetails")), in.get("IMEI"));
		return null;
	}

	private static JSONObject part(Map<String, Object> asset) throws Exception {
		return LiveServlets.upper(asset, "ASSETID", "ASSETNM", "CATEGORYID", "COST", "TAGID").put("GROUP_MASTER_ID",
				text(asset.get("GROUP_MASTER")));
	}

	/** A part of a family replaced by a free asset of the same category. */
	private static JSONObject replace(JSONObject in, String user) throws Exception {
		String oldId = in.optString("OLD_ASSET_ID").trim(), newId = in.optString("NEW_ASSET_ID").trim();
		Map<String, Object> old = oldId.matches("\\d+") ? Sql.row("SELECT * FROM ASSET WHERE ASSETID=?", Long.valueOf(oldId)) : null;
		Map<String, Object> next = newId.matches("\\d+") ? Sql.row("SELECT * FROM ASSET WHERE ASSETID=?", Long.valueOf(newId)) : null;
		if (old == null || next == null)
			return error("ERROR-Asset not found");
		long group = old.get("GROUP_MASTER") == null ? 0 : ((Number) old.get("GROUP_MASTER")).longValue();
		if (group == 0 || oldId.equals(newId))
			return error("ERROR-Not a part of an asset family");
		if (!text(old.get("CATEGORYID")).equals(text(next.get("CATEGORYID"))))
			return error("ERROR-Category mismatch, the part can be replaced by an asset of its category only");
		if (next.get("GROUP_MASTER") != null && ((Number) next.get("GROUP_MASTER")).longValue() != 0)
			return error("ERROR-Asset already belongs to an asset family");
		Sql.update("UPDATE ASSET SET GROUP_MASTER=?, MODDATE=? WHERE ASSETID=?", group, EdgeWizard.now(), Long.valueOf(newId));
		Sql.update("UPDATE ASSET SET GROUP_MASTER=0, MODDATE=? WHERE ASSETID=?", EdgeWizard.now(), Long.valueOf(oldId));
		Sql.update("INSERT INTO ASSET_REPLACEMENT(GROUP_ID, OLD_ASSET_ID, NEW_ASSET_ID, REPLACED_BY, CRDATE) VALUES(?, ?, ?, ?, ?)",
				group, Long.valueOf(oldId), Long.valueOf(newId), user, EdgeWizard.now());
		return new JSONObject().put("RESPONSE", "Asset Replaced Successfully");
	}

	/** An invoice of replaced parts and service charges; the reply heads the printed invoice. */
	private static JSONObject invoice(JSONObject in, String imei) throws Exception {
		String parentId = in.optString("PARENT_ASSET_ID").trim();
		Map<String, Object> company = parentId.matches("\\d+") ? Sql.row("SELECT CO.* FROM ASSET A JOIN COMPANY CO"
				+ " ON CO.COMPANYID=A.COMPANYID WHERE A.ASSETID=?", Long.valueOf(parentId)) : null;
		if (company == null)
			return error("ERROR-Asset not found");
		JSONArray parts = in.optJSONArray("PARTS"), charges = in.optJSONArray("CHARGES");
		double partsTotal = 0, chargesTotal = 0;
		for (int i = 0; parts != null && i < parts.length(); i++)
			partsTotal += amount(parts.getJSONObject(i).optString("COST"));
		for (int i = 0; charges != null && i < charges.length(); i++)
			chargesTotal += amount(charges.getJSONObject(i).optString("TAX_PERCENTAGE"));
		boolean taxed = in.optInt("IS_SERVICE_TAX_ADDED") == 1;
		// the service tax the app adds: 12.36 % of the service charges
		double total = partsTotal + chargesTotal + (taxed ? chargesTotal * 12.36 / 100 : 0);
		Timestamp now = EdgeWizard.now();
		long id = Sql.insert("INSERT INTO MAINTENANCE_INVOICE(PARENT_ASSET_ID, IS_SERVICE_TAX_ADDED, TOTAL, CRDATE, IMEI)"
				+ " VALUES(?, ?, ?, ?, ?)", Long.valueOf(parentId), taxed ? 1 : 0, total, now, imei);
		for (int i = 0; parts != null && i < parts.length(); i++) {
			JSONObject p = parts.getJSONObject(i);
			Sql.update("INSERT INTO MAINTENANCE_INVOICE_LINE(INVOICE_ID, KIND, ITEMID, ITEMNM, AMOUNT) VALUES(?, 'PART', ?, ?, ?)",
					id, p.optString("ASSETID"), p.optString("ASSETNM"), amount(p.optString("COST")));
		}
		for (int i = 0; charges != null && i < charges.length(); i++) {
			JSONObject c = charges.getJSONObject(i);
			Sql.update("INSERT INTO MAINTENANCE_INVOICE_LINE(INVOICE_ID, KIND, ITEMID, ITEMNM, AMOUNT) VALUES(?, 'CHARGE', ?, ?, ?)",
					id, c.optString("TAXID"), c.optString("TAX_NAME"), amount(c.optString("TAX_PERCENTAGE")));
		}
		return new JSONObject().put("CompanyName", text(company.get("COMPANYNM"))).put("Invoice_ID", String.valueOf(id))
				.put("CRDATE", text(now)).put("ADDRESS", text(company.get("ADDR")));
	}

	private static double amount(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- global search, tag uploads, files ---------------------------------------------------------------

	/** The app's own count or asset query (read only). */
	private static JSONObject query(String sql, boolean count) throws Exception {
		if (!sql.trim().toUpperCase(Locale.ENGLISH).startsWith("SELECT"))
			return error("ERROR-Only a query is allowed");
		List<Map<String, Object>> rows = Sql.rows(sql);
		if (count)
			return new JSONObject().put("AssetCount", rows.isEmpty() ? 0 : ((Number) rows.get(0).values().iterator().next()).intValue());
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : rows)
			list.put(LiveServlets.upper(row, "ASSETID", "ASSETNM", "TAGID", "SERIALNO"));
		return new JSONObject().put("assetDetailList", list);
	}

	/** Tag reads of the device, kept in DUMP_DATATRAP_ANDROID (or DUMP_DATATRAP); they count for running audits. */
	private static JSONObject tagReads(JSONObject in, Map<String, String> form) throws Exception {
		JSONArray tags = in.optJSONArray("TAGS");
		if (tags == null || tags.length() == 0)
			return error("ERROR-No tags");
		String table = "false".equalsIgnoreCase(form.get("insertDDTAndroid")) ? "DUMP_DATATRAP" : "DUMP_DATATRAP_ANDROID";
		Map<String, Object> reader = Sql.row("SELECT READERID FROM READER_SETTINGS WHERE MACID=?", form.get("IMEI"));
		Object readerId = reader == null ? 0 : reader.get("READERID");
		for (int i = 0; i < tags.length(); i++) {
			JSONObject read = tags.getJSONObject(i);
			Timestamp when = new Timestamp(read.optLong("DETECTED_DATE_TIME", System.currentTimeMillis()));
			Sql.update("INSERT INTO " + table + "(COMPANYID, ID, TAGID, READERID, CHANNELID, DATETIMES, WDAY)"
					+ " VALUES(1, ?, ?, ?, 1, ?, 1)", Sql.nextId(table, "ID"), read.getString("TAG_ID"), readerId, when);
			Audits.seen(read.getString("TAG_ID"), when, readerId);
		}
		return new JSONObject().put("RESPONSE", "SUCCESS-" + tags.length() + " Tags Uploaded");
	}

	/** An uploaded file kept under its (decrypted) name; a maintenance photo or signature is noted on its record. */
	private static JSONObject upload(Map<String, String> in) throws Exception {
		String path = in.get(UPLOADED);
		if (path == null)
			return error("ERROR-No file");
		String name = new File(in.getOrDefault("file", "").trim()).getName();
		if (name.isEmpty())
			return error("ERROR-No file name");
		Matcher m = MAINTENANCE_FILE.matcher(name);
		if (m.matches() && Sql.update("UPDATE ASSET_MAINTENANCE SET " + (m.group(1).equals("ID") ? "PHOTO" : "SIGNATURE")
				+ "=? WHERE ID=?", name, Long.valueOf(m.group(2))) == 0)
			return error("ERROR-Maintenance not found");
		FOLDER.mkdirs();
		Files.move(new File(path).toPath(), new File(FOLDER, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		return new JSONObject().put("RESPONSE", "SUCCESS-Image Uploaded");
	}

	private static JSONObject download(String name) throws Exception {
		File file = new File(FOLDER, new File(name.trim()).getName());
		return file.isFile() ? new JSONObject().put(FILE, file.getPath()) : error("ERROR-File not found");
	}

	// ---- helpers -----------------------------------------------------------------------------------------

	/** The folder named by web.files, else a new one for this process (its database is in memory too). */
	private static File folder() {
		String named = System.getProperty("web.files");
		if (named != null)
			return new File(named);
		try {
			File folder = Files.createTempDirectory("andyliteserver-files").toFile();
			folder.deleteOnExit();
			return folder;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject error(String message) throws Exception {
		return new JSONObject().put("RESPONSE", message);
	}
}
