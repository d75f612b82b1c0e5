/*
 * Reads the UserLoginResp block: SMS prices, timestamp, sign and verify code. It also uses the
 * verify code to set the global VcodeUtil.SHOW_VCODE flag.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.VcodeUtil;
import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONObject;

public class UserLoginRespResult implements JsonParseInterfaceCallback {

	private final String _User_Login_Resp_Json_Name = "UserLoginResp";
	private final String _supportSmsPrices = "a";
	private final String _timestamp = "b";
	private final String _sign = "c";
	private final String _verifyCode = "e";
	
	
	public String supportSmsPrices = "";
	public long timestamp = 0;
	public String sign = "";
	public String verifyCode = "";
	
	@Override
	public void parseJson(JSONObject j) {
		if (j == null) {
			return;
		}

		// When the block is absent nothing changes, including SHOW_VCODE, which keeps whatever an
		// earlier parse set.
		JSONObject myJson = (JSONObject) j.opt(getShortName());
		if (myJson != null) {
			supportSmsPrices = myJson.optString(_supportSmsPrices, "");
			timestamp = myJson.optLong(_timestamp, 0);
			sign = myJson.optString(_sign, "");
			verifyCode = myJson.optString(_verifyCode,"");
			// A non-empty code under key "e" turns SHOW_VCODE on, and an empty or missing one
			// turns it off, so each parsed login overwrites the flag for later readers.
			if (verifyCode != null && !verifyCode.equals("")) {
				VcodeUtil.SHOW_VCODE=true;
			} else {
				VcodeUtil.SHOW_VCODE=false;
			}
			// The verify code is not written to the log.
			Logger.print_red("UserLoginRespResult - "+",supportSmsPrices="+supportSmsPrices
					+",timestamp="+timestamp
					+",sign="+sign);
		}
	}

	@Override
	public String getShortName() {

		return _User_Login_Resp_Json_Name;
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}

}
