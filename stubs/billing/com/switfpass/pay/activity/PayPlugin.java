/*
 * STAND-IN, not the real SDK: plays SwiftPass's payment plugin (com.switfpass.pay.activity.PayPlugin)
 * with only the member the SDK calls. unifiedH5Pay hands the result back the way the plugin does, as
 * the extra "resultCode" of the calling Activity's onActivityResult: "cancel" by default, "fail" for a
 * request without token, order number, a positive amount or the H5 trade type, and "success" only
 * after a test's own setPaid(true).
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;

public class PayPlugin {
	private static volatile boolean paid = false;

	/** the token_id of the last unifiedH5Pay call, for tests */
	public static volatile String lastTokenId;

	/** Tests only: true makes the following payments answer paid. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
		lastTokenId = msg.getTokenId();
		String result;
		if (isEmpty(msg.getTokenId()) || isEmpty(msg.getOutTradeNo()) || msg.getMoney() <= 0
				|| !MainApplication.PAY_WX_WAP.equals(msg.getTradeType())) {
			result = "fail";
		} else {
			result = paid ? "success" : "cancel";
		}
		final Intent data = new Intent().putExtra("resultCode", result);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
							Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, 1, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
