/*
 * A stand-in for the ANDYLITESERVER servlets (part of server.web.WebServer). A request is a form of
 * IMEI, PASSWORD, USER_NAME and one field named after the operation, every value MCrypt-encrypted hex;
 * the reply is text/plain, the hex of the encrypted JSON. A user name and password that don't match
 * USERPASSWORD get {"RESPONSE":"ERROR-Invalid User"}.
 */
package server.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class LiveServlets {

	private final WebServer server;

	LiveServlets(WebServer server) {
		this.server = server;
	}

	WebServer.Reply handle(String servlet, Map<String, String> form) throws Exception {
		if (servlet.equals("AssetAuditServlet") && form.containsKey("stopAudit")) {
			// the stop of a live audit: query-string values, a plain-text reply
			Map<String, String> values = decrypted(form);
			int stopped = Sql.update("UPDATE AUDITMAIN SET STATUS=? WHERE AUDITID=? AND STATUS=?", Audits.STOPPED,
					Long.valueOf(values.get("stopAudit")), Audits.RUNNING);
			return new WebServer.Reply("text/plain", stopped > 0 ? "Audit Stoped Successfully" : "Audit not found");
		}
		boolean plain = servlet.equals("AircraftService");
		Map<String, String> values = plain ? form : decrypted(form);
		JSONObject reply;
		if (!plain && !authorised(values))
			reply = new JSONObject().put("RESPONSE", "ERROR-Invalid User");
		else
			reply = operation(servlet, values);
		if (reply == null)
			return null;
		return new WebServer.Reply("text/plain", server.encrypt(reply.toString()));
	}

	private Map<String, String> decrypted(Map<String, String> form) throws Exception {
		Map<String, String> values = new LinkedHashMap<>();
		for (Map.Entry<String, String> field : form.entrySet()) {
			String value = field.getValue();
			values.put(field.getKey(), value.matches("([0-9a-fA-F]{32})+") ? server.decrypt(value) : value);
		}
		return values;
	}

	private boolean authorised(Map<String, String> values) throws Exception {
		return Sql.row("SELECT EMPID FROM USERPASSWORD WHERE USERID=? AND PASSWORD=?", values.get("USER_NAME"),
				values.get("PASSWORD")) != null;
	}

	private JSONObject operation(String servlet, Map<String, String> in) throws Exception {
		JSONObject reply = ownOperation(servlet, in);
		for (int i = 0; reply == null && i < EdgeWizard.FAMILIES.length; i++)
			reply = EdgeWizard.FAMILIES[i].servlet(servlet, in);
		return reply;
	}

	private JSONObject ownOperation(String servlet, Map<String, String> in) throws Exception {
		switch (servlet) {
		case "AssetInfoServlet":
			if (in.containsKey("Login"))
				return login(in);
			if (in.containsKey("getAssetEPCInfo"))
				return assetInfo(in.get("getAssetEPCInfo"));
			if (in.containsKey("getUserInfo"))
				return userInfo(in.get("getUserInfo"));
			if (in.containsKey("assetInfoUpdate"))
				return assetUpdate(new JSONObject(in.get("assetInfoUpdate")).getJSONObject("ASSET"));
			return null;
		case "AssetAuditServlet":
			if (in.containsKey("getAuditIdList") || in.containsKey("getDateWiseAuditIdList"))
				return auditList(in);
			if (in.containsKey("getDockDoorMasterDetails"))
				return dockDoors();
			if (in.containsKey("getAuditAssetList"))
				return auditAssets(in.get("getAuditAssetList"));
			if (in.containsKey("updateAudit"))
				return updateAudit(new JSONObject(in.get("updateAudit")).getJSONObject("auditInfo"));
			return null;
		case "MobileIssueReturnServlet":
			return MobileIssue.handle(in);
		default:
			return null;
		}
	}

	private JSONObject login(Map<String, String> in) throws Exception {
		Map<String, Object> user = Sql.row("SELECT EMPID, COMPANYID FROM USERPASSWORD WHERE USERID=? AND PASSWORD=?",
				in.get("USER_NAME"), in.get("PASSWORD"));
		return new JSONObject().put("RESPONSE", "SUCCESS").put("UserID", EdgeWizard.text(user.get("EMPID")))
				.put("CompanyID", EdgeWizard.text(user.get("COMPANYID")));
	}

	private static JSONObject tagDetails(String epc) throws Exception {
		Map<String, Object> tag = Sql.row("SELECT TAGTYPE FROM TAG WHERE TAGID=?", epc);
		return tag == null ? null : new JSONObject().put("TAGTYPE", EdgeWizard.text(tag.get("TAGTYPE")));
	}

	/** assetDetails of the tagged asset ({} for none), tagDetails when the tag is registered. */
	private JSONObject assetInfo(String epc) throws Exception {
		JSONObject reply = new JSONObject();
		Map<String, Object> row = Sql.row("SELECT A.*, C.CATEGORYNM, CO.COMPANYNM, D.DIVISIONNM, S.SECTORNM, L.LOCATIONNM,"
				+ " DP.DEPARTMENTNM, M.MANUFACTURENM, V.VENDORNM, B.BATCHNM, DR.DOCREFNAME, RM.RACK_NAME, RS.CELL_NAME,"
				+ " G.ASSETNM AS GROUP_MASTER_NAME, SG.ASSETNM AS SUB_GROUP_MASTER_NAME,"
				+ " (SELECT MAX(DATETIMES) FROM DUMP_DATATRAP_ANDROID DT WHERE DT.TAGID=A.TAGID) AS LASTDDTT"
				+ AssetSearch.FROM.replace(" FROM ASSET A", " FROM ASSET A LEFT JOIN COMPANY CO ON CO.COMPANYID=A.COMPANYID"
						+ " LEFT JOIN DOCREFNO DR ON DR.DOCREFNO=A.IN_DOCREFNO"
						+ " LEFT JOIN ASSET G ON G.ASSETID=A.GROUP_MASTER LEFT JOIN ASSET SG ON SG.ASSETID=A.GROUP_SUB_MASTER")
				+ " WHERE A.TAGID=?", epc);
		JSONObject details = new JSONObject();
		if (row != null) {
			for (String column : new String[] {"ASSETID", "ASSETNM", "TAGID", "PHOTO", "SERIALNO", "COST", "ASSET_QUNTY",
					"ASSETDESC", "WARRANTSTDATE", "WARRANTEDDATE", "AQUSATIONDATE", "EXPIRYDATE", "MAINTDATE", "LASTDDTT",
					"CATEGORYNM", "COMPANYNM", "DIVISIONNM", "SECTORNM", "LOCATIONNM", "DEPARTMENTNM", "MANUFACTURENM",
					"VENDORNM", "BATCHNM", "DOCREFNAME", "GROUP_MASTER", "GROUP_MASTER_NAME", "GROUP_SUB_MASTER",
					"SUB_GROUP_MASTER_NAME", "RACK_NAME", "CELL_NAME"})
				details.put(column, EdgeWizard.text(row.get(column)));
			details.put("READER_AREA", "");
			details.put("READER_ZONE", "");
		}
		reply.put("assetDetails", details);
		JSONObject tag = tagDetails(epc);
		if (tag != null)
			reply.put("tagDetails", tag);
		return reply;
	}

	private JSONObject userInfo(String epc) throws Exception {
		JSONObject reply = new JSONObject();
		Map<String, Object> row = Sql.row("SELECT * FROM USERS WHERE USERTAGID=?", epc);
		JSONObject details = new JSONObject();
		if (row != null)
			for (String column : new String[] {"USERID", "USERNM", "EMPID", "COMPANYID", "DIVISIONID", "SECTORID",
					"LOCATIONID", "DEPARTMENTID", "CATEGORYID", "USERTYPE", "USERTAGID", "DOB", "GENDER", "PHONENO",
					"MOBILENO", "EMAILID", "ADDR", "ACTDATE", "DEACTDATE", "DESCRIPTION", "USERPHOTO"})
				details.put(column, EdgeWizard.text(row.get(column)));
		reply.put("userDetails", details);
		JSONObject tag = tagDetails(epc);
		if (tag != null)
			reply.put("tagDetails", tag);
		return reply;
	}

	private JSONObject assetUpdate(JSONObject asset) throws Exception {
		int count = 0;
		if (asset.has("ASSETID")) {
			StringBuilder set = new StringBuilder("MODDATE=?");
			java.util.List<Object> params = new java.util.ArrayList<>();
			params.add(EdgeWizard.now());
			for (String column : new String[] {"ASSETNM", "TAGID", "COMPANYID", "DIVISIONID", "SECTORID", "LOCATIONID",
					"DEPARTMENTID", "MANUFACTUREID", "VENDORID", "IN_DOCREFNO", "CATEGORYID", "BATCHID", "PHOTO", "COST",
					"ASSETDESC", "ASSET_QUNTY"})
				if (asset.has(column) && !asset.getString(column).isEmpty()) {
					set.append(", ").append(column).append("=?");
					params.add(asset.getString(column));
				}
			params.add(Long.valueOf(asset.getString("ASSETID")));
			count = Sql.update("UPDATE ASSET SET " + set + " WHERE ASSETID=?", params.toArray());
		}
		return new JSONObject().put("ASSET_UPDATE_COUNT", count);
	}

	/** "-1" every running audit, "0" those of this device's dock door, an id that dock door's; or "from,to". */
	private JSONObject auditList(Map<String, String> in) throws Exception {
		// AUDITBY is the user id of the login (EMPID)
		String sql = "SELECT M.*, U.USERNM FROM AUDITMAIN M LEFT JOIN USERS U ON U.EMPID=M.AUDITBY";
		java.util.List<Map<String, Object>> rows;
		if (in.containsKey("getDateWiseAuditIdList")) {
			// the screen sends the picked days as milliseconds, "from,to"
			String[] range = in.get("getDateWiseAuditIdList").split(",");
			rows = Sql.rows(sql + " WHERE CAST(M.AUDITDATETIME AS DATE) BETWEEN ? AND ? ORDER BY M.AUDITID",
					day(range[0]), day(range[1]));
		} else {
			String which = in.get("getAuditIdList");
			if (which.equals("-1"))
				rows = Sql.rows(sql + " WHERE M.STATUS=? ORDER BY M.AUDITID", Audits.RUNNING);
			else if (which.equals("0"))
				rows = Sql.rows(sql + " WHERE M.STATUS=? AND M.DOCKDOORID IN (SELECT DD.DOCKDOORID FROM DOCKDOORDETAILS DD"
						+ " JOIN READER_SETTINGS R ON R.READERID=DD.READERID WHERE R.MACID=?) ORDER BY M.AUDITID",
						Audits.RUNNING, in.get("IMEI"));
			else
				rows = Sql.rows(sql + " WHERE M.STATUS=? AND M.DOCKDOORID=? ORDER BY M.AUDITID", Audits.RUNNING,
						Long.valueOf(which));
		}
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : rows)
			// the screens show AUDITDATETIME through Util.getFormatedDate, which reads yyyy-MM-dd HH:mm:ss
			list.put(upper(row, "AUDITID", "AUDITNM", "USERNM", "STATUS", "AUDIT_TYPE")
					.put("AUDITDATETIME", text(row.get("AUDITDATETIME")))
					.put("DOCDOOR_REFID", EdgeWizard.text(row.get("DOCKDOORID"))));
		return new JSONObject().put("AUDITMAIN", list);
	}

	/** A day given as milliseconds or as yyyy-mm-dd. */
	private static java.sql.Date day(String value) {
		value = value.trim();
		return value.matches("\\d+") ? new java.sql.Date(Long.parseLong(value)) : java.sql.Date.valueOf(value);
	}

	private JSONObject dockDoors() throws Exception {
		JSONArray doors = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT * FROM DOCKDOOR ORDER BY DOCKDOORID"))
			doors.put(upper(row, "DOCKDOORID", "DOCKDOORNAME", "COMPANYID", "BUSNESSLOGIC", "INFLOWDELAY", "OUTFLOWDELAY"));
		JSONArray details = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT * FROM DOCKDOORDETAILS ORDER BY DOCKDOORID"))
			details.put(upper(row, "DOCKDOORID", "READERID", "CHANNELID", "DIRECTION"));
		return new JSONObject().put("DOCKDOOR", doors).put("DOCKDOORDETAILS", details);
	}

	private JSONObject auditAssets(String auditId) throws Exception {
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT M.AUDITID, M.AUDITNM, P.AUDITDATETIME, M.AUDITBY, P.STATUS,"
				+ " P.READERID, P.CHANNELID, A.ASSETID, A.ASSETNM, A.GROUP_MASTER, A.GROUP_SUB_MASTER, A.TAGID, A.LOCATIONID,"
				+ " L.LOCATIONNM, A.ASSET_QUNTY, A.CATEGORYID, A.CRDATE, A.COMPANYID, RM.RACK_NAME, RS.CELL_NAME"
				+ " FROM AUDITPROCESS P JOIN AUDITMAIN M ON M.AUDITID=P.AUDITID JOIN ASSET A ON A.ASSETID=P.ASSETID"
				+ " LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID"
				+ " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID WHERE P.AUDITID=? ORDER BY A.ASSETID",
				Long.valueOf(auditId)))
			list.put(upper(row, "AUDITID", "AUDITNM", "AUDITDATETIME", "STATUS", "READERID", "CHANNELID", "ASSETID",
					"ASSETNM", "GROUP_MASTER", "GROUP_SUB_MASTER", "TAGID", "LOCATIONID", "LOCATIONNM", "ASSET_QUNTY",
					"CATEGORYID", "CRDATE", "COMPANYID", "RACK_NAME", "CELL_NAME").put("AUDITBY",
							EdgeWizard.text(row.get("AUDITBY"))));
		return new JSONObject().put("AUDITPROCESS", list);
	}

	private JSONObject updateAudit(JSONObject audit) throws Exception {
		long auditId = Long.parseLong(audit.getString("AUDITID"));
		if (Sql.row("SELECT AUDITID FROM AUDITMAIN WHERE AUDITID=? AND STATUS=?", auditId, Audits.RUNNING) == null)
			return new JSONObject().put("RESPONSE", "ERROR-Audit not found");
		JSONArray process = audit.optJSONArray("auditProcess");
		for (int i = 0; process != null && i < process.length(); i++) {
			JSONObject read = process.getJSONObject(i);
			Sql.update("UPDATE AUDITPROCESS SET STATUS=1, AUDITDATETIME=? WHERE AUDITID=? AND STATUS=0 AND ASSETID IN"
					+ " (SELECT ASSETID FROM ASSET WHERE TAGID=?)", new Timestamp(read.optLong("AUDITDATETIME",
							System.currentTimeMillis())), auditId, read.getString("TAGID"));
		}
		return new JSONObject().put("RESPONSE", "SUCCESS");
	}

	static JSONObject upper(Map<String, Object> row, String... columns) throws Exception {
		JSONObject object = new JSONObject();
		for (String column : columns)
			object.put(column, EdgeWizard.text(row.get(column)));
		return object;
	}

	/** A value as the servlets' readers parse it: dates yyyy-MM-dd HH:mm:ss, numbers plain, null as "". */
	static String text(Object value) {
		if (value instanceof Timestamp)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(value);
		if (value instanceof java.math.BigDecimal)
			return ((java.math.BigDecimal) value).stripTrailingZeros().toPlainString();
		return EdgeWizard.text(value);
	}
}
