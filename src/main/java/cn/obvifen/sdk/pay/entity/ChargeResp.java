/*
 * Reads a server reply into the order ID plus seven channel-specific strings, each under a fixed
 * one-letter key from "a" to "h", and callers then read them through the getters. The class only
 * parses, since buildJson returns null. A missing or JSON-null key leaves the order ID as the
 * empty string but sets every other field to null, so a null check tells a caller which channel
 * data came back.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResp implements JsonParseInterfaceCallback {
	private final String _orderId = "a";
	private final String _alipayConfigStr = "b";
	private final String _tenpayToken = "c";
	private final String _tenpayReqStr = "d";
	private final String _weixinPayInfo = "e";
	private final String _unionPayTn = "f";
	private final String _yeePayCardPaystr = "g";
	private final String _yeeFastPayStr = "h";

	private String orderId;
	
	private String alipayConfigStr;

	private String tenpayToken;
	
	private String tenpayReqStr;
	
	private String weixinPayInfo;
	
	private String unionPayTn;
	
	private String yeePayCardPaystr;
	
	private String yeeFastPayStr;
	
	public String getOrderId() {
		return orderId;
	}

	public String getAlipayConfigStr() {
		return alipayConfigStr;
	}

	public String getTenpayToken() {
		return tenpayToken;
	}

	public String getTenpayReqStr() {
		return tenpayReqStr;
	}

	public String getWeixinPayInfo() {
		return weixinPayInfo;
	}

	public String getUnionPayTn() {
		return unionPayTn;
	}
	
	public String getYeePayCardPaystr() {
		return yeePayCardPaystr;
	}
	
	public String getYeeFastPayStr() {
		return yeeFastPayStr;
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		// A null object returns at once and leaves every field as it was, which is null on a fresh
		// instance.
		if (null == json) {
			return;
		}
		// All eight reads share one try, so if one getString throws, the fields after it keep
		// their old values while the ones before it keep their new values.
		try {
			this.orderId = json.isNull(_orderId) ? "" : json.getString(_orderId);
			
			this.alipayConfigStr = json.isNull(_alipayConfigStr) ? null : json.getString(_alipayConfigStr);
			
			this.tenpayToken = json.isNull(_tenpayToken) ? null : json.getString(_tenpayToken);
			
			this.tenpayReqStr = json.isNull(_tenpayReqStr) ? null : json.getString(_tenpayReqStr);
			
			this.weixinPayInfo = json.isNull(_weixinPayInfo) ? null : json.getString(_weixinPayInfo);
			
			this.unionPayTn = json.isNull(_unionPayTn) ? null : json.getString(_unionPayTn);
			
			this.yeePayCardPaystr = json.isNull(_yeePayCardPaystr) ? null : json.getString(_yeePayCardPaystr);
			
			this.yeeFastPayStr = json.isNull(_yeeFastPayStr) ? null : json.getString(_yeeFastPayStr);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getShortName() {
		return "ChargeResp";
	}
}
