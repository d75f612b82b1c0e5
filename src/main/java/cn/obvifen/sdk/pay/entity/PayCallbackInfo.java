/*
 * Public-field holder for the outcome reported after a payment: the status code, a description and
 * the amount. It is filled either by the three-argument constructor or field by field after the
 * empty constructor.
 */
package cn.obvifen.sdk.pay.entity;

/** 
 * @name Payment Callback Information
 */

public class PayCallbackInfo {
	/** 支付结果 */
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_FAILURE = -1;

	/** 表示结果的代码. {@link #STATUS_SUCCESS}表示成功{@link #STATUS_FAILURE}表示失败。*/
	public int statusCode;
	/** 描述的文本. */
	public String desc;
	
	/** 实际的充值金额. */
	public double money;
	
	
	public PayCallbackInfo(){
		
	}
	
	
	public PayCallbackInfo( int code , String desc ,double money ){
		this.statusCode = code;
		this.desc = desc;
		this.money = money;
	}

	@Override
	public String toString() {
		return "PaymentCallbackInfo [statusCode=" + statusCode + ", desc=" 
				+ desc + ", money=" + money + "]";
	}
	
}
