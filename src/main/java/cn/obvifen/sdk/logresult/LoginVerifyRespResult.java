/*
 * Reads the login verification code from key "a" of the nested LoginVerifyCode object.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONObject;

public class LoginVerifyRespResult implements JsonParseInterfaceCallback {

	private final String Short_Name = "LoginVerifyCode";
	
	public String vcode = "";

	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject j) {
		if(j==null)return;
		JSONObject myJson = (JSONObject) j.opt(getShortName());
		// Without that nested object, vcode keeps its prior value, which is empty by default.
		// buildJson returns null, so this type only parses.
		if(myJson!=null){
			vcode = myJson.optString("a", "");
		}
	}

	@Override
	public String getShortName() {
		return Short_Name;
	}

}
