/*
 * Game-side receiver. PayActivity.callback calls onPayFinish after a successful payment.
 */
package cn.obvifen.sdk.pay;

import cn.obvifen.sdk.pay.entity.PayCallbackInfo;

/**
 * 游戏接收支付结果的回调
 */
public interface QdPayCallback {

	void onPayFinish(PayCallbackInfo callback);
}
