/*
 * Holds one telecom charge point in public fields with defaults (prop ID and name, pay code,
 * remaining quota, amount and transaction ID) and converts it both ways with JSON. parseJson and
 * buildJson use the same keys, "a" to "f".
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电信支付.
 */
public class TelecomPay implements JsonParseInterfaceCallback{	
	private final String _propsId = "a";
	private final String _propsName = "b";
	private final String _payCode = "c";
	private final String _supportQuota = "d";
	private final String _money = "e";
	private final String _transId = "f";
	
	/***
	 *道具Id.
	 */
	public String propsId = "";
	/***
	 *道具名称.
	 */
	public String propsName = "";
	/***
	 *计费代码.
	 */
	public String payCode = "";
	/***
	 * 该计费点对于当前用户,在当前渠道,剩余可用的金额.
	 * <br>  如果返回值为0,表示该用户当前渠道的已经没有剩余金额充值.
	 */
	public int supportQuota = Integer.MIN_VALUE;
	/***
	 * 本次支付的金额.
	 */
	public double money = 0.0;

	/***
	 * 交易ID.
	 */
	public String transId = "";
	
	public TelecomPay(){};
	@Override
	public void parseJson(JSONObject json) {
		if (null == json) {
			return;
		}
		// Every read uses an opt method with a default, so nothing throws. A key missing from the
		// JSON resets its field to "", Integer.MIN_VALUE or 0.0 rather than keeping the earlier
		// value.
		this.propsId = json.optString(_propsId ,"");
		this.propsName = json.optString(_propsName,"");
		this.payCode = json.optString(_payCode, "");
		// Integer.MIN_VALUE marks a quota that was not given, which keeps it apart from 0, the
		// value meaning no amount is left.
		this.supportQuota = json.optInt(_supportQuota, Integer.MIN_VALUE);
		this.money = json.optDouble(_money, 0.0);
		this.transId = json.optString(_transId ,"");
		
	}
	@Override
	public String toString() {
		StringBuilder strBuff = new StringBuilder();
		strBuff.append("propsId=").append(propsId).append(",");
		strBuff.append("propsName=").append(propsName).append(",");
		strBuff.append("payCode=").append(payCode).append(",");
		strBuff.append("supportQuota=").append(supportQuota).append(",");
		strBuff.append("money=").append(money).append(",");
		strBuff.append("transId=").append(transId).append("\n");
		return strBuff.toString();
		
	}
	@Override
	public JSONObject buildJson() {
		try {
			JSONObject json = new JSONObject();
			json.put(_propsId, propsId);
			json.put(_propsName, propsName);
			json.put(_payCode, payCode);
			json.put(_supportQuota, supportQuota);
			json.put(_money, money);
			json.put(_transId, transId);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	@Override
	public String getShortName() {
		return "TelecomPay";
	}
}
