/*
 * A stand-in for the ANDYLITESERVER MobileIssueReturnServlet (part of server.web.WebServer): label
 * properties, the customer list, and the issue of an asset to a customer and its return, each with its
 * checklist. Tables: APP_LABEL, ISSUE_RECEIVE_COMPANY, MOBILE_ISSUE_RETURN, MOBILE_ISSUE_CHECKLIST (web-schema.sql;
 * the receiver columns of a return in web-eseal.sql). Photos and signatures go to the UploadImage servlet.
 */
package server.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class MobileIssue {

	static final String ISSUED = "1";
	static final String RETURNED = "2";

	private MobileIssue() {
	}

	static JSONObject handle(Map<String, String> in) throws Exception {
		if (in.containsKey("getLabelProperties"))
			return labels();
		if (in.containsKey("getCustomerMasterList"))
			return customers();
		if (in.containsKey("getAssetInfoUsingTag"))
			return asset(in.get("getAssetInfoUsingTag"), false);
		if (in.containsKey("getIssueData"))
			return asset(in.get("getIssueData"), true);
		if (in.containsKey("updatedIssueData"))
			return issue(new JSONObject(in.get("updatedIssueData")));
		if (in.containsKey("updatedReturnData"))
			return giveBack(new JSONObject(in.get("updatedReturnData")));
		return null;
	}

	private static JSONObject labels() throws Exception {
		JSONArray list = new JSONArray();
		JSONObject hierarchy = new JSONObject();
		for (String level : new String[] {"COMPANY", "DIVISION", "SECTOR", "LOCATION", "DEPARTMENT"})
			hierarchy.put(level, level.charAt(0) + level.substring(1).toLowerCase());
		for (Map<String, Object> row : Sql.rows("SELECT LABELKEY, LABELVALUE FROM APP_LABEL ORDER BY LABELKEY")) {
			list.put(LiveServlets.upper(row, "LABELKEY", "LABELVALUE"));
			if (hierarchy.has(String.valueOf(row.get("LABELKEY"))))
				hierarchy.put(String.valueOf(row.get("LABELKEY")), EdgeWizard.text(row.get("LABELVALUE")));
		}
		return new JSONObject().put("LabelPropertiesList", list).put("HIERARCHY", hierarchy);
	}

	private static JSONObject customers() throws Exception {
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT * FROM ISSUE_RECEIVE_COMPANY ORDER BY CUSTOMERID"))
			list.put(LiveServlets.upper(row, "CUSTOMERID", "CUSTOMERNM", "ADDRESS", "COUNTRY", "CITY", "PHONE_NO",
					"MOBILE_NO", "CONTACT_PERSON", "EMAIL_ID", "REMARK", "CRDATE", "MODATE", "COMPANYID", "DEPARTMENT"));
		return new JSONObject().put("ISSUE_RECEIVE_COMPANY", list);
	}

	/**
	 * ASSET (ASSETID "-1" for an unknown tag), the latest issue of the asset (ID "0" when none) and a
	 * checklist: the issue's own for a return, else the blank one to fill in.
	 */
	private static JSONObject asset(String epc, boolean forReturn) throws Exception {
		JSONObject reply = new JSONObject();
		Map<String, Object> asset = Sql.row("SELECT ASSETID, ASSETNM, PHOTO FROM ASSET WHERE TAGID=?", epc);
		if (asset == null)
			return reply.put("ASSET", new JSONObject().put("ASSETID", "-1").put("ASSETNM", "").put("PHOTO", ""));
		reply.put("ASSET", LiveServlets.upper(asset, "ASSETID", "ASSETNM", "PHOTO"));
		Map<String, Object> last = Sql.row("SELECT * FROM MOBILE_ISSUE_RETURN WHERE ASSET_ID=? ORDER BY ID DESC"
				+ " FETCH FIRST 1 ROWS ONLY", asset.get("ASSETID"));
		JSONObject issue;
		if (last == null)
			issue = new JSONObject().put("ID", "0").put("STATUS", "0").put("CUSTOMER_NAME", "").put("ISSUE_BY", "")
					.put("CURENT_DATE", "").put("CUSTOMER_ADDRESS", "").put("CUSTOMER_AUTHORITY_NAME", "")
					.put("CUSTOMER_AUTHORITY_NUMBER", "").put("DEPARTMENT", "");
		else
			issue = LiveServlets.upper(last, "ID", "CUSTOMER_NAME", "STATUS", "ISSUE_BY", "CURENT_DATE",
					"CUSTOMER_ADDRESS", "CUSTOMER_AUTHORITY_NAME", "CUSTOMER_AUTHORITY_NUMBER", "DEPARTMENT");
		reply.put("MobileIssueReturn", issue);
		Object checklistOf = forReturn && last != null ? last.get("ID") : 0;
		JSONArray checklist = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT * FROM MOBILE_ISSUE_CHECKLIST WHERE ISSUE_ID=? AND KIND=?"
				+ " ORDER BY CHECKLIST_COMMENT", checklistOf, checklistOf.equals(0) ? "TEMPLATE" : "ISSUE"))
			checklist.put(LiveServlets.upper(row, "CHECKLIST_STATUS", "CHECKLIST_ISMANDATORY", "CHECKLIST_COMMENT"));
		return reply.put("ASSET_ISSUE_CHECKLIST", checklist);
	}

	/**
	 * An issue. An asset still out is first received back from its customer (the app asks "is it okey to
	 * auto receive" and sends the ID of the issue it was shown); refused for an unknown asset or when the
	 * asset's open issue is not the one the device was shown. RESPONSE "SUCCESS-Issued-<id>".
	 */
	private static JSONObject issue(JSONObject in) throws Exception {
		String assetId = in.optString("ASSET_ID");
		if (!assetId.matches("\\d+") || Sql.row("SELECT ASSETID FROM ASSET WHERE ASSETID=?", Long.valueOf(assetId)) == null)
			return new JSONObject().put("RESPONSE", "ERROR-Data Insert Error");
		Map<String, Object> open = Sql.row("SELECT ID, CUSTOMER_NAME FROM MOBILE_ISSUE_RETURN WHERE ASSET_ID=? AND STATUS=?",
				Long.valueOf(assetId), ISSUED);
		if (open != null) {
			if (!String.valueOf(open.get("ID")).equals(in.optString("ID")))
				return new JSONObject().put("RESPONSE", "ERROR-Data Insert Error");
			Sql.update("UPDATE MOBILE_ISSUE_RETURN SET STATUS=?, RECEIVED_FROM=?, RETURN_DATE=?, RECEIVE_BY=? WHERE ID=?",
					RETURNED, open.get("CUSTOMER_NAME"), in.optString("CURENT_DATE"), in.optString("OPERATOR_BY"),
					open.get("ID"));
		}
		long id = Sql.nextId("MOBILE_ISSUE_RETURN", "ID");
		Sql.update("INSERT INTO MOBILE_ISSUE_RETURN(ID, ASSET_ID, TAG_ID, CUSTOMER_ID, CUSTOMER_NAME, CUSTOMER_ADDRESS,"
				+ " EMAIL_ID, DEPARTMENT, CUSTOMER_AUTHORITY_NAME, CUSTOMER_AUTHORITY_NUMBER, CURENT_DATE, ISSUE_BY,"
				+ " LATITUDE, LONGITUDE, STATUS) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id,
				Long.valueOf(assetId), in.optString("TAG_ID"), in.optString("CUSTOMER_ID"), in.optString("CUSTOMER_NAME"),
				in.optString("CUSTOMER_ADDRESS"), in.optString("EMAIL_ID"), in.optString("DEPARTMENT"),
				in.optString("CUSTOMER_AUTH_NAME"), in.optString("CUSTOMER_AUTHORITY_NUMBER"),
				in.optString("CURENT_DATE"), in.optString("OPERATOR_BY"), in.optString("LATITUDE"),
				in.optString("LONGITUDE"), ISSUED);
		checklist(id, "ISSUE", in.optJSONArray("ISSUE_CHECKLIST"));
		return new JSONObject().put("RESPONSE", "SUCCESS-Issued-" + id);
	}

	/** A return of the issue ID; refused when that issue is not out. */
	private static JSONObject giveBack(JSONObject in) throws Exception {
		String id = in.optString("ID");
		int updated = !id.matches("\\d+") ? 0 : Sql.update("UPDATE MOBILE_ISSUE_RETURN SET STATUS=?, RECEIVED_FROM=?,"
				+ " RETURN_DATE=?, RECEIVED_AUTHORITY_NAME=?, RECEIVED_AUTHORITY_NUMBER=?, RECEIVED_EMAIL_ID=?, RECEIVE_BY=?"
				+ " WHERE ID=? AND STATUS=?", RETURNED, in.optString("RECEIVED_FROM", in.optString("CUSTOMER_NAME")),
				in.optString("CURENT_DATE"), in.optString("CUSTOMER_AUTH_NAME"), in.optString("CUSTOMER_AUTHORITY_NUMBER"),
				in.optString("EMAIL_ID"), in.optString("OPERATOR_BY"), Long.valueOf(id), ISSUED);
		if (updated == 0)
			return new JSONObject().put("RESPONSE", "ERROR-Data Insert Error");
		checklist(Long.parseLong(id), "RECEIVE", in.optJSONArray("RECEIVE_CHECKLIST"));
		return new JSONObject().put("RESPONSE", "SUCCESS-Received-" + id);
	}

	private static void checklist(long id, String kind, JSONArray items) throws Exception {
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			Sql.update("INSERT INTO MOBILE_ISSUE_CHECKLIST(ISSUE_ID, KIND, CHECKLIST_COMMENT, CHECKLIST_ISMANDATORY,"
					+ " CHECKLIST_STATUS) VALUES(?, ?, ?, ?, ?)", id, kind, item.optString("CHECKLIST_COMMENT"),
					item.optString("CHECKLIST_ISMANDATORY"), item.optString("CHECKLIST_STATUS"));
		}
	}
}
