package cn.obvifen.sdk;

/**
 * 获取渠道开关的回调接口。 <br>
 * 注意：当调用
 * {@link QdJudgeManager#Judge(android.content.Context, String, QdJudgeCallback)} 方法，SDK会将返回结果回调给您应用
 */
public interface QdJudgeCallback {

	/** 成功 */
	public static final int SUCCEEDED = 0;

	/** 成功描述 */
	public static final String SUCCEEDED_DES = "success";
	
	/**用户点击退出按钮，或返回键*/
	public static final int USER_QUIT = -2;

	/** 用户点击退出按钮，或返回键 */
	public static final String USER_QUIT_DES = "quit";

	/**
	 * @param code
	 *            结果码：成功时为0
	 * @param result
	 *            渠道开关信息,详情参考{@link QdChannelSwitchResult}
	 */
	public void callback(int code, QdChannelSwitchResult result);

}
