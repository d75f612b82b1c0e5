/*
 * Singleton entry point the game calls into the SDK. init stores the game Activity and the
 * application context, installs crash logging and starts configuration requests; showFloat does
 * nothing until init has stored that Activity. Login, account change and real-name certification
 * all open the login dialog through LoginDialogInit and share flags kept in CommMessage. The
 * floating icon lives in CommMessage.sFloatWindow, which FloatWindowView also reads: onPause hides
 * it and records that in floatPaused, so onResume can bring it back. pay keeps the order and the
 * callback in fields exposed by getters while PayActivity runs.
 */
package cn.obvifen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.crash.QCCrashLogPrint;
import cn.obvifen.sdk.crash.QCCrashUser;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.floatwind.FloatWindowView;
import cn.obvifen.sdk.logentity.GameLogin;
import cn.obvifen.sdk.login.LoginDialogInit;
import cn.obvifen.sdk.login.QdLoginCallback;
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.login.QuitDialog;
import cn.obvifen.sdk.login.ServerBindMobileActivity;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.login.utils.Req;
import cn.obvifen.sdk.login.view.RealViewMust;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.QdPayCallback;
import cn.obvifen.sdk.pay.entity.Cppayment;
import cn.obvifen.sdk.utils.CommMessage;

import com.obvifen.service.QdServiceSDK;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * 游戏调用SDK的入口
 */
public class QdSdkManager {
	/** 服务器渠道开关：为"1"时上传接口日志 */
	public static String open_log = "0";

	/** 客服 */
	public final QdServiceSDK serviceSDK = new QdServiceSDK();

	/**
	 * Created eagerly, so getInstance needs no locking and every caller shares the same fields.
	 */
	private static final QdSdkManager instance = new QdSdkManager();

	/** 游戏初始化SDK时传入的Activity */
	private Activity mActivity;

	/** 游戏暂停时浮标是否正在显示 */
	private boolean floatPaused = false;

	/**
	 * Kept so that Ondestroy can dismiss a quit dialog that is still showing.
	 */
	private QuitDialog quitDialog;

	/** 游戏的注销监听，注销时收到 what 为0的消息 */
	private Handler logoutHandler;

	/** 本次支付的商品信息 */
	private Cppayment cppayment;

	/** 游戏的支付回调 */
	private QdPayCallback payCallback;

