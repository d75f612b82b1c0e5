/*
 * Reads the registration response block UserRegResp: supported SMS prices, timestamp and sign
 * under keys a, b and c.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONObject;

public class UserRegRespResult implements JsonParseInterfaceCallback {

	private final String _User_Reg_Resp_Json_Name = "UserRegResp";
	private final String _supportSmsPrices = "a";
	private final String _timestamp = "b";
	private final String _sign = "c";

	public String supportSmsPrices = "";
	public long timestamp = 0;
	public String sign = "";

	@Override
	public void parseJson(JSONObject j) {
		if (j == null) {
			return;
		}

		// Without the block, all three fields keep their previous values. Inside it, timestamp
		// falls back to 0 when its key is missing or not a number, and the strings fall back to
		// empty.
		JSONObject myJson = (JSONObject) j.opt(getShortName());
		if (myJson != null) {
			supportSmsPrices = myJson.optString(_supportSmsPrices, "");
			timestamp = myJson.optLong(_timestamp, 0);
			sign = myJson.optString(_sign, "");
		}
	}

	@Override
	public String getShortName() {
		return _User_Reg_Resp_Json_Name;
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}

}
