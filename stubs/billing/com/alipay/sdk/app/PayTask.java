/*
 * STAND-IN, not the real SDK: plays Alipay's client SDK (com.alipay.sdk.app.PayTask) with only the
 * members the SDK calls. pay(orderInfo) answers in Alipay's result format
 * resultStatus={..};memo={..};result={..}: 6001 (cancelled) by default, 4000 for an order string
 * without out_trade_no or total_fee, and 9000 (paid) only after a test's own setPaid(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid = false;

	/** the order string of the last pay call, for tests */
	public static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** Tests only: true makes the following payments answer paid. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/** Blocks like the real SDK; call it off the UI thread. */
	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		if (orderInfo == null || !orderInfo.contains("out_trade_no=") || !orderInfo.contains("total_fee=")) {
			return "resultStatus={4000};memo={订单信息错误};result={}";
		}
		if (!paid) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}
}
