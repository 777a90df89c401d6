/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): the endpoints of
 * asset hierarchies (creation, members, categories, in/out process, detection, and the aviation hierarchy services).
 *
 * A hierarchy lives in ASSET: a group (CATEGORYID 1) has GROUP_MASTER = itself, a sub-group (CATEGORYID 2)
 * has GROUP_SUB_MASTER = itself and GROUP_MASTER = its group (or 0), an item has the ids of its group and
 * sub-group (0 for none). The in/out process of a hierarchy is kept in HIERARCHY_IN and HIERARCHY_IN_PROCESS
 * (web-hierarchy.sql): STATUS 1 created, 2 in completed, 3 verified out, 4 out completed; per asset
 * VERIFIEDBYIN 0 not yet, 1 verified in, 2 verified out.
 */
package server.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Hierarchies implements Family {

	static final int CREATED = 1, IN_DONE = 2, OUT_VERIFIED = 3, OUT_DONE = 4;
	private static final int PAGE_SIZE = 25;

	/** An asset with what the replies show of it; CATEGORYTYPE is ASSET_GROUP, ASSET_SUBGROUP or the category name. */
	private static final String ASSET = "SELECT A.*, C.CATEGORYNM, CASE A.CATEGORYID WHEN 1 THEN 'ASSET_GROUP'"
			+ " WHEN 2 THEN 'ASSET_SUBGROUP' ELSE COALESCE(C.CATEGORYNM, 'ASSET') END AS CATEGORYTYPE, L.LOCATIONNM,"
			+ " RM.RACK_NAME, RS.CELL_NAME FROM ASSET A LEFT JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID"
			+ " LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID"
			+ " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID";

	@Override
	public JSONObject edgeWizard(String method, String op, List<String> args, JSONObject in) throws Exception {
		switch (op) {
		case "op0015.11":
			// the e-seal's TagBean (it carries the IMEI) belongs to the e-seal family
			return in.has("IMEI") || !in.has("tagId") ? null : assetByTag(in.optString("tagId"));
		case "op0015.42":
			return groups(in);
		case "op0015.65":
			return hierarchy(in.optString("tagId"), in.optInt("locationId", 0));
		case "op0015.72":
			return changeCategory(in);
		case "op0015.73":
			return addMembers(in.getJSONObject("asset"), in.optJSONArray("assetList"));
		case "op0015.74":
			return removeMember(in);
		case "op0058.1":
			return processes(in);
		case "op0058.15":
			return createProcess(in);
		case "op0058.23":
			return process(in.optString("hierarchyId"));
		case "op0058.62":
			return verifyIn(in);
		case "op0058.63":
			return saveIn(in);
		case "op0059.62":
			return verifyOut(in);
		case "op0059.63":
			return saveOut(in);
		default:
			return null;
		}
	}

	@Override
	public JSONObject servlet(String servlet, Map<String, String> in) throws Exception {
		if (servlet.equals("AircraftService") && "showAssetHierarchy".equals(in.get("operation")))
			return aircraft(in.get("epcId"));
		if (servlet.equals("AircraftHierarchyService") && "deleteFromAssetHierarchy".equals(in.get("operation")))
			return moveAssets(in);
		return null;
	}

	private static long num(Object value) {
		return value == null ? 0 : ((Number) value).longValue();
	}

	private static Map<String, Object> asset(long assetId) throws Exception {
		return Sql.row(ASSET + " WHERE A.ASSETID=?", assetId);
	}

	private static Map<String, Object> assetOfTag(String tag) throws Exception {
		return tag == null || tag.isEmpty() || tag.equals("0") ? null : Sql.row(ASSET + " WHERE A.TAGID=?", tag);
	}

	private static Map<String, Object> assetOf(JSONObject in, String key) throws Exception {
		Long id = EdgeWizard.id(in, key);
		return id == null ? null : asset(id);
	}

	// op0015.11 {tagId}: resData [[asset], {names}] (the screens read the ids from the first, the names from the second)
	private JSONObject assetByTag(String tag) throws Exception {
		Map<String, Object> a = assetOfTag(tag);
		if (a == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset not found", "");
		Map<String, Object> group = a.get("GROUP_MASTER") == null ? null
				: Sql.row("SELECT ASSETNM FROM ASSET WHERE ASSETID=?", a.get("GROUP_MASTER"));
		Map<String, Object> subGroup = a.get("GROUP_SUB_MASTER") == null ? null
				: Sql.row("SELECT ASSETNM FROM ASSET WHERE ASSETID=?", a.get("GROUP_SUB_MASTER"));
		JSONObject ids = new JSONObject().put("assetId", num(a.get("ASSETID")))
				.put("assetNm", EdgeWizard.text(a.get("ASSETNM"))).put("tagId", EdgeWizard.text(a.get("TAGID")))
				.put("categoryId", num(a.get("CATEGORYID"))).put("groupMaster", num(a.get("GROUP_MASTER")))
				.put("groupSubMaster", num(a.get("GROUP_SUB_MASTER"))).put("locationId", num(a.get("LOCATIONID")))
				.put("departmentId", num(a.get("DEPARTMENTID"))).put("status", num(a.get("STATUS")))
				.put("assetQty", num(a.get("ASSET_QUNTY"))).put("rackId", num(a.get("RACK_ID")))
				.put("slaveId", num(a.get("SLAVE_ID"))).put("serialNo", EdgeWizard.text(a.get("SERIALNO")));
		JSONObject names = new JSONObject()
				.put("groupMaster", group == null ? "" : EdgeWizard.text(group.get("ASSETNM")))
				.put("subGroupType", subGroup == null ? "" : EdgeWizard.text(subGroup.get("ASSETNM")))
				.put("categoryName", EdgeWizard.text(a.get("CATEGORYTYPE")))
				.put("locationName", EdgeWizard.text(a.get("LOCATIONNM")))
				.put("rackName", EdgeWizard.text(a.get("RACK_NAME"))).put("columnName", EdgeWizard.text(a.get("CELL_NAME")));
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, new JSONArray().put(new JSONArray().put(ids)).put(names));
	}

	// op0015.42 {categoryId 1|2, groupId, searchValue, locationId}: the groups, or the sub-groups (of one group)
	private JSONObject groups(JSONObject in) throws Exception {
		StringBuilder sql = new StringBuilder(ASSET + " WHERE A.CATEGORYID=? AND UPPER(A.ASSETNM) LIKE ?");
		List<Object> params = new ArrayList<>();
		params.add(in.optInt("categoryId"));
		params.add("%" + in.optString("searchValue").trim().toUpperCase(Locale.ROOT) + "%");
		if (in.optInt("categoryId") == 2 && in.optLong("groupId") > 0) {
			sql.append(" AND A.GROUP_MASTER=?");
			params.add(in.optLong("groupId"));
		}
		if (in.optInt("locationId") > 0) {
			sql.append(" AND A.LOCATIONID=?");
			params.add(in.optInt("locationId"));
		}
		JSONArray data = new JSONArray();
		for (Map<String, Object> row : Sql.rows(sql + " ORDER BY A.ASSETNM", params.toArray()))
			data.put(EdgeWizard.json(row, "assetId", "ASSETID", "assetNm", "ASSETNM", "tagId", "TAGID", "categoryName",
					"CATEGORYTYPE", "serialNo", "SERIALNO"));
		return EdgeWizard.reply(EdgeWizard.OK, data.length() == 0 ? "No Data Found !!!" : EdgeWizard.OK, data);
	}

	/** The hierarchy an asset belongs to: its head first, the group's own items, then each sub-group and its items. */
	private static List<Map<String, Object>> members(Map<String, Object> a) throws Exception {
		long id = num(a.get("ASSETID"));
		long category = num(a.get("CATEGORYID"));
		long group = category == 1 ? id : num(a.get("GROUP_MASTER"));
		long subGroup = category == 2 ? id : num(a.get("GROUP_SUB_MASTER"));
		List<Map<String, Object>> list = new ArrayList<>();
		Map<String, Object> head = group != 0 ? asset(group) : subGroup != 0 ? asset(subGroup) : null;
		if (head == null) {
			list.add(a);
			return list;
		}
		list.add(head);
		if (group != 0) {
			list.addAll(Sql.rows(ASSET + " WHERE A.GROUP_MASTER=? AND A.ASSETID<>? AND A.CATEGORYID NOT IN (1, 2)"
					+ " AND A.GROUP_SUB_MASTER=0 ORDER BY A.CATEGORYID, A.ASSETID", group, group));
			for (Map<String, Object> sub : Sql.rows(ASSET + " WHERE A.GROUP_MASTER=? AND A.CATEGORYID=2 AND A.ASSETID<>?"
					+ " ORDER BY A.ASSETID", group, group)) {
				list.add(sub);
				list.addAll(subGroupItems(num(sub.get("ASSETID"))));
			}
		} else {
			list.addAll(subGroupItems(subGroup));
		}
		return list;
	}

	private static List<Map<String, Object>> subGroupItems(long subGroup) throws Exception {
		return Sql.rows(ASSET + " WHERE A.GROUP_SUB_MASTER=? AND A.ASSETID<>? AND A.CATEGORYID NOT IN (1, 2)"
				+ " ORDER BY A.CATEGORYID, A.ASSETID", subGroup, subGroup);
	}

	// op0015.65?locationId= {tagId}: resData.hierarchyAssetList, the read asset's whole hierarchy
	private JSONObject hierarchy(String tag, int locationId) throws Exception {
		Map<String, Object> a = assetOfTag(tag);
		if (a == null || (locationId > 0 && num(a.get("LOCATIONID")) != locationId))
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset not found", "");
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : members(a))
			list.put(EdgeWizard.json(row, "assetId", "ASSETID", "assetNm", "ASSETNM", "tagId", "TAGID", "categoryType",
					"CATEGORYTYPE", "assetQunty", "ASSET_QUNTY", "rackNm", "RACK_NAME", "cellNm", "CELL_NAME", "locationNm",
					"LOCATIONNM").put("categoryId", num(row.get("CATEGORYID"))).put("grpMaster", num(row.get("GROUP_MASTER")))
					.put("grpSubMaster", num(row.get("GROUP_SUB_MASTER"))));
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, new JSONObject().put("hierarchyAssetList", list));
	}

	// op0015.72 {tagId, assetId, categoryId (1 group, 2 sub-group, else the item's category), groupMaster, groupSubMaster}
	private JSONObject changeCategory(JSONObject in) throws Exception {
		Map<String, Object> a = assetOf(in, "assetId");
		String tag = in.optString("tagId");
		if (a == null || (!tag.isEmpty() && !tag.equalsIgnoreCase(EdgeWizard.text(a.get("TAGID")))))
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "Asset not found");
		long id = num(a.get("ASSETID"));
		int mark = in.optInt("categoryId");
		long group = in.optLong("groupMaster");
		long subGroup = in.optLong("groupSubMaster");
		if (mark > 2 && Sql.row("SELECT CATEGORYID FROM CATEGORY WHERE CATEGORYID=?", mark) == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "Category not found");
		Map<String, Object> sub = subGroup == 0 ? null : asset(subGroup);
		if (group != 0 && (group == id || num(Sql.row("SELECT COUNT(*) AS N FROM ASSET WHERE ASSETID=? AND CATEGORYID=1",
				group).get("N")) == 0))
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "Not a valid group master");
		if (subGroup != 0 && (subGroup == id || sub == null || num(sub.get("CATEGORYID")) != 2))
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "Not a valid sub group master");
		long old = num(a.get("CATEGORYID"));
		// the members of a group or sub-group that changes its role lose it
		if (old == 1 && mark != 1)
			Sql.update("UPDATE ASSET SET GROUP_MASTER=0, MODDATE=? WHERE GROUP_MASTER=? AND ASSETID<>?", EdgeWizard.now(), id, id);
		if (old == 2 && mark != 2)
			Sql.update("UPDATE ASSET SET GROUP_SUB_MASTER=0, MODDATE=? WHERE GROUP_SUB_MASTER=? AND ASSETID<>?",
					EdgeWizard.now(), id, id);
		if (mark == 1) {
			group = id;
			subGroup = 0;
		} else if (mark == 2) {
			subGroup = id;
		} else if (sub != null) {
			// an item goes under the sub-group, and the sub-group under the chosen group (or keeps its own)
			if (group == 0)
				group = num(sub.get("GROUP_MASTER"));
			else
				Sql.update("UPDATE ASSET SET GROUP_MASTER=?, MODDATE=? WHERE ASSETID=?", group, EdgeWizard.now(), subGroup);
		}
		Sql.update("UPDATE ASSET SET CATEGORYID=?, GROUP_MASTER=?, GROUP_SUB_MASTER=?, MODDATE=? WHERE ASSETID=?", mark,
				group, subGroup, EdgeWizard.now(), id);
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, "Category changed successfully");
	}

	// op0015.73 {asset: the group or sub-group, assetList: the assets to put under it}
	private JSONObject addMembers(JSONObject parentIn, JSONArray list) throws Exception {
		Map<String, Object> parent = assetOf(parentIn, "assetId");
		long parentCategory = parent == null ? 0 : num(parent.get("CATEGORYID"));
		if (parentCategory != 1 && parentCategory != 2)
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "Not a group or sub group");
		long parentId = num(parent.get("ASSETID"));
		int added = 0;
		for (int i = 0; list != null && i < list.length(); i++) {
			Map<String, Object> child = assetOf(list.getJSONObject(i), "assetId");
			long childId = child == null ? 0 : num(child.get("ASSETID"));
			long childCategory = child == null ? 0 : num(child.get("CATEGORYID"));
			if (child == null || childId == parentId || childCategory == 1 || (parentCategory == 2 && childCategory == 2))
				continue;
			if (parentCategory == 2)
				Sql.update("UPDATE ASSET SET GROUP_MASTER=?, GROUP_SUB_MASTER=?, MODDATE=? WHERE ASSETID=?",
						num(parent.get("GROUP_MASTER")), parentId, EdgeWizard.now(), childId);
			else if (childCategory == 2)
				// a sub-group moves with its items
				Sql.update("UPDATE ASSET SET GROUP_MASTER=?, MODDATE=? WHERE ASSETID=? OR GROUP_SUB_MASTER=?", parentId,
						EdgeWizard.now(), childId, childId);
			else
				Sql.update("UPDATE ASSET SET GROUP_MASTER=?, GROUP_SUB_MASTER=0, MODDATE=? WHERE ASSETID=?", parentId,
						EdgeWizard.now(), childId);
			added++;
		}
		if (added == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "No asset added");
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK,
				added + " asset(s) added to " + EdgeWizard.text(parent.get("ASSETNM")));
	}

	// op0015.74 {assetId, categoryId}: takes an asset (a sub-group with its items) out of its hierarchy
	private JSONObject removeMember(JSONObject in) throws Exception {
		Map<String, Object> a = assetOf(in, "assetId");
		if (a == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "Asset not found");
		long id = num(a.get("ASSETID"));
		long category = num(a.get("CATEGORYID"));
		if (category == 1 || (num(a.get("GROUP_MASTER")) == 0 && (category == 2 || num(a.get("GROUP_SUB_MASTER")) == 0)))
			return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.REFUSED, "Asset is not in a hierarchy");
		if (category == 2)
			Sql.update("UPDATE ASSET SET GROUP_MASTER=0, MODDATE=? WHERE ASSETID=? OR GROUP_SUB_MASTER=?", EdgeWizard.now(),
					id, id);
		else
			Sql.update("UPDATE ASSET SET GROUP_MASTER=0, GROUP_SUB_MASTER=0, MODDATE=? WHERE ASSETID=?", EdgeWizard.now(), id);
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, "Removed successfully");
	}

	private static Object millis(Object value) {
		return value == null ? JSONObject.NULL : EdgeWizard.text(value);
	}

	// op0058.1?status=1,2&currentPage=&hierarchyID=: resData.hierarchyMainDetails, one page of the in/out processes
	private JSONObject processes(JSONObject in) throws Exception {
		StringBuilder sql = new StringBuilder("SELECT H.*, U.USERNM FROM HIERARCHY_IN H LEFT JOIN USERS U ON U.EMPID=H.IN_BY"
				+ " WHERE H.STATUS IN (0");
		List<Object> params = new ArrayList<>();
		for (String status : in.optString("status").split(","))
			if (status.trim().matches("\\d+")) {
				sql.append(", ?");
				params.add(Integer.valueOf(status.trim()));
			}
		sql.append(")");
		String id = in.optString("hierarchyID").trim();
		if (!id.isEmpty()) {
			sql.append(" AND CAST(H.HIERARCHYID AS VARCHAR) LIKE ?");
			params.add(id + "%");
		}
		if (in.optInt("locationId") > 0) {
			sql.append(" AND H.LOCATIONID=?");
			params.add(in.optInt("locationId"));
		}
		List<Map<String, Object>> rows = Sql.rows(sql + " ORDER BY H.HIERARCHYID DESC", params.toArray());
		int first = (Math.max(1, in.optInt("currentPage", 1)) - 1) * PAGE_SIZE;
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : rows.subList(Math.min(first, rows.size()), Math.min(first + PAGE_SIZE, rows.size())))
			list.put(new JSONObject().put("hierarchyId", EdgeWizard.text(row.get("HIERARCHYID")))
					.put("hierarchyNm", EdgeWizard.text(row.get("HIERARCHYNM")))
					.put("hierarchyINSaveDate", millis(row.get("IN_SAVE_DATE")))
					.put("hierarchyINCompletedDate", millis(row.get("IN_COMPLETED_DATE")))
					.put("hierarchyOUTSaveDate", millis(row.get("OUT_SAVE_DATE")))
					.put("hierarchyOUTCompletedDate", millis(row.get("OUT_COMPLETED_DATE")))
					.put("hierarchyBy", EdgeWizard.text(row.get("USERNM") != null ? row.get("USERNM") : row.get("IN_BY")))
					.put("status", EdgeWizard.text(row.get("STATUS"))));
		return EdgeWizard.reply(EdgeWizard.OK, list.length() == 0 ? "No Data Found !!!" : EdgeWizard.OK,
				new JSONObject().put("hierarchyMainDetails", list).put("totalCount", rows.size()));
	}

	// op0058.15: a new in-process of the read hierarchy
	private JSONObject createProcess(JSONObject in) throws Exception {
		JSONArray list = in.optJSONArray("hierarchyInProcesses");
		if (list == null || list.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "No asset in the hierarchy", "");
		List<Map<String, Object>> assets = new ArrayList<>();
		for (int i = 0; i < list.length(); i++) {
			Map<String, Object> a = assetOf(list.getJSONObject(i), "assetId");
			if (a == null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset not found", "");
			if (Sql.row("SELECT P.ASSETID FROM HIERARCHY_IN_PROCESS P JOIN HIERARCHY_IN H ON H.HIERARCHYID=P.HIERARCHYID"
					+ " WHERE P.ASSETID=? AND H.STATUS<?", a.get("ASSETID"), OUT_DONE) != null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, EdgeWizard.text(a.get("ASSETNM")) + " is already in process", "");
			assets.add(a);
		}
		long id = Sql.nextId("HIERARCHY_IN", "HIERARCHYID");
		Sql.update("INSERT INTO HIERARCHY_IN(HIERARCHYID, HIERARCHYNM, TAGID, LOCATIONID, DOCKDOORID, DOCKDOORNM, STATUS,"
				+ " IN_BY, IN_SAVE_DATE, COMPANYID) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, 1)", id, in.optString("hierarchyInNM"),
				in.optString("tagId"), in.optInt("locationId"), EdgeWizard.id(in, "dockDoorId"), in.optString("dockDoorName", ""),
				CREATED, in.optString("hierarchyInBy"), EdgeWizard.now());
		for (Map<String, Object> a : assets)
			Sql.update("INSERT INTO HIERARCHY_IN_PROCESS(HIERARCHYID, ASSETID, TAGID, CATEGORYTYPE, VERIFIEDBYIN,"
					+ " VERIFIEDBYOUT) VALUES(?, ?, ?, ?, 0, 0)", id, a.get("ASSETID"), a.get("TAGID"), a.get("CATEGORYTYPE"));
		return EdgeWizard.reply(EdgeWizard.OK, "Hierarchy created successfully", new JSONObject().put("hierarchyInId", id));
	}

	private static Map<String, Object> head(JSONObject in) throws Exception {
		String id = in.optString("hierarchyInId").trim();
		return !id.matches("\\d+") ? null : Sql.row("SELECT * FROM HIERARCHY_IN WHERE HIERARCHYID=?", Long.valueOf(id));
	}

	// op0058.23?hierarchyId=: [{hierarchyInNM, hierarchyInDockDoorRefs, hierarchyInProcesses}]
	private JSONObject process(String hierarchyId) throws Exception {
		Map<String, Object> h = head(new JSONObject().put("hierarchyInId", hierarchyId));
		if (h == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Hierarchy not found", "");
		JSONArray assets = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT P.*, A.ASSETNM FROM HIERARCHY_IN_PROCESS P LEFT JOIN ASSET A"
				+ " ON A.ASSETID=P.ASSETID WHERE P.HIERARCHYID=? ORDER BY P.ASSETID", h.get("HIERARCHYID")))
			assets.put(EdgeWizard.json(row, "assetId", "ASSETID", "assetNm", "ASSETNM", "tagId", "TAGID", "categoryType",
					"CATEGORYTYPE").put("verifiedByIN", num(row.get("VERIFIEDBYIN")))
					.put("verifiedByOUT", num(row.get("VERIFIEDBYOUT"))));
		JSONObject door = new JSONObject().put("dockdoorId", String.valueOf(num(h.get("DOCKDOORID"))))
				.put("dockdoorNm", EdgeWizard.text(h.get("DOCKDOORNM")));
		JSONObject data = new JSONObject().put("hierarchyInId", num(h.get("HIERARCHYID")))
				.put("hierarchyInNM", EdgeWizard.text(h.get("HIERARCHYNM"))).put("status", num(h.get("STATUS")))
				.put("hierarchyInDockDoorRefs", new JSONArray().put(door)).put("hierarchyInProcesses", assets);
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, new JSONArray().put(data));
	}

	// op0058.62: the read assets of a created hierarchy verified in
	private JSONObject verifyIn(JSONObject in) throws Exception {
		Map<String, Object> h = head(in);
		if (h == null || num(h.get("STATUS")) != CREATED)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Hierarchy not in process", "");
		JSONArray list = in.optJSONArray("hierarchyInProcesses");
		int verified = 0;
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject read = list.getJSONObject(i);
			verified += Sql.update("UPDATE HIERARCHY_IN_PROCESS SET VERIFIEDBYIN=1, IN_BY=?, IN_DATE=? WHERE HIERARCHYID=?"
					+ " AND ASSETID=? AND VERIFIEDBYIN=0", read.optString("hierarchyINBy"), EdgeWizard.now(),
					h.get("HIERARCHYID"), EdgeWizard.id(read, "assetId"));
		}
		return verified == 0 ? EdgeWizard.reply(EdgeWizard.REFUSED, "No asset of the hierarchy verified", "")
				: EdgeWizard.reply(EdgeWizard.OK, "Verified successfully", "");
	}

	// op0058.63: a created hierarchy with verified assets completes its in-process
	private JSONObject saveIn(JSONObject in) throws Exception {
		Map<String, Object> h = head(in);
		if (h == null || num(h.get("STATUS")) != CREATED)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Hierarchy not in process", "");
		if (Sql.row("SELECT ASSETID FROM HIERARCHY_IN_PROCESS WHERE HIERARCHYID=? AND VERIFIEDBYIN=1", h.get("HIERARCHYID")) == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Verify assets before saving", "");
		Sql.update("UPDATE HIERARCHY_IN SET STATUS=?, IN_COMPLETED_DATE=? WHERE HIERARCHYID=?", IN_DONE, EdgeWizard.now(),
				h.get("HIERARCHYID"));
		return EdgeWizard.reply(EdgeWizard.OK, "HierarchyIn saved successfully", "");
	}

	// op0059.62: the read assets of a hierarchy that is in verified out
	private JSONObject verifyOut(JSONObject in) throws Exception {
		Map<String, Object> h = head(in);
		if (h == null || (num(h.get("STATUS")) != IN_DONE && num(h.get("STATUS")) != OUT_VERIFIED))
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Hierarchy not in", "");
		JSONArray list = in.optJSONArray("hierarchyInProcesses");
		int verified = 0;
		String by = "";
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject read = list.getJSONObject(i);
			by = read.optString("hierarchyOUTBy");
			verified += Sql.update("UPDATE HIERARCHY_IN_PROCESS SET VERIFIEDBYIN=2, VERIFIEDBYOUT=3, OUT_BY=?, OUT_DATE=?"
					+ " WHERE HIERARCHYID=? AND ASSETID=? AND VERIFIEDBYIN=1", by, EdgeWizard.now(), h.get("HIERARCHYID"),
					EdgeWizard.id(read, "assetId"));
		}
		if (verified == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "No asset of the hierarchy verified", "");
		Sql.update("UPDATE HIERARCHY_IN SET STATUS=?, OUT_BY=?, OUT_SAVE_DATE=? WHERE HIERARCHYID=?", OUT_VERIFIED, by,
				EdgeWizard.now(), h.get("HIERARCHYID"));
		return EdgeWizard.reply(EdgeWizard.OK, "Verified successfully", "");
	}

	// op0059.63: a hierarchy verified out completes its out-process
	private JSONObject saveOut(JSONObject in) throws Exception {
		Map<String, Object> h = head(in);
		if (h == null || num(h.get("STATUS")) != OUT_VERIFIED)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Verify assets before saving", "");
		Sql.update("UPDATE HIERARCHY_IN SET STATUS=?, OUT_COMPLETED_DATE=? WHERE HIERARCHYID=?", OUT_DONE, EdgeWizard.now(),
				h.get("HIERARCHYID"));
		return EdgeWizard.reply(EdgeWizard.OK, "HierarchyOut saved successfully", "");
	}

	// AircraftService operation=showAssetHierarchy: {assetHierarchy[]} of the read tag's hierarchy (the aircraft first)
	private JSONObject aircraft(String tag) throws Exception {
		Map<String, Object> a = assetOfTag(tag);
		if (a == null)
			return new JSONObject().put("RESPONSE", "ERROR-Asset not found");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : members(a))
			list.put(new JSONObject().put("assetId", num(row.get("ASSETID"))).put("groupMaster", num(row.get("GROUP_MASTER")))
					.put("groupSubMaster", num(row.get("GROUP_SUB_MASTER")))
					.put("assetName", EdgeWizard.text(row.get("ASSETNM"))).put("tagId", EdgeWizard.text(row.get("TAGID")))
					.put("categoryName", EdgeWizard.text(row.get("CATEGORYTYPE")))
					.put("warrantyEndDate", row.get("WARRANTEDDATE") == null ? "" : day.format((Timestamp) row.get("WARRANTEDDATE")))
					.put("creationDate", LiveServlets.text(row.get("CRDATE")))
					.put("status", "NO"));
		return new JSONObject().put("assetHierarchy", list);
	}

	// AircraftHierarchyService operation=deleteFromAssetHierarchy: the listed assets moved under groupMasterId /
	// subGroupMasterId (0 = out of their hierarchy), with the listed categories (0 = keep)
	private JSONObject moveAssets(Map<String, String> in) throws Exception {
		String[] ids = in.getOrDefault("assetIdList", "").split(",");
		String[] categories = in.getOrDefault("categoryIdList", "0").split(",");
		int moved = 0;
		for (int i = 0; i < ids.length; i++) {
			if (!ids[i].trim().matches("\\d+"))
				continue;
			int category = Integer.parseInt(categories[Math.min(i, categories.length - 1)].trim());
			long id = Long.parseLong(ids[i].trim());
			moved += Sql.update("UPDATE ASSET SET GROUP_MASTER=?, GROUP_SUB_MASTER=?, MODDATE=? WHERE ASSETID=?"
					+ " AND CATEGORYID NOT IN (1, 2)", Long.valueOf(in.getOrDefault("groupMasterId", "0").trim()),
					Long.valueOf(in.getOrDefault("subGroupMasterId", "0").trim()), EdgeWizard.now(), id);
			if (category != 0)
				Sql.update("UPDATE ASSET SET CATEGORYID=? WHERE ASSETID=? AND CATEGORYID NOT IN (1, 2)", category, id);
		}
		return new JSONObject().put("RESPONSE", moved > 0 ? "SUCCESS" : "ERROR-Asset not found");
	}
}
