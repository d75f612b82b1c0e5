/*
 * Parses a one-key game response from one object: the base Result fields, then the nested
 * OneKeyGameResp block, then session data. A null input is ignored.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;
import cn.obvifen.sdk.entity.Session;

import org.json.JSONObject;

public class OneKeyGameResult extends Result {
	public Session session = new Session();
	public OneKeyGameRespResult OneKeyGameResp = new OneKeyGameRespResult();

	@Override
	public void parseJson(JSONObject j) {
		if (j == null)
			return;
		super.parseJson(j);
		OneKeyGameResp.parseJson(j);
		session.parseJson(j);
	}

}
