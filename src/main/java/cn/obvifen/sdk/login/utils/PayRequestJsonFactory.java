/*
 * Builds the JSON request bodies for the payment calls. Every builder first adds the same three
 * entries: device base data under devBase's short name, device run data under devRun's short name,
 * and the last session under "Session". It then adds each payment entity passed in, under that
 * entity's own short name, and leaves out any argument that is null. The device objects live in
 * static fields set once by the private constructor, which runs when the holder class is first
 * used. A JSONException is printed and the object is returned holding whatever entries were added
 * before the failure, so the result is never null.
 */
package cn.obvifen.sdk.login.utils;

import android.content.Context;

import cn.obvifen.sdk.entity.DevBase;
import cn.obvifen.sdk.entity.DevExt;
import cn.obvifen.sdk.entity.DevRun;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.pay.entity.Charge;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.pay.entity.Pay;
import cn.obvifen.sdk.pay.entity.TelecomPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json包装类 读取一个PayRequestJsonFactory单例.
 * 
 */
public class PayRequestJsonFactory {
	/**
	 * Context shared with the holder; getInstance records it before the holder is touched so the
	 * private constructor receives it.
	 */
	private static Context cxt = null;
	/**
	 * Assigned only by the private constructor and shared by every instance because it is static.
	 */
	private static DevBase devBase;
	private static DevRun devRun;

	public PayRequestJsonFactory() {

	}

	/**
	 * Runs once, when the holder class initializes, and sets up the shared device objects from the
	 * context.
	 */
	private PayRequestJsonFactory(Context context) {
		cxt = context;
		devBase = new DevBase(cxt);
		devRun = new DevRun();
		DevExt devExt=new DevExt(cxt);
	}

	/**
	 * The JVM initializes this class on the first read of one of its fields, so the shared
	 * instance is created lazily and only once.
	 */
	private static class PayRequestJsonFactoryHolder {
		private static PayRequestJsonFactory instanc = new PayRequestJsonFactory();
		private static PayRequestJsonFactory instance = new PayRequestJsonFactory(
				cxt);

	}

	/**
	 * Only the first non-null context is kept; later calls with another context get the same
	 * instance built from the first one.
	 */
	public static PayRequestJsonFactory getInstance(Context context) {
		// the holder builds its instance from cxt on first access
		if (cxt == null) {
			cxt = context;
		}
		return PayRequestJsonFactoryHolder.instance;
	}


	/**
	 * 查询 充值列表Json.
	 * 
	 * @return JsonObject
	 */
	public JSONObject getPaylistRequestJSON(ChargeStyle chargeStyle) {
		// The JSONObject is created before any put, so the returned value is non-null even if a
		// later put fails.
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJson());
			// ChargeStyle is optional; without it the body holds only the device and session
			// entries.
			if (chargeStyle != null) {
				json.put(chargeStyle.getShortName(), chargeStyle
						.buildJson());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

	/**
	 * 普通面值充值.
	 * 
	 * @return JsonObject
	 */
	public JSONObject getChargeRequestJSON(Pay pay) {
		JSONObject json = null;

		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJson());

			// With a null pay the request carries only the device and session entries.
			if (pay != null) {
				json.put(pay.getShortName(), pay.buildJson());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

	/**
	 * 卡类充值.
	 * 
	 * @return JsonObject
	 */
	public JSONObject getChargeCardRequestJSON(Pay pay, Charge charge) {
		JSONObject json = null;

		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJson());

			if (pay != null) {
				json.put(pay.getShortName(), pay.buildJson());
			}
			// Pay and charge are added independently; either one may be missing from the body.
			if (charge != null) {
				json.put(charge.getShortName(), charge.buildJson());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

	/**
	 * 电信充值.
	 * 
	 * @return JsonObject
	 */
	public JSONObject getYysChargeRequestJSON(Pay pay, TelecomPay telecomPay) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJson());

			if (pay != null) {
				json.put(pay.getShortName(), pay.buildJson());
			}
			// The telecom entry is added after pay, under its own short name.
			if (telecomPay != null) {
				json.put(telecomPay.getShortName(), telecomPay.buildJson());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

	/**
	 * 微信充值.
	 * 
	 * @return JsonObject
	 */
	public JSONObject getWeixinChargeRequestJSON(Pay charge) {
		// The argument is a Pay despite its name, so it is stored under the Pay's short name.
		JSONObject json = null;

		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJson());

			if (charge != null) {
				json.put(charge.getShortName(), charge.buildJson());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}


}