	/**
	 * Private, so the only instance is the one held in instance.
	 */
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
		// showFloat, onResume and Ondestroy act on this stored Activity, not on the context passed
		// to them.
		mActivity = activity;
		// Req gets the application context, which outlives this Activity.
		Req.context = activity.getApplicationContext();
		ObvifenBaseInfo.getInstance().init(activity, gameId, channelId, appKey, appId, gameName, wxKey, haveLogo);
		// 先上报上次运行留下的崩溃日志，再开始记录本次的
		QCCrashUser.getInstance().init(activity);
		QCCrashUser.getInstance().ReportCrash();
		QCCrashLogPrint.getInstance().initPrint(activity);
		// The instanceof check stops a repeated init from wrapping one CrashHandler in another,
		// which would log each crash twice.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			// The handler installed before is passed in, so it still runs after the crash has been
			// logged.
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
		}
		CommMessage.getTipMessage(activity);
		CommMessage.getLogoAndQuickregister(activity);
		CommMessage.getQuitView(activity);
		CommMessage.getLoginHeartSwitch(activity);
		CommMessage.getFloatWindowStatus(activity);
		// 客服电话、QQ、找回密码短信等游戏配置，保存在 SdkBaseInfo
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sent on a new thread, so init returns without waiting for this request.
				Req.getInstance(Req.context).doGameLogin(new GameLogin(0));
			}
		}).start();
		QdJudgeManager.Judge(activity, "", new QdJudgeCallback() {
			@Override
			public void callback(int code, QdChannelSwitchResult result) {
				// open_log is replaced only on success; on failure it keeps its previous value,
				// which is "0" unless an earlier init changed it.
				if (code == QdJudgeCallback.SUCCEEDED) {
					open_log = result.openlog_flags;
				}
			}
		});
	}

	/**
	 * 显示浮标（服务器关闭浮标时不显示），显示在初始化时传入的Activity上
	 */
	public void showFloat(Context context) {
		// Returns early when the server switch is off, when an icon already exists (so a second
		// call adds no second window), or before init has stored the Activity. The context
		// argument is not used.
		if (!CommMessage.getFloatStatus() || CommMessage.sFloatWindow != null || mActivity == null) {
			return;
		}
		// The new view is published in CommMessage.sFloatWindow, which hideFloat, onPause and
		// FloatWindowView's static red-point methods read.
		CommMessage.sFloatWindow = new FloatWindowView(mActivity);
		CommMessage.sFloatWindow.show();
	}

	public void hideFloat(Context context) {
		if (CommMessage.sFloatWindow != null) {
			CommMessage.sFloatWindow.hide();
			// Clearing the shared reference lets a later showFloat create a fresh icon.
			CommMessage.sFloatWindow = null;
		}
	}

	/** 游戏Activity的onResume中调用 */
	public void onResume() {
		// floatPaused is set only by onPause while an icon is showing, so an icon the game hid
		// itself with hideFloat is not brought back here.
		if (floatPaused) {
			floatPaused = false;
			// A new FloatWindowView is built rather than the hidden one being re-added.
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
		// Each call builds a new QuitDialog and replaces the stored one; a dialog from an earlier
		// call is not dismissed here.
		quitDialog = new QuitDialog(activity, ResUtil.getStyleId(activity, "obvifen_download_dialog"));
		quitDialog.show();
	}

	/** 结束游戏：收起SDK的界面并关闭游戏Activity */
	public void Ondestroy() {
		// Reset first, so that a later onResume cannot bring the icon back after the game has
		// ended.
		floatPaused = false;
		hideFloat(mActivity);
		if (quitDialog != null && quitDialog.isShowing()) {
			quitDialog.dismiss();
		}
		quitDialog = null;
		// mActivity is null if init never ran, and the isFinishing check skips an Activity that is
		// already finishing.
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.finish();
		}
	}

	/** 打开登录界面，有保存的账号时自动登录 */
	public void login(Activity activity, QdLoginCallback callback) {
		// ChangeAccount and requestCmCert set this shared flag to true; login resets it to false.
		CommMessage.isChangingAccount = false;
		new LoginDialogInit().init(activity, false, callback);
	}

	/** 切换账号：打开登录界面，不自动登录 */
	public void ChangeAccount(Activity activity, QdLoginCallback callback) {
		CommMessage.isChangingAccount = true;
		new LoginDialogInit().init(activity, true, callback);
	}

	/**
	 * Only the Handler is kept, and the context is not used. A later call replaces the earlier
	 * handler.
	 */
	public void setLogoutListen(Handler handler, Context context) {
		logoutHandler = handler;
	}

	/** 注销当前用户，并通知游戏的注销监听；之后的登录不再自动登录 */
	public void logout(Context context) {
		// The session and the cached user info are cleared before the message is sent, so the
		// game's handler finds them already cleared.
		Session.clear(context);
		ObvifenBaseInfo.getInstance().clear();
		CommMessage.havedlogin = false;
		CommMessage.canAutoLogin = false;
		if (logoutHandler != null) {
			logoutHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 上报游戏角色信息，Bundle 的键见 RoleStatis；需要用户已登录
	 */
	public void rolestatis(Activity activity, Bundle bundle, String action) {
		String userName = ObvifenBaseInfo.getInstance().getUserName();
		// An empty or null user name returns here, before any parameters are built or any thread
		// is started.
		if (userName == null || userName.equals("")) {
			Log.e("rolestatis", "no player has logged in");
			return;
		}
		final Map<String, String> params = ObvifenBaseInfo.getInstance().buildRoleStatisParams(activity);
		// The action is sent under the key "ac", for example RoleStatis.AC_CREATE_ROLE.
		params.put("ac", action);
		for (String key : new String[] { RoleStatis.SEVER_ID, RoleStatis.SEVER_NAME, RoleStatis.ROLE_ID,
				RoleStatis.ROLE_NAME, RoleStatis.ROLE_LEVEL }) {
			// A key missing from the Bundle gives null, which HttpReq.encodeForm sends as an empty
			// value.
			params.put(key, bundle.getString(key));
		}
		// After this point only the worker thread uses the params map.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpReq.doRoleMessageRequest(params);
			}
		}).start();
	}

	/** 把未捕获的异常写入崩溃日志，再交给原来的处理者 */
	private static class CrashHandler implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		CrashHandler(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			StringWriter trace = new StringWriter();
			// The stack trace is rendered to text, so the crash log receives the same output as
			// printStackTrace.
			ex.printStackTrace(new PrintWriter(trace));
			QCCrashLogPrint.getInstance().printCrash(trace.toString());
			// Passing the exception on keeps the earlier handler's behaviour; with no earlier
			// handler, handling ends once the crash is logged.
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}

	/**
	 * 支付：打开支付界面，结果交给 callback
	 * 
	 * @param money 金额（元）
	 */
	public void pay(Context context, String propsId, String gameName, int money, String title, String itemDesc,
			String ext, QdPayCallback callback) {
		// Each call replaces the previous order and callback, so the getters only ever return
		// those of the latest pay call.
		cppayment = new Cppayment();
		cppayment.setPropsId(propsId);
		cppayment.setGameName(gameName);
		cppayment.setMoney(money);
		cppayment.setTitleStr(title);
		cppayment.setItem_desc(itemDesc);
		cppayment.setExt(ext);
		payCallback = callback;
		Intent intent = new Intent(context, PayActivity.class);
		// NEW_TASK lets a context that is not an Activity, such as the application context, start
		// PayActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public Cppayment getCppayment() {
		return cppayment;
	}

	public QdPayCallback getPayCallback() {
		return payCallback;
	}

	/**
	 * 选服前调用：账号需要绑定手机时打开绑定界面（绑定成功回调11，取消回调12），否则直接回调11，可以选服
	 */
	public void SelecServerAction(Activity activity, QdLoginCallback callback) {
		// The choice depends on CommMessage's bind setting. In the else branch the game is told at
		// once with CAN_SELECT and an empty message.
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
	 * 在登录界面中打开实名认证（不自动登录），认证成功回调13，message为实名状态 cm，并关闭登录界面
	 */
	public void requestCmCert(Activity activity, final QdLoginCallback callback) {
		// The wrapper forwards the result first and then closes CommMessage.loginViewDialog, so
		// the game gets the result before the dialog goes away.
		RealViewMust.callback = new QdLoginCallback() {
			@Override
			public void callback(int code, String message, QdLoginResult result) {
				callback.callback(code, message, result);
				CommMessage.loginViewDialog.finishDialogOrActivity();
			}
		};
		// This is marked as an account change, as in ChangeAccount, while the init argument below
		// is false, as in login.
		CommMessage.isChangingAccount = true;
		new LoginDialogInit().init(activity, false, callback);
		// Uses CommMessage.loginViewDialog straight after init, so the certification page is
		// pushed on top of the login dialog's page stack.
		CommMessage.loginViewDialog.pushViewToStack(new RealViewMust(activity, CommMessage.loginViewDialog, false));
	}
}
