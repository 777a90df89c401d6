/*
 * A stand-in for the EdgeWizard master-data calls (part of server.web.WebServer): add (.2), edit (.3),
 * delete (.4), list (.13) and the filtered lists of the master sync (.31) of the Lite server's master
 * tables, with each screen's own success strings; and the category, rack and doc-ref lists of the sync.
 */
package server.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Master {

	private static final Master[] ALL = {
			new Master("op0003", "DIVISION", "divisionId", "DIVISIONID", null,
					new String[] {"SUCCESS", "res0000", "Divison Successfully Deleted", "SUCCESS"},
					"divisionNm", "DIVISIONNM", "contactPer", "CONTPER", "contactNo", "CONT_NO", "email", "EMAIL",
					"address", "ADDR", "remark", "REMARK", "companyId", "COMPANYID"),
			new Master("op0004", "SECTOR", "sectorId", "SECTORID", "divisionId",
					new String[] {"SUCCESS", "res0000", "Sector Deleted", "SUCCESS"},
					"sectorNm", "SECTORNM", "contactPerson", "CONTPER", "contactNo", "CONT_NO", "email", "EMAIL",
					"address", "ADDR", "remark", "REMARK", "companyId", "COMPANYID", "divisionId", "DIVISIONID"),
			new Master("op0006", "LOCATION", "locationId", "LOCATIONID", "sectorId",
					new String[] {"res0000", "res0000", "Location null Successfully Deleted", "SUCCESS"},
					"locationNm", "LOCATIONNM", "contPer", "CONTPER", "contactNumber", "CONT_NO", "email", "EMAIL",
					"address", "ADDR", "remark", "REMARK", "companyId", "COMPANYID", "divisionId", "DIVISIONID",
					"sectorId", "SECTORID"),
			new Master("op0005", "DEPARTMENT", "departmentId", "DEPARTMENTID", "locationId",
					new String[] {"res0000", "res0000", "Department Deleted", "res0000"},
					"deptNm", "DEPARTMENTNM", "contactPerson", "CONTPER", "contactNumber", "CONT_NO",
					"email", "EMAIL", "addr", "ADDR", "remark", "REMARK", "companyId", "COMPANYID",
					"divisionId", "DIVISIONID", "sectorId", "SECTORID", "locationId", "LOCATIONID"),
			new Master("op0008", "BATCHLOTNO", "batchId", "BATCHID", null,
					new String[] {"res0000", "res0000", "res0000", "SUCCESS"},
					"batchName", "BATCHNM", "remark", "REMARK", "companyId", "COMPANYID"),
			new Master("op0009", "VENDOR", "vendorId", "VENDORID", null,
					new String[] {"Vendor Detail Saved", "Vendor Detail Updated", "Vendor deleted", "SUCCESS"},
					"vendorName", "VENDORNM", "contPer", "CONTPER", "contactNo", "CONT_NO", "email", "EMAIL",
					"address", "ADDR", "remark", "REMARK", "companyId", "COMPANYID"),
			new Master("op0011", "MANUFACTURE", "manufactureId", "MANUFACTUREID", null,
					new String[] {"Added Successfully", "Successfully Modified", "Successfully Deleted", "SUCCESS"},
					"manufactureNm", "MANUFACTURENM", "contPer", "CONTPER", "contactNo", "CONT_NO",
					"email", "EMAIL", "address", "ADDR", "remark", "REMARK", "companyId", "COMPANYID")};

	private final String op;
	private final String table;
	private final String idKey;
	private final String idColumn;
	private final String parentKey;
	private final String[] success;
	private final String[] fields;

	private Master(String op, String table, String idKey, String idColumn, String parentKey, String[] success,
			String... fields) {
		this.op = op;
		this.table = table;
		this.idKey = idKey;
		this.idColumn = idColumn;
		this.parentKey = parentKey;
		this.success = success;
		this.fields = fields;
	}

	static Master of(String op) {
		int dot = op.indexOf('.');
		for (Master master : ALL)
			if (dot > 0 && master.op.equals(op.substring(0, dot)))
				return master;
		return null;
	}

	JSONObject handle(String action, JSONObject in) throws Exception {
		switch (action) {
		case "2":
			return add(in);
		case "3":
			return edit(in);
		case "4":
			return delete(in);
		case "13":
			return list(null, null);
		case "31":
			return parentKey == null ? list(null, null) : list(column(parentKey), in.optString(parentKey));
		default:
			return null;
		}
	}

	private String nameColumn() {
		return fields[1];
	}

	private String column(String key) {
		for (int i = 0; i < fields.length; i += 2)
			if (fields[i].equals(key))
				return fields[i + 1];
		return null;
	}

	/** A body value; the screens also send "address" where the list has "addr", and the reverse. */
	private static Object value(JSONObject in, String key) {
		Object value = in.opt(key);
		if (value == null && key.equals("addr"))
			value = in.opt("address");
		if (value == null && key.equals("address"))
			value = in.opt("addr");
		if (key.equals("companyId") && (value == null || String.valueOf(value).isEmpty()))
			value = "1";
		return value == null ? null : String.valueOf(value);
	}

	private boolean nameTaken(String name, Object exceptId) throws Exception {
		Map<String, Object> row = Sql.row("SELECT " + idColumn + " AS ID FROM " + table + " WHERE UPPER("
				+ nameColumn() + ")=UPPER(?)", name);
		return row != null && (exceptId == null || !String.valueOf(row.get("ID")).equals(String.valueOf(exceptId)));
	}

	private JSONObject add(JSONObject in) throws Exception {
		String name = (String) value(in, fields[0]);
		if (name == null || name.trim().isEmpty())
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Name is required", "");
		if (nameTaken(name, null))
			return EdgeWizard.reply(EdgeWizard.REFUSED, name + " already exists", "");
		long id = Sql.nextId(table, idColumn);
		StringBuilder columns = new StringBuilder(idColumn + ", CRDATE, MODATE");
		StringBuilder marks = new StringBuilder("?, ?, ?");
		List<Object> params = new ArrayList<>();
		params.add(id);
		params.add(EdgeWizard.now());
		params.add(EdgeWizard.now());
		for (int i = 0; i < fields.length; i += 2) {
			columns.append(", ").append(fields[i + 1]);
			marks.append(", ?");
			params.add(value(in, fields[i]));
		}
		Sql.update("INSERT INTO " + table + "(" + columns + ") VALUES(" + marks + ")", params.toArray());
		return EdgeWizard.reply(EdgeWizard.OK, success[0], String.valueOf(id));
	}

	private JSONObject edit(JSONObject in) throws Exception {
		Object id = value(in, idKey);
		String name = (String) value(in, fields[0]);
		if (id == null || Sql.row("SELECT " + idColumn + " FROM " + table + " WHERE " + idColumn + "=?", id) == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Record not found", "");
		if (name != null && nameTaken(name, id))
			return EdgeWizard.reply(EdgeWizard.REFUSED, name + " already exists", "");
		StringBuilder set = new StringBuilder("MODATE=?");
		List<Object> params = new ArrayList<>();
		params.add(EdgeWizard.now());
		for (int i = 0; i < fields.length; i += 2) {
			Object value = value(in, fields[i]);
			if (value != null) {
				set.append(", ").append(fields[i + 1]).append("=?");
				params.add(value);
			}
		}
		params.add(id);
		Sql.update("UPDATE " + table + " SET " + set + " WHERE " + idColumn + "=?", params.toArray());
		return EdgeWizard.reply(EdgeWizard.OK, success[1], "");
	}

	/** Refused while an asset (or a lower master) still uses the row. */
	private JSONObject delete(JSONObject in) throws Exception {
		Object id = value(in, idKey);
		if (id == null || Sql.row("SELECT " + idColumn + " FROM " + table + " WHERE " + idColumn + "=?", id) == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Record not found", "");
		if (Sql.row("SELECT ASSETID FROM ASSET WHERE " + idColumn + "=?", id) != null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "In use by assets, not deleted", "");
		for (Master lower : ALL)
			if (lower != this && lower.column(idKey) != null
					&& Sql.row("SELECT " + idColumn + " FROM " + lower.table + " WHERE " + idColumn + "=?", id) != null)
				return EdgeWizard.reply(EdgeWizard.REFUSED, "In use by " + lower.table.toLowerCase() + ", not deleted", "");
		Sql.update("DELETE FROM " + table + " WHERE " + idColumn + "=?", id);
		return EdgeWizard.reply(EdgeWizard.OK, success[2], "");
	}

	private JSONObject list(String filterColumn, String filterValue) throws Exception {
		JSONArray data = new JSONArray();
		String sql = "SELECT * FROM " + table + (filterColumn == null ? "" : " WHERE " + filterColumn + "=?")
				+ " ORDER BY " + idColumn;
		List<Map<String, Object>> rows = filterColumn == null ? Sql.rows(sql) : Sql.rows(sql, filterValue);
		for (Map<String, Object> row : rows) {
			JSONObject item = EdgeWizard.json(row, fields);
			item.put(idKey, EdgeWizard.text(row.get(idColumn)));
			item.put("crDate", EdgeWizard.text(row.get("CRDATE")));
			item.put("modDate", EdgeWizard.text(row.get("MODATE")));
			item.put("moDate", EdgeWizard.text(row.get("MODATE")));
			if (table.equals("SECTOR") || table.equals("LOCATION"))
				item.put("contactPerson", EdgeWizard.text(row.get("CONTPER")));
			data.put(item);
		}
		return EdgeWizard.reply(EdgeWizard.OK, success[3], data);
	}

	// op0007.10: categories, each {categoryPrimery:{categoryId, category}, categorynm}
	static JSONObject categories() throws Exception {
		JSONArray data = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT CATEGORYID, CATEGORYNM, CATEGORY FROM CATEGORY ORDER BY CATEGORYID")) {
			JSONObject primary = new JSONObject().put("categoryId", EdgeWizard.text(row.get("CATEGORYID")))
					.put("category", EdgeWizard.text(row.get("CATEGORY")));
			data.put(new JSONObject().put("categoryPrimery", primary).put("categorynm", EdgeWizard.text(row.get("CATEGORYNM"))));
		}
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", data);
	}

	// op0017.37: racks with their cells
	static JSONObject racks() throws Exception {
		JSONArray data = new JSONArray();
		for (Map<String, Object> rack : Sql.rows("SELECT * FROM RACK_MASTER ORDER BY RACK_ID")) {
			JSONObject item = EdgeWizard.json(rack, "rackId", "RACK_ID", "rackName", "RACK_NAME", "tagId", "TAGID",
					"locationId", "LOCATIONID", "departmentId", "DEPARTMENTID", "description", "DESCRIPTION",
					"columnCount", "COLUMN_COUNT", "shelfCount", "SHELF_COUNT", "columnName", "COLUMN_NAME",
					"shelfName", "SHELF_NAME");
			JSONArray cells = new JSONArray();
			for (Map<String, Object> cell : Sql.rows("SELECT * FROM RACK_SLAVE WHERE RACK_ID=? ORDER BY SLAVE_ID",
					rack.get("RACK_ID")))
				cells.put(EdgeWizard.json(cell, "slaveId", "SLAVE_ID", "cellName", "CELL_NAME", "columnNo", "COLUMN_NO",
						"shelfNo", "SHELF_NO", "tagId", "TAGID", "description", "DESCRIPTION"));
			data.put(item.put("rackSlave", cells));
		}
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", data);
	}

	// op0010.43: document references
	static JSONObject docRefs() throws Exception {
		JSONArray data = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT * FROM DOCREFNO ORDER BY DOCREFNO"))
			data.put(EdgeWizard.json(row, "docrefNo", "DOCREFNO", "docRefName", "DOCREFNAME", "status", "STATUS"));
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", data);
	}
}
