package cn.obvifen.sdk.common.utils;

/**
 * 根据登录（注册）返回的开关，算出登录后要进入的界面：绑定手机、实名认证或直接成功
 */
public class LoginSwitchManage {
	private static final LoginSwitchManage instance = new LoginSwitchManage();

	/** 0 不用绑定，1 强制绑定手机，2 建议绑定手机 */
	public int result_need_bind = 0;
	/** 0 不用实名；1 需要实名；3 需要实名且必须完成 */
	public int result_authenticate = 0;
	/** 服务器的实名开关：0 不用实名，1 可跳过的实名，2 必须实名 */
	public int authenticate_flag = 0;
	/** 为1时使用可跳过的绑定、实名界面 */
	public int change_real_flag = 0;
	/** 账号已绑定手机 */
	public boolean result_already_bind = false;
	/** 已绑定手机且绑定手机视同实名 */
	public boolean result_bind_equal_real = false;
	/** 必须完成实名才能进入游戏 */
	public boolean result_must_ccreal = false;

	private LoginSwitchManage() {
	}

	public static LoginSwitchManage getInstance() {
		return instance;
	}

	public void clearSwitch() {
		result_need_bind = 0;
		result_authenticate = 0;
		authenticate_flag = 0;
		change_real_flag = 0;
		result_already_bind = false;
		result_bind_equal_real = false;
		result_must_ccreal = false;
	}

	/**
	 * @param need_bind 服务器要求绑定手机：0 不用，1 强制，2 建议
	 * @param bind_cellphone 1 表示账号已绑定手机
	 * @param cm 账号的实名认证状态
	 * @param authenticate 服务器要求实名：0 不用，1 可跳过，2 必须
	 * @param change_authenticate_table 1 表示使用可跳过的绑定、实名界面
	 * @param pass_authenticate 1 表示绑定手机视同实名
	 */
	public void calculForSign(int need_bind, int bind_cellphone, String cm, int authenticate,
			int change_authenticate_table, int pass_authenticate) {
		result_already_bind = bind_cellphone == 1;
		result_need_bind = result_already_bind ? 0 : need_bind;
		change_real_flag = change_authenticate_table;
		result_bind_equal_real = result_already_bind && pass_authenticate == 1;
		authenticate_flag = result_bind_equal_real ? 0 : authenticate;
		result_must_ccreal = authenticate_flag == 2;
		if (authenticate_flag == 0) {
			result_authenticate = 0;
		} else {
			result_authenticate = result_must_ccreal ? 3 : 1;
		}
	}
}
