/*
 * Reads the generated account name from the nested GenerateAccountResp object under key "a",
 * defaulting to an empty string.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONObject;

public class GeneratedAccountRespResult implements JsonParseInterfaceCallback {

	private static final String _Generate_Account_Resp_Json_Name = "GenerateAccountResp";
	public static final String _generatedAccount = "a";
	
	public String generatedAccount = "";
	
	@Override
	public void parseJson(JSONObject j) {

		if (j == null) {
			return;
		}
		
		// A missing nested object leaves generatedAccount at its previous value, which starts as
		// an empty string.
		JSONObject myJson = (JSONObject) j.opt(getShortName());
		if (myJson != null) {
			generatedAccount = myJson.optString(_generatedAccount, "");
		}
	}

	@Override
	public String getShortName() {
		return _Generate_Account_Resp_Json_Name;
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}
	
}
