/*
 * Reads the one-key game response from the nested OneKeyGameResp object: password, account,
 * supported SMS prices, timestamp and sign, stored under the single-letter keys a to e.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONObject;

public class OneKeyGameRespResult implements JsonParseInterfaceCallback {

	private static final String _One_Key_Game_Resp_Json_Name = "OneKeyGameResp";
	private final String _password = "a";
	private final String _userAccount = "b";
	private final String _supportSmsPrices = "c";
	private final String _timestamp = "d";
	private final String _sign = "e";

	public String password = "";
	public String userAccount = "";
	public String supportSmsPrices = "";
	public long timestamp = 0;
	public String sign = "";

	@Override
	public void parseJson(JSONObject j) {
		if (j == null) {
			return;
		}
		// If the nested object is absent, all five fields keep their previous values, which start
		// as empty strings and 0.
		JSONObject myJson = (JSONObject) j.opt(getShortName());
		if (myJson != null) {
			userAccount = myJson.optString(_userAccount, "");
			password = myJson.optString(_password, "");
			supportSmsPrices = myJson.optString(_supportSmsPrices, "");
			// optLong yields 0 when the key is missing or not numeric.
			timestamp = myJson.optLong(_timestamp, 0);
			sign = myJson.optString(_sign, "");
			
			// Only timestamp and sign are written to the log.
			Logger.print_red("OneKeyGameRespResult - "+",timestamp="+timestamp
					+",sign="+sign);
		}
	}

	@Override
	public String getShortName() {
		return _One_Key_Game_Resp_Json_Name;
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}
}
