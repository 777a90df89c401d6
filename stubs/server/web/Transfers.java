/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): the endpoints of
 * location and rack updates, asset transfers between locations, and issue/receive to users.
 * Transfers live in TRANSFER_MAIN / TRANSFER_PROCESS / TRANSFER_DOCKDOOR (web-transfer.sql): saved (1),
 * sent by the source (2, the assets go to the transit location), received (3, the assets go to the
 * destination). Issues to users are rows of the Lite server's ASSETS_TO_USER_ISSUE (the asset's STATUS 6
 * while issued); a receive moves them to ASSETS_TO_USER_RECEIVED.
 */
package server.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * edgeWizard maps each op code to a static handler and gives null for any other op. Each handler
 * reads and writes the tables through Sql, which opens its own connection per call, so the several
 * updates of one request do not share a transaction. A transfer must be driven in order: save
 * creates it as SAVED; verifyBySource and send are accepted only while SAVED; verifyByDestination
 * and receive only while SENT; refusedUnless performs these checks. The multi-item handlers
 * (updateLocation, save, send, receive, issue, receiveFromUser) check every item before writing
 * any, so a refusal leaves the tables untouched. An issue marks the asset with STATUS 6 and its
 * tag with ISS_REC '1', and receiveFromUser undoes both.
 */
final class Transfers implements Family {

	static final int SAVED = 1;
	static final int SENT = 2;
	static final int RECEIVED = 3;
	private static final int PAGE_SIZE = 25;

	@Override
	public JSONObject edgeWizard(String method, String op, List<String> args, JSONObject in) throws Exception {
		switch (op) {
		case "op0017.44":
			return rackByTag(in.optString("tagId"));
		case "op0017.33":
			return updateLocation(in.optJSONArray("asset"));
		case "op0017.59":
			return delink(in.optJSONArray("assetId"));
		case "op0055.1":
			return list(in);
		case "op0055.15":
			return save(in);
		case "op0055.23":
			return transfer(in.optString("transferId"));
		case "op0055.55":
			return verifyBySource(in).put("opcode", op);
		case "op0055.54":
			return send(in).put("opcode", op);
		case "op0055.56":
			return verifyByDestination(in);
		case "op0055.57":
			return receive(in);
		case "op0024.1":
			return locationAssets(in);
		case "op0048.11":
			return issued(in.optString("userId"));
		case "op0048.14":
			return issueSettings();
		case "op0048.2":
			return issue(in);
		case "op0048.21":
			return receiveFromUser(in);
		default:
			return null;
		}
	}

	// ---- location / rack update ----

	// op0017.44 {tagId}: the rack of a column (cell) tag, or of a rack tag with all its cells
	private static JSONObject rackByTag(String tag) throws Exception {
		List<Map<String, Object>> cells;
		Map<String, Object> cell = Sql.row("SELECT SLAVE_ID, RACK_ID, CELL_NAME FROM RACK_SLAVE WHERE TAGID=?", tag);
		Object rackId;
		if (cell != null) {
			rackId = cell.get("RACK_ID");
			cells = List.of(cell);
		} else {
			Map<String, Object> rack = Sql.row("SELECT RACK_ID FROM RACK_MASTER WHERE TAGID=?", tag);
			if (rack == null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, "Tag not registered for Rack/Column-Shelves", "");
			rackId = rack.get("RACK_ID");
			cells = Sql.rows("SELECT SLAVE_ID, RACK_ID, CELL_NAME FROM RACK_SLAVE WHERE RACK_ID=? ORDER BY SLAVE_ID", rackId);
			if (cells.isEmpty())
				return EdgeWizard.reply(EdgeWizard.REFUSED, "Rack has no Column-Shelves", "");
		}
		Map<String, Object> rack = Sql.row("SELECT RM.RACK_ID, RM.RACK_NAME, RM.LOCATIONID, L.LOCATIONNM, RM.DEPARTMENTID,"
				+ " D.DEPARTMENTNM, L.DIVISIONID, L.SECTORID FROM RACK_MASTER RM"
				+ " LEFT JOIN LOCATION L ON L.LOCATIONID=RM.LOCATIONID"
				+ " LEFT JOIN DEPARTMENT D ON D.DEPARTMENTID=RM.DEPARTMENTID WHERE RM.RACK_ID=?", rackId);
		JSONArray slaves = new JSONArray();
		for (Map<String, Object> c : cells)
			slaves.put(EdgeWizard.json(c, "slaveId", "SLAVE_ID", "cellName", "CELL_NAME"));
		JSONObject item = EdgeWizard.json(rack, "rackId", "RACK_ID", "rackName", "RACK_NAME",
				"locationName", "LOCATIONNM", "departmentName", "DEPARTMENTNM", "sectorId", "SECTORID");
		item.put("locationId", number(rack.get("LOCATIONID")));
		item.put("departmentId", number(rack.get("DEPARTMENTID")));
		item.put("divsionId", number(rack.get("DIVISIONID")));
		item.put("rackSlave", slaves);
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", new JSONArray().put(item));
	}

