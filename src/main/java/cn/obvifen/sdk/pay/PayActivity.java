/*
 * Payment screen. onCreate reads the game's Cppayment, builds the method list from the CommMessage
 * switches, shows a waiting dialog and starts HelpTask. HelpTask fetches the help text, then fills
 * the left frame with PayListView. The right frame holds one ChargeAbstractView at a time through
 * replaceRight. That panel receives plugin results from onActivityResult. On success, callback
 * records the panel's payment id, hands the result to the game's QdPayCallback, and closes the
 * screen once the success dialog is confirmed.
 */
package cn.obvifen.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.baseview.DialogView;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.login.utils.Req;
import cn.obvifen.sdk.pay.entity.ChargeListsResult;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.pay.entity.ChargeStyleRespResult;
import cn.obvifen.sdk.pay.entity.Cppayment;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.entity.PaymentId;
import cn.obvifen.sdk.pay.utils.PayUtil;
import cn.obvifen.sdk.pay.view.PayDetailView;
import cn.obvifen.sdk.pay.view.PayListView;
import cn.obvifen.sdk.pay.view.SuccessDialog;
import cn.obvifen.sdk.utils.CommMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 支付界面：左边是服务器打开的支付方式，右边是所选支付方式或帮助
 */
public class PayActivity extends Activity {

	/**
	 * Static field set to the latest created PayActivity in onCreate. This class never clears it.
	 */
	public static Context staticContext;

	/** 服务器打开的支付方式 */
	public ChargeListsResult[] chargeLists;

	/** 游戏传入的商品信息 */
	public Cppayment cppayment;

	/** 服务器的充值帮助 */
	public String helpInfo;

	private FrameLayout leftLayout;

	private FrameLayout rightLayout;

	/** 右边当前显示的一块 */
	private ChargeAbstractView rightView;

	private Dialog dialog;

	private SuccessDialog successDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "obvifen_pay_activity"));
		staticContext = this;
		cppayment = QdSdkManager.getInstance().getCppayment();
		leftLayout = (FrameLayout) findViewById(ResUtil.getId(this, "obvifen_pay_left"));
		rightLayout = (FrameLayout) findViewById(ResUtil.getId(this, "obvifen_pay_right"));
		// Built before HelpTask starts, so it is already filled in when onPostExecute creates
		// PayListView.
		chargeLists = buildChargeLists();
		dialog = DialogView.showWaitingDialog(this);
		new HelpTask().execute();
	}

	/** 按服务器的支付开关列出支付方式 */
	private ChargeListsResult[] buildChargeLists() {
		List<ChargeListsResult> list = new ArrayList<ChargeListsResult>();
		if (CommMessage.zhifubaopay != 0) {
			list.add(new ChargeListsResult(PaymentId.ALIPAY_ID, getPayName("obvifen_pay_name_alipay")));
		}
		if (CommMessage.weixinpay != 0) {
			list.add(new ChargeListsResult(PaymentId.WEIXIN_ID, getPayName("obvifen_pay_name_weixin")));
		}
		if (CommMessage.yinlianpay != 0) {
			list.add(new ChargeListsResult(PaymentId.UPPAY_ID, getPayName("obvifen_pay_name_uppay")));
		}
		if (CommMessage.caifutongpay != 0) {
			list.add(new ChargeListsResult(PaymentId.TENPAYSERVICE_ID, getPayName("obvifen_pay_name_tenpay")));
		}
		if (CommMessage.shenzhoufupay != 0) {
			list.add(new ChargeListsResult(PaymentId.CARDPAY_SZF_ID, getPayName("obvifen_pay_name_card")));
		}
		return list.toArray(new ChargeListsResult[list.size()]);
	}

	/**
	 * Looks the display name up as a string resource by name through ResUtil.
	 */
	private String getPayName(String name) {
		return getResources().getString(ResUtil.getStringId(this, name));
	}

	/**
	 * 取服务器的充值帮助，取到后显示支付方式列表
	 */
	class HelpTask extends SdkAsyncTask<String> {

		@Override
		protected String doInBackground() {
			ChargeStyle chargeStyle = new ChargeStyle();
			// The list request carries the game's amount from Cppayment as the customized price.
			chargeStyle.setCustomizedPrice(cppayment.getMoney());
			return Req.getInstance(PayActivity.this).doPaymentList(chargeStyle);
		}

		@Override
		protected void onPostExecute(String result) {
			DialogView.cancelDialog(dialog);
			try {
				ChargeStyleRespResult resp = new ChargeStyleRespResult();
				// The help text is read from the object under resp's short name. A null or
				// unparsable result is caught by the broad catch, and helpInfo stays null.
				resp.parseJson(new JSONObject(result).optJSONObject(resp.getShortName()));
				helpInfo = resp.getHelpInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The list is added even when the help request failed.
			PayListView payListView = new PayListView(PayActivity.this);
			leftLayout.addView(payListView.createView());
		}

		@Override
		protected void onCancelled() {
			// On cancel only the dialog is dismissed, and the left list is never added.
			DialogView.cancelDialog(dialog);
		}

		@Override
		public Activity getOwnerActivity() {
			return PayActivity.this;
		}
	}

	/** 右边换成 view */
	public void replaceRight(ChargeAbstractView view) {
		// rightView is set first so that onActivityResult and callback reach the new panel. The
		// old views are removed before the new one is attached at full size.
		rightView = view;
		rightLayout.removeAllViews();
		rightLayout.addView(view.createView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 支付成功：记下这次的支付方式，把结果交给游戏，显示成功对话框，确认后关闭支付界面
	 */
	public void callback(PayCallbackInfo callback) {
		// The payment id is saved through PayUtil only when the current panel is a PayDetailView.
		if (rightView instanceof PayDetailView) {
			PayUtil.putLastPaymentId(this, ((PayDetailView) rightView).getPaymentId());
		}
		QdPayCallback payCallback = QdSdkManager.getInstance().getPayCallback();
		// With no callback registered the game is not told, but the success dialog still shows.
		if (payCallback != null) {
			payCallback.onPayFinish(callback);
		}
		// The listener reads the successDialog field assigned here, so it dismisses this same
		// dialog and then finishes the activity.
		successDialog = new SuccessDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				successDialog.dismiss();
				finish();
			}
		});
		successDialog.show();
	}

	/** 银联返回 pay_result，威富通返回 resultCode，交给当前的支付方式 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no extras or no current panel, the result is dropped.
		if (data == null || data.getExtras() == null || rightView == null) {
			return;
		}
		// pay_result is tried first, then resultCode. When both are absent, nothing is forwarded.
		String result = data.getExtras().getString("pay_result");
		if (result == null) {
			result = data.getExtras().getString("resultCode");
		}
		if (result != null) {
			rightView.payResult(result);
		}
	}
}
