/*
 * UnionPay payment detail screen, using the same confirm flow as the other pay views. ChargeTask
 * sends the common pay parameters with the "upmp_charge" type. When the response has code 0, the
 * tn field in the nested message JSON is handed to UPPayAssistEx.startPay. The outcome comes back
 * through payResult, which records a success, fail or cancel statistic. It then either calls back
 * success to the activity or shows the failure text.
 */
package cn.obvifen.sdk.pay.uppay;

import android.app.Activity;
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

import com.unionpay.UPPayAssistEx;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UppayView extends PayDetailView implements View.OnClickListener{

	private String orderId;
	private Pay pay;
	
	public UppayView(PayActivity activity, int paymentId) {
		super(activity, paymentId);
	}
	
	@Override
	public void activityCreated() {
		initView();
	}
	
	public void initView(){
		detailConfirmBt.setOnClickListener(this);
	}
	/**
	 * Timestamp of the last accepted tap, used for the 1500 ms debounce.
	 */
	private long lasttime = 0;
	@Override
	public void onClick(View v){
		long time = System.currentTimeMillis();
		// Taps less than 1500 ms apart are dropped, for example 5000 then 6000 ms. Only accepted
		// taps update lasttime.
		if(time-lasttime<1500){
			return;
		}
		lasttime = time;
		int vid = v.getId();
		if(vid == ResUtil.getId(activity, "obvifen_paydetail_confirm")){
			dialog = DialogView.showWaitingDialog(activity);
			// The waiting dialog stays open until onPostExecute cancels it.
			new ChargeTask().execute();
			ObvifenBaseInfo.isObvifenCharge = true;
			HttpReq.doStatistics(activity, "charge", "open", "uppay");
		}else if(vid == ResUtil.getId(activity, "obvifen_pay_chargemoney")){
			selectAmount();
		}
	}


	/**
	 * 银联支付下单
	 */
	class ChargeTask extends SdkAsyncTask<String>{

		@Override
		public Activity getOwnerActivity() {
			return activity;
		}
		
		public ChargeTask(){
			
		}
		@Override
		protected String doInBackground() {
			String resp = null;
			// The order type "upmp_charge" differs from the "uppay" label used in the statistics
			// calls.
			Map<String, String> params = ObvifenBaseInfo.getInstance().buildCommonPayParams(cppayment.getMoney(), cppayment.getItem_desc(), cppayment.getExt(), "upmp_charge",activity);
			if(params != null){
				resp = HttpReq.doPayRequest(params);
				Logger.e("unpay 订单", String.valueOf(resp));
				// A null response becomes "" so the log upload gets a string and onPostExecute
				// treats it as failure.
				resp = resp == null ? "" : resp;
				if(QdSdkManager.open_log.equals("1")){
					QdUploadLogManager.Upload(activity, params.toString(), resp, "upmp_charge");
				}
			}else {
				return null;
			}
			
			return resp;
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onPostExecute(String resultstr) {
			DialogView.cancelDialog(dialog);
			// No parameters (null) or no response ("") records a failure without showing a
			// message.
			if (resultstr == null || resultstr.equals("")) {
				HttpReq.doStatistics(activity, "charge", "fail", "uppay");
				return;
			}
			JSONObject js;
			try {
				js = new JSONObject(resultstr);
				if (js != null) {
					int code = js.getInt("code");
					String msg = js.getString("message");
					if (code == 0) {
						// When code is 0 but message or tn is empty, the task ends with no
						// statistic and no SDK call, and only the dialog is closed.
						if(msg!=null&&!msg.equals("")){
							JSONObject upp = new JSONObject(msg);
							if(upp !=null){
								String tn = upp.getString("tn");
								if(tn!=null&&!tn.equals("")){
									// From here the UnionPay SDK takes over, and this task does
									// nothing further.
									UPPayAssistEx.startPay(activity, null, null, tn, "00"); 
								}
							}
						}
						
					} else {
						HttpReq.doStatistics(activity, "charge", "fail", "uppay");
					}
				}else{
					HttpReq.doStatistics(activity, "charge", "fail", "uppay");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON, or a missing code, message or tn key, is counted as a failure.
				HttpReq.doStatistics(activity, "charge", "fail", "uppay");
			}
		}

	}
	@Override
	public void payResult(String result) {
		Logger.e("sssssssssssssssss", String.valueOf(result));
		Boolean isPaySuccess = false;
		if (result.equalsIgnoreCase("success")){
			isPaySuccess = true;
			HttpReq.doStatistics(activity, "charge", "success", "uppay");
		}else if(result.equalsIgnoreCase("fail")){
			HttpReq.doStatistics(activity, "charge", "fail", "uppay");
		}else if(result.equalsIgnoreCase("cancel")){
			HttpReq.doStatistics(activity, "charge", "cancel", "uppay");
		}
		if(isPaySuccess){
			// The success callback carries the amount from cppayment and a localized description.
			PayCallbackInfo callback = new PayCallbackInfo();
		    callback.statusCode = PayCallbackInfo.STATUS_SUCCESS;
		    callback.money = cppayment.getMoney();
		    callback.desc = activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_success_des"));
		    activity.callback(callback);
		}else{
			showfailInfo(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_fail")));
		}
	}
}
