/*
 * Holds one login's user fields and prints them as a JSON-style string under "loginResult"; the
 * six-argument constructor also fills sign from an Md5 digest.
 */
package cn.obvifen.sdk.login;

import cn.obvifen.sdk.common.utils.Md5;

public class QdLoginResult {
    public String userId;
	public String userName;
	public String token;
	public String time;
	public String isbind;
	public String sign;
	public String ormustbind;
	
	public QdLoginResult(){}
	
	public QdLoginResult(String userId, String userName, String token,String time,String isbind, String ormustbind){
		this.userId = userId;
		this.userName = userName;
		this.time = time;
		this.token = token;
		this.isbind = isbind;
		this.ormustbind=ormustbind;
		// Digest input is userName, token, userId joined in that order, e.g. "a"+"b"+"c" gives
		// "abc"; a null field joins as "null".
		this.sign = Md5.md5Digest(userName+token+userId);
	}
	
	@Override
	public String toString() {
		return "{\"loginResult\":{\"uid\":\"" + userId
				+ "\",\"username\":\"" + userName
				+ "\",\"token\":\"" + token
				+ "\",\"time\":\"" + time
				+ "\",\"isbind\":\"" + isbind				
				+ "\", \"sign\":\"" + sign
				+ "\",\"ormustbind\":\"" + ormustbind
				+ "\"}}";
	}
}
