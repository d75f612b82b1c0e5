/*
 * Opens the float page with the current user's parameters form-encoded into the query string,
 * instead of reading an address from the Intent. With no parameters or an encoding error, the bare
 * page address is used.
 */
package cn.obvifen.sdk.floatwind;

import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;

import java.util.Map;

/**
 * 点击浮标打开的页面，地址带上当前用户的参数
 */
public class FloatWebView extends FloatWindowActivityDetail {
	private static final String FLOAT_URL = "http://api.gamesdk.example/api/float_page.php";

	/** 红点查询间隔（毫秒），由服务器配置 */
	public static int redpointTime = 600 * 1000;
	/** 有新内容的模块，0 表示没有红点 */
	public static int redpointModule = 0;

	@Override
	protected String getUrl() {
		Map<String, String> params = ObvifenBaseInfo.getInstance().getFloatParams(this);
		try {
			return params == null ? FLOAT_URL : FLOAT_URL + "?" + HttpReq.encodeForm(params);
		} catch (Exception e) {
			return FLOAT_URL;
		}
	}
}
