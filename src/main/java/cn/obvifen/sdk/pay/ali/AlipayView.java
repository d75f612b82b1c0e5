/*
 * Charges through Alipay for the amount and item held in cppayment when the confirm button is
 * pressed. ChargeTask asks the server for an order string, AlipayThread passes that string to the
 * Alipay PayTask, and the PayTask result comes back through mHandler. mHandler then sends
 * statistics and either calls activity.callback on success or shows the fail text. The shared
 * dialog field is opened in onClick and dismissed by both ChargeTask and AlipayThread.
 */
package cn.obvifen.sdk.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.QdUploadLogManager;
import cn.obvifen.sdk.baseview.DialogView;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.entity.Pay;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.view.PayDetailView;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayView extends PayDetailView implements View.OnClickListener {

	private static final int RQF_PAY = 1;

	private ChargeTask chargeTask;

	private String orderId;

	private Pay pay;
	
	

	public AlipayView(PayActivity activity, int paymentId) {
		super(activity, paymentId);
	}

	@Override
	public void activityCreated() {
		initView();
	}

	public void initView() {
		detailConfirmBt.setOnClickListener(this);

	}
	
	/**
	 * Click debounce: with lasttime 1000, a click at 2000 is ignored (gap 1000 < 1500) and leaves
	 * lasttime unchanged, so a click at 2600 goes through.
	 */
	private long lasttime=0;
	@Override
	public void onClick(View v) {
		long time=System.currentTimeMillis();
		if(time-lasttime<1500){
			 return;
		 }
		lasttime=time;
		int vid = v.getId();
		if (vid == ResUtil.getId(activity, "obvifen_paydetail_confirm")) {// 确认充值,显示进度条

			dialog = DialogView.showWaitingDialog(activity);
			chargeTask=new ChargeTask();
			chargeTask.execute();

			// 发送统计请求
			ObvifenBaseInfo.isObvifenCharge = true;
			HttpReq.doStatistics(activity, "charge", "open",
					"alipay");

		} else if (vid == ResUtil.getId(activity, "obvifen_pay_chargemoney")) {// 列表选择充值金额
			selectAmount();
		} 
	}

	class ChargeTask extends SdkAsyncTask<String> {

		@Override
		protected String doInBackground() {
			Map<String, String> hParam = ObvifenBaseInfo.getInstance().buildCommonPayParams(
					cppayment.getMoney(),cppayment.getItem_desc(),
					cppayment.getExt(),
					"alipay_charge",activity);
			// A null parameter map returns null, and a null server response becomes "" here;
			// onPostExecute counts both as a failed charge.
			if(hParam != null){
				String resultStr = HttpReq.doPayRequest(hParam);
				Logger.e("alipay 订单",resultStr+"");
				if(resultStr == null){
					resultStr = "";
				}
				// The request and response are uploaded only when open_log is "1".
				if(QdSdkManager.open_log.equals("1")){
					QdUploadLogManager.Upload(activity, hParam.toString(), resultStr,"alipay_charge");
				}
				return resultStr;
			}else{
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			DialogView.cancelDialog(dialog);
			if (result == null || result.equals("")) {
				HttpReq.doStatistics(activity, "charge", "fail",
						"alipay");
				return;
			}
			try {
				JSONObject obj = new JSONObject(result);
				if (obj != null) {
					// When code is 0, the message field holds the order string for PayTask; any
					// other code ends here without a failure statistic or any message to the user.
					int code = obj.getInt("code");
					String data = obj.getString("message");
					if (code == 0) {
						// PayTask.pay blocks until the Alipay flow ends, so it runs on its own
						// thread.
						new AlipayThread(data).start();
					} else {
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				HttpReq.doStatistics(activity, "charge", "fail",
						"alipay");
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

	class AlipayThread extends Thread {
		String alipayStr;

		public AlipayThread(String alipayStr) {
			this.alipayStr = alipayStr;
		}

		@Override
		public void run() {

			PayTask alipay = new PayTask(activity);
			DialogView.cancelDialog(dialog);
			String result = alipay.pay(alipayStr);
			Message msg = new Message();
			msg.what = RQF_PAY;
			msg.obj = result;
			// Hands the raw result to mHandler; RQF_PAY selects the case that handles it.
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Built without a Looper argument, so it handles messages on the looper of the thread that
	 * constructs this view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Boolean isPaySuccess = false;
			Logger.e("tag", "mHandler .................");
			String alipayRes = (String) msg.obj;
			// A null or empty result shows the fail text and returns before AlipayResult parses
			// anything.
			if (alipayRes != null && alipayRes.length() != 0) {
			} else {
				showfailInfo(activity.getResources().getString(
						ResUtil.getStringId(activity, "obvifen_pay_fail")));
				HttpReq.doStatistics(activity, "charge",
						"fail", "alipay");
				return;
			}
			AlipayResult result = new AlipayResult(
					(String) msg.obj);
			PayCallbackInfo callback = null;
			switch (msg.what) {
			case RQF_PAY:
				
				// Either status string counts as success: "8000" sends a success statistic and
				// calls activity.callback with STATUS_SUCCESS and the charged amount, while any
				// other value shows the fail text.
				if (result.resultStatus
						.equals("9000")
						|| result.resultStatus
								.equals("8000")) {
					HttpReq.doStatistics(activity, "charge",
							"success", "alipay");
					isPaySuccess = true;
				} else {
					HttpReq.doStatistics(activity, "charge",
							"fail", "alipay");
				}
				if (isPaySuccess) {
					callback = new PayCallbackInfo();
					callback.statusCode = PayCallbackInfo.STATUS_SUCCESS;
					callback.money = cppayment.getMoney();
					callback.desc = activity
							.getResources()
							.getString(
									ResUtil.getStringId(activity,
											"obvifen_pay_success_des"));
					activity.callback(callback);
				} else {
					showfailInfo(activity.getResources().getString(
							ResUtil.getStringId(activity, "obvifen_pay_fail")));
				}

				break;
			}
		};
	};
}
