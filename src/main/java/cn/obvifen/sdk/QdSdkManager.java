package cn.obvifen.sdk;

import android.app.Activity;

import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.Req;
import cn.obvifen.sdk.utils.CommMessage;

/**
 * 游戏调用SDK的入口
 */
public class QdSdkManager {
	/** 服务器渠道开关：为"1"时上传接口日志 */
	public static String open_log = "0";

	private static final QdSdkManager instance = new QdSdkManager();

	/** 游戏初始化SDK时传入的Activity */
	private Activity mActivity;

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
}
