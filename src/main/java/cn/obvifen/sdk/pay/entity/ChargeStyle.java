/*
 * Builds the JSON request for charge styles from a server ID, a role ID, an optional custom price,
 * an optional prop-package ID and a charge source. The class is also Serializable. Only buildJson
 * does work, since parseJson is empty.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeStyle implements Serializable ,JsonParseInterfaceCallback {
	public static final String _serverId = "a";
	public static final String _roleId = "b";
	/** 自定义充值金额 */
	public static final String _customizedPrice = "d";
	
	/** 自定义充值点的道具套餐Id */
	public static final String _telecomPayPropsId = "e";
	/** 充值来源 */
	public static final String _chargeSource = "f";

	private String serverId;

	private String roleId;
	/** 自定义充值金额 */
	private double customizedPrice = 0;
	/**
	 * The empty-string default means key "e" is left out of the JSON unless a value is set.
	 */
	private String telecomPayPropsId = "";
	/**
	 * Always written, so 0 goes out when setChargeSource is not called.
	 */
	private int chargeSource = 0;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * 设置自定义充值点的金额.
	 * @param customizedPrice 所指定的充值金额
	 */
	public void setCustomizedPrice(double customizedPrice) {
		this.customizedPrice = customizedPrice;
	}
	
	public void setTelecomPayPropsId(String telecomPayPropsId){
		this.telecomPayPropsId = telecomPayPropsId;
	}
	public void setChargeSource(int source){
		this.chargeSource = source;
	}

	@Override
	public JSONObject buildJson() {
		try {
			JSONObject json = new JSONObject();
			json.put(_serverId, serverId);
			json.put(_roleId, roleId);
			// Only a positive price is written: setCustomizedPrice(6.0) adds "d":6.0, while the
			// default 0 or a negative value leaves "d" absent.
			if(customizedPrice>0)
				json.put(_customizedPrice, customizedPrice);
			// Null and "" both skip key "e", so this key appears only after a non-empty ID is set.
			if (null != telecomPayPropsId && !"".equals(telecomPayPropsId)) {
				json.put(_telecomPayPropsId, telecomPayPropsId);
			}
			json.put(_chargeSource, chargeSource);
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
		return "ChargeStyle";
	}

	@Override
	public String toString() {
		// Shows only the server and role IDs, not the price, prop ID or source.
		return "ChargeStyle [serverId=" + serverId + ", roleId=" + roleId + "]";
	}
}
