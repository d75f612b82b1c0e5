/*
 * Parses an account-generation response: the base Result fields first, then the nested
 * GenerateAccountResp object from the same JSON. A null input is ignored.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;

import org.json.JSONObject;

public class GeneratedAccountResult extends Result {

	public GeneratedAccountRespResult GenerateAccountResp=new GeneratedAccountRespResult();
	
	@Override
	public void parseJson(JSONObject j) {
		
		if(j==null)return;
		
		super.parseJson(j);
		
		
		GenerateAccountResp.parseJson(j);
		
	}
	
}
