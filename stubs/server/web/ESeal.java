/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): the endpoints of
 * the e-seal data (download, upload, destinations, alarms).
 *
 * The app's Retrofit client (app/retrofit/API) posts a bean.TagBean, written by Gson under the bean's
 * field names, and reads the reply into ApiResults, whose resData is a SealData object: every reply of
 * these calls carries a seal or null there (Gson cannot read a string into it). op0015.2 and op0015.11
 * are also asset operations of other families; a body is the e-seal's only when it is a TagBean.
 * Tables: ESEAL, ESEAL_DESTINATION, ESEAL_ALARM (web-eseal.sql).
 */
package server.web;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

final class ESeal implements Family {

	private static final String NOT_FOUND = "E-Seal not found";

	@Override
	public JSONObject edgeWizard(String method, String op, List<String> args, JSONObject in) throws Exception {
		switch (op) {
		case "op0015.14":
			return destinations();
		case "op0015.2":
			return isTagBean(in) ? upload(in) : null;
		case "op0015.11":
			return isTagBean(in) ? found(Sql.row("SELECT * FROM ESEAL WHERE TAG_TID=? ORDER BY ID DESC"
					+ " FETCH FIRST 1 ROWS ONLY", in.optString("tagId"))) : null;
		case "op0015.12":
			if (in.has("tagSerialNo"))
				return found(Sql.row("SELECT * FROM ESEAL WHERE UPPER(IEC_CODE)=UPPER(?) AND ESEAL_NO=? ORDER BY ID DESC"
						+ " FETCH FIRST 1 ROWS ONLY", in.optString("assetNm"), in.optString("tagSerialNo")));
			return found(Sql.row("SELECT * FROM ESEAL WHERE CONTAINER_NO=? ORDER BY ID DESC FETCH FIRST 1 ROWS ONLY",
					in.optString("serialNo")));
		case "op0015.15":
			return alarm(in);
		default:
			return null;
		}
	}

	/** Gson writes every primitive field of a TagBean, these two dates among them; no other body has both. */
	private static boolean isTagBean(JSONObject in) {
		return in.has("shippingBillDate") && in.has("inRegistrationDate");
	}

	// op0015.14: [{portType, srNo, locationCode, portsCovered}]
	private static JSONObject destinations() throws Exception {
		JSONArray data = new JSONArray();
		for (Map<String, Object> row : Sql.rows("SELECT * FROM ESEAL_DESTINATION ORDER BY SRNO"))
			data.put(EdgeWizard.json(row, "portType", "PORT_TYPE", "srNo", "SRNO", "locationCode", "LOCATION_CODE",
					"portsCovered", "PORTS_COVERED"));
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, data.length() == 0 ? JSONObject.NULL : data);
	}

	// op0015.2: a seal, refused when its tag or its IEC code and e-seal number were uploaded before
	private static JSONObject upload(JSONObject in) throws Exception {
		String tid = in.optString("tagTID");
		String iec = in.optString("assetDesc");
		String sealNo = in.optString("sealSerialNumber");
		if (tid.isEmpty() || iec.isEmpty() || sealNo.isEmpty())
			return EdgeWizard.reply(EdgeWizard.REFUSED, "Seal details are incomplete", JSONObject.NULL);
		if (Sql.row("SELECT ID FROM ESEAL WHERE TAG_TID=? OR (UPPER(IEC_CODE)=UPPER(?) AND ESEAL_NO=?)", tid, iec,
				sealNo) != null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "E-Seal already uploaded", JSONObject.NULL);
		long id = Sql.nextId("ESEAL", "ID");
		Sql.update("INSERT INTO ESEAL(ID, TAG_ID, TAG_TID, IEC_CODE, SHIPPING_BILL_NO, SHIPPING_BILL_DATE, ESEAL_NO,"
				+ " SEALING_DATETIME, DESTINATION, LOCATION_CODE, DESTINATION_SRNO, CONTAINER_NO, TRAILER_NO, LATITUDE,"
				+ " LONGITUDE, UPLOADED_BY, IMEI, CRDATE) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id,
				in.optString("tagId"), tid, iec, in.optString("shippingBillNo"), in.optLong("shippingBillDate"), sealNo,
				in.optLong("inRegistrationDate"), in.optString("locationNameSS"), in.optString("locationCode"),
				in.optString("srNo"), in.optString("assetNm"), in.optString("trailerNumber"),
				in.optString("latitude"), in.optString("longitude"), in.optString("userId"), in.optString("IMEI"),
				EdgeWizard.now());
		return found(Sql.row("SELECT * FROM ESEAL WHERE ID=?", id));
	}

	// op0015.15: an alarm on the seal of the tag's TID; an unknown seal gets an empty resMsg, the app's failure
	private static JSONObject alarm(JSONObject in) throws Exception {
		Map<String, Object> seal = Sql.row("SELECT ID FROM ESEAL WHERE TAG_TID=? ORDER BY ID DESC FETCH FIRST 1 ROWS ONLY",
				in.optString("tagTID"));
		if (seal == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, "", JSONObject.NULL);
		Sql.update("INSERT INTO ESEAL_ALARM(ID, ESEAL_ID, TAG_TID, RAISED_BY, LATITUDE, LONGITUDE, CRDATE)"
				+ " VALUES(?, ?, ?, ?, ?, ?, ?)", Sql.nextId("ESEAL_ALARM", "ID"), seal.get("ID"), in.optString("tagTID"),
				in.optString("userId"), in.optString("latitude"), in.optString("longitude"), EdgeWizard.now());
		return EdgeWizard.reply(EdgeWizard.OK, "Alarm raised successfully", JSONObject.NULL);
	}

	/** The seal as SealData, or the refusal the app shows as "NO RECORD FOUND". */
	private static JSONObject found(Map<String, Object> seal) throws Exception {
		if (seal == null)
			return EdgeWizard.reply(EdgeWizard.REFUSED, NOT_FOUND, JSONObject.NULL);
		JSONObject data = EdgeWizard.json(seal, "eSealSerialNumberPrinted", "ESEAL_NO", "containerNumber", "CONTAINER_NO",
				"esealNumberTID", "TAG_TID", "shippingBillNumber", "SHIPPING_BILL_NO", "trailerTruckNumber", "TRAILER_NO",
				"customStationForExport", "DESTINATION", "latitude", "LATITUDE", "longitude", "LONGITUDE", "iecCode",
				"IEC_CODE");
		data.put("assetId", ((Number) seal.get("ID")).intValue());
		data.put("sealingDateTime", seal.get("SEALING_DATETIME") == null ? 0 : ((Number) seal.get("SEALING_DATETIME")).longValue());
		data.put("shippingBillDate", seal.get("SHIPPING_BILL_DATE") == null ? 0
				: ((Number) seal.get("SHIPPING_BILL_DATE")).longValue());
		return EdgeWizard.reply(EdgeWizard.OK, EdgeWizard.OK, data);
	}
}
