/*
 * Static read side of the "csdkbaseinfo" preferences that GameLoginRespResult writes after login.
 * Each getter fixes one single-letter key and delegates to getStringInfoFromXml or
 * getIntInfoFromXml. Those helpers return "" or Integer.MIN_VALUE when the context is null or the
 * key was never stored. The static fields are process-wide values shared by all callers.
 */
package cn.obvifen.sdk.entity;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkBaseInfo {
	
	public static boolean isThirdPartyAccount=false;	//是否是第三方平台渠道
	
	public static int  sdkVersion = 41110;
	public static int USED_ACCOUNTS = 0;  //管理后台中渠道申请的账号系统
	
	public SdkBaseInfo(){

	}
	
	//客服qq
	public static String getServQQ(Context context){
		return getStringInfoFromXml(context, "a");
	}
	
	//客服电子邮箱
	public static String getServEmail(Context context){
		return getStringInfoFromXml(context, "b");
	}
	
	//客服电话
	public static String getServTel(Context context){
		return getStringInfoFromXml(context, "c");
	}
	
	//论坛链接
	public static String getBbsUrl(Context context){
		return getStringInfoFromXml(context, "d");
	}
	//找回密码短信
	public static String getBackPwdSms(Context context){
		return getStringInfoFromXml(context, "e");
	}
	
	//找回密码发送端口
	public static String getBackPwdSpNumber(Context context){
		return getStringInfoFromXml(context, "f");
	}
	
	//用户服务协议页面
	public static String getUserAgreementUrl(Context context){
		return getStringInfoFromXml(context, "g");
	}
	
	//是否显示更多游戏
	public static int getShowMoregame(Context context){
		// Integer.MIN_VALUE means no login reply has stored the flag yet, or the reply left it
		// out.
		return getIntInfoFromXml(context, "h");
	}
	
	//充值 电话
	public static String getChargeTel(Context context){
		return getStringInfoFromXml(context, "m");
	}
	
	//充值 QQ
	public static String getChargeQQ(Context context){
		return getStringInfoFromXml(context, "n");
	}
	
	//充值 Email
	public static String getChargeEmail(Context context){
		return getStringInfoFromXml(context, "o");
	}
	
	//电信支付id，用逗号分隔
	public static String getCanUseTelecomChargePaymentIds(Context context){
		// Returned raw, as the comma-separated list from the server; splitting is up to the
		// caller.
		return getStringInfoFromXml(context, "s");
	}
	
	
	/**
	 * Shared lookup for the string getters; the key must match what GameLoginRespResult wrote.
	 */
	public static String getStringInfoFromXml(Context context, String key){
		String info ="";
		if(context != null){
			SharedPreferences sp = context.getSharedPreferences("csdkbaseinfo", Context.MODE_PRIVATE);
			if(sp != null){
				info = sp.getString(key, "");
			}
		}
		return info;
	}
	
	public static int getIntInfoFromXml(Context context, String key){
		int info = Integer.MIN_VALUE;
		if(context != null){
			SharedPreferences sp = context.getSharedPreferences("csdkbaseinfo", Context.MODE_PRIVATE);
			if(sp != null){
				info = sp.getInt(key, Integer.MIN_VALUE);
			}
		}
		return info;
	}
}
