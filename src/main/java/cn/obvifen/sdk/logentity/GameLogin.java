/*
 * Wraps one flag, isFastPay, as a JSON object with the single key "a", named "GameLogin" by
 * getShortName.
 */
package cn.obvifen.sdk.logentity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLogin implements JsonParseInterfaceCallback {
	public static final String _Game_Login_Json_Name = "GameLogin";
	private final String _isFastPay = "a";
	
	/** 是否快捷支付 0 否 1是 */
	public int isFastPay = 0;
	
	
	public GameLogin(int isFastPay) {
		super();
		this.isFastPay = isFastPay;
	}


	@Override
	public JSONObject buildJson() {
		try {
			JSONObject jo = new JSONObject();
			// The flag is written as a number, so 1 gives {"a":1}.
			jo.put(_isFastPay, this.isFastPay);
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
		return _Game_Login_Json_Name;
	}

}
