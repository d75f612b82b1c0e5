/*
 * Parses a login response: the base Result fields, then the UserLoginResp block, which may change
 * VcodeUtil.SHOW_VCODE, then session data. A null input is ignored.
 */
package cn.obvifen.sdk.logresult;

import cn.obvifen.sdk.entity.Result;
import cn.obvifen.sdk.entity.Session;

import org.json.JSONObject;

public class UserLoginResult extends Result{

	public Session session=new Session();
	
	public UserLoginRespResult UserLoginResp=new UserLoginRespResult();

	
	
	@Override
	public void parseJson(JSONObject j) {
		if(j==null)return;
		super.parseJson(j);
		
		UserLoginResp.parseJson(j);
		
		session.parseJson(j);
	}


}
