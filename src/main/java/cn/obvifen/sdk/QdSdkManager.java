package cn.obvifen.sdk;

import android.app.Activity;
import android.content.Context;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.floatwind.FloatWindowView;
import cn.obvifen.sdk.login.QuitDialog;
import cn.obvifen.sdk.login.utils.Req;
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

	/** 本次支付的商品信息 */
	private cn.obvifen.sdk.pay.entity.Cppayment cppayment;

	/** 游戏的支付回调 */
	private cn.obvifen.sdk.pay.QdPayCallback payCallback;

	/**
	 * 支付：打开支付界面，结果交给 callback
	 * 
	 * @param money 金额（元）
	 */
	public void pay(Context context, String propsId, String gameName, int money, String title, String itemDesc,
			String ext, cn.obvifen.sdk.pay.QdPayCallback callback) {
		cppayment = new cn.obvifen.sdk.pay.entity.Cppayment();
		cppayment.setPropsId(propsId);
		cppayment.setGameName(gameName);
		cppayment.setMoney(money);
		cppayment.setTitleStr(title);
		cppayment.setItem_desc(itemDesc);
		cppayment.setExt(ext);
		payCallback = callback;
		android.content.Intent intent = new android.content.Intent(context, cn.obvifen.sdk.pay.PayActivity.class);
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public cn.obvifen.sdk.pay.entity.Cppayment getCppayment() {
		return cppayment;
	}

	public cn.obvifen.sdk.pay.QdPayCallback getPayCallback() {
		return payCallback;
	}
}
