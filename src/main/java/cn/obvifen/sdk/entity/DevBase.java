/*
 * Gathers device, SIM, app, network and SDK facts into one object, then writes them to a JSON
 * object under one-letter keys with the section name "DevBase". The Context constructor does all
 * the collection once. It replaces every missing string with "" or, for the network, "unknown",
 * and derives deviceParams from mac and imei. buildJson serializes the stored fields; the no-arg
 * constructor leaves them unset. A static helper separately formats a network interface hardware
 * address.
 */
package cn.obvifen.sdk.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.common.utils.NetworkImpl;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备基础信息
 */
public class DevBase implements JsonParseInterfaceCallback {

	private final String _DevBase_Json_Name = "DevBase";

	/**
	 * These one-letter constants are the JSON keys buildJson writes; any reader of the payload
	 * must use the same letters.
	 */
	private final String _firstImsi = "a";

	private final String _imei = "b";

	private final String _gameVerName = "c";

	private final String _gameVer = "d";

	private final String _networkInfo = "e";

	private final String _projectId = "f";

	private final String _packageName = "g";

	private final String _sdkVersion = "h";

	private final String _deviceParams = "i";

	private final String _currentImsi = "j";

	private final String _iccId = "k";

	private final String _mac = "l";

	private final String _phoneMod = "n";

	private final String _os = "o";

	private final String _devEnv = "p";

	private final String _gameName = "q";
	
	private final String _hasPhoneRadio = "s";

	private String firstImsi;

	private String imei;

	private String gameVerName;

	private int gameVerCode;

	private String networkInfo;

	private String projectId;

	private String packageName;
	
	private String gameName;

	private int sdkVersion;

	private String deviceParams;

	private String currentImsi;

	private String iccId;

	private String mac;

	private String phoneMod;

	private String os;

	private int devEnv;

	/**
	 * Stays at Integer.MIN_VALUE unless the Context constructor ran; that constructor always sets
	 * it to 0 or 1.
	 */
	private int hasPhoneRadio = Integer.MIN_VALUE;

	public DevBase() {

	}