	// op0017.33 {asset:[{assetId, rackId, slaveId, locationId, departmentId, sectorId, divisionId, tagId}]}
	private static JSONObject updateLocation(JSONArray assets) throws Exception {
		if (assets == null || assets.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "No asset to update", "");
		for (int i = 0; i < assets.length(); i++) {
			String id = assets.getJSONObject(i).optString("assetId");
			if (asset(id) == null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset " + id + " not found", "");
		}
		for (int i = 0; i < assets.length(); i++) {
			JSONObject a = assets.getJSONObject(i);
			Sql.update("UPDATE ASSET SET RACK_ID=?, SLAVE_ID=?, LOCATIONID=?, DEPARTMENTID=?, SECTORID=?, DIVISIONID=?,"
					+ " MODDATE=? WHERE ASSETID=?", integer(a.opt("rackId")), integer(a.opt("slaveId")),
					integer(a.opt("locationId")), integer(a.opt("departmentId")), integer(a.opt("sectorId")),
					integer(a.opt("divisionId")), EdgeWizard.now(), Long.valueOf(a.optString("assetId")));
		}
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", assets.length() + " asset(s) updated");
	}

	// op0017.59 {assetId:[ids]}: takes the assets off their rack and column
	private static JSONObject delink(JSONArray ids) throws Exception {
		if (ids == null || ids.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "No asset to de-link", "");
		int done = 0;
		for (int i = 0; i < ids.length(); i++)
			done += Sql.update("UPDATE ASSET SET RACK_ID=0, SLAVE_ID=0, MODDATE=? WHERE ASSETID=?", EdgeWizard.now(),
					ids.getLong(i));
		if (done == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset not found", "");
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", done + " asset(s) de-linked successfully");
	}

	// ---- transfers ----

	private static final String MAIN = "SELECT T.*, LF.LOCATIONNM AS FROMNM, LT.LOCATIONNM AS TONM FROM TRANSFER_MAIN T"
			+ " LEFT JOIN LOCATION LF ON LF.LOCATIONID=T.FROM_LOCATIONID"
			+ " LEFT JOIN LOCATION LT ON LT.LOCATIONID=T.TO_LOCATIONID";

	// op0055.1?status=1,2&currentPage&locationId&transferID|transferName: a page of transfers from or to
	// the location (0 = any)
	private static JSONObject list(JSONObject in) throws Exception {
		StringBuilder where = new StringBuilder(" WHERE T.STATUS IN (");
		List<Object> params = new ArrayList<>();
		for (String status : in.optString("status", "1,2,3").split(",")) {
			where.append(params.isEmpty() ? "?" : ",?");
			params.add(Integer.valueOf(status.trim()));
		}
		where.append(")");
		int location = in.optInt("locationId", 0);
		if (location != 0) {
			where.append(" AND (T.FROM_LOCATIONID=? OR T.TO_LOCATIONID=?)");
			params.add(location);
			params.add(location);
		}
		String id = in.optString("transferID", "").trim();
		if (!id.isEmpty()) {
			where.append(" AND CAST(T.TRANSFERID AS VARCHAR)=?");
			params.add(id);
		}
		String name = in.optString("transferName", "").trim();
		if (!name.isEmpty()) {
			where.append(" AND UPPER(T.TRANSFERNM) LIKE ?");
			params.add("%" + name.toUpperCase() + "%");
		}
		Map<String, Object> count = Sql.row("SELECT COUNT(*) AS N FROM TRANSFER_MAIN T" + where, params.toArray());
		int page = Math.max(1, in.optInt("currentPage", 1));
		params.add((page - 1) * PAGE_SIZE);
		JSONArray details = new JSONArray();
		for (Map<String, Object> row : Sql.rows(MAIN + where + " ORDER BY T.TRANSFERID DESC OFFSET ? ROWS FETCH NEXT "
				+ PAGE_SIZE + " ROWS ONLY", params.toArray()))
			details.put(EdgeWizard.json(row, "transferId", "TRANSFERID", "transferNm", "TRANSFERNM",
					"transferFromLocation", "FROMNM", "transferToLocation", "TONM", "status", "STATUS",
					"transferBy", "TRANSFER_BY", "transferSaveDate", "SAVE_DATE", "transferCompletedDate",
					"COMPLETED_DATE", "receiveVerifyDate", "RECEIVE_VERIFY_DATE"));
		JSONObject data = new JSONObject();
		data.put("totalRecordCount", String.valueOf(count.get("N")));
		data.put("transferMainDetails", details);
		return EdgeWizard.reply(EdgeWizard.OK, details.length() == 0 ? "No Data Found" : "SUCCESS", data);
	}

	// op0055.15: saves a transfer of assets that stand at the source and are in no other open transfer
	private static JSONObject save(JSONObject in) throws Exception {
		JSONArray assets = in.optJSONArray("transferProcesses");
		String name = in.optString("transferNm", "").trim();
		if (assets == null || assets.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Please select assets to transfer", "");
		if (name.isEmpty())
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Transfer name is required", "");
		Integer from = integer(in.opt("transferFromLocation")), to = integer(in.opt("transferToLocation"));
		if (Sql.row("SELECT LOCATIONID FROM LOCATION WHERE LOCATIONID=?", to) == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Destination location not found", "");
		for (int i = 0; i < assets.length(); i++) {
			String id = assets.getJSONObject(i).optString("assetId");
			Map<String, Object> asset = asset(id);
			if (asset == null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset " + id + " not found", "");
			if (from == null || from != number(asset.get("LOCATIONID")))
				return EdgeWizard.reply(EdgeWizard.REFUSED, asset.get("ASSETNM") + " is not at the source location", "");
			if (Sql.row("SELECT P.TRANSFERID FROM TRANSFER_PROCESS P JOIN TRANSFER_MAIN T ON T.TRANSFERID=P.TRANSFERID"
					+ " WHERE P.ASSETID=? AND T.STATUS IN (?, ?)", asset.get("ASSETID"), SAVED, SENT) != null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, asset.get("ASSETNM") + " is already in a transfer", "");
		}
		long transferId = Sql.nextId("TRANSFER_MAIN", "TRANSFERID");
		Sql.update("INSERT INTO TRANSFER_MAIN(TRANSFERID, TRANSFERNM, FROM_LOCATIONID, TO_LOCATIONID, STATUS, TRANSFER_BY,"
				+ " SAVE_DATE, COMPANYID) VALUES(?, ?, ?, ?, ?, ?, ?, 1)", transferId, name, from, to, SAVED,
				in.optString("transferBy"), EdgeWizard.now());
		for (int i = 0; i < assets.length(); i++) {
			JSONObject a = assets.getJSONObject(i);
			Sql.update("INSERT INTO TRANSFER_PROCESS(TRANSFERID, ASSETID, TAGID, ASSET_QTY) VALUES(?, ?, ?, ?)", transferId,
					Long.valueOf(a.optString("assetId")), a.optString("tagId"), a.optDouble("assetQuntySource", 1));
		}
		JSONArray doors = in.optJSONArray("transferDockdoorRefs");
		for (int i = 0; doors != null && i < doors.length(); i++)
			Sql.update("INSERT INTO TRANSFER_DOCKDOOR(TRANSFERID, DOCKDOORID, DOCKDOORNM) VALUES(?, ?, ?)", transferId,
					doors.getJSONObject(i).optString("dockdoorId"), doors.getJSONObject(i).optString("dockdoorNm"));
		return EdgeWizard.reply(EdgeWizard.OK, "Transfer saved successfully.", String.valueOf(transferId));
	}

	// op0055.23?transferId=: the transfer with its assets (once sent, the assets sent) and dock door
	private static JSONObject transfer(String id) throws Exception {
		Map<String, Object> main = main(id);
		if (main == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Transfer not found", "");
		JSONArray assets = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT P.*, A.ASSETNM FROM TRANSFER_PROCESS P"
				+ " LEFT JOIN ASSET A ON A.ASSETID=P.ASSETID WHERE P.TRANSFERID=? AND (? OR P.SENT=1) ORDER BY P.ASSETID",
				main.get("TRANSFERID"), number(main.get("STATUS")) == SAVED)) {
			JSONObject asset = EdgeWizard.json(row, "assetId", "ASSETID", "assetNm", "ASSETNM", "tagId", "TAGID");
			asset.put("assetQuntySource", ((Number) row.get("ASSET_QTY")).doubleValue());
			asset.put("verifiedBySource", number(row.get("VERIFIED_BY_SOURCE")));
			asset.put("verifiedByDest", number(row.get("VERIFIED_BY_DEST")));
			assets.put(asset);
		}
		JSONArray doors = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT * FROM TRANSFER_DOCKDOOR WHERE TRANSFERID=?", main.get("TRANSFERID")))
			doors.put(EdgeWizard.json(row, "dockdoorId", "DOCKDOORID", "dockdoorNm", "DOCKDOORNM"));
		JSONObject item = EdgeWizard.json(main, "transferId", "TRANSFERID", "transferNm", "TRANSFERNM",
				"transferFromLocationNM", "FROMNM", "transferToLocationNM", "TONM", "status", "STATUS",
				"transferBy", "TRANSFER_BY");
		item.put("transferFromLocation", number(main.get("FROM_LOCATIONID")));
		item.put("transferToLocation", number(main.get("TO_LOCATIONID")));
		item.put("transferProcesses", assets);
		item.put("transferDockdoorRefs", doors);
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", new JSONArray().put(item));
	}

	// op0055.55 {transferId, transferProcesses:[{assetId, verifiedBySource}]}: only before it is sent
	private static JSONObject verifyBySource(JSONObject in) throws Exception {
		Map<String, Object> main = main(in.optString("transferId"));
		JSONObject refused = refusedUnless(main, SAVED);
		if (refused != null)
			return refused;
		JSONArray assets = in.optJSONArray("transferProcesses");
		for (int i = 0; assets != null && i < assets.length(); i++)
			Sql.update("UPDATE TRANSFER_PROCESS SET VERIFIED_BY_SOURCE=? WHERE TRANSFERID=? AND ASSETID=?",
					assets.getJSONObject(i).optInt("verifiedBySource"), main.get("TRANSFERID"),
					Long.valueOf(assets.getJSONObject(i).optString("assetId")));
		return EdgeWizard.reply(EdgeWizard.OK, "Asset Verified By Source successfully.", "");
	}

	// op0055.54 {transferId, transferProcesses:[{assetId}]}: sends the assets; they go to the transit location
	private static JSONObject send(JSONObject in) throws Exception {
		Map<String, Object> main = main(in.optString("transferId"));
		JSONObject refused = refusedUnless(main, SAVED);
		if (refused != null)
			return refused;
		JSONArray assets = in.optJSONArray("transferProcesses");
		if (assets == null || assets.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Please select assets to transfer", "");
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < assets.length(); i++) {
			Long id = Long.valueOf(assets.getJSONObject(i).optString("assetId"));
			if (Sql.row("SELECT ASSETID FROM TRANSFER_PROCESS WHERE TRANSFERID=? AND ASSETID=?", main.get("TRANSFERID"),
					id) == null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset " + id + " is not in this transfer", "");
			ids.add(id);
		}
		Map<String, Object> transit = Sql.row("SELECT TRANSIT_LOCATION_ID FROM APPLICATION_TABLE"
				+ " WHERE TRANSIT_LOCATION_ID>0");
		Timestamp now = EdgeWizard.now();
		for (Long id : ids) {
			Sql.update("UPDATE TRANSFER_PROCESS SET SENT=1 WHERE TRANSFERID=? AND ASSETID=?", main.get("TRANSFERID"), id);
			if (transit != null)
				Sql.update("UPDATE ASSET SET LOCATIONID=?, RACK_ID=0, SLAVE_ID=0, MODDATE=? WHERE ASSETID=?",
						transit.get("TRANSIT_LOCATION_ID"), now, id);
		}
		Sql.update("UPDATE TRANSFER_MAIN SET STATUS=?, COMPLETED_DATE=? WHERE TRANSFERID=?", SENT, now,
				main.get("TRANSFERID"));
		return EdgeWizard.reply(EdgeWizard.OK, "Transfer saved successfully.", "");
	}

	// op0055.56 {transferId, transferProcesses:[{assetId, verifiedByDest, receiveBy}]}: only while on the way
	private static JSONObject verifyByDestination(JSONObject in) throws Exception {
		Map<String, Object> main = main(in.optString("transferId"));
		JSONObject refused = refusedUnless(main, SENT);
		if (refused != null)
			return refused;
		JSONArray assets = in.optJSONArray("transferProcesses");
		for (int i = 0; assets != null && i < assets.length(); i++)
			Sql.update("UPDATE TRANSFER_PROCESS SET VERIFIED_BY_DEST=? WHERE TRANSFERID=? AND ASSETID=? AND SENT=1",
					assets.getJSONObject(i).optInt("verifiedByDest"), main.get("TRANSFERID"),
					Long.valueOf(assets.getJSONObject(i).optString("assetId")));
		return EdgeWizard.reply(EdgeWizard.OK, "Asset Verified By Destination successfully.", "");
	}

	// op0055.57 {transferId, transferToDept, transferProcesses:[{assetId}]}: the assets arrive at the destination
	private static JSONObject receive(JSONObject in) throws Exception {
		Map<String, Object> main = main(in.optString("transferId"));
		JSONObject refused = refusedUnless(main, SENT);
		if (refused != null)
			return refused;
		JSONArray assets = in.optJSONArray("transferProcesses");
		if (assets == null || assets.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Please select assets to receive", "");
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < assets.length(); i++) {
			Long id = Long.valueOf(assets.getJSONObject(i).optString("assetId"));
			if (Sql.row("SELECT ASSETID FROM TRANSFER_PROCESS WHERE TRANSFERID=? AND ASSETID=? AND SENT=1 AND RECEIVED=0",
					main.get("TRANSFERID"), id) == null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset " + id + " was not sent in this transfer", "");
			ids.add(id);
		}
		Map<String, Object> to = Sql.row("SELECT LOCATIONID, DIVISIONID, SECTORID FROM LOCATION WHERE LOCATIONID=?",
				main.get("TO_LOCATIONID"));
		Integer department = integer(in.opt("transferToDept"));
		Timestamp now = EdgeWizard.now();
		for (Long id : ids) {
			Sql.update("UPDATE TRANSFER_PROCESS SET RECEIVED=1 WHERE TRANSFERID=? AND ASSETID=?", main.get("TRANSFERID"), id);
			Sql.update("UPDATE ASSET SET LOCATIONID=?, DEPARTMENTID=?, DIVISIONID=?, SECTORID=?, MODDATE=? WHERE ASSETID=?",
					to.get("LOCATIONID"), department, to.get("DIVISIONID"), to.get("SECTORID"), now, id);
		}
		Sql.update("UPDATE TRANSFER_MAIN SET STATUS=?, TO_DEPARTMENTID=?, RECEIVE_VERIFY_DATE=? WHERE TRANSFERID=?",
				RECEIVED, department, now, main.get("TRANSFERID"));
		return EdgeWizard.reply(EdgeWizard.OK, "Transfer received successfully.", "");
	}

	// op0024.1 {searchBy:"Location Name", searchValueTwo, currentPage}: a page of the assets at a location
	private static JSONObject locationAssets(JSONObject in) throws Exception {
		String location = in.optString("searchValueTwo", "").trim();
		String where = " FROM ASSET A JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID"
				+ " WHERE UPPER(L.LOCATIONNM)=UPPER(?) AND (A.STATUS IS NULL OR A.STATUS<>6)";
		Map<String, Object> count = Sql.row("SELECT COUNT(*) AS N" + where, location);
		int page = Math.max(1, in.optInt("currentPage", 1));
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT A.ASSETID, A.ASSETNM, A.TAGID, A.ASSET_QUNTY" + where
				+ " ORDER BY A.ASSETID OFFSET ? ROWS FETCH NEXT " + PAGE_SIZE + " ROWS ONLY", location,
				(page - 1) * PAGE_SIZE)) {
			JSONObject asset = EdgeWizard.json(row, "assetId", "ASSETID", "assetNm", "ASSETNM", "tagId", "TAGID");
			asset.put("assetQty", row.get("ASSET_QUNTY") == null ? 1 : number(row.get("ASSET_QUNTY")));
			list.put(asset);
		}
		JSONObject data = new JSONObject();
		data.put("totalAssetListSize", String.valueOf(count.get("N")));
		data.put("perPageRecSize", String.valueOf(PAGE_SIZE));
		data.put("assetList", list);
		return EdgeWizard.reply(EdgeWizard.OK, list.length() == 0 ? "No Asset Found" : "SUCCESS", data);
	}

	private static Map<String, Object> main(String id) throws Exception {
		if (!id.trim().matches("\\d+"))
			return null;
		return Sql.row(MAIN + " WHERE T.TRANSFERID=?", Long.valueOf(id.trim()));
	}

	/** The refusal of a transfer that is unknown or not in the given state, or null. */
	private static JSONObject refusedUnless(Map<String, Object> main, int status) throws Exception {
		if (main == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Transfer not found", "");
		int now = number(main.get("STATUS"));
		if (now == status)
			return null;
		return EdgeWizard.reply(EdgeWizard.REFUSED, now == SAVED ? "Transfer is not sent yet"
				: now == SENT ? "Transfer is already sent" : "Transfer is already received", "");
	}

	// ---- issue / receive to users ----

	// op0048.11 {userId}: the assets issued to the user and not yet received back
	private static JSONObject issued(String userId) throws Exception {
		JSONArray data = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT I.ASSETID, A.SERIALNO, A.ASSETNM, A.PHOTO, C.CATEGORYNM,"
				+ " A.CATEGORYID, A.TAGID, I.ISS_DTTIME, I.RETURN_DATE FROM ASSETS_TO_USER_ISSUE I"
				+ " JOIN ASSET A ON A.ASSETID=I.ASSETID LEFT JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID"
				+ " WHERE I.USERID=? ORDER BY I.ASSETID", userId))
			data.put(EdgeWizard.json(row, "assetId", "ASSETID", "serialNumber", "SERIALNO", "assetNm", "ASSETNM",
					"photo", "PHOTO", "categoryName", "CATEGORYNM", "categoryId", "CATEGORYID", "TagId", "TAGID",
					"assetIssueDate", "ISS_DTTIME", "assetReturnDate", "RETURN_DATE"));
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, data.length() == 0 ? "Asset is not assigen to  user" : data);
	}

	// op0048.14: the issue/receive settings (days before maintenance and expiry that are checked)
	private static JSONObject issueSettings() throws Exception {
		Map<String, Object> row = Sql.row("SELECT MAINTENDT_CHECK, EXPIRYDT_CHECK FROM APPLICATION_TABLE");
		if (row == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "No settings");
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, new JSONObject()
				.put("maintenanceDt", number(row.get("MAINTENDT_CHECK"))).put("expDt", number(row.get("EXPIRYDT_CHECK"))));
	}

	// op0048.2 {assetToUserIssues:[{userId, assetId, category, issueDockDoorId, issueBy, companyId, issueType}],
	// userName, empId}: refused (resMsg res0100, resData the reason) for an asset issued already
	private static JSONObject issue(JSONObject in) throws Exception {
		JSONArray issues = in.optJSONArray("assetToUserIssues");
		if (issues == null || issues.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "Please select assets to issue");
		for (int i = 0; i < issues.length(); i++) {
			JSONObject issue = issues.getJSONObject(i);
			if (Sql.row("SELECT USERID FROM USERS WHERE CAST(USERID AS VARCHAR)=?", issue.optString("userId")) == null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "User not found");
			Map<String, Object> asset = asset(issue.optString("assetId"));
			if (asset == null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "Asset " + issue.optString("assetId")
						+ " not found");
			if (Sql.row("SELECT ASSETID FROM ASSETS_TO_USER_ISSUE WHERE ASSETID=?", asset.get("ASSETID")) != null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, asset.get("ASSETNM") + " is already issued");
		}
		Timestamp now = EdgeWizard.now();
		for (int i = 0; i < issues.length(); i++) {
			JSONObject issue = issues.getJSONObject(i);
			Map<String, Object> asset = asset(issue.optString("assetId"));
			Sql.update("INSERT INTO ASSETS_TO_USER_ISSUE(USERID, ASSETID, CATEGORY, ISS_DTTIME, ISS_BY, ISS_RFDTTIME,"
					+ " ISS_DOCKDOORID, ISS_STATUS, COMPANYID) VALUES(?, ?, ?, ?, ?, ?, ?, '1', 1)", issue.optString("userId"),
					asset.get("ASSETID"), asset.get("CATEGORYID"), now, issue.optString("issueBy"), now,
					integer(issue.opt("issueDockDoorId")));
			Sql.update("UPDATE ASSET SET STATUS=6, MODDATE=? WHERE ASSETID=?", now, asset.get("ASSETID"));
			Sql.update("UPDATE TAG SET ISS_REC='1' WHERE TAGID=?", asset.get("TAGID"));
		}
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, new JSONObject().put("issueMessage",
				issues.length() + " asset(s) issued to " + in.optString("userName")));
	}

