/*
 * Collects a payment outcome through setters (payment ID, order ID, status code, result code and
 * description) and writes it as JSON under the keys "a" to "e". parseJson reads nothing, and
 * toString prints the same five values.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResult implements JsonParseInterfaceCallback {
	public static final String _paymentId = "a";
	public static final String _orderId = "b";
	public static final String _statusCode = "c";
	public static final String _resultCode = "d";
	public static final String _desc = "e";

	/**
	 * Stays 0 when setPaymentId is never called, and buildJson then writes 0.
	 */
	private int paymentId;

	private String orderId;

	private String statusCode;

	private String resultCode;

	private String desc;

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public JSONObject buildJson() {
		// Any JSONException from put is printed, and null is returned in place of the object, so
		// the caller never gets a partly filled JSON.
		try {
			JSONObject json = new JSONObject();
			json.put(_paymentId, paymentId);
			json.put(_orderId, orderId);
			json.put(_statusCode, statusCode);
			json.put(_resultCode, resultCode);
			json.put(_desc, desc);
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
		return "ChargeResult";
	}

	@Override
	public String toString() {
		return "(paymentId=" + paymentId + ",orderId=" + orderId + ",statusCode=" + statusCode + ",resultCode=" + resultCode + ",desc=" + desc + ")";
	}
}
