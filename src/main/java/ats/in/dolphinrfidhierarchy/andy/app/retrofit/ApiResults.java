package ats.in.dolphinrfidhierarchy.andy.app.retrofit;

import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.SealData;

/**
 * Reply of the EdgeWizard seal operations: resCode ("res0000" is success), resMsg and the seal
 * record in resData. Retrofit fills the fields from the JSON by name.
 */
public class ApiResults {

	private String resCode;
	private String resMsg;
	private SealData resData;

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public SealData getResData() {
		return resData;
	}

	@Override
	public String toString() {
		return "ApiResults [resCode=" + resCode + ", resMsg=" + resMsg + "]";
	}
}
