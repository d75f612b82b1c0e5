/*
 * Sends form-encoded POST requests to the SDK's endpoints and returns the reply body. A non-200
 * status, a network error or any exception gives an empty string, not null. Most of the named
 * methods only choose an endpoint and the 15-second timeout: the account calls share USER_URL
 * through doRequest, and the rest go to the pay, data, select-server, role and device-check
 * addresses. doStatistics builds its parameters and sends them on a new thread, returning before
 * the request finishes.
 */
package cn.obvifen.sdk.login.utils;

import android.content.Context;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单POST访问SDK服务器，返回应答内容；网络或服务器出错时返回 ""
 */
public class HttpReq {
	/** 账号：登录、注册、找回密码、绑定手机、实名 */
	private static final String USER_URL = "http://sdk.user.gamesdk.example/api/user.php";
	/** 支付下单 */
	private static final String PAY_URL = "http://api.gamesdk.example/api/pay.php";
	/** 渠道开关、统计、日志 */
	public static final String DATA_URL = "http://api.gamesdk.example/api/data.php";
	/** 选服前查询账号是否要绑定手机 */
	private static final String SELECT_SERVER_URL = "http://sdk.user.gamesdk.example/api/select_server.php";
	/** 游戏角色信息 */
	private static final String ROLE_URL = "http://api.gamesdk.example/api/role.php";
	/** 快速注册是否要强制绑定手机 */
	private static final String CHECK_DEVICE_URL = "http://sdk.user.vendor.example/api/check_device.php";
	private static final int TIMEOUT_SECONDS = 15;

	/** 退出页论坛地址，由服务器配置 */
	public static String bbsurl = "";

	public static String doRequest(Map<String, String> params) {
		return doRequestTimeout(USER_URL, params, TIMEOUT_SECONDS);
	}

	public static String OneKeyRegisterRequest(Map<String, String> params) {
		return doRequest(params);
	}

	public static String doRegisterPhoneRequest(Map<String, String> params) {
		return doRequest(params);
	}

	public static String doResetPassword(Map<String, String> params) {
		return doRequest(params);
	}

	public static String doBindPhoneMainRequest(Map<String, String> params) {
		return doRequest(params);
	}

	public static String doSelectServerRequest(Map<String, String> params) {
		return doRequestTimeout(SELECT_SERVER_URL, params, TIMEOUT_SECONDS);
	}

	public static String doRealRequest(Map<String, String> params) {
		return doRequest(params);
	}

	public static String dogetRegisterW(Map<String, String> params) {
		return doRequestTimeout(CHECK_DEVICE_URL, params, TIMEOUT_SECONDS);
	}

	public static String doPayRequest(Map<String, String> params) {
		return doRequestTimeout(PAY_URL, params, TIMEOUT_SECONDS);
	}

	public static String doJudgeRequest(Map<String, String> params) {
		return doRequestTimeout(DATA_URL, params, TIMEOUT_SECONDS);
	}

	public static String doRoleMessageRequest(Map<String, String> params) {
		return doRequestTimeout(ROLE_URL, params, TIMEOUT_SECONDS);
	}

	/** 统计上报，在后台线程发送，不等待结果 */
	public static void doStatistics(final Context context, final String process, final String status,
			final String remark) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = ObvifenBaseInfo.getInstance().buildStatisticsParams(context, process,
						status, remark);
				if (params != null) {
					doRequestTimeout(DATA_URL, params, TIMEOUT_SECONDS);
				}
			}
		}).start();
	}

	public static String doRequestTimeout(String url, Map<String, String> params, int seconds) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The connect and read limits each get the full value, converted to milliseconds, so
			// 15 seconds becomes 15000.
			conn.setConnectTimeout(seconds * 1000);
			conn.setReadTimeout(seconds * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(encodeForm(params).getBytes("utf-8"));
			out.close();
			// Only exactly 200 counts; any other status returns "" without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads 4096-byte chunks until end of stream and then decodes all the bytes at once as
			// UTF-8, so a multi-byte character split across chunks stays whole.
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("utf-8");
		} catch (Exception e) {
			Logger.print_red("HttpReq", url + " failed: " + e);
			return "";
		} finally {
			// disconnect runs on every path, including the early return for a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 表单编码，空值作为空字符串发送 */
	public static String encodeForm(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		// A null map encodes to an empty body.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The separator goes before every pair after the first, so there is never a
				// trailing &.
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are URL-encoded as UTF-8, and spaces become '+'. Example: {a="x
				// y", b=null} gives a=x+y&b=, in the map's iteration order.
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=')
						.append(URLEncoder.encode(value, "utf-8"));
			}
		}
		return sb.toString();
	}
}
