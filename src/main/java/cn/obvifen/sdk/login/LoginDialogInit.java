/*
 * Opens the login dialog and keeps it in the shared CommMessage.loginViewDialog, so only one is
 * showing at a time.
 */
package cn.obvifen.sdk.login;

import android.app.Activity;
import android.util.Log;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.utils.CommMessage;

/**
 * 登陆界面初始化类
 */
public class LoginDialogInit {
	private Activity mActivity;
	DBHelper dbHelper;
	
	/**
	 * 初始话提示登陆界面
	 * @param activity   本类的activity上下文
	 * @param iscAccount  是否进行客户端登录
	 * @param qdLoginCallback 返回登陆类
	 */
	public void init(Activity activity,  boolean iscAccount, QdLoginCallback qdLoginCallback ) {
		mActivity = activity;
		// These fields are set on every call, even when the check below returns early.
		dbHelper = DBHelper.getInstance(mActivity);

		// If a login dialog is already showing, nothing new is created or shown.
		if (null != CommMessage.loginViewDialog && CommMessage.loginViewDialog.isShowing()) {//当前是否已经存在已开启登陆界面
			Log.e("logindialoginitpro", "logindialoginitpro");
			return;
		}
		CommMessage.loginViewDialog = new LoginViewDialog(activity, ResUtil.getStyleId(activity, "obvifen_waiting_dialog"),mActivity,qdLoginCallback);
		CommMessage.loginViewDialog.show();

	}


}
