package cn.obvifen.sdk.login;

/**
 * Login result codes. SUCCEEDED and USER_QUIT each have a matching short description string.
 */
public interface QdLoginCallback {
	public static final int SUCCEEDED = 0;
	public static final String SUCCEEDED_DES = "success";
	public static final int USER_QUIT = -2;
	public static final String USER_QUIT_DES = "quit";
	public static final int CAN_SELECT = 11;
	public static final int CAN_NOT_SELECT = 12;
	public static final int GET_ANTI_SIGN_SUCCESS = 13;
	
	/**
	 * 登录回调
	 * @param code         状态码
	 * @param message      各种情况及提示
	 * @param result       登录结果 QdLoginResult对象中信息
	 */
	public void callback(int code, String message,QdLoginResult result);
}
