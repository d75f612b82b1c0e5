/*
 * Runs the parent parseJson first, then reads orderId (key "a") and cuccWooUid (key "m") from the
 * nested "ChargeResp" object. Both stay "" when that object or a key is missing.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.Result;

import org.json.JSONObject;

public class YysChargeResult extends Result{
	private final String _orderId = "a";
	private final String _cuccWooUid = "m";
	
	public String orderId ="";
	public String cuccWooUid = "";
	@Override
	public void parseJson(JSONObject json) {
		if (null == json) {
			return;
		}
		super.parseJson(json);
		JSONObject myJson = json.optJSONObject("ChargeResp");
		if( null != myJson ){
			this.orderId = myJson.optString(_orderId,"");
			this.cuccWooUid = myJson.optString(_cuccWooUid, "");
		}
		
	}
}
