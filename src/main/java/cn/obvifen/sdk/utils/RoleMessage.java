/*
 * Sends a role report to the server. SendRoleMessage fills a map with fixed field values and posts
 * it through HttpReq.doRoleMessageRequest on a new thread, then logs the reply, with a null reply
 * logged as an empty string.
 */
package cn.obvifen.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.login.utils.HttpReq;

import java.util.HashMap;
import java.util.Map;

public class RoleMessage
{
	public static String SEVER_ID = "severId";
	public static String SEVER_NAME = "severName";
	
	/**
	 * Keeps only the latest thread; each call replaces it, and nothing here joins or reads it.
	 */
	private static Thread thread = null;
	public static void SendRoleMessage(final Context mContext,Bundle bundle){
		/**
		 * 测试数据
		 *
		 */
		final Map<String, String> Info = new HashMap<String, String>();
		// Keys are sent as given, so the names must match what doRoleMessageRequest and the server
		// expect.
		Info.put("SdkVersion", "V1.0.0");
		Info.put("MobileModel", "MX4");
		Info.put("SystemVersion", "V5.1");
		Info.put("UserName", "hellotest");
		Info.put("UserId", "123456");
		Info.put("GameId", "7890");
		Info.put("DitchId", "110110");
		Info.put("CpId", "10086");
		Info.put("UserIp", "192.168.9.180");
		Info.put("Platform", "示例");
		Info.put("Area", "103");
		Info.put("UserLevel", "188");
		Info.put("UserNumber", "AAA123456");
		Info.put("RechargeMoney", "10000");
		Info.put("VipLevel", "8");

		
		thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String rst = HttpReq.doRoleMessageRequest(Info);
				if (rst == null) {
					  rst = "";
				}
				Logger.e("doRoleMessageRequest", rst);
				if(rst != null && !rst.equals("")){
				 
				 }
			}
		});
			thread.start();
	}
}
