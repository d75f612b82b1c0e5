/*
 * Parses the reply to a charge-style request, keeping the help text from key "a" and the charge
 * list from key "b" as raw strings for the getters. getShortName returns "ChargeStyleResp", which
 * differs from the class name.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeStyleRespResult implements JsonParseInterfaceCallback {
	public static final String _helpInfo = "a";
	public static final String _chargeLists = "b";

	private String helpInfo;
	private String chargeLists;

	public String getHelpInfo() {
		return helpInfo;
	}

	public String getChargeLists() {
		return chargeLists;
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		if (null == json) {
			return;
		}
		// A missing or JSON-null key sets that field to null; a JSONException is printed and
		// leaves the later field unchanged.
		try {
			this.helpInfo = json.isNull(_helpInfo) ? null : json.getString(_helpInfo);
			
			this.chargeLists = json.isNull(_chargeLists) ? null : json.getString(_chargeLists);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getShortName() {
		return "ChargeStyleResp";
	}

	@Override
	public String toString() {
		return "ChargeStyleRespResult [helpInfo=" + helpInfo + ", chargeLists="
				+ chargeLists + "]";
	}
}
