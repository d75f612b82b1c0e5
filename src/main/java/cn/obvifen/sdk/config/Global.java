/*
 * Third-party login settings: app credentials, the Sina redirect and scope, numeric login-type
 * codes and enable switches.
 */
package cn.obvifen.sdk.config;

/**
 * @Title: Global.java
 * @Description: 这里用于放置几个平台的appid,appkey
 */

public class Global {

	/**
	 * These credentials are non-final and start empty, so they must be assigned at runtime before
	 * any QQ or Sina login uses them.
	 */
	public static String QQ_APP_ID = "";
	public static String QQ_APP_KEY = "";
	public static String SINA_APP_KEY = "";
	public static String SINA_APP_ID = "";
	public static final String SINA_REDIRECT_URL = "http://www.sina.com";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog";
	/**
	 * Login type codes 1 to 3 distinguish ordinary account login from QQ and Sina login.
	 */
	public static final int NORMAL_LOGIN_TYPE = 1;
	public static final int QQ_LOGIN_TYPE = 2;
	public static final int SINA_LOGIN_TYPE = 3;

	/**
	 * Both third-party logins are off until something sets these flags to true.
	 */
	public static boolean QQ_LOGIN_ENABLE = false;
	public static boolean SINA_LOGIN_ENABLE = false;

}
