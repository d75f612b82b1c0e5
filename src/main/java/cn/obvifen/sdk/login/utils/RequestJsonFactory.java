/*
 * Builds the JSON request bodies for the login SDK. Each method starts a fresh JSONObject and adds
 * the device base and runtime sections, each keyed by its own short name. Game login, registration
 * and one-key game requests also add the extended device section, and the verify-code, valid-user,
 * password, bind and account-verify requests add the last stored session. The device objects are
 * built once, when getInstance first touches the lazy holder, so they keep the Context that was
 * stored before that moment.
 */
package cn.obvifen.sdk.login.utils;

import android.content.Context;

import cn.obvifen.sdk.entity.DevBase;
import cn.obvifen.sdk.entity.DevExt;
import cn.obvifen.sdk.entity.DevRun;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.logentity.BindUnbindMobileInfo;
import cn.obvifen.sdk.logentity.GameLogin;
import cn.obvifen.sdk.logentity.UpdatePwd;
import cn.obvifen.sdk.logentity.UserReg;
import cn.obvifen.sdk.logentity.VerifyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来生成sdk中的请求消息的json
 */
public class RequestJsonFactory {
	/**
	 * Static so that getInstance can set it before the holder class is initialised; it is set only
	 * while it is still null.
	 */
	private static Context cxt;
	/**
	 * The device sections reused by every request; in an instance made with the public no-arg
	 * constructor they stay null.
	 */
	private DevBase devBase = null;
	private DevRun devRun;
	private DevExt devExt;
	/**
	 * The JVM initialises this class, running both constructors, only when getInstance first reads
	 * instance, which is after cxt has been assigned.
	 */
	private static class RequestJsonFactoryHolder{//单子类，延迟加载
		private static  RequestJsonFactory instanc=new RequestJsonFactory();
		private static  RequestJsonFactory instance=new RequestJsonFactory(cxt);
	}
	public RequestJsonFactory() {
	}
	private RequestJsonFactory(Context cxt) {
		// Writes the static field from the argument, which during holder initialisation is that
		// same static value.
		this.cxt = cxt;
		devBase = new DevBase(cxt);
		devRun = new DevRun();
		devExt = new DevExt(cxt);
	}
	/**
	 * Once cxt is set, a later call with another context changes nothing and returns the same
	 * instance.
	 */
	public  static RequestJsonFactory getInstance(Context context) {
		// the holder builds its instance from cxt on first access
		if (cxt == null) {
			cxt = context;
		}
		return RequestJsonFactoryHolder.instance;
	}

	public JSONObject getGameLoginRequestJSON(GameLogin gameLogin) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put(devExt.getShortName(), devExt.buildJson());
			// With a null gameLogin the result holds only the three device sections.
			if (gameLogin != null) {
				json.put("GameLogin", gameLogin.buildJson());
			}

		} catch (JSONException e) {
			// The object was created before any put, so on a JSONException the caller gets the
			// sections added so far, never null; the same holds in every method below.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Base and runtime only, with no extended device section.
	 */
	public JSONObject getGeneratedAccountRequestJSON() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public  JSONObject getLoginRequestJSON(String username, String userpwd,
			int bind_flag, String new_uk_str) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			JSONObject acctJson = new JSONObject();
			// Single-letter keys are used: a username, b password, c bind flag and, optionally, d.
			acctJson.put("a", username);
			acctJson.put("b", userpwd);
			acctJson.put("c", bind_flag);
			// A null or blank value such as "  " trims to "" and leaves out the d key.
			if (new_uk_str != null && !new_uk_str.trim().equals("")) {
				acctJson.put("d", new_uk_str);
			}
			json.put("UserLogin", acctJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 注册时候请求的json
	 */
	public JSONObject getRegisterRequestJSON(String acc, String pwd,
			String generated_uk) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put(devExt.getShortName(), devExt.buildJson());
			json.put("UserReg", new UserReg(acc, pwd, generated_uk)
					.buildJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject getOneKeyGameRequestJSON() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put(devExt.getShortName(), devExt.buildJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject getVerifyCodeRequestJSON(String account_id, String phone) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			// The session is read at call time, so the request carries whatever session was stored
			// most recently.
			json.put("Session", Session.getLastSessionAsJson());
			json.put("VerifyCode", new VerifyInfo(account_id,
					phone).buildJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 验证用户是否是有效用户
	 */
	public JSONObject getValidUserRequestJSON() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 修改密码
	 */
	public JSONObject getModifyPasswordRequestJSON(String acct_id,
			String oldpwd, String newpwd) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJson());
			json.put("UpdatePwd", new UpdatePwd(acct_id, oldpwd,
					newpwd).buildJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * 手机绑定和解绑定
	 */
	public JSONObject getBindUnbindRequestJSON(String pwd, String mobile,
			String vcode, int unbind_mobile) {

		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJson());
			json.put("BindInfo",
					new BindUnbindMobileInfo(pwd, mobile, vcode, unbind_mobile)
							.buildJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Produces the same sections as getValidUserRequestJSON; creating the object outside the try
	 * does not change the result.
	 */
	public JSONObject getAccountVerifyJSON() {
		JSONObject json = null;
		json = new JSONObject();
		try {
			json.put(devBase.getShortName(), devBase.buildJson());
			json.put(devRun.getShortName(), devRun.buildJson());
			json.put("Session", Session.getLastSessionAsJson());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
}
