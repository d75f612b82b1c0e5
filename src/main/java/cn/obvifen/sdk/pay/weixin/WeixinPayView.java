/*
 * Drives WeChat payment from the payment detail screen. A click on the confirm button is debounced
 * and checked by two WeChat install probes. It then takes one of two paths, chosen by
 * CommMessage.GetPayFlag(). One is a plain worker thread that fetches a pay URL and opens it in
 * PayWebView; the other is ChargeTask, which requests an order token in the background and passes
 * it to PayPlugin.unifiedH5Pay. payResult takes the outcome string, records a success or fail
 * statistic, and either calls back the activity or shows a failure message.
 */
package cn.obvifen.sdk.pay.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.QdUploadLogManager;
import cn.obvifen.sdk.baseview.DialogView;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.PayWebView;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.view.PayDetailView;
import cn.obvifen.sdk.utils.CommMessage;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayView extends PayDetailView  implements  View.OnClickListener {
	String TAG = "WeixinPayView";

	/**
	 * The same object given to super, kept with its PayActivity type so cppayment and
	 * getBaseContext can be reached from the worker thread.
	 */
	PayActivity payactivity;

	public WeixinPayView(PayActivity activity, int paymentId) {
		super(activity, paymentId);
		payactivity = activity;
	}

	public void activityCreated() {
		initView();
	}

	public void initView() {
		detailConfirmBt.setOnClickListener(this);
	}

	/**
	 * Time of the last accepted click, in milliseconds; ignored clicks do not update it.
	 */
	private long lasttime = 0;

	@Override
	public void onClick(View v) {
		long time = System.currentTimeMillis();
		// Example: clicks at 10000 and 11000 differ by 1000, which is under 1500, so the second is
		// dropped, and the window still runs from 10000.
		if (time - lasttime < 1500) {
			return;
		}
		lasttime = time;
		int vid = v.getId();
		if (vid == ResUtil.getId(activity, "obvifen_paydetail_confirm"))// 确认支付
		{
			String weixinpackname = "com.tencent.mm";
			boolean havewx = isWeixinAvailable(activity.getBaseContext(),
					weixinpackname);
			if (!havewx) {
				int wxflag = isInstallWeixin(activity.getBaseContext(),
						weixinpackname);
				// Payment is blocked only when the package scan fails and the storage scan also
				// returns 1 (storage readable, no WeChat directory) or 3 (storage or listing
				// unreadable); 2 lets it go on.
				if (wxflag == 1 || wxflag == 3) {
					Toast.makeText(payactivity.getBaseContext(),
							"您的手机没有安装微信，请安装后进行支付", Toast.LENGTH_LONG)
							.show();
					return;
				}
			}

			if (CommMessage.GetPayFlag() == true) {
				// Order values are read here into finals so the worker thread uses the values as
				// they were at click time.
				final Context paycontext = PayActivity.staticContext;
				final int paymoney = payactivity.cppayment.getMoney();
				final String payorder = payactivity.cppayment.getExt();
				final String paydesc = payactivity.cppayment.getItem_desc();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
	
							/** 获取支付地址 */
							String payResponse = CommMessage
									.GetPayUrl(
											paycontext,
											"and_wx_web_charge",
											paymoney, paydesc, payorder);
							/** 解析json字符串 */
							JSONObject json = new JSONObject(payResponse);
							if (json == null) {
								return;
							}
							// A missing code or message key throws, and the catch only prints the
							// trace, so this path fails silently with no statistic or user
							// message.
							int code = json.getInt("code");
							/** code 为 0 表示成功 */
							if (code != 0) {
								return;
							}
							String url = json.getString("message");
							if (url == null) {
								return;
							}
							PayWebView.start(paycontext, url, "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				// The waiting dialog is closed in onPostExecute whatever the result.
				dialog = DialogView.showWaitingDialog(activity);
				new ChargeTask().execute();
				//统计微信支付 1启动次数
				ObvifenBaseInfo.isObvifenCharge = true;
				HttpReq.doStatistics(activity, "charge", "open", "weixinpay");
			}
		} else if (vid == ResUtil.getId(activity, "obvifen_pay_chargemoney"))// 充值金额
		{
			selectAmount();// 选择充值金额
		}
	}

	/**
	 * 微信支付确认充值,获取参数异步类
	 */
	class ChargeTask extends SdkAsyncTask<String> {

		@Override
		protected String doInBackground() {
			String resultstr = null;
			Map<String, String> orderParams = ObvifenBaseInfo.getInstance()
					.buildCommonPayParams(cppayment.getMoney(),
							cppayment.getItem_desc(), cppayment.getExt(),
							"weixin_charge", activity);
			// A null parameter map makes the task return null, which onPostExecute records as a
			// charge failure.
			if (orderParams != null) {
				resultstr = HttpReq.doPayRequest(orderParams);
				Logger.e("weixinpay 订单", resultstr + "");
				if (resultstr == null) {
					// A null response becomes an empty string so the log upload gets text;
					// onPostExecute treats empty and null alike.
					resultstr = "";
				}
				if (QdSdkManager.open_log.equals("1")) {
					QdUploadLogManager.Upload(activity,
							orderParams.toString(), resultstr,
							"weixinpay_charge");
				}
				return resultstr;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String resultstr) {
			DialogView.cancelDialog(dialog);

			if (resultstr != null && !resultstr.equals("")) {
				try {

					JSONObject js = new JSONObject(resultstr);
					if (js != null) {
						// code 为 0 表示成功
						int code = js.getInt("code");
						// message is parsed as an object before code is checked, so a failure
						// reply whose message is plain text throws and lands in the JSONException
						// branch.
						JSONObject msgJs = js.getJSONObject("message");
						int money = msgJs.getInt("money");
						String token_id = msgJs.getString("token_id");
						String order_no = msgJs.getString("order");

						// Success needs both code 0 and a non-empty token_id; anything else is
						// counted as a failed charge.
						if (code == 0 && !token_id.isEmpty()) {
							RequestMsg msg = new RequestMsg();
							msg.setMoney(money);
							msg.setTokenId(token_id);
							msg.setOutTradeNo(order_no);
							msg.setTradeType(MainApplication.PAY_WX_WAP);
							PayPlugin.unifiedH5Pay(activity, msg);
						} else {
							HttpReq.doStatistics(activity, "charge", "fail",
									"weixinpay");//统计微信支付  2充值失败
						}
					} else {
						HttpReq.doStatistics(activity, "charge", "fail",
								"weixinpay");//统计微信支付  2充值失败
					}
				} catch (JSONException e) {
					e.printStackTrace();
					HttpReq.doStatistics(activity, "charge", "fail", "weixinpay");//统计微信支付  2充值失败
				}
			} else {
				HttpReq.doStatistics(activity, "charge", "fail", "weixinpay");//统计微信支付  2充值失败
			}
		}

		@Override
		protected void onCancelled() {

		}

		@Override
		public Activity getOwnerActivity() {
			return activity;
		}
	}

	/*
	 * 判断微信应用是否安装.
	 */
	public static boolean isWeixinAvailable(Context context, String packname) {
		// Scans every installed package and matches only one whose FLAG_SYSTEM bit is clear, so a
		// copy installed as a system app returns false.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				PackageInfo pak = pinfo.get(i);
				String pn = pinfo.get(i).packageName;
				if (((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
						&& pn.equals(packname)) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}
	/**
	 * Returns 1 when storage is readable and no directory named packname exists, 2 when that
	 * directory is found, and 3 when storage is not mounted or the listing is null or empty.
	 */
	public static int isInstallWeixin(Context context, String packname) {
		// 先判断 sdcard 是否存在
		int wxflag = 1;//手机正常,微信没安装.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			wxflag = 3;//sd卡无法读取导致判断未安装.
		}
		String packsDir = Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/Android/data/";
		File file = new File(packsDir);
		File[] fileList = file.listFiles();
		// If storage is not mounted but the listing still has entries, the loop still runs, and a
		// miss returns the 3 set above rather than 1.
		if (fileList != null && fileList.length != 0) {
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					String fileName = fileList[i].getName();
					if (fileName != null && fileName.equals(packname)) {
						wxflag = 2;//微信安装成功.
						break;
					}
				}
			}
			return wxflag;
		}
		wxflag = 3;//sd卡无法读取导致判断未安装.
		return wxflag;
	}
	public void payResult(String result) {

		Logger.e(TAG, result);
		Boolean isPaySuccess = false;
		// The match ignores case, so "SUCCESS" also counts; null or empty is a failure.
		if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("success")) {
			isPaySuccess = true;
			//微信支付充值成功统计
			HttpReq.doStatistics(activity, "charge", "success", "weixinpay");
		} else {
			HttpReq.doStatistics(activity, "charge", "fail", "weixinpay");
		}

		if (isPaySuccess) // 充值成功
		{
			PayCallbackInfo callback = new PayCallbackInfo();
			callback.statusCode = PayCallbackInfo.STATUS_SUCCESS;
			callback.money = cppayment.getMoney();
			callback.desc = activity.getResources().getString(
					ResUtil.getStringId(activity,
							"obvifen_pay_success_des"));
			
			// Only success reaches activity.callback; failure just shows the message in this view.
			activity.callback(callback);

		} else {
			String errmsg = activity.getResources().getString(
					ResUtil.getStringId(activity,
							"obvifen_pay_fail"));
			showfailInfo(errmsg);
		}
	}
}
