/*
 * Turns an account and phone number into JSON keys "a" and "b" under the name "VerifyCode".
 */
package cn.obvifen.sdk.logentity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyInfo implements JsonParseInterfaceCallback {
	/**
	 * This name differs from the class name; getShortName returns it.
	 */
	public static final String _Verify_Info_Json_Name = "VerifyCode";
	public final static  String _userAccount = "a";
	public static final String _mobilePhone = "b";
	
	public VerifyInfo(String userAccount, String mobilePhone) {
		super();
		this.userAccount = userAccount;
		this.mobilePhone = mobilePhone;
	}

	/**
	 * Initializers run before the constructor body, so these field defaults are replaced by the
	 * constructor arguments.
	 */
	private String userAccount = "";
	private String mobilePhone = "";
	
	@Override
	public JSONObject buildJson() {
		try {
			JSONObject jo = new JSONObject();
			jo.put(_userAccount, this.userAccount);
			jo.put(_mobilePhone, this.mobilePhone);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void parseJson(JSONObject jObject) {

	}

	@Override
	public String getShortName() {
		return _Verify_Info_Json_Name;
	}

}
