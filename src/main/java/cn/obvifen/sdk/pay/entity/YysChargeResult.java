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
		// Fields come from the nested "ChargeResp" object; without it they stay "" or their
		// earlier values.
		JSONObject myJason = json.optJSONObject("ChargeResp");
		if( null != myJason ){
			this.orderId = myJason.optString(_orderId,"");
			this.cuccWooUid = myJason.optString(_cuccWooUid, "");
		}
		
	}
}
