/*
 * Fetches channel switch flags from the server on a new background thread and reports them through
 * a QdJudgeCallback. Judge builds the request parameters, and the thread sends them with HttpReq.
 * When QdSdkManager.open_log is "1", the thread also uploads the request and reply. It then parses
 * a JSON reply whose message field is itself a JSON string. The callback runs on that background
 * thread, not the UI thread, so any UI work inside it has to be posted back.
 */
package cn.obvifen.sdk;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public  class QdJudgeManager { 
	private static QdJudgeManager instance;
	private static Dialog Dlog;
	public static int qdsdk = 0;	
	public static int MSDN = 1;
	/**
	 * Holds only the most recently started request thread; each Judge call replaces it.
	 */
	private static Thread thread = null;
	
	public static void Judge(final Context context, final String uid, final QdJudgeCallback icallback) {
		final Map<String, String> params = ObvifenBaseInfo.getInstance().buildChannelSwitchParams(context, uid);
		
		// Without parameters no request is sent and the callback is never invoked.
		if (params == null) {
			Log.e("Judge", "params is null");
			return;
		}
		
		thread = new Thread(new Runnable() {
            @Override
            public void run() {
            	String rst = HttpReq.doJudgeRequest(params);
    			if(null == rst) {
    				// A null reply becomes an empty string so the log upload and Logger still get
    				// a string; it then takes the -1 path below.
    				rst = "";
    			} 
    			if(QdSdkManager.open_log.equals("1")){
    				QdUploadLogManager.Upload(context, params.toString(), rst, "getStatus");
    			}
    			Logger.e("channel switch ret", rst);
    			if (rst != null && !rst.equals("")) {
    				try {
    					JSONObject json = new JSONObject(rst);
    					if (json != null) {
    						int code = json.getInt("code");
    						String msg = json.getString("message");
    						if(QdJudgeCallback.SUCCEEDED == code) 
    						{
    							// On success the message field must itself parse as a JSON object,
    							// and optString yields an empty string for any absent switch key.
    							JSONObject msgjson = new JSONObject(msg);
    							if (msgjson != null) {
    								String charge_switch = msgjson.optString("charge_switch");
    								String reyun_switch = msgjson.optString("reyun_switch");
    								String web_pay = msgjson.optString("web_pay");
    								String open_log = msgjson.optString("open_log");
    								QdChannelSwitchResult result = new QdChannelSwitchResult(web_pay, reyun_switch, open_log, charge_switch);
    								icallback.callback(code, result);
    							}
    						} else {
    							icallback.callback(code, null);
    						}
    					}
    				} catch (JSONException e) {
    					e.printStackTrace();
    					// Unparseable JSON, or a reply without code or message, reports -1 with no
    					// result.
    					icallback.callback(-1, null);
    				}
    			} else {
    				icallback.callback(-1, null);
    			}
            }
        });

        thread.start();
	}
}
