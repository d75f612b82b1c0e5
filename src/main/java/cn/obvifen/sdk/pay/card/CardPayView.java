/*
 * Runs the prepaid recharge card payment screen. The user picks a card type and a face value from
 * fixed lists, enters the card number and password, and presses confirm. The click checks the
 * input, shows a waiting dialog and starts ChargeCardTask. That task builds request parameters
 * from the input and the current order, sends the pay request, and can upload a masked log. Its
 * result dismisses the dialog, then either reports success through activity.callback or shows a
 * toast matching the server's code. CardThread and the handler are further result paths: each
 * builds a ChargeResult from the shared orderId and chargeItem fields.
 */
package cn.obvifen.sdk.pay.card;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.QdUploadLogManager;
import cn.obvifen.sdk.baseview.DialogView;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.common.utils.StringUtils;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.login.utils.Req;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.entity.ChargeResult;
import cn.obvifen.sdk.pay.entity.Pay;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.utils.PayResultReturnThread;
import cn.obvifen.sdk.pay.utils.PayUtil;
import cn.obvifen.sdk.pay.view.AmountDialogHelper;
import cn.obvifen.sdk.pay.view.PayDetailView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************
 * 描述：充值卡支付界面
 ******************************************************/
public class CardPayView extends PayDetailView implements View.OnClickListener {

	/**
	 * Set by the confirm click and dismissed by ChargeCardTask.onPostExecute or by the runnable
	 * that CardThread posts.
	 */
	private Dialog dialog;
	/**
	 * Passed with the ChargeResult to PayResultReturnThread in CardThread.
	 */
	private Pay pay;
	private String orderId;

	public CardPayView(PayActivity activity, int paymentId) {
		super(activity, paymentId);
	}

	@Override
	public void activityCreated() {
		initView();
	}

	/**
	 * Takes the card input as it was at click time, so edits made while the request runs do not
	 * change it.
	 */
	class ChargeCardTask extends SdkAsyncTask<String> {
		String sn = "";
		String code = "";
		String money = "";
		String type = "";

		public ChargeCardTask(String sn, String code, String money, String type) {
			this.sn = sn;
			this.code = code;
			this.money = money;
			this.type = type;
		}

		@Override
		protected String doInBackground() {
			// Combines the card fields with the order's money, item description and ext from
			// cppayment. When params is null no request is sent, and the null result is counted as
			// a failure without a toast.
			Map<String, String> params = ObvifenBaseInfo.getInstance().buildCardPayParams(activity, sn, code, money, type, cppayment.getMoney(), cppayment.getItem_desc(),cppayment.getExt());
			if (params != null) {
				String rsp = HttpReq.doPayRequest(params);
				Logger.e("cardpay 订单", rsp + "");
				// A null response becomes "", so the log upload gets a string. onPostExecute
				// treats "" the same as null.
				if (rsp == null) {
					rsp = "";
				}
				// Logs are uploaded only when the flag is "1", and the card number and password
				// are masked first.
				if (QdSdkManager.open_log.equals("1")) {
					QdUploadLogManager.Upload(activity, maskCardParams(params), rsp, "szf_charge");
				}
				return rsp;
			} else {
				return null;
			}

		}

		/**
		 * Copies the params in their order and replaces any value equal to the card number or
		 * password with "***". For example, with sn "123" a parameter whose value is "123" is
		 * logged as "***". An empty sn or code is skipped, so empty parameters are not masked. The
		 * caller's map is left unchanged.
		 */
		private String maskCardParams(Map<String, String> params) {
			Map<String, String> copy = new LinkedHashMap<String, String>(params);
			for (Map.Entry<String, String> entry : copy.entrySet()) {
				String value = entry.getValue();
				if (value != null && ((!TextUtils.isEmpty(sn) && value.equals(sn)) || (!TextUtils.isEmpty(code) && value.equals(code)))) {
					entry.setValue("***");
				}
			}
			return copy.toString();
		}

		@Override
		public Activity getOwnerActivity() {
			return activity;
		}

