/*
 * A stand-in for the EdgeWizard JSON API (part of server.web.WebServer): each opcode the app calls,
 * working on the shared database. Replies are {resCode, resMsg, resData} with the fields and the
 * literal resMsg strings the app tests for.
 */
package server.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EdgeWizard {

	static final String OK = "res0000";
	static final String REFUSED = "res0100";
	private static final int PAGE_SIZE = 25;
	// ESeal first: it shares op0015.2 and op0015.11 with others and answers only the e-seal's TagBean bodies
	static final Family[] FAMILIES = {new ESeal(), new Registration(), new Hierarchies(), new Transfers(),
			new Maintenance()};

	String handle(String method, String path, Map<String, String> query, String body) throws Exception {
		List<String> parts = new ArrayList<>(Arrays.asList(path.split("/")));
		String op = parts.remove(0);
		JSONObject in = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
		for (Map.Entry<String, String> q : query.entrySet())
			if (!in.has(q.getKey()))
				in.put(q.getKey(), q.getValue());
		JSONObject reply = dispatch(method, op, parts, in);
		if (reply == null)
			reply = reply(REFUSED, "Unknown operation " + op, "");
		return reply.toString();
	}

	private JSONObject dispatch(String method, String op, List<String> args, JSONObject in) throws Exception {
		Master master = Master.of(op);
		if (master != null)
			return master.handle(op.substring(op.indexOf('.') + 1), in);
		switch (op) {
		case "op0001":
			return login(in);
		case "op0013.70":
			return permissions(args.get(0));
		case "op0061":
			return changePassword(in);
		case "op0015.23.1":
		case "op0015.23":
			return AssetSearch.search(args.isEmpty() ? "-1" : args.get(0), in);
		case "op0014.69":
			return tagStatus(in.optString("epcId"));
		case "op0015.68":
			return pair(args.get(0), in.optString("epcId"));
		case "op1011.11":
			return dump(in);
		case "op0015.69":
			return assetsByTag(in.getJSONArray("tagIds"));
		case "op0018.1":
			return Audits.dockDoors();
		case "op0024.22":
			return Audits.create(in);
		case "op0024.13":
			return Audits.list(in);
		case "op0024.14":
			return Audits.assets(in.optString("auditId"));
		case "op0024.16":
			return Audits.stop(in.optString("auditId"));
		case "op0007.10":
			return Master.categories();
		case "op0017.37":
			return Master.racks();
		case "op0010.43":
			return Master.docRefs();
		default:
			for (Family family : FAMILIES) {
				JSONObject reply = family.edgeWizard(method, op, args, in);
				if (reply != null)
					return reply;
			}
			return null;
		}
	}

	static JSONObject reply(String code, String message, Object data) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("resCode", code);
		reply.put("resMsg", message);
		reply.put("resData", data == null ? "" : data);
		return reply;
	}

	static String text(Object value) {
		if (value == null)
			return "";
		if (value instanceof Timestamp)
			return String.valueOf(((Timestamp) value).getTime());
		return String.valueOf(value);
	}

	/** The camel-case keys of a reply row, each from a column of a database row. */
	static JSONObject json(Map<String, Object> row, String... keysAndColumns) throws Exception {
		JSONObject object = new JSONObject();
		for (int i = 0; i < keysAndColumns.length; i += 2)
			object.put(keysAndColumns[i], text(row.get(keysAndColumns[i + 1])));
		return object;
	}

	// op0001: login against the server's USERPASSWORD (login name, password), with the device's reader id
	private JSONObject login(JSONObject in) throws Exception {
		Map<String, Object> user = Sql.row("SELECT UP.EMPID, UP.USERID, UP.COMPANYID, U.USERNM, U.LOCATIONID"
				+ " FROM USERPASSWORD UP LEFT JOIN USERS U ON U.USERID=UP.EMPID WHERE UP.USERID=? AND UP.PASSWORD=?",
				in.optString("userId"), in.optString("password"));
		if (user == null)
			return reply(REFUSED, "Invalid Username or Password", "");
		Map<String, Object> reader = Sql.row("SELECT READERID FROM READER_SETTINGS WHERE MACID=?",
				in.optString("imeiNumber"));
		JSONObject data = new JSONObject();
		data.put("UserId", text(user.get("EMPID")));
		data.put("CompanyId", text(user.get("COMPANYID")));
		data.put("UserLoginName", text(user.get("USERID")));
		data.put("readerId", reader == null ? 0 : ((Number) reader.get("READERID")).intValue());
		data.put("locationId", user.get("LOCATIONID") == null ? 0 : ((Number) user.get("LOCATIONID")).intValue());
		return reply(OK, "Welcome " + text(user.get("USERNM")), new JSONArray().put(data));
	}

	// op0013.70/{userId}/{roleId}: the menu mappings granted to the user
	private JSONObject permissions(String userId) throws Exception {
		JSONArray data = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT MAPPINGID FROM WEB_USER_PERMISSION WHERE USERID=?"
				+ " ORDER BY MAPPINGID", userId))
			data.put(new JSONObject().put("mappingId", ((Number) row.get("MAPPINGID")).intValue()));
		return data.length() == 0 ? reply(OK, "No Data Found !!!", "") : reply(OK, OK, data);
	}

	// op0061: password change, refused when the old password is wrong
	private JSONObject changePassword(JSONObject in) throws Exception {
		int changed = Sql.update("UPDATE USERPASSWORD SET PASSWORD=?, MODATE=? WHERE USERID=? AND PASSWORD=?",
				in.optString("newPassword"), now(), in.optString("userId"), in.optString("password"));
		return changed > 0 ? reply(OK, OK, "") : reply(REFUSED, "Old password is incorrect", "");
	}

	// op0014.69?epcId=: [{category:"0"}] assigned, [{category:"99"}] free, a String when not registered
	private JSONObject tagStatus(String epc) throws Exception {
		Map<String, Object> tag = Sql.row("SELECT TAGID FROM TAG WHERE TAGID=?", epc);
		if (tag == null)
			return reply(REFUSED, "Tag not registered", "Tag not registered");
		boolean assigned = Sql.row("SELECT ASSETID FROM ASSET WHERE TAGID=?", epc) != null;
		return reply(OK, OK, new JSONArray().put(new JSONObject().put("tagId", epc)
				.put("category", assigned ? "0" : "99")));
	}

	// op0015.68/{assetId}/?epcId=: pairs a registered, free tag with an asset
	private JSONObject pair(String assetId, String epc) throws Exception {
		Map<String, Object> asset = Sql.row("SELECT ASSETID, CATEGORYID FROM ASSET WHERE ASSETID=?", Long.valueOf(assetId));
		if (asset == null)
			return reply(REFUSED, "Asset not found", "");
		if (Sql.row("SELECT TAGID FROM TAG WHERE TAGID=?", epc) == null)
			return reply(REFUSED, "Tag not registered", "");
		if (Sql.row("SELECT ASSETID FROM ASSET WHERE TAGID=?", epc) != null)
			return reply(REFUSED, REFUSED, "");
		Timestamp now = now();
		Sql.update("UPDATE ASSET SET TAGID=?, MODDATE=? WHERE ASSETID=?", epc, now, asset.get("ASSETID"));
		Sql.update("UPDATE TAG SET CATEGORY=0, CATEGORYID=?, MODDATE=? WHERE TAGID=?", asset.get("CATEGORYID"), now, epc);
		Sql.update("UPDATE HANDHELD_TAG_FLAGSET SET CATEGORY=0, CATEGORYID=?, MODDATE=? WHERE TAGID=?",
				asset.get("CATEGORYID"), now, epc);
		Sql.update("UPDATE TAG_PERMISSION SET ASSETID=?, CATEGORY=0, CATEGORYID=? WHERE TAGID=?", asset.get("ASSETID"),
				asset.get("CATEGORYID"), epc);
		return reply(OK, OK, "");
	}

	// op1011.11: tag reads of a handheld, kept in DUMP_DATATRAP_ANDROID; a read of an asset in a running
	// audit marks it audited
	private JSONObject dump(JSONObject in) throws Exception {
		JSONArray data = in.optJSONArray("data");
		if (!"DUMP_DATATRAP_ANDROID".equalsIgnoreCase(in.optString("tableName")) || data == null || data.length() == 0)
			return reply(REFUSED, "No data to save", "");
		Map<String, Object> reader = Sql.row("SELECT READERID FROM READER_SETTINGS WHERE MACID=?", in.optString("imei"));
		Object readerId = reader == null ? 0 : reader.get("READERID");
		for (int i = 0; i < data.length(); i++) {
			JSONObject read = data.getJSONObject(i);
			String tag = read.getString("TAG_ID");
			Timestamp when = new Timestamp(read.optLong("DETECTED_DATE_TIME", System.currentTimeMillis()));
			Sql.update("INSERT INTO DUMP_DATATRAP_ANDROID(COMPANYID, ID, TAGID, READERID, CHANNELID, DATETIMES, WDAY)"
					+ " VALUES(1, ?, ?, ?, 1, ?, 1)", Sql.nextId("DUMP_DATATRAP_ANDROID", "ID"), tag, readerId, when);
			Audits.seen(tag, when, readerId);
		}
		return reply(OK, "Data saved successfully", "");
	}

	// op0015.69: the assets of read tags (audit exceptions)
	private JSONObject assetsByTag(JSONArray tagIds) throws Exception {
		JSONArray data = new JSONArray();
		for (int i = 0; i < tagIds.length(); i++) {
			for (Map<String, Object> row : Sql.rows("SELECT A.ASSETNM, A.ASSET_QUNTY, L.LOCATIONNM, RM.RACK_NAME, RS.CELL_NAME"
					+ " FROM ASSET A LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID"
					+ " LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID"
					+ " WHERE A.TAGID=?", tagIds.getString(i)))
				data.put(json(row, "assetNm", "ASSETNM", "rackName", "RACK_NAME", "cellName", "CELL_NAME",
						"assetQty", "ASSET_QUNTY", "locationName", "LOCATIONNM"));
		}
		return data.length() == 0 ? reply(OK, OK, "No asset found") : reply(OK, OK, data);
	}

	static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	static Long id(JSONObject in, String key) throws SQLException {
		String value = in.optString(key, "").trim();
		return value.isEmpty() ? null : Long.valueOf(value);
	}
}