	// op0048.21 {assetIdList, userId, userName, receiveBy, receiveDockDoor}: refused for an asset that is not
	// issued to the user (resData.assetReceiveMessage tells which)
	private static JSONObject receiveFromUser(JSONObject in) throws Exception {
		JSONArray ids = in.optJSONArray("assetIdList");
		String user = in.optString("userId");
		if (ids == null || ids.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED,
					new JSONObject().put("assetReceiveMessage", "Please select assets to receive"));
		List<Map<String, Object>> issues = new ArrayList<>();
		for (int i = 0; i < ids.length(); i++) {
			Map<String, Object> issue = Sql.row("SELECT I.*, A.ASSETNM, A.TAGID, A.CATEGORYID FROM ASSETS_TO_USER_ISSUE I"
					+ " JOIN ASSET A ON A.ASSETID=I.ASSETID WHERE I.USERID=? AND CAST(I.ASSETID AS VARCHAR)=?", user,
					ids.getString(i));
			if (issue == null) {
				Map<String, Object> asset = asset(ids.getString(i));
				return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, new JSONObject().put("assetReceiveMessage",
						(asset == null ? "Asset " + ids.getString(i) : asset.get("ASSETNM")) + " is not issued to "
								+ in.optString("userName")));
			}
			issues.add(issue);
		}
		Timestamp now = EdgeWizard.now();
		for (Map<String, Object> issue : issues) {
			Sql.update("INSERT INTO ASSETS_TO_USER_RECEIVED(USERID, ASSETID, CATEGORY, CATEGORYID, ISS_DTTIME, ISS_BY,"
					+ " ISS_RFDTTIME, ISS_DOCKDOORID, ISS_STATUS, REC_DTTIME, REC_BY, REC_RFDTTIME, REC_DOCKDOOR, REC_STATUS,"
					+ " RETURN_DATE, COMPANYID, MODIFIED_DATE) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '1', ?, 1, ?)",
					user, issue.get("ASSETID"), issue.get("CATEGORY"), issue.get("CATEGORYID"), issue.get("ISS_DTTIME"),
					issue.get("ISS_BY"), issue.get("ISS_RFDTTIME"), issue.get("ISS_DOCKDOORID"), issue.get("ISS_STATUS"), now,
					in.optString("receiveBy"), now, integer(in.opt("receiveDockDoor")), issue.get("RETURN_DATE"), now);
			Sql.update("DELETE FROM ASSETS_TO_USER_ISSUE WHERE USERID=? AND ASSETID=?", user, issue.get("ASSETID"));
			Sql.update("UPDATE ASSET SET STATUS=1, MODDATE=? WHERE ASSETID=?", now, issue.get("ASSETID"));
			Sql.update("UPDATE TAG SET ISS_REC='0' WHERE TAGID=?", issue.get("TAGID"));
		}
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, new JSONObject().put("assetReceiveMessage",
				issues.size() + " asset(s) received from " + in.optString("userName")));
	}

	// ---- helpers ----

	private static Map<String, Object> asset(String id) throws Exception {
		if (!String.valueOf(id).trim().matches("\\d+"))
			return null;
		return Sql.row("SELECT ASSETID, ASSETNM, TAGID, LOCATIONID, CATEGORYID FROM ASSET WHERE ASSETID=?",
				Long.valueOf(id.trim()));
	}

	private static int number(Object value) {
		return value == null ? 0 : ((Number) value).intValue();
	}

	/** A body value as an integer (the app sends ids as numbers or strings), null when empty. */
	private static Integer integer(Object value) {
		String text = value == null ? "" : String.valueOf(value).trim();
		return text.isEmpty() || text.equals("null") ? null : Integer.valueOf(text);
	}
}