		@Override
		protected void onPostExecute(String resultstr) {
			// Runs before any branch, so the dialog closes on failure as well as success.
			DialogView.cancelDialog(dialog);
			if (resultstr == null || "".equals(resultstr)) {
				HttpReq.doStatistics(activity, "charge", "fail", "cardpay");
				return;
			}
			try {
				JSONObject js = new JSONObject(resultstr);
				if (js != null) {
					// getInt throws JSONException when "message" is missing or not numeric, and
					// the catch below counts that as a failure.
					int msg = js.getInt("message");
					String failStr = "未知错误!";
					// Only 200 is success. Each listed code picks its text, and any other code
					// keeps the generic unknown-error text.
					switch (msg) {

					case 0:
						failStr = RESULT_CODE_0;
						break;
					case 101:
						failStr = RESULT_CODE_101;
						break;
					case 102:
						failStr = RESULT_CODE_102;
						break;
					case 103:
						failStr = RESULT_CODE_103;
						break;
					case 104:
						failStr = RESULT_CODE_104;
						break;
					case 105:
						failStr = RESULT_CODE_105;
						break;
					case 106:
						failStr = RESULT_CODE_106;
						break;
					case 107:
						failStr = RESULT_CODE_107;
						break;
					case 109:
						failStr = RESULT_CODE_109;
						break;

					case 908:
						failStr = RESULT_CODE_908;
						break;
					case 911:
						failStr = RESULT_CODE_911;
						break;
					case 912:
						failStr = RESULT_CODE_912;
						break;
					case 913:
						failStr = RESULT_CODE_913;
						break;
					case 914:
						failStr = RESULT_CODE_914;
						break;
					case 915:
						failStr = RESULT_CODE_915;
						break;
					case 916:
						failStr = RESULT_CODE_916;
						break;

					case 917:
						failStr = RESULT_CODE_917;
						break;
					// 200 means the card was accepted for review. The order money is reported with
					// STATUS_SUCCESS, and the method returns before the failure toast.
					case 200: {
						PayCallbackInfo callback = new PayCallbackInfo();
						callback.statusCode = PayCallbackInfo.STATUS_SUCCESS;
						callback.money = cppayment.getMoney();
						callback.desc = "订单已提交，审核中";
						activity.callback(callback);
						HttpReq.doStatistics(activity, "charge", "success", "cardpay");

						return;
					}
					default:
						break;

					}

					// Reached by every code except 200.
					PayUtil.toast(activity, failStr);
					HttpReq.doStatistics(activity, "charge", "fail", "cardpay");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				HttpReq.doStatistics(activity, "charge", "fail", "cardpay");
			}

		}

		@Override
		protected void onCancelled() {

		}

	}

	/**
	 * Wires the confirm, card type and amount buttons to onClick and loads the input hints from
	 * string resources.
	 */
	private void initView() {
		detailConfirmBt.setOnClickListener(this);
		cardTypeIb.setOnClickListener(this);
		cardMoneyIb.setOnClickListener(this);
		cardNumEt.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_cardnumhint")));
		cardPwdEt.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_cardpwdhint")));
	}

	/**
	 * Texts shown in the toast for the server's numeric result codes.
	 */
	private static String RESULT_CODE_101 = "md5 验证失败 ";
	private static String RESULT_CODE_102 = "订单号重复 ";
	private static String RESULT_CODE_103 = "恶意用户  ";
	private static String RESULT_CODE_104 = "序列号，密码简单验证失败或之前曾提交过的卡密已验证失败 ";
	private static String RESULT_CODE_105 = "密码正在处理中  ";
	private static String RESULT_CODE_106 = "系统繁忙，暂停提交  ";
	private static String RESULT_CODE_107 = "多次充值时卡内余额不足 ";
	private static String RESULT_CODE_109 = "des 解密失败  ";
	private static String RESULT_CODE_108 = "md5 验证失败 ";

	private static String RESULT_CODE_908 = "该笔订单已经处理完成 （订单状态已经为确定的状态： 成功 或者失败） ";
	private static String RESULT_CODE_911 = "订单号，不符合规范 ";
	private static String RESULT_CODE_912 = "非法订单 ";
	private static String RESULT_CODE_913 = "该地方卡暂时不支持  ";
	private static String RESULT_CODE_914 = "金额非法  ";
	private static String RESULT_CODE_915 = "卡面额非法 ";
	private static String RESULT_CODE_916 = "商户不支持该充值卡 ";
	private static String RESULT_CODE_917 = "参数格式不正确  ";

	private static String RESULT_CODE_0 = "网络连接失败 ";

	/**
	 * Time in milliseconds of the last accepted click. It is shared by all three buttons.
	 */
	private long lasttime = 0;

	public void onClick(View v) {

		// Example: a click at 10000 is accepted and sets lasttime to 10000. A click at 11200 (t =
		// 1200) is dropped and leaves lasttime unchanged. A click at 11600 is accepted. Because
		// the check covers every button, a confirm within 1.5 s of opening a picker is dropped.
		long time = System.currentTimeMillis();
		long t = time - lasttime;

		// 1.5 秒内的重复点击忽略
		if (t < 1500) {
			return;
		} else {
			lasttime = time;
		}
		int vid = v.getId();
		if (vid == ResUtil.getId(activity, "obvifen_paydetail_confirm")) {// 确认
			// checkNum checks only the card number and password. Type and money are sent as they
			// stand in their fields.
			if (checkNum()) {
				dialog = DialogView.showWaitingDialog(activity);
				new ChargeCardTask(getInputCardNum(), getInputCardPassword(), getInputCardMoney(), getInputCardType()).execute();
				ObvifenBaseInfo.isObvifenCharge = true;
				HttpReq.doStatistics(activity, "charge", "open", "cardpay");

			}

		} else if (vid == ResUtil.getId(activity, "obvifen_chargecard")) {
			selectCardType();
		} else if (vid == ResUtil.getId(activity, "obvifen_cardmoney")) {
			selectAmount();
		}

	}

