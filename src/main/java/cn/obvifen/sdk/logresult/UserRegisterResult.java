/*
 * Parses a registration response from one top-level object: the base Result fields, then the
 * UserRegResp block, then session data. A null input is ignored.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;
import cn.obvifen.sdk.entity.Session;

import org.json.JSONObject;

public class UserRegisterResult extends Result {

	public Session session = new Session();

	public UserRegRespResult UserRegResp = new UserRegRespResult();

	@Override
	public void parseJson(JSONObject j) {
		if (j == null)
			return;
		super.parseJson(j);
		UserRegResp.parseJson(j);
		session.parseJson(j);
	}
}
