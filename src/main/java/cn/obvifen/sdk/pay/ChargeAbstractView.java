/*
 * Base for each panel that PayActivity places in its left or right frame. Only payResult has a
 * default, and that default ignores the result.
 */
package cn.obvifen.sdk.pay;

import android.view.View;

/**
 * 支付界面的一块（左边列表、右边帮助或某种支付方式）
 */
public abstract class ChargeAbstractView {

	/** 生成该块的界面，返回前调用 activityCreated */
	public abstract View createView();

	public abstract void activityCreated();

	/** 支付插件（银联、威富通）返回的支付结果 */
	public void payResult(String result) {
	}
}
