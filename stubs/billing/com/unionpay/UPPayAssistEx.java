/*
 * STAND-IN, not the real SDK: plays UnionPay's payment plugin (com.unionpay.UPPayAssistEx) with only
 * the member the SDK calls. startPay hands the result back the way the plugin does, as the extra
 * "pay_result" of the calling Activity's onActivityResult: "cancel" by default, "fail" for an empty
 * tn or an unknown mode, and "success" only after a test's own setPaid(true).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
	private static volatile boolean paid = false;

	/** the tn of the last startPay call, for tests */
	public static volatile String lastTn;

	/** Tests only: true makes the following payments answer paid. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/** mode "00" is production, "01" test; returns 0 once the plugin has started */
	public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
		lastTn = tn;
		String result;
		if (tn == null || tn.isEmpty() || !("00".equals(mode) || "01".equals(mode))) {
			result = "fail";
		} else {
			result = paid ? "success" : "cancel";
		}
		final Intent data = new Intent().putExtra("pay_result", result);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
							Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, 10, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return 0;
	}
}
