/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): the endpoints of
 * asset registration from the Live side (AssetRegistrationActivityLIVE and its fragments, the asset and user lists they pick from).
 * Assets are rows of ASSET (a deleted one keeps its row with STATUS 6), their tags rows of TAG; a user's
 * assignment to an asset is a row of USERS_TO_ASSET_RELATIONS (USERID = USERS.USERID), as the Lite jobs keep it.
 * The files downloadFile hands out (asset and user photos, documents) are those of the stand-in's file folder
 * (Maintenance.FOLDER, where UploadImage keeps what it is sent).
 */
package server.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Registration implements Family {

	static final int DELETED = 6;
	private static final int PAGE_SIZE = 25;
	/** The date the screens take for "no date" (InfoFragmentLIVE leaves a field blank for it). */
	private static final Timestamp NO_DATE = Timestamp.valueOf("1900-01-01 00:00:00");

	/** op0048.1 searchBy (the screens' labels, upper case) -> {column, true for an exact match} */
	private static final Map<String, Object[]> USER_CRITERIA = new LinkedHashMap<>();

	static {
		USER_CRITERIA.put("USER NAME", new Object[] {"U.USERNM", false});
		USER_CRITERIA.put("USER ID", new Object[] {"U.USERID", true});
		USER_CRITERIA.put("USER EPC", new Object[] {"U.USERTAGID", true});
		USER_CRITERIA.put("EMP ID", new Object[] {"U.EMPID", false});
		USER_CRITERIA.put("PHONE NO", new Object[] {"COALESCE(U.MOBILENO, U.PHONENO)", false});
		USER_CRITERIA.put("EMAIL ID", new Object[] {"U.EMAILID", false});
	}

	@Override
	public JSONObject edgeWizard(String method, String op, List<String> args, JSONObject in) throws Exception {
		switch (op) {
		case "op0015.1":
			return asset(in.optString("assetId"));
		case "op0015.2":
			return save(null, in);
		case "op0015.3":
			return save(in.optString("assetId"), in);
		case "op0015.4":
			return delete(in.optString("assetId"), in.optString("inRegBy"));
		case "op0015.28":
			return releaseTag(in.optString("assetId"));
		case "op0015.59":
			return breakHierarchy(in.optString("assetId"));
		case "op0048.1":
			return users(in);
		case "op0063.10":
			return assign(in.optJSONArray("userIds"), in.optString("assetIds"));
		case "op0063.10.69":
			return assignedUsers(in.optJSONArray("assetIds"));
		case "op0063.10.4":
			return unassign(in.optJSONArray("userIds"), in.optString("assetIds"));
		case "downloadFile":
			return download(in);
		default:
			return null;
		}
	}

	private static Map<String, Object> liveAsset(String assetId) throws Exception {
		Long id = number(assetId);
		return id == null ? null : Sql.row("SELECT * FROM ASSET WHERE ASSETID=? AND (STATUS IS NULL OR STATUS<>?)",
				id, DELETED);
	}

	// op0015.1 {assetId}: resData [[the asset's fields], {the names of its masters and group}]
	private JSONObject asset(String assetId) throws Exception {
		Map<String, Object> a = liveAsset(assetId);
		if (a == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset not found", "");
		JSONObject fields = EdgeWizard.json(a, "assetId", "ASSETID", "assetNm", "ASSETNM", "tagId", "TAGID",
				"serialNo", "SERIALNO", "cost", "COST", "assetQty", "ASSET_QUNTY", "assetDesc", "ASSETDESC",
				"photo", "PHOTO");
		for (String[] id : new String[][] {{"categoryId", "CATEGORYID"}, {"divisionId", "DIVISIONID"},
				{"sectorId", "SECTORID"}, {"locationId", "LOCATIONID"}, {"departmentId", "DEPARTMENTID"},
				{"batchId", "BATCHID"}, {"manufactureId", "MANUFACTUREID"}, {"vendorId", "VENDORID"},
				{"inDocRefNo", "IN_DOCREFNO"}, {"rackId", "RACK_ID"}, {"slaveId", "SLAVE_ID"}})
			fields.put(id[0], a.get(id[1]) == null ? "0" : EdgeWizard.text(a.get(id[1])));
		fields.put("groupMaster", a.get("GROUP_MASTER") == null ? 0 : ((Number) a.get("GROUP_MASTER")).longValue());
		fields.put("groupSubMaster", a.get("GROUP_SUB_MASTER") == null ? 0 : ((Number) a.get("GROUP_SUB_MASTER")).longValue());
		for (String[] date : new String[][] {{"warrantStDt", "WARRANTSTDATE"}, {"warrantEdDt", "WARRANTEDDATE"},
				{"aqsDate", "AQUSATIONDATE"}, {"expiryDt", "EXPIRYDATE"}, {"mainDt", "MAINTDATE"}})
			fields.put(date[0], EdgeWizard.text(a.get(date[1]) == null ? NO_DATE : a.get(date[1])));

		Map<String, Object> n = Sql.row("SELECT C.CATEGORYNM, B.BATCHNM, M.MANUFACTURENM, V.VENDORNM, R.DOCREFNAME,"
				+ " D.DIVISIONNM, S.SECTORNM, L.LOCATIONNM, DP.DEPARTMENTNM, G.ASSETNM AS GROUPNM, SG.ASSETNM AS SUBGROUPNM"
				+ " FROM ASSET A LEFT JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID LEFT JOIN BATCHLOTNO B ON B.BATCHID=A.BATCHID"
				+ " LEFT JOIN MANUFACTURE M ON M.MANUFACTUREID=A.MANUFACTUREID LEFT JOIN VENDOR V ON V.VENDORID=A.VENDORID"
				+ " LEFT JOIN DOCREFNO R ON R.DOCREFNO=A.IN_DOCREFNO LEFT JOIN DIVISION D ON D.DIVISIONID=A.DIVISIONID"
				+ " LEFT JOIN SECTOR S ON S.SECTORID=A.SECTORID LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID"
				+ " LEFT JOIN DEPARTMENT DP ON DP.DEPARTMENTID=A.DEPARTMENTID"
				+ " LEFT JOIN ASSET G ON G.ASSETID=A.GROUP_MASTER AND A.GROUP_MASTER>0"
				+ " LEFT JOIN ASSET SG ON SG.ASSETID=A.GROUP_SUB_MASTER AND A.GROUP_SUB_MASTER>0 WHERE A.ASSETID=?",
				a.get("ASSETID"));
		JSONObject names = EdgeWizard.json(n, "categoryName", "CATEGORYNM", "batchName", "BATCHNM",
				"manufactureName", "MANUFACTURENM", "vendorName", "VENDORNM", "docRefName", "DOCREFNAME",
				"divisionName", "DIVISIONNM", "sectorName", "SECTORNM", "locationName", "LOCATIONNM",
				"departmentName", "DEPARTMENTNM", "groupMaster", "GROUPNM", "subGroupType", "SUBGROUPNM");
		// the group's id goes with its name (the screens set the group master from it)
		names.put("groupMasterType", n.get("GROUPNM") == null ? "0" : EdgeWizard.text(a.get("GROUP_MASTER")));
		names.put("assetAttachments", new JSONObject().put("assetDocumentCount", 0));
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", new JSONArray().put(new JSONArray().put(fields)).put(names));
	}

	/**
	 * op0015.2 (assetId null: a new asset) and op0015.3 (the asset's edit): the screen's fields, the tag
	 * ("0" none) refused when not registered or on another asset.
	 */
	private JSONObject save(String assetId, JSONObject in) throws Exception {
		Map<String, Object> old = null;
		if (assetId != null && (old = liveAsset(assetId)) == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset not found", "");
		String name = in.optString("assetNm", "").trim();
		if (name.isEmpty())
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset name is required", "");
		Long category = number(in.optString("categoryId"));
		if (category == null || Sql.row("SELECT CATEGORYID FROM CATEGORY WHERE CATEGORYID=?", category) == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Category not found", "");
		String tag = tag(in.optString("tagId"));
		String oldTag = old == null ? "0" : tag(EdgeWizard.text(old.get("TAGID")));
		if (!tag.equals(oldTag)) {
			if (!tag.equals("0") && Sql.row("SELECT TAGID FROM TAG WHERE TAGID=?", tag) == null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, "Tag not registered", "");
			if (!tag.equals("0") && Sql.row("SELECT ASSETID FROM ASSET WHERE TAGID=?", tag) != null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, "Tag EPC Already Assigned to Asset.", "");
		}
		String quantity = in.optString("assetQty", "").trim();
		Object[] values = {name, tag, number(in.optString("groupMaster")), number(in.optString("groupSubMaster")),
				number(in.optString("divisionId")), number(in.optString("sectorId")),
				number(in.optString("locationId")), number(in.optString("departmentId")),
				number(in.optString("manufactureId")), number(in.optString("vendorId")),
				number(in.optString("inDocRefNo")), category, number(in.optString("batchId")),
				in.optString("serialNo", ""), decimal(in.optString("cost")), date(in.optString("warrantStDt")),
				date(in.optString("warrantEdDt")), date(in.optString("mainDt")), date(in.optString("aqsDate")),
				date(in.optString("expiryDt")), in.optString("assetDesc", ""),
				quantity.matches("[0-9]+") ? Integer.valueOf(quantity) : 1, number(in.optString("rackId")),
				number(in.optString("slaveId")), EdgeWizard.now()};
		String columns = "ASSETNM, TAGID, GROUP_MASTER, GROUP_SUB_MASTER, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID,"
				+ " MANUFACTUREID, VENDORID, IN_DOCREFNO, CATEGORYID, BATCHID, SERIALNO, COST, WARRANTSTDATE,"
				+ " WARRANTEDDATE, MAINTDATE, AQUSATIONDATE, EXPIRYDATE, ASSETDESC, ASSET_QUNTY, RACK_ID, SLAVE_ID, MODDATE";
		long id;
		if (old == null) {
			List<Object> params = new ArrayList<>(Arrays.asList(values));
			params.add(in.optString("inRegBy"));
			params.add(EdgeWizard.now());
			params.add(EdgeWizard.now());
			id = Sql.insert("INSERT INTO ASSET(" + columns + ", IN_REGBY, IN_REGDATE, CRDATE, COMPANYID, STATUS)"
					+ " VALUES(" + "?, ".repeat(values.length + 3) + "1, 1)", params.toArray());
		} else {
			id = ((Number) old.get("ASSETID")).longValue();
			List<Object> params = new ArrayList<>(Arrays.asList(values));
			params.add(id);
			Sql.update("UPDATE ASSET SET " + columns.replace(",", "=?,") + "=? WHERE ASSETID=?", params.toArray());
			if (!tag.equals(oldTag) && !oldTag.equals("0"))
				freeTag(oldTag);
		}
		if (!tag.equals("0"))
			bindTag(tag, id, category);
		return old == null ? EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, String.valueOf(id))
				: EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, "");
	}

	// op0015.4 {assetId, inRegBy}: the asset is marked deleted and its tag set free
	private JSONObject delete(String assetId, String by) throws Exception {
		Map<String, Object> a = liveAsset(assetId);
		if (a == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset not found", "");
		String tag = tag(EdgeWizard.text(a.get("TAGID")));
		Timestamp now = EdgeWizard.now();
		Sql.update("UPDATE ASSET SET STATUS=?, TAGID='0', OUT_REGBY=?, OUT_REGDATE=?, MODDATE=? WHERE ASSETID=?",
				DELETED, by, now, now, a.get("ASSETID"));
		if (!tag.equals("0"))
			freeTag(tag);
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, "Asset Deleted Successfully");
	}

	// op0015.28 {assetId}: the asset's tag set free; refused when it has none
	private JSONObject releaseTag(String assetId) throws Exception {
		Map<String, Object> a = liveAsset(assetId);
		if (a == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset not found", "");
		String tag = tag(EdgeWizard.text(a.get("TAGID")));
		if (tag.equals("0"))
			return EdgeWizard.reply(EdgeWizard.REFUSED, "No Tag to release", "");
		Sql.update("UPDATE ASSET SET TAGID='0', MODDATE=? WHERE ASSETID=?", EdgeWizard.now(), a.get("ASSETID"));
		freeTag(tag);
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, "");
	}

	/**
	 * op0015.59 {assetId, categoryId}: the asset leaves its group and sub group, and the members of a group
	 * (category 1) or sub group (category 2) leave it; refused when the asset is in no hierarchy.
	 */
	private JSONObject breakHierarchy(String assetId) throws Exception {
		Map<String, Object> a = liveAsset(assetId);
		if (a == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset not found", "");
		Object id = a.get("ASSETID");
		Timestamp now = EdgeWizard.now();
		int changed = Sql.update("UPDATE ASSET SET GROUP_MASTER=0, GROUP_SUB_MASTER=0, MODDATE=? WHERE ASSETID=?"
				+ " AND (GROUP_MASTER>0 OR GROUP_SUB_MASTER>0)", now, id);
		changed += Sql.update("UPDATE ASSET SET GROUP_MASTER=0, MODDATE=? WHERE GROUP_MASTER=?", now, id);
		changed += Sql.update("UPDATE ASSET SET GROUP_MASTER=0, GROUP_SUB_MASTER=0, MODDATE=? WHERE GROUP_SUB_MASTER=?",
				now, id);
		return changed == 0 ? EdgeWizard.reply(EdgeWizard.REFUSED, "Asset is not in a hierarchy", "")
				: EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, "");
	}

	// op0048.1 {searchBy, searchValue, currentPage}: users, 25 a page; refused when none matches
	private JSONObject users(JSONObject in) throws Exception {
		Object[] criterion = USER_CRITERIA.get(in.optString("searchBy", "").trim().toUpperCase());
		String value = in.optString("searchValue", "").trim();
		StringBuilder where = new StringBuilder();
		List<Object> params = new ArrayList<>();
		if (criterion != null && !value.isEmpty()) {
			where.append(" WHERE UPPER(CAST(").append(criterion[0]).append(" AS VARCHAR))")
					.append((Boolean) criterion[1] ? "=?" : " LIKE ?");
			params.add((Boolean) criterion[1] ? value.toUpperCase() : "%" + value.toUpperCase() + "%");
		}
		Map<String, Object> count = Sql.row("SELECT COUNT(*) AS N FROM USERS U" + where, params.toArray());
		params.add((Math.max(1, in.optInt("currentPage", 1)) - 1) * PAGE_SIZE);
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT U.*, C.CATEGORYNM FROM USERS U"
				+ " LEFT JOIN CATEGORY C ON C.CATEGORYID=U.CATEGORYID" + where
				+ " ORDER BY U.USERID OFFSET ? ROWS FETCH NEXT " + PAGE_SIZE + " ROWS ONLY", params.toArray()))
			list.put(EdgeWizard.json(row, "userId", "USERID", "userName", "USERNM", "tagId", "USERTAGID",
					"empId", "EMPID", "userPhoto", "USERPHOTO", "categoryName", "CATEGORYNM", "userType", "USERTYPE",
					"emailId", "EMAILID", "mobileNo", "MOBILENO"));
		if (list.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "No User Found", "");
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", new JSONObject().put("userList", list)
				.put("totalUserSearch", EdgeWizard.text(count.get("N"))));
	}

	// op0063.10/1 {userIds:[..], assetIds}: the users assigned to the asset (each once)
	private JSONObject assign(JSONArray userIds, String assetId) throws Exception {
		Map<String, Object> a = liveAsset(assetId);
		if (a == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Asset not found", "");
		if (userIds == null || userIds.length() == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Select atleast one User", "");
		for (int i = 0; i < userIds.length(); i++)
			if (number(userIds.optString(i)) == null
					|| Sql.row("SELECT USERID FROM USERS WHERE USERID=?", number(userIds.optString(i))) == null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, "User not found", "");
		for (int i = 0; i < userIds.length(); i++) {
			String user = String.valueOf(number(userIds.optString(i)));
			if (Sql.row("SELECT USERID FROM USERS_TO_ASSET_RELATIONS WHERE USERID=? AND ASSETID=?", user,
					a.get("ASSETID")) == null)
				Sql.update("INSERT INTO USERS_TO_ASSET_RELATIONS(USERID, ASSETID, COMPANYID, ISS_DTTIME) VALUES(?, ?, 1, ?)",
						user, a.get("ASSETID"), EdgeWizard.now());
		}
		return EdgeWizard.reply(EdgeWizard.OK, "User Assigned Successfully", "");
	}

	// op0063.10.69/1 {assetIds:[id]}: resData.UserDetails[{userId, userName}] of the users assigned
	private JSONObject assignedUsers(JSONArray assetIds) throws Exception {
		JSONArray users = new JSONArray();
		for (int i = 0; assetIds != null && i < assetIds.length(); i++) {
			Long id = number(assetIds.optString(i));
			if (id == null)
				continue;
			for (Map<String, Object> row : Sql.rows("SELECT U.USERID, U.USERNM FROM USERS_TO_ASSET_RELATIONS R"
					+ " JOIN USERS U ON CAST(U.USERID AS VARCHAR)=R.USERID WHERE R.ASSETID=? ORDER BY U.USERID", id))
				users.put(EdgeWizard.json(row, "userId", "USERID", "userName", "USERNM"));
		}
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", new JSONObject().put("UserDetails", users));
	}

	// op0063.10.4/1 {userIds:[..], assetIds}: the users' assignments to the asset removed
	private JSONObject unassign(JSONArray userIds, String assetId) throws Exception {
		Long asset = number(assetId);
		int removed = 0;
		for (int i = 0; asset != null && userIds != null && i < userIds.length(); i++)
			removed += Sql.update("DELETE FROM USERS_TO_ASSET_RELATIONS WHERE USERID=? AND ASSETID=?",
					String.valueOf(number(userIds.optString(i))), asset);
		return removed == 0 ? EdgeWizard.reply(EdgeWizard.REFUSED, "User is not assigned to this asset", "")
				: EdgeWizard.reply(EdgeWizard.OK, "User Removed Successfully", "");
	}

	/**
	 * downloadFile: a photo {imageName, downloadFrom, imageId} -> resData.image (the file's bytes in Base64),
	 * refused when the file is not there; a document {searchBy, searchValue = its file name} -> the file's
	 * bytes as they are (WebServer sends the file named by Maintenance.FILE, a 404 when it is not there).
	 */
	private JSONObject download(JSONObject in) throws Exception {
		if (!in.has("imageName"))
			return new JSONObject().put(Maintenance.FILE, file(in.optString("searchValue")).getPath());
		File file = file(in.optString("imageName"));
		if (!file.isFile())
			return EdgeWizard.reply(EdgeWizard.REFUSED, "File not found", "");
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", new JSONObject().put("image",
				Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()))));
	}

	/** A file of the folder by its name (a path in the name is not followed). */
	private static File file(String name) {
		return new File(Maintenance.FOLDER, new File(name.trim()).getName());
	}

	/** The tag goes with the asset, as op0015.68 pairs them. */
	private static void bindTag(String tag, long assetId, Long categoryId) throws Exception {
		Timestamp now = EdgeWizard.now();
		Sql.update("UPDATE TAG SET CATEGORY=0, CATEGORYID=?, MODDATE=? WHERE TAGID=?", categoryId, now, tag);
		Sql.update("UPDATE HANDHELD_TAG_FLAGSET SET CATEGORY=0, CATEGORYID=?, MODDATE=? WHERE TAGID=?", categoryId, now, tag);
		Sql.update("UPDATE TAG_PERMISSION SET ASSETID=?, CATEGORY=0, CATEGORYID=? WHERE TAGID=?", assetId, categoryId, tag);
	}

	/** The tag is free again (CATEGORY 99). */
	private static void freeTag(String tag) throws Exception {
		Timestamp now = EdgeWizard.now();
		Sql.update("UPDATE TAG SET CATEGORY=99, CATEGORYID=99, MODDATE=? WHERE TAGID=?", now, tag);
		Sql.update("UPDATE HANDHELD_TAG_FLAGSET SET CATEGORY=99, CATEGORYID=99, MODDATE=? WHERE TAGID=?", now, tag);
		Sql.update("UPDATE TAG_PERMISSION SET ASSETID=NULL, CATEGORY=99, CATEGORYID=99 WHERE TAGID=?", tag);
	}

	/** A tag id as kept in ASSET.TAGID: "0" for none. */
	private static String tag(String value) {
		String tag = value == null ? "" : value.trim();
		return tag.isEmpty() || tag.equalsIgnoreCase("null") ? "0" : tag;
	}

	/** A whole number sent as text or number; null when blank or not a number. */
	private static Long number(String value) {
		String v = value == null ? "" : value.trim();
		return v.matches("-?[0-9]+") ? Long.valueOf(v) : null;
	}

	private static BigDecimal decimal(String value) {
		String v = value == null ? "" : value.trim();
		return v.matches("-?[0-9]+(\\.[0-9]+)?") ? new BigDecimal(v) : null;
	}

	/**
	 * A date as the screens send it: epoch milliseconds (as op0015.1 gave it, NO_DATE for none) or
	 * yyyy-MM-dd (picked).
	 */
	private static Timestamp date(String value) {
		String v = value == null ? "" : value.trim();
		if (v.matches("-?[0-9]+"))
			return Long.parseLong(v) == NO_DATE.getTime() ? null : new Timestamp(Long.parseLong(v));
		if (v.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}"))
			return Timestamp.valueOf(v + " 00:00:00");
		return null;
	}
}
