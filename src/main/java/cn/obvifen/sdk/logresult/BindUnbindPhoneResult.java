/*
 * Parses a bind or unbind phone response: the base Result fields first, then session data read
 * from the same top-level JSON object.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;
import cn.obvifen.sdk.entity.Session;

import org.json.JSONObject;

public class BindUnbindPhoneResult extends Result{

	public Session session=new Session();
	
	@Override
	public void parseJson(JSONObject j) {
		if(j==null) return ;
		
		super.parseJson(j);
		
		session.parseJson(j);
	}

}
