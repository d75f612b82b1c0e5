package cn.obvifen.sdk;

import android.app.Activity;
import android.content.Context;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.floatwind.FloatWindowView;
import cn.obvifen.sdk.login.LoginDialogInit;
import cn.obvifen.sdk.login.QdLoginCallback;
import cn.obvifen.sdk.login.QuitDialog;
import cn.obvifen.sdk.login.ServerBindMobileActivity;
import cn.obvifen.sdk.login.utils.Req;
import cn.obvifen.sdk.login.view.RealViewMust;
import cn.obvifen.sdk.utils.CommMessage;

import com.obvifen.service.QdServiceSDK;

/**
 * 游戏调用SDK的入口
 */
public class QdSdkManager {
	/** 服务器渠道开关：为"1"时上传接口日志 */
	public static String open_log = "0";

	/** 客服 */
	public final QdServiceSDK serviceSDK = new QdServiceSDK();

	private static final QdSdkManager instance = new QdSdkManager();

	/** 游戏初始化SDK时传入的Activity */
	private Activity mActivity;

	/** 游戏暂停时浮标是否正在显示 */
	private boolean floatPaused = false;

	private QuitDialog quitDialog;

	private QdSdkManager() {
	}

	public static QdSdkManager getInstance() {
		return instance;
	}

	/**
	 * 初始化SDK，游戏启动时必须调用
	 * 
	 * @param appKey 游戏的key，所有请求以此签名
	 */
	public void init(Activity activity, String gameId, String channelId, String appId, String gameName,
			String appKey, String wxKey, boolean haveLogo) {
		mActivity = activity;
		Req.context = activity.getApplicationContext();
		ObvifenBaseInfo.getInstance().init(activity, gameId, channelId, appKey, appId, gameName, wxKey, haveLogo);
		CommMessage.getTipMessage(activity);
		CommMessage.getLogoAndQuickregister(activity);
		CommMessage.getQuitView(activity);
		CommMessage.getLoginHearthSwitch(activity);
		CommMessage.getFloatWindowStatus(activity);
		QdJudgeManager.Judge(activity, "", new QdJudgeCallback() {
			@Override
			public void callback(int code, QdChannelSwitchResult result) {
				open_log = result.openlog_flags;
			}
		});
	}

	/**
	 * 显示浮标（服务器关闭浮标时不显示），显示在初始化时传入的Activity上
	 */
	public void showFloat(Context context) {
		if (!CommMessage.getFloatStatus() || CommMessage.sFloatWindow != null || mActivity == null) {
			return;
		}
		CommMessage.sFloatWindow = new FloatWindowView(mActivity);
		CommMessage.sFloatWindow.show();
	}

	public void hideFloat(Context context) {
		if (CommMessage.sFloatWindow != null) {
			CommMessage.sFloatWindow.hide();
			CommMessage.sFloatWindow = null;
		}
	}

	/** 游戏Activity的onResume中调用 */
	public void onResume() {
		if (floatPaused) {
			floatPaused = false;
			showFloat(mActivity);
		}
	}

	/** 游戏Activity的onPause中调用 */
	public void onPause() {
		if (CommMessage.sFloatWindow != null) {
			floatPaused = true;
			hideFloat(mActivity);
		}
	}

	/**
	 * 游戏按返回键时调用，打开SDK的退出对话框（服务器配置了退出页时 CommMessage.isCustomDialog 为true）
	 */
	public void showQuitDialog(Activity activity) {
		quitDialog = new QuitDialog(activity, ResUtil.getStyleId(activity, "obvifen_download_dialog"));
		quitDialog.show();
	}

	/** 结束游戏：收起SDK的界面并关闭游戏Activity */
	public void Ondestroy() {
		floatPaused = false;
		hideFloat(mActivity);
		if (quitDialog != null && quitDialog.isShowing()) {
			quitDialog.dismiss();
		}
		quitDialog = null;
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.finish();
		}
	}

	/**
	 * 选服前调用：账号需要绑定手机时打开绑定界面（绑定成功回调11，取消回调12），否则直接回调11，可以选服
	 */
	public void SelecServerAction(Activity activity, QdLoginCallback callback) {
		if (CommMessage.GetSelectBind()) {
			ServerBindMobileActivity.start(activity, callback);
		} else {
			callback.callback(QdLoginCallback.CAN_SELECT, "", null);
		}
	}

	/** 最近一次登录或实名认证得到的实名状态 cm */
	public String getCmCertStatus() {
		return CommMessage.getCmCert();
	}

	/**
	 * 在登录界面中打开实名认证，认证成功回调13，message为实名状态 cm
	 */
	public void requestCmCert(Activity activity, QdLoginCallback callback) {
		RealViewMust.callback = callback;
		new LoginDialogInit().init(activity, false, callback);
		CommMessage.loginViewDialog.pushViewToStack(new RealViewMust(activity, CommMessage.loginViewDialog, false));
	}
}
