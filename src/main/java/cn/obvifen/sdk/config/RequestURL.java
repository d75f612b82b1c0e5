/*
 * Builds the request URLs for the login and payment servers. The enum constants carry numeric
 * request ids, and the shared request id string is appended to every URL.
 */
package cn.obvifen.sdk.config;

import cn.obvifen.sdk.entity.SdkBaseInfo;

/**
 * 这里用于放置登录,支付的所有访问地址等
 */
public class RequestURL {
	/********* 登录请求地址 **********/
	public static final String LOGIN_URL = "http://lotest.example/a?v="
			+ SdkBaseInfo.sdkVersion;

	/********** 支付请求地址 **********/
	public static final String PAY_URL = "http://catest.example/a?v="
			+ SdkBaseInfo.sdkVersion;
	/**
	 * Shared mutable request id, overwritten by DevRun.buildJson and read by every
	 * getUrl/getPayUrl call. It stays empty until that happens, giving a URL ending in "&z=".
	 */
	public static String ReqIdStr = "";

	public enum RID {

		GAME_LOGIN(1), // 用户手机游戏登录
		GET_GENERATED_ACCOUNT(2), // 获取一组系统自动生成的账号和密码
		USER_LOGIN(3), // 用户登录
		USER_REGISTER(4), // 用户注册
		ONE_KEY_GAME(5), // 一键手游
		GET_VERIFY_CODE(6), // 获取手机验证码
		MODIFY_PASSWORD(7), // 通过验证码修改密码
		BIND_UNBIND_PHONE(8), // 手机绑定和解绑
		GET_MORE_GAME(9), // 获取应用游戏列表
		MORE_GAME_DETAIL(10), // 游戏推广>应用游戏详细页面
		MORE_GAME_OPER(11), // 游戏推广>应用游戏操作
		VALID_USER(12), // 用户校验

		GET_PAYLIST(51), // 获取计费方式列表
		GET_CHARGE(52), // 请求第三方充值
		RETURN_CHARGERESULT(53), // 返回充值结果
		GET_SMS_CHANNELINFO(54), // 获取短信通道信息
		GET_THIRD_COMMAND(55), // 获取第三方计费指令

		GET_ACCOUNT_VERIFY_CODE(65); // 使用帐号和密码更换登录获取验证码

		private int id;

		RID(int i) {
			id = i;
		}

		/**
		 * Example: USER_LOGIN with ReqIdStr "abc" yields LOGIN_URL + "&r=3&z=abc". The method
		 * works for any constant, including the 51–65 payment ids.
		 */
		public String getUrl() {
			return LOGIN_URL + "&r=" + this.id + "&z=" + ReqIdStr;
		}

		/**
		 * Same format as getUrl but on the payment host; for example, GET_PAYLIST gives "&r=51&z="
		 * plus the current request id.
		 */
		public String getPayUrl() {
			return PAY_URL + "&r=" + this.id + "&z=" + ReqIdStr;
		}
	}
}
