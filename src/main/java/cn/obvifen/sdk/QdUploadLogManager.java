/*
 * Uploads an API request and its reply as a log record on a new thread, so the caller does not
 * wait. Nothing is sent when ObvifenBaseInfo returns no parameters.
 */
package cn.obvifen.sdk;

import android.content.Context;

import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;

import java.util.Map;

/**
 * 服务器打开 open_log 时，上传接口的请求与应答
 */
public class QdUploadLogManager {

	public static void Upload(final Context context, final String params, final String reply, final String type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> logParams = ObvifenBaseInfo.getInstance().buildUploadLogParams(context, params,
						reply, type);
				if (logParams != null) {
					HttpReq.doRequestTimeout(HttpReq.DATA_URL, logParams, 10);
				}
			}
		}).start();
	}
}
