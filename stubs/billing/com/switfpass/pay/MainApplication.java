/*
 * STAND-IN, not the real SDK: the constant of SwiftPass's payment SDK (com.switfpass.pay) that the SDK
 * uses: the trade type of WeChat pay through SwiftPass's H5 cashier.
 */
package com.switfpass.pay;

public class MainApplication {
	public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
