/*
 * STAND-IN, not the real SDK: SwiftPass's payment request (com.switfpass.pay.bean.RequestMsg), with
 * the setters the SDK calls and the getters the PayPlugin stand-in reads.
 */
package com.switfpass.pay.bean;

public class RequestMsg {
	private int money;
	private String tokenId;
	private String outTradeNo;
	private String tradeType;

	public void setMoney(int money) {
		this.money = money;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public int getMoney() {
		return money;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getTradeType() {
		return tradeType;
	}
}