	/**
	 * The TelephonyManager reads of subscriber id, device id and SIM serial need the phone-state
	 * permission on Android. Without it they throw instead of returning null.
	 */
	public DevBase(Context ctx) {
		
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		currentImsi = tm.getSubscriberId();
		if (currentImsi == null || currentImsi.equals("")) {
			currentImsi = "";
		}

		imei = tm.getDeviceId();
		if (imei == null || imei.equals("")) {
			imei = "";
		}
		// firstImsi comes from DevUtil, while currentImsi is read live from TelephonyManager, so
		// the two can differ.
		firstImsi = DevUtil.getIMSI(ctx);
		if (firstImsi == null || firstImsi.equals("")) {
			firstImsi = "";
		}

		iccId = tm.getSimSerialNumber();
		if (iccId == null || iccId.equals("")) {
			iccId = "";
		}

		packageName = ctx.getPackageName();
		if (packageName == null || packageName.equals("")) {
			packageName = "";
		}

		sdkVersion = SdkBaseInfo.sdkVersion;

		PackageManager pm = ctx.getPackageManager();
		// If the package lookup fails, the version name, code and label fall back to "", 0 and "".
		try { 
			PackageInfo pInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			gameVerName = pInfo.versionName;
			gameVerCode = pInfo.versionCode;
			gameName = pm.getApplicationLabel(pm.getApplicationInfo(ctx.getPackageName(), 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			gameVerName = "";
			gameVerCode = 0;
			gameName = "";
		}

		if (gameVerName == null || "".equals(gameVerName)) {
			gameVerName = "";
		}
		networkInfo = NetworkImpl.getNetworkTypeName(ctx);
		// A null type becomes "unknown". On Wi-Fi the type name gets a "wifi_" prefix, so a name X
		// becomes "wifi_X".
		if (networkInfo == null) {
			networkInfo = "unknown";

		} else {
			if (NetworkImpl.isWifiNetWork(ctx)) {
				networkInfo = "wifi_" + networkInfo;
			}
		}
		
		projectId = DevUtil.getProjectId(ctx).trim();
		phoneMod = Build.MODEL;
		if (phoneMod == null || "".equals(phoneMod)) {
			phoneMod = "";
		}
		// For example, Build.VERSION.RELEASE "9" gives "Android_9".
		os = "Android_" + Build.VERSION.RELEASE;
		WifiManager wm= (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo= wm.getConnectionInfo();
		mac = winfo.getMacAddress();
		if (mac == null || "".equals(mac)) {
			mac = "";
		}
		// 加密方式为MD5(mac + imei)
		if (mac == null || "".equals(mac) || imei == null || "".equals(imei)) {
			deviceParams = "";
		} else {
			deviceParams = DevUtil.md5Encode(mac + imei);
		}
		// Stores the fixed capability bitmask from DevEnv, 50173 with the shown values.
		devEnv = DevEnv.getDevEnv();
		
		
		// 判断设备是否具有电话功能
		TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);		
	    int type=telephony.getPhoneType();
	    if (type==TelephonyManager.PHONE_TYPE_NONE)  {
	    	hasPhoneRadio = 0;
		}else {
			hasPhoneRadio = 1;
		}
	}

	@Override
	public String toString() {
		return "DevBase [imsi=" + firstImsi + ", imei=" + imei
				+ ", gameVerName=" + gameVerName + ", gameVerCode="
				+ gameVerCode + ", networkInfo=" + networkInfo + ", projectId="
				+ projectId + ", packageName=" + packageName +",gameName" + gameName
				+ ", sdkVersion=" + sdkVersion + ", deviceParams="
				+ deviceParams + ", currentImsi=" + currentImsi + ", iccId="
				+ iccId + ", mac=" + mac + ", phoneMod=" + phoneMod + ", os="
				+ os + ",devEnv=" + devEnv+",hasPhoneRadio="+hasPhoneRadio+"]";
	}

	@SuppressLint("NewApi")
	public static String getMACAddress(){
	    String macaddress = "default";
	    try {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) {
	            byte[] mac = intf.getHardwareAddress();
	            if(mac == null)
	            	continue;
	            
	            StringBuilder buf = new StringBuilder();
	            for (int idx=0; idx < mac.length; idx++)
	                buf.append(String.format("%02X:", mac[idx]));       
	            if (buf.length()>0)
	                buf.deleteCharAt(buf.length()-1);
	            macaddress = buf.toString();
	            
	            if(macaddress.equals(""))
	            	continue;
	            else
	            	return macaddress;
	        }
	    } catch (Exception e) {
	    	
	    }
	     return macaddress;
	}

	/**
	 * Puts every field under its key, with ints kept as numbers. A JSONException returns null, so
	 * callers must handle a null section.
	 */
	public JSONObject buildJson() {
		try {
			JSONObject devBaseObj = new JSONObject();
			devBaseObj.put(_firstImsi, firstImsi);
			devBaseObj.put(_imei, imei);
			devBaseObj.put(_gameVerName, gameVerName);
			devBaseObj.put(_gameVer, gameVerCode);
			devBaseObj.put(_networkInfo, networkInfo);
			devBaseObj.put(_projectId, projectId);
			devBaseObj.put(_packageName, packageName);
			devBaseObj.put(_sdkVersion, sdkVersion);
			devBaseObj.put(_deviceParams, deviceParams);
			devBaseObj.put(_currentImsi, currentImsi);
			devBaseObj.put(_iccId, iccId);
			devBaseObj.put(_mac, mac);
			devBaseObj.put(_phoneMod, phoneMod);
			devBaseObj.put(_os, os);
			devBaseObj.put(_devEnv, devEnv);
			devBaseObj.put(_gameName, gameName);
			devBaseObj.put(_hasPhoneRadio, hasPhoneRadio);
			return devBaseObj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void parseJson(JSONObject jsonObj) {

	}

	public String getShortName() {
		return _DevBase_Json_Name;
	}

	/**
	 * Bit flags OR-ed into devEnv. Several are 0, which adds nothing, and LOGO_BAR shares bit 1
	 * with LOGO.
	 */
	public static class DevEnv {
		public static int LOGO_BAR = 1; // 动画上下标

		public static int ORI = 0; // 原始版本

		public static int LOGO = 1; // 启动logo

		public static int LOGIN_MODEL = 4;

		// 支付方式
		public static int SMS_PAY = 8; // 计费短信
		public static int ALI_PAY = 16; // 支付宝支付
		public static int TENCENT_PAY = 32; // 腾讯财付通支付
		public static int UNION_PAY = 64; // 银联支付
		public static int CARD_PAY = 128; // 点卡支付
		public static int YJ_PAY = 256; // 易极付支付
		public static int WEIXIN_PAY = 512; // 微信支付
		public static int CM_MM_PAY = 0; // 手游基地支付-移动
		public static int UNICOM_WO_PAY = 0; // 手游基地支付-联通
		public static int TY_PAY = 0; // 添游支付
		public static int AYX_PAY = 0; // 爱游戏支付

		// 是否支持第三方登录
		public static int QQ_LOGIN = 1 << 14;
		public static int SINA_LOGIN = 1 << 15;

		/**
		 * With the shown values: 0|1|4 = 5, plus the pay bits 8 through 512 = 1021, plus 16384 and
		 * 32768 = 50173. The fields are non-final, so changing any of them at runtime changes this
		 * result.
		 */
		public static int getDevEnv() {
			return ORI | LOGO | LOGIN_MODEL | SMS_PAY | ALI_PAY | TENCENT_PAY
					| UNION_PAY | CARD_PAY | YJ_PAY | WEIXIN_PAY | CM_MM_PAY
					| UNICOM_WO_PAY | TY_PAY | AYX_PAY | QQ_LOGIN | SINA_LOGIN;
		}
	}

}
