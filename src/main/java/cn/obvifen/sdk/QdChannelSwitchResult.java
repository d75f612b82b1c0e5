/*
 * Holds the four channel switch flag strings that QdJudgeManager parses from the server reply and
 * hands to QdJudgeCallback.
 */
package cn.obvifen.sdk;

/**
 * 获取渠道开关信息回调返回内容
 */
public class QdChannelSwitchResult {

	public String webpay_flags;
	
	public String renyun_flags;
	
	public String openlog_flags;
	
	public String charge_flags;
	
	/**
	 * Arguments map in order to the webpay, renyun, openlog and charge flags, so callers must pass
	 * them in that order.
	 */
	public QdChannelSwitchResult(String webpay_flag, String renyun_flag, String openlog_flag, String charge_flag) {
		webpay_flags = webpay_flag;
		renyun_flags = renyun_flag;
		openlog_flags = openlog_flag;
		charge_flags = charge_flag;
	}
	

	@Override
	public String toString() {
		return "LoginResult(" + "webpay_flags: " + webpay_flags + "  renyun_flags: "
				+ renyun_flags + "  openlog_flags: " + openlog_flags + "  charge_flags: " + charge_flags
				+ ")";
	}
}
