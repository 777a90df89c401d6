/*
 * A stand-in for the EdgeWizard audit calls (part of server.web.WebServer): dock doors (op0018.1), audit
 * creation (op0024.22), running audits (op0024.13), an audit's assets (op0024.14) and its stop (op0024.16).
 * Audits live in AUDITMAIN / AUDITPROCESS (web-schema.sql); tag reads uploaded by op1011.11 mark assets
 * of running audits audited.
 */
package server.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

final class Audits {

	static final int RUNNING = 1;
	static final int STOPPED = 2;

	private Audits() {
	}

	static JSONObject dockDoors() throws Exception {
		JSONArray data = new JSONArray();
		for (Map<String, Object> door : Sql.rows("SELECT * FROM DOCKDOOR ORDER BY DOCKDOORID")) {
			JSONObject item = EdgeWizard.json(door, "dockDoorId", "DOCKDOORID", "dockDoorName", "DOCKDOORNAME",
					"companyId", "COMPANYID", "businessLogic", "BUSNESSLOGIC", "inflowdelay", "INFLOWDELAY",
					"outFlowdelay", "OUTFLOWDELAY");
			JSONArray details = new JSONArray();
			for (Map<String, Object> detail : Sql.rows("SELECT * FROM DOCKDOORDETAILS WHERE DOCKDOORID=?",
					door.get("DOCKDOORID")))
				details.put(EdgeWizard.json(detail, "dockDoorId", "DOCKDOORID", "readerId", "READERID",
						"channelId", "CHANNELID", "direction", "DIRECTION"));
			data.put(item.put("dockDoorDetailsList", details));
		}
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", data);
	}

	static JSONObject create(JSONObject in) throws Exception {
		JSONArray assets = in.optJSONArray("assetSet");
		String name = in.optString("auditName", "").trim();
		if (assets == null || assets.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Please select assets for the audit", "");
		if (name.isEmpty())
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Audit name is required", "");
		if (Sql.row("SELECT AUDITID FROM AUDITMAIN WHERE UPPER(AUDITNM)=UPPER(?)", name) != null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Audit name already exists", "");
		long auditId = Sql.nextId("AUDITMAIN", "AUDITID");
		Sql.update("INSERT INTO AUDITMAIN(AUDITID, AUDITNM, AUDITDATETIME, AUDITBY, STATUS, DOCKDOORID, DOCKDOORNAME,"
				+ " AUDIT_TYPE, COMPANYID) VALUES(?, ?, ?, ?, ?, ?, ?, ?, 1)", auditId, name, EdgeWizard.now(),
				in.optString("auditBy"), RUNNING, EdgeWizard.id(in, "dockDoorId"), in.optString("dockDoorName"),
				in.optString("auditType", "0"));
		for (int i = 0; i < assets.length(); i++)
			Sql.update("INSERT INTO AUDITPROCESS(AUDITID, ASSETID, STATUS) VALUES(?, ?, 0)", auditId,
					Long.valueOf(assets.getString(i)));
		return EdgeWizard.reply(EdgeWizard.OK, "Audit Saved", String.valueOf(auditId));
	}

	static JSONObject list(JSONObject in) throws Exception {
		JSONArray data = new JSONArray();
		for (Map<String, Object> audit : Sql.rows("SELECT * FROM AUDITMAIN WHERE STATUS=? ORDER BY AUDITID", RUNNING))
			data.put(EdgeWizard.json(audit, "auditId", "AUDITID", "auditName", "AUDITNM", "status", "STATUS",
					"dockDoorId", "DOCKDOORID", "dockDoorName", "DOCKDOORNAME", "auditDateTime", "AUDITDATETIME",
					"auditBy", "AUDITBY", "auditType", "AUDIT_TYPE"));
		return data.length() == 0 ? EdgeWizard.reply(EdgeWizard.REFUSED, "Audit not found.", "")
				: EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", data);
	}

	static JSONObject assets(String auditId) throws Exception {
		List<Map<String, Object>> rows = Sql.rows("SELECT M.AUDITNM, M.AUDITDATETIME, M.AUDITBY, P.STATUS, P.READERID,"
				+ " P.CHANNELID, A.ASSETID, A.ASSETNM, A.GROUP_MASTER, A.GROUP_SUB_MASTER, A.TAGID, A.LOCATIONID,"
				+ " L.LOCATIONNM, A.ASSET_QUNTY, A.CATEGORYID, A.CRDATE, A.COMPANYID, RM.RACK_NAME, RS.CELL_NAME"
				+ " FROM AUDITPROCESS P JOIN AUDITMAIN M ON M.AUDITID=P.AUDITID JOIN ASSET A ON A.ASSETID=P.ASSETID"
				+ " LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID"
				+ " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID WHERE P.AUDITID=? ORDER BY A.ASSETID",
				Long.valueOf(auditId));
		if (rows.isEmpty())
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Audit not found.", "");
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : rows)
			list.put(EdgeWizard.json(row, "auditName", "AUDITNM", "auditDateTime", "AUDITDATETIME", "auditBy", "AUDITBY",
					"status", "STATUS", "readerId", "READERID", "channelId", "CHANNELID", "assetId", "ASSETID",
					"assetNm", "ASSETNM", "groupMaster", "GROUP_MASTER", "groupSubMaster", "GROUP_SUB_MASTER",
					"tagId", "TAGID", "locationId", "LOCATIONID", "locationName", "LOCATIONNM",
					"assetQuantity", "ASSET_QUNTY", "categoryId", "CATEGORYID", "crDate", "CRDATE",
					"companyId", "COMPANYID", "rackName", "RACK_NAME", "cellName", "CELL_NAME"));
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", new JSONObject().put("listOfAuditProcess", list));
	}

	static JSONObject stop(String auditId) throws Exception {
		int stopped = auditId.isEmpty() ? 0 : Sql.update("UPDATE AUDITMAIN SET STATUS=? WHERE AUDITID=? AND STATUS=?",
				STOPPED, Long.valueOf(auditId), RUNNING);
		return stopped > 0 ? EdgeWizard.reply(EdgeWizard.OK, "Asset audit stopped successfully.", "")
				: EdgeWizard.reply(EdgeWizard.REFUSED, "Audit not found.", "");
	}

	/** A tag read: the tagged asset counts as audited in every running audit that holds it. */
	static void seen(String tag, Timestamp when, Object readerId) throws Exception {
		Sql.update("UPDATE AUDITPROCESS SET STATUS=1, AUDITDATETIME=?, READERID=?, CHANNELID=1 WHERE STATUS=0"
				+ " AND ASSETID IN (SELECT ASSETID FROM ASSET WHERE TAGID=?)"
				+ " AND AUDITID IN (SELECT AUDITID FROM AUDITMAIN WHERE STATUS=?)", when, readerId, tag, RUNNING);
	}
}
