/*
 * Background thread that first stores the payment id and then submits the charge with
 * Req.doCharge. It resubmits until the parsed reply has resultCode 0, sleeping 60 seconds after
 * each failure and stopping after five failed attempts.
 */
package cn.obvifen.sdk.pay.utils;

import android.content.Context;

import cn.obvifen.sdk.common.utils.JsonUtil;
import cn.obvifen.sdk.entity.Result;
import cn.obvifen.sdk.login.utils.Req;
import cn.obvifen.sdk.pay.entity.ChargeResult;
import cn.obvifen.sdk.pay.entity.Pay;
import cn.obvifen.sdk.pay.entity.TelecomPay;

public class PayResultReturnThread extends Thread{

	private Pay pay;
	private ChargeResult chargeResult;
    private Context mContext;
	private TelecomPay telecomPay;

	public PayResultReturnThread(){}

	public PayResultReturnThread(Context mContext, Pay pay, ChargeResult chargeResult) {
		this.pay = pay;
		this.chargeResult = chargeResult;
        this.mContext = mContext;
	}

	public PayResultReturnThread(Context mContext, Pay pay, ChargeResult chargeResult, TelecomPay telecomPay) {
		this.pay = pay;
		this.chargeResult = chargeResult;
		this.telecomPay = telecomPay;
		this.mContext = mContext;
	}

	public void run() {
		// The id is stored before any submission, so it persists even if every attempt fails. pay
		// and mContext must be non-null here.
		PayUtil.putLastPaymentId(mContext, pay.getPaymentId());
		//失败时每60秒重新提交，最多失败5次
		boolean done = false;
		int count = 0;
		while(!done){
			String rsp = Req.getInstance(mContext).doCharge(pay);
			Result result = (Result) JsonUtil.parseJsonObjectNotShortName(Result.class, rsp);
			// A reply that cannot be parsed gives a null result and counts as a failure.
			if(null != result && result.resultCode == 0){
				done = true;
			}else{
				try {
					// An interrupt only cuts this sleep short; the attempt is still counted and
					// the loop goes on.
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				count++;
				// Five failures mean five requests and five sleeps, about 300 seconds, before the
				// thread ends.
				if(count==5){
					done = true;
				}
			}
		}
	}
}
