/*
 * Carries an account with its old and new password and writes them as JSON keys "a", "b" and "c".
 * getShortName names the object "UpdatePwd".
 */
package cn.obvifen.sdk.logentity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwd implements JsonParseInterfaceCallback {
	public static final String _Update_Pwd_Json_Name = "UpdatePwd";
	public final String _userAccount = "a";
	public final String _oldPassword = "b";
	public final String _newPassword = "c";
	private String userAccount = "";
	private String oldPassword = "";
	private String newPassword = "";
	
	
	public UpdatePwd(String userAccount, String oldPassword, String newPassword) {
		super();
		this.userAccount = userAccount;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public JSONObject buildJson() {
		try {
			JSONObject jo = new JSONObject();
			jo.put(_userAccount, this.userAccount);
			jo.put(_oldPassword, this.oldPassword);
			// All three values are written even when empty. On JSONException buildJson returns
			// null instead.
			jo.put(_newPassword, this.newPassword);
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
		return _Update_Pwd_Json_Name;
	}

}
