/*
 * Registration form with account, password, phone number and SMS code. The send-code and confirm
 * buttons share registerRequest: both validate account, password and phone, and only confirm also
 * validates the code. Each builds its own parameter map for the same HttpReq.doRequest call. Every
 * reply's msg_cn is shown. Only a confirmed registration with code 0 saves the account in
 * CommMessage and swaps this view for LoginView, which the back button also does without saving.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.Checker;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号注册（设备要求绑定手机时）：账号、密码、手机号和短信验证码，注册成功后回到登录页
 */
public class RegisterAccountView extends BaseView {
	private Context mContext;
	private Activity ownerActivity;
	private IActivityManagerCallback activityMgr;
	private EditText usernameEt;
	private EditText passwordEt;
	private EditText phoneEt;
	private EditText codeEt;
	/**
	 * Each click replaces this task, so stopSyncTask cancels only the newest request.
	 */
	private SdkAsyncTask<String> registerAsyncTask;

	public RegisterAccountView(Activity cActivity, IActivityManagerCallback activityMgr) {
		super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_registeraccount"));
		mContext = cActivity.getBaseContext();
		this.activityMgr = activityMgr;
		this.ownerActivity = cActivity;
		usernameEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_login_username_et"));
		passwordEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_login_password_et"));
		phoneEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_mobile_regist_user"));
		codeEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_mobile_regist_mess"));
		findViewById(ResUtil.getId(mContext, "obvifen_mobile_send_message")).setOnClickListener(this);
		findViewById(ResUtil.getId(mContext, "obvifen_login_confirm_me")).setOnClickListener(this);
		findViewById(ResUtil.getId(mContext, "obvifen_back")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == ResUtil.getId(mContext, "obvifen_mobile_send_message")) {
			registerRequest(false);
		} else if (vid == ResUtil.getId(mContext, "obvifen_login_confirm_me")) {
			registerRequest(true);
		} else if (vid == ResUtil.getId(mContext, "obvifen_back")) {
			// Pops this view, then pushes a new LoginView in its place.
			activityMgr.NewpopViewFromStack();
			activityMgr.pushViewToStack(new LoginView(ownerActivity, activityMgr));
		}
	}

	/**
	 * @param register false 获取验证码，true 提交注册
	 */
	private void registerRequest(final boolean register) {
		final String uname = usernameEt.getText().toString().trim();
		final String upass = passwordEt.getText().toString().trim();
		String phone = phoneEt.getText().toString().trim();
		String code = codeEt.getText().toString().trim();
		// Each check runs only while the previous one returned IS_OK, so check ends up holding the
		// first failure. For example, a bad password toasts the password message, and the phone is
		// never checked.
		String check = Checker.checkUsername(uname, mContext);
		if (check.equals(Checker.IS_OK)) {
			check = Checker.checkPassword(upass, mContext);
		}
		if (check.equals(Checker.IS_OK)) {
			check = Checker.checkPhoneNumber(phone, mContext);
		}
		// The code field is checked only when registering. Sending the code ignores it.
		if (check.equals(Checker.IS_OK) && register) {
			check = Checker.checkVerifyCode(code, mContext);
		}
		if (!check.equals(Checker.IS_OK)) {
			Toast.makeText(mContext, check, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetworkImpl.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
			return;
		}
		final Map<String, String> params = register
				? ObvifenBaseInfo.getInstance().BBregister(mContext, uname, upass, phone, code)
				: ObvifenBaseInfo.getInstance().BBregisterGetCode(mContext, uname, upass, phone);
		// A null map from either builder aborts before the dialog and the request.
		if (params == null) {
			Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_SHORT).show();
			return;
		}
		registerAsyncTask = new SdkAsyncTask<String>() {
			@Override
			protected String doInBackground() {
				return HttpReq.doRequest(params);
			}

			@Override
			protected void onPostExecute(String rst) {
				activityMgr.cancelWaitingDialog();
				if (rst == null || rst.equals("")) {
					Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
					return;
				}
				try {
					JSONObject json = new JSONObject(rst);
					// msg_cn is shown for every reply, including the send-code reply and failures.
					// optString gives no exception when it is absent.
					Toast.makeText(mContext, json.optString("msg_cn"), Toast.LENGTH_LONG).show();
					// A missing code makes getInt throw after msg_cn is already shown, so a
					// network-error toast follows it.
					if (json.getInt("code") == 0 && register) {
						// 注册成功，回到登录页并填入新账号
						CommMessage.currentUserName = uname;
						CommMessage.currentPassword = upass;
						activityMgr.NewpopViewFromStack();
						activityMgr.pushViewToStack(new LoginView(ownerActivity, activityMgr));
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
		registerAsyncTask.execute();
		// The dialog opens after execute and is dismissed in onPostExecute. onCancelled leaves it
		// alone.
		activityMgr.showWaitingDialog();
	}

	@Override
	public void stopSyncTask(boolean stop) {
		if (registerAsyncTask != null) {
			registerAsyncTask.cancel(stop);
		}
	}
}
