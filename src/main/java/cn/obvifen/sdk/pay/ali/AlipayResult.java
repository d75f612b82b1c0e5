/*
 * Keeps the text between the resultStatus={ marker and } from the raw result, using
 * StringUtils.substringStatusStr.
 */
package cn.obvifen.sdk.pay.ali;

import cn.obvifen.sdk.common.utils.StringUtils;

/**
 * 支付宝返回的结果：resultStatus={..};memo={..};result={..}
 */
public class AlipayResult {
	/** 9000 成功，8000 处理中，其他为失败或取消；没有时为 "" */
	public String resultStatus;

	public AlipayResult(String rawResult) {
		resultStatus = StringUtils.substringStatusStr(rawResult, "resultStatus={", "}");
	}
}
