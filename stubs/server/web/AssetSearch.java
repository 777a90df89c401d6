/*
 * A stand-in for the EdgeWizard asset search (op0015.23.1/{variant}, part of server.web.WebServer):
 * two criteria (searchBy is the app's label), pages of 25. Variant 0 lists untagged assets (tag pairing),
 * 1 tagged ones (physical search), the others every asset.
 */
package server.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AssetSearch {

	private AssetSearch() {
	}

	/** label -> {column expression, the body key carrying a picked name (or null)} */
	private static final Map<String, String[]> CRITERIA = new HashMap<>();
	private static final Map<String, String> DATES = new HashMap<>();

	static {
		String[][] text = {
				{"Asset Name", "A.ASSETNM", null}, {"Asset Id", "A.ASSETID", null}, {"EPC Id", "A.TAGID", null},
				{"Tag Id", "A.TAGID", null}, {"ProductNo", "A.SERIALNO", null}, {"UnitCost", "A.COST", null},
				{"Asset Description", "A.ASSETDESC", null}, {"Category Type", "C.CATEGORYNM", "categoryType"},
				{"BatchLotNo", "B.BATCHNM", "batchName"}, {"Division Name", "D.DIVISIONNM", "divisionName"},
				{"Sector Name", "S.SECTORNM", "sectorName"}, {"Location Name", "L.LOCATIONNM", "locationName"},
				{"Department Name", "DP.DEPARTMENTNM", "departmentName"},
				{"Manufacturer Name", "M.MANUFACTURENM", "manufactureName"}, {"Vendor Name", "V.VENDORNM", "vendorName"},
				{"IN DocRefNo", "A.IN_DOCREFNO", "inDocRef"}, {"OUT DocRefNo", "A.OUT_DOCREFNO", "outDocRef"},
				{"Rack", "RM.RACK_NAME", null}, {"Column Shelve", "RS.CELL_NAME", null}};
		for (String[] c : text)
			CRITERIA.put(c[0].toUpperCase(), new String[] {c[1], c[2]});
		String[][] dates = {{"WarrantyStDt", "A.WARRANTSTDATE"}, {"WarrantyEdDt", "A.WARRANTEDDATE"},
				{"MaintenanceDate", "A.MAINTDATE"}, {"AcquisitionDate", "A.AQUSATIONDATE"},
				{"ExpiryDate", "A.EXPIRYDATE"}, {"Created Date", "A.CRDATE"}, {"Modified Date", "A.MODDATE"}};
		for (String[] d : dates)
			DATES.put(d[0].toUpperCase(), d[1]);
	}

	static final String FROM = " FROM ASSET A LEFT JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID"
			+ " LEFT JOIN BATCHLOTNO B ON B.BATCHID=A.BATCHID LEFT JOIN DIVISION D ON D.DIVISIONID=A.DIVISIONID"
			+ " LEFT JOIN SECTOR S ON S.SECTORID=A.SECTORID LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID"
			+ " LEFT JOIN DEPARTMENT DP ON DP.DEPARTMENTID=A.DEPARTMENTID"
			+ " LEFT JOIN MANUFACTURE M ON M.MANUFACTUREID=A.MANUFACTUREID LEFT JOIN VENDOR V ON V.VENDORID=A.VENDORID"
			+ " LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID";

	static JSONObject search(String variant, JSONObject in) throws Exception {
		JSONObject first = in.optJSONObject("assetSearchFilter1");
		if (first == null)
			first = in;
		JSONObject second = in.optJSONObject("assetSearchFilter2");
		StringBuilder where = new StringBuilder(" WHERE (A.STATUS IS NULL OR A.STATUS<>6)");
		List<Object> params = new ArrayList<>();
		if ("0".equals(variant))
			where.append(" AND (A.TAGID IS NULL OR A.TAGID='' OR A.TAGID='0')");
		else if ("1".equals(variant))
			where.append(" AND A.TAGID IS NOT NULL AND A.TAGID<>'' AND A.TAGID<>'0'");
		criterion(first, where, params);
		if (second != null)
			criterion(second, where, params);

		int page = Math.max(1, first.optInt("currentPage", 1));
		Map<String, Object> count = Sql.row("SELECT COUNT(*) AS N" + FROM + where, params.toArray());
		List<Object> paged = new ArrayList<>(params);
		paged.add((page - 1) * 25);
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT A.ASSETID, A.ASSETNM, A.TAGID, A.CATEGORYID, A.SERIALNO,"
				+ " A.COST, A.ASSETDESC, A.IN_DOCREFNO, A.PHOTO, C.CATEGORYNM, B.BATCHNM, D.DIVISIONNM, S.SECTORNM, L.LOCATIONNM,"
				+ " DP.DEPARTMENTNM, M.MANUFACTURENM, V.VENDORNM" + FROM + where
				+ " ORDER BY A.ASSETID OFFSET ? ROWS FETCH NEXT 25 ROWS ONLY", paged.toArray()))
			list.put(EdgeWizard.json(row, "assetId", "ASSETID", "assetNm", "ASSETNM", "tagId", "TAGID",
					"categoryType", "CATEGORYNM", "categoryId", "CATEGORYID", "serialNo", "SERIALNO",
					"locationName", "LOCATIONNM", "batchName", "BATCHNM", "divisionName", "DIVISIONNM",
					"sectorName", "SECTORNM", "departmentName", "DEPARTMENTNM", "manufactureName", "MANUFACTURENM",
					"vendorName", "VENDORNM", "cost", "COST", "assetDesc", "ASSETDESC", "inDocRef", "IN_DOCREFNO",
					"photo", "PHOTO", "categoryName", "CATEGORYNM"));
		long total = ((Number) count.get("N")).longValue();
		if (total == 0)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "No Asset Found", "");
		JSONObject data = new JSONObject();
		data.put("totalAssetSearch", String.valueOf(total));
		data.put("assetList", list);
		return EdgeWizard.reply(EdgeWizard.OK, "SUCCESS", data);
	}

	private static void criterion(JSONObject filter, StringBuilder where, List<Object> params) {
		String label = filter.optString("searchBy", "").trim().toUpperCase();
		String date = DATES.get(label);
		if (date != null) {
			long start = filter.optLong("startDate", 0), end = filter.optLong("endDate", 0);
			if (start > 0 && end > 0) {
				where.append(" AND ").append(date).append(" BETWEEN ? AND ?");
				params.add(new Timestamp(start));
				params.add(new Timestamp(end));
			}
			return;
		}
		String[] criterion = CRITERIA.get(label);
		if (criterion == null)
			return;
		String value = filter.optString("searchValue", "").trim();
		if (value.isEmpty() && criterion[1] != null)
			value = filter.optString(criterion[1], "").trim();
		if (value.isEmpty() || value.startsWith("--"))
			return;
		where.append(" AND UPPER(CAST(").append(criterion[0]).append(" AS VARCHAR)) LIKE ?");
		params.add("%" + value.toUpperCase() + "%");
	}
}
