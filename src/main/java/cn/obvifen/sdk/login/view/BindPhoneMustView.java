/*
 * Runs the phone-binding step after login. The send and confirm buttons both go through
 * bindRequest, which checks the phone number and the network, builds the request parameters and
 * runs an SdkAsyncTask behind a waiting dialog. A reply whose message is bind_success, or a cancel
 * when binding is optional, leads to finishLogin. finishLogin reads LoginSwitchManage and either
 * completes login or pushes a real-name view. While the view is attached it reports isMust to the
 * activity manager, and completeLogin is protected so a subclass can finish login another way.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.LoginSwitchManage;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.login.utils.Checker;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后绑定手机（isMust 为true时不能跳过），绑定后按登录开关进入实名认证或完成登录
 */
public class BindPhoneMustView extends BaseView {
	protected Context mContext;
	protected Activity ownerActivity;
	protected IActivityManagerCallback activityMgr;
	private boolean isMust;
	private QdLoginResult loginResult;
	private String username;
	private String password;
	private EditText phoneEt;
	private EditText codeEt;
	protected SdkAsyncTask<String> bindSyncTask;

	public BindPhoneMustView(Activity cActivity, IActivityManagerCallback activityMgr, boolean isMust,
			QdLoginResult loginResult, String password) {
		// Reads userName from loginResult, so this constructor needs a non-null result; the
		// protected one accepts null.
		this(cActivity, activityMgr, isMust, loginResult, loginResult.userName, password);
	}

	protected BindPhoneMustView(Activity cActivity, IActivityManagerCallback activityMgr, boolean isMust,
			QdLoginResult loginResult, String username, String password) {
		super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_bindphone_view"));
		mContext = cActivity.getBaseContext();
		this.activityMgr = activityMgr;
		this.ownerActivity = cActivity;
		this.isMust = isMust;
		this.loginResult = loginResult;
		this.username = username;
		this.password = password;
		TextView tipTv = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_bindphone_tip"));
		tipTv.setText(isMust ? TipMessSingle.eight_mrcanclenil : TipMessSingle.seven_in);
		phoneEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_bindphone_phone_et"));
		codeEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_bindphone_code_et"));
		findViewById(ResUtil.getId(mContext, "obvifen_bindphone_send_bt")).setOnClickListener(this);
		findViewById(ResUtil.getId(mContext, "obvifen_bindphone_confirm_bt")).setOnClickListener(this);
		findViewById(ResUtil.getId(mContext, "obvifen_bindphone_cancel_bt")).setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		activityMgr.setBindMust(isMust);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Reset to false on detach whatever isMust was, so the mandatory state lasts only while
		// this view is attached.
		activityMgr.setBindMust(false);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == ResUtil.getId(mContext, "obvifen_bindphone_send_bt")) {
			// Send uses ac get_code with action bind_account and no code; confirm below uses ac
			// bind_account with a null action and the entered code.
			bindRequest("get_code", "bind_account", null);
		} else if (vid == ResUtil.getId(mContext, "obvifen_bindphone_confirm_bt")) {
			String code = codeEt.getText().toString().trim();
			// checkVerifyCode returns Checker.IS_OK or an error text, and that text is what the
			// toast shows.
			if (!Checker.checkVerifyCode(code, mContext).equals(Checker.IS_OK)) {
				Toast.makeText(mContext, Checker.checkVerifyCode(code, mContext), Toast.LENGTH_SHORT).show();
				return;
			}
			bindRequest("bind_account", null, code);
		} else if (vid == ResUtil.getId(mContext, "obvifen_bindphone_cancel_bt")) {
			// When binding is mandatory, cancel only shows a toast; otherwise it finishes login
			// exactly as a successful bind would.
			if (isMust) {
				Toast.makeText(mContext, TipMessSingle.seven_cancle, Toast.LENGTH_LONG).show();
			} else {
				finishLogin();
			}
		}
	}

	/**
	 * @param ac get_code 发送验证码，bind_account 提交绑定
	 */
	private void bindRequest(String ac, String action, String code) {
		String phone = phoneEt.getText().toString().trim();
		if (!Checker.checkPhoneNumber(phone, mContext).equals(Checker.IS_OK)) {
			// Shows a fixed message, not the text Checker returned.
			Toast.makeText(mContext, TipMessSingle.eight_mobilenil, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetworkImpl.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
			return;
		}
		final Map<String, String> params = ObvifenBaseInfo.getInstance().buildgetBindParamsMain(mContext,
				username, phone, password, ac, action, code);
		bindSyncTask = new SdkAsyncTask<String>() {
			@Override
			protected String doInBackground() {
				return HttpReq.doBindPhoneMainRequest(params);
			}

			@Override
			protected void onPostExecute(String rst) {
				// The waiting dialog is closed before any check, so every outcome dismisses it.
				activityMgr.cancelWaitingDialog();
				if (rst == null || rst.equals("")) {
					Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
					return;
				}
				try {
					JSONObject json = new JSONObject(rst);
					// Any code other than 0 shows the server's msg_cn; a missing code or msg_cn
					// throws JSONException and ends in the network-error toast.
					if (json.getInt("code") != 0) {
						Toast.makeText(mContext, json.getString("msg_cn"), Toast.LENGTH_LONG).show();
						return;
					}
					String msg = json.getString("message");
					// Only the exact message bind_success completes the step. Any other message,
					// such as a get_code reply, is parsed as nested JSON and its msg_cn is shown;
					// a non-JSON message falls through to the network-error toast.
					if (msg.equals("bind_success")) {
						Toast.makeText(mContext, TipMessSingle.eight_success, Toast.LENGTH_LONG).show();
						finishLogin();
					} else {
						Toast.makeText(mContext, new JSONObject(msg).optString("msg_cn"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			protected void onCancelled() {
			}

			@Override
			public Activity getOwnerActivity() {
				return ownerActivity;
			}
		};
		bindSyncTask.execute();
		activityMgr.showWaitingDialog();
	}

	/**
	 * 需要实名时进入实名界面，否则完成登录
	 */
	private void finishLogin() {
		LoginSwitchManage switches = LoginSwitchManage.getInstance();
		// For example, result_authenticate 1 with change_real_flag 1 pushes RealView, and with
		// change_real_flag 0 pushes RealViewMust with result_must_ccreal; result_authenticate 0
		// skips real-name entry.
		if (switches.result_authenticate == 0) {
			completeLogin();
		} else if (switches.change_real_flag == 1) {
			activityMgr.pushViewToStack(new RealView(ownerActivity, activityMgr));
		} else {
			activityMgr.pushViewToStack(new RealViewMust(ownerActivity, activityMgr, switches.result_must_ccreal));
		}
	}

	/** 通知游戏登录成功并关闭登录界面 */
	protected void completeLogin() {
		// loginResult is null when built through BindPhoneView, which overrides this method and so
		// never reaches this call.
		CommMessage.GetSelectsign(mContext, ownerActivity);
		activityMgr.notifyLoginSuccess(loginResult);
		activityMgr.finishDialogOrActivity();
	}

	@Override
	public void stopSyncTask(boolean stop) {
		// Only the most recent bind task is held, so only it is cancelled.
		if (bindSyncTask != null) {
			bindSyncTask.cancel(stop);
		}
	}
}
