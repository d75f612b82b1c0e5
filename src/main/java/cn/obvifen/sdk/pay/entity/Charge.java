/*
 * Holds an account and password set by the caller and writes them as JSON under the keys "a" and
 * "b"; parseJson reads nothing, so the class only builds.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Charge implements JsonParseInterfaceCallback {
	public static final String _account = "a";
	public static final String _password = "b";
	private String account;
	private String password;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public JSONObject buildJson() {
		// A JSONException is printed and null is returned instead of an object, so callers must
		// check for null.
		try {
			JSONObject json = new JSONObject();
			json.put(_account, account);
			json.put(_password, password);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void parseJson(JSONObject json) {

	}

	@Override
	public String getShortName() {
		return "Charge";
	}

}
