/*
 * Builds the JSON for a user registration from account, password and generated account, named
 * "UserReg" by getShortName.
 */
package cn.obvifen.sdk.logentity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserReg implements JsonParseInterfaceCallback {
	public static final String _User_Reg_Json_Name = "UserReg";
	private final String _userAccount = "a";
	private final String _password = "b";
	private final String _generatedUserAccount = "c";
	private String userAccount = "";
	private String password = "";
	private String generatedUserAccount = "";
	
	
	public UserReg(String userAccount, String password, String generatedUserAccount) {
		super();
		this.userAccount = userAccount;
		this.password = password;
		this.generatedUserAccount = generatedUserAccount;
	}

	@Override
	public JSONObject buildJson() {
		try {
			JSONObject jo = new JSONObject();
			// Each field is written only when it is neither null nor empty. For example, an empty
			// generatedUserAccount leaves key "c" out, and three empty fields give {}.
			if(null != this.userAccount && !"".equals(this.userAccount))
			{
				jo.put(_userAccount, this.userAccount);
			}
			if(null != this.password && !"".equals(this.password))
			{
				jo.put(_password, this.password);
			}
			if(null != this.generatedUserAccount && !"".equals(this.generatedUserAccount))
			{
				jo.put(_generatedUserAccount, this.generatedUserAccount);
			}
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
		return _User_Reg_Json_Name;
	}

}
