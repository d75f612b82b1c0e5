/*
 * Parses a verify-code response using only the base Result fields; a null input returns without
 * calling super.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;

import org.json.JSONObject;

public class VerifyCodeResult extends Result {

	@Override
	public void parseJson(JSONObject j) {
		if(j==null)return;
		super.parseJson(j);
	}

}
