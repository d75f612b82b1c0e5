/*
 * Defines integer IDs for payment channels and lists the ones the client supports, based on
 * DevBase.DevEnv flags.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.entity.DevBase;

import java.util.ArrayList;
import java.util.List;

public class PaymentId {
	/** 支付宝 */
	public static final int ALIPAY_ID = 1;

	/** 财付通**/
	public static final int TENPAYSERVICE_ID = 2;

	/** 银联**/
	public static final int UPPAY_ID = 3;
	public static final int CARDPAY_SZF_ID = 4;

	/** Weixin payment. 微信支付.*/
	public static final int WEIXIN_ID = 5;
	
	/**
	 * 得到客户端SDK支持的支付方式.
	 */
	public static List<Integer> getSupportPayID(){
		// Each call returns a new list in the fixed order ALIPAY_ID, TENPAYSERVICE_ID, UPPAY_ID,
		// each added only when its flag is nonzero. The other two IDs are never added, and when
		// all flags are 0 the list is empty.
		List<Integer> payTypes = new ArrayList<Integer>();
		if( 0 != DevBase.DevEnv.ALI_PAY){
			payTypes.add(ALIPAY_ID);
		}
		if( 0 != DevBase.DevEnv.TENCENT_PAY ){
			payTypes.add(TENPAYSERVICE_ID);
		}
		
		if( 0 != DevBase.DevEnv.UNION_PAY ){
			payTypes.add(UPPAY_ID);
		}
		return payTypes;
		
	}
}