	/**
	 * Created on the thread that builds the view. CardThread posts its result there so the dialog,
	 * toasts and callback run on that thread.
	 */
	Handler cardHandler = new Handler();

	/**
	 * Runs the blocking GET on path off the calling thread, then posts the handling to
	 * cardHandler. If URLGet throws, the exception is printed and nothing is posted, so the
	 * waiting dialog stays open.
	 */
	class CardThread extends Thread {
		String path;

		public CardThread(String path) {
			this.path = path;
		}

		public void run() {
			final List<String> list;
			try {
				list = Req.getInstance(activity).URLGet(path);
				cardHandler.post(new Runnable() {
					public void run() {
						DialogView.cancelDialog(dialog);
						ChargeResult chargeResult = new ChargeResult();
						chargeResult.setOrderId(orderId);
						chargeResult.setPaymentId(chargeItem.getPaymentId());
						if (list != null && list.size() > 0) {
							chargeResult.setDesc(list.toString());
							// The code is the text between "r1_Code=" and the next "," in the
							// list's string form. Only "1" counts as success.
							String reCode = StringUtils.substringStatusStr(list.toString(), "r1_Code=", ",");
							chargeResult.setResultCode(reCode);

							if ("1".equals(reCode)) {
								chargeResult.setStatusCode("0");

								PayCallbackInfo callback = new PayCallbackInfo();
								callback.statusCode = PayCallbackInfo.STATUS_SUCCESS;
								callback.money = cppayment.getMoney();
								callback.desc = activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_success_des"));
								activity.callback(callback);
							} else {
								chargeResult.setStatusCode("-1");
								PayUtil.toast(activity, activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_card_sumit_fail")));
							}
						} else {
							chargeResult.setStatusCode("-1");
							PayUtil.toast(activity, activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_card_sumit_fail")));
						}
						// Runs for success and failure alike, so the ChargeResult is reported in
						// both cases.
						new PayResultReturnThread(activity, pay, chargeResult).start();
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getInputCardNum() {
		return cardNumEt.getText().toString();
	}

	private String getInputCardPassword() {
		return cardPwdEt.getText().toString();
	}

	/**
	 * Returns false at the first empty field, after showing that field's toast.
	 */
	public boolean checkNum() {
		if (TextUtils.isEmpty(getInputCardNum())) {
			PayUtil.toast(activity, activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_cardnum_not_null")));
			return false;
		}
		if (TextUtils.isEmpty(getInputCardPassword())) {
			PayUtil.toast(activity, activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_cardpwd_not_null")));
			return false;
		}
		return true;
	}

	// 选择卡类型
	protected void selectCardType() {
		// Three fixed carrier names. AmountDialogHelper receives detailCardTypeEt as the field
		// that shows the choice.
		List<String> list = new ArrayList<String>();
		list.add("电信");
		list.add("联通");
		list.add("移动");
		AmountDialogHelper dlg = new AmountDialogHelper(activity, list, detailCardTypeEt);
		dlg.show();
	}

	// 选择面额
	@Override
	protected void selectAmount() {
		// Fixed face values, turned into strings for AmountDialogHelper, which shows the choice in
		// detailMoneyTypeEt.
		int[] moneyArray = { 10, 20, 30, 50, 100, 300, 500 };
		List<String> list = new ArrayList<String>();
		for (int money : moneyArray) {
			list.add(money + "");
		}
		AmountDialogHelper dlg = new AmountDialogHelper(activity, list, detailMoneyTypeEt);
		dlg.show();
	}

	/**
	 * Needs a non-null msg.obj. Only "success", in any letter case, counts as success. Unlike
	 * CardThread, it starts no PayResultReturnThread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ChargeResult chargeResult = new ChargeResult();
			chargeResult.setOrderId(orderId);
			chargeResult.setPaymentId(chargeItem.getPaymentId());
			String des = msg.obj.toString();
			chargeResult.setDesc(des);
			if (des.equalsIgnoreCase("success")) {
				chargeResult.setStatusCode("0");

				PayCallbackInfo callback = new PayCallbackInfo();
				callback.statusCode = PayCallbackInfo.STATUS_SUCCESS;
				callback.money = cppayment.getMoney();
				callback.desc = activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_success_des"));
				activity.callback(callback);
			} else {
				chargeResult.setStatusCode("-1");
				showfailInfo(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_fail")));

			}

		};
	};

}
