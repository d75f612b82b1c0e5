/*
 * Pair of payment id and display name with no setters. PayActivity builds one for each payment
 * switch that is on.
 */
package cn.obvifen.sdk.pay.entity;

/**
 * 支付列表中的一种支付方式
 */
public class ChargeListsResult {
	private int paymentId;
	private String paymentName;

	public ChargeListsResult(int paymentId, String paymentName) {
		this.paymentId = paymentId;
		this.paymentName = paymentName;
	}

	public int getPaymentId() {
		return paymentId;
	}

	public String getPaymentName() {
		return paymentName;
	}
}
