/*
 * Collects the role, server, money, payment ID and callback info through setters and writes them
 * as a JSON request under the keys "a" to "g". getPaymentId is the only getter, and parseJson
 * reads nothing.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay implements JsonParseInterfaceCallback{
	public static final String _role = "a";
	public static final String _roleId = "b";
	public static final String _server = "c";
	public static final String _serverId = "d";
	public static final String _money = "e";
	public static final String _paymentId = "f";
	public static final String _callBackInfo = "g";
	
	private String role;
	private String roleId;
	private String server;
	private String serverId;
	/**
	 * A double, written into the JSON as a number; for example, setMoney(6.5) gives "e":6.5.
	 */
	private double money;
	private int paymentId;
	private String callBackInfo;
	private String plat_user_name;// 平台用户名
	private String uid;// 用户id
	private String channel_id;// 渠道id
	private String game_id;// 游戏id


	public void setRole(String role) {
		this.role = role;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public int getPaymentId() {
		return paymentId;
	}

	@Override
	public JSONObject buildJson() {
		// String fields that were never set are null, and in org.json a put of null leaves the key
		// out rather than writing JSON null. money and paymentId are always written, because
		// primitives default to 0.
		try {
			JSONObject json = new JSONObject();
			json.put(_role, role);
			json.put(_roleId, roleId);
			json.put(_server, server);
			json.put(_serverId, serverId);
			json.put(_money, money);
			json.put(_paymentId, paymentId);
			json.put(_callBackInfo, callBackInfo);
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
		return "Pay";
	}
}
