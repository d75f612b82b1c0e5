/*
 * Tenpay payment detail screen. Tapping confirm shows a waiting dialog and starts ChargeTask,
 * which builds the common pay parameters for the "tenpay_charge" type and sends them with
 * HttpReq.doPayRequest. When the response has code 0, the JSON inside its message field supplies a
 * url that is opened in WebViewActivity along with this view's handler. The handler later gets an
 * outcome string: it reports success through the activity callback, or shows a failure message.
 * Each failure path records a "fail" statistic for "tenpay".
 */
package cn.obvifen.sdk.pay.tenpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import cn.obvifen.sdk.pay.WebViewActivity;
import cn.obvifen.sdk.pay.entity.Pay;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.view.PayDetailView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TenpayServiceView extends PayDetailView implements View.OnClickListener{

	private String orderId;
	private Pay pay;
	
	public TenpayServiceView(PayActivity activity, int paymentId) {
		super(activity, paymentId);
	}
	
	@Override
	public void activityCreated() {
		initView();
	}
	
	public void initView(){
		// Registering this view as the listener routes confirm-button taps into onClick.
		detailConfirmBt.setOnClickListener(this);
	}
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this view. The outcome
	 * arrives as msg.obj and is compared to "success" without regard to case. Any other string,
	 * such as "fail" or "cancel", goes to the failure branch. msg.obj must be non-null, because
	 * toString is called on it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String des = msg.obj.toString();
			if (des.equalsIgnoreCase("success")){
				HttpReq.doStatistics(activity, "charge", "success", "tenpay");
				 PayCallbackInfo callback = new PayCallbackInfo();
	             callback.statusCode = PayCallbackInfo.STATUS_SUCCESS;
	             callback.money = cppayment.getMoney();
	             callback.desc = activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_success_des"));
	             activity.callback(callback);
			}else{
				showfailInfo(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_fail")));
				HttpReq.doStatistics(activity, "charge", "fail", "tenpay");
			}
		};
	};
	/**
	 * Time of the last accepted tap, used only to debounce onClick.
	 */
	private long lasttime = 0;
	@Override
	public void onClick(View v){
		long time = System.currentTimeMillis();
		// A tap less than 1500 ms after the last accepted one is ignored. For example, accepted
		// taps at 10000 and 11200 ms drop the second one (1200 ms apart). Ignored taps do not move
		// lasttime.
		if(time-lasttime<1500){
			return;
		}
		lasttime = time;
		int vid = v.getId();
		if(vid == ResUtil.getId(activity, "obvifen_paydetail_confirm")){
			dialog = DialogView.showWaitingDialog(activity);
			new ChargeTask().execute();
			// The flag is set as soon as the task is started, before any order result exists.
			ObvifenBaseInfo.isObvifenCharge = true;
			HttpReq.doStatistics(activity, "charge", "open", "tenpay");
		}else if(vid == ResUtil.getId(activity, "obvifen_pay_chargemoney")){
			selectAmount();
		}
	}


	/**
	 * 财付通支付下单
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
			Map<String, String> params = ObvifenBaseInfo.getInstance().buildCommonPayParams(cppayment.getMoney(), cppayment.getItem_desc(), cppayment.getExt(), "tenpay_charge",activity);
			if(params != null){
				resp = HttpReq.doPayRequest(params);
				Log.d("tenpay 订单", String.valueOf(resp));
				resp = resp == null ? "" : resp;
				// The request and response are uploaded only when open_log equals "1".
				if(QdSdkManager.open_log.equals("1")){
					QdUploadLogManager.Upload(activity, params.toString(), resp, "tenpay_charge");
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
			// A null or empty result records a failure and returns, with no message shown to the
			// user.
			if (resultstr == null || "".equals(resultstr)) {
				HttpReq.doStatistics(activity, "charge", "fail", "tenpay");
				return;
			}
			JSONObject js;
			try {
				js = new JSONObject(resultstr);
				if (js != null) {
					int code = js.getInt("code");
					String msg = js.getString("message");
					if (code == 0) {
						// message holds a second, nested JSON string, and its url field is the
						// payment page.
						JSONObject payJs = new JSONObject(msg);
						String url = payJs.getString("url");
						if(!url.startsWith("http://")&&!url.startsWith("https://")){
							url = "http://" + url;
						}
						// The handler is passed so the web page's outcome returns to
						// handleMessage.
						WebViewActivity.start(activity,handler,1,url,cppayment.getTitleStr());
					} else {
						Logger.e("pay error", String.valueOf(msg));
						HttpReq.doStatistics(activity, "charge", "fail", "tenpay");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				HttpReq.doStatistics(activity, "charge", "fail", "tenpay");
			}
		}

	}
}
