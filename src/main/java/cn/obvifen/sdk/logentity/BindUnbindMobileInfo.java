/*
 * Holds the fields of a phone bind or unbind request and turns them into a JSON object with
 * one-letter keys. getShortName gives "BindInfo" as its name.
 */
package cn.obvifen.sdk.logentity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BindUnbindMobileInfo implements JsonParseInterfaceCallback {
	public static final String _Bind_Unbind_Mobile_Info_Json_Name = "BindInfo";
	public static final int OP_TYPE_BIND = 1;
	public static final int OP_TYPE_UNBIND = 2;
	/**
	 * These single-letter keys, "a" to "d", are the property names that buildJson writes.
	 */
	public final String _userAccount = "a";
	public final String _mobilePhone = "b";
	public final String _verifyCode = "c";
	public final String _operType = "d";
	
	public String userAccount = "";
	public String mobilePhone = "";
	public String verifyCode = "";
	/** 操作类型 1：绑定 2：解绑 */
	public int operType = 0;
	
	
	
	
	public BindUnbindMobileInfo(String userAccount, String mobilePhone,
			String verifyCode, int operType) {
		super();
		this.userAccount = userAccount;
		this.mobilePhone = mobilePhone;
		this.verifyCode = verifyCode;
		this.operType = operType;
	}

	@Override
	public JSONObject buildJson() {
		try {
			JSONObject jo = new JSONObject();
			jo.put(_userAccount, this.userAccount);
			jo.put(_mobilePhone, this.mobilePhone);
			jo.put(_verifyCode, this.verifyCode);
			// operType is written as a number, so OP_TYPE_UNBIND gives "d": 2.
			jo.put(_operType, this.operType);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			// On JSONException the caller gets null, not a partial object.
			return null;
		}
	}

	@Override
	public void parseJson(JSONObject jObject) {

	}

	@Override
	public String getShortName() {
		return _Bind_Unbind_Mobile_Info_Json_Name;
	}

}
