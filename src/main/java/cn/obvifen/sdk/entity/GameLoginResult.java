/*
 * Reads the status block first through Result, then the "GameLoginResp" block from the same reply
 * object.
 */
package cn.obvifen.sdk.entity;

import org.json.JSONObject;

public class GameLoginResult extends Result {

	public GameLoginRespResult GameLoginResp =new GameLoginRespResult();
	
	@Override
	public void parseJson(JSONObject json) {
		if(json == null) return;
		
		super.parseJson(json);
		GameLoginResp.parseJson(json);
	}
	
}
