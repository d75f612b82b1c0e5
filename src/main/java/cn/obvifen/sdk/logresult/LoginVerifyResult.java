/*
 * Parses a login verification response from one top-level object: the base Result fields, then the
 * verification code, then session data. A null input is ignored.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;
import cn.obvifen.sdk.entity.Session;

import org.json.JSONObject;

public class LoginVerifyResult extends Result {
	public LoginVerifyRespResult accVerifyRespResult = new LoginVerifyRespResult();
	public Session session = new Session();
	@Override
	public void parseJson(JSONObject parentJson) {
		if(parentJson==null)return;	
		super.parseJson(parentJson);

		accVerifyRespResult.parseJson(parentJson);
		session.parseJson(parentJson);
	}

}
