/*
 * Drives password recovery by phone. The get-code and next buttons both go through findRequest,
 * which validates the phone, checks the network and runs an SdkAsyncTask with the reset_password
 * action. A get_code reply only shows the server text. A check_code reply lists the bound
 * accounts; these are stored with the phone and code in CommMessage, and then either ResetPassView
 * or AccountListViewNew is pushed. The constructor publishes itself in the static instance, and
 * stopSyncTask cancels the pending request.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.AccountHelper;
import cn.obvifen.sdk.login.utils.Checker;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：输入绑定的手机号获取验证码，验证后进入重置密码（手机号绑定了多个账号时先选择账号）
 */
public class FindPassMainView extends BaseView {
	/**
	 * Not assigned in this class; deleteUser reads it and leaves it unchanged.
	 */
	public static String staticdeleteusername;
	public static FindPassMainView instance;

	private Context mContext;
	private Activity ownerActivity;
	private IActivityManagerCallback activityMgr;
	private EditText phoneEt;
	private EditText codeEt;
	private Button getCodeBt;
	private SdkAsyncTask<String> findSyncTask;

	public FindPassMainView(Activity cActivity, IActivityManagerCallback activityMgr) {
		super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_find_pass_main"));
		// Each new view replaces the previous one here, so instance points at the most recently
		// built screen.
		instance = this;
		mContext = cActivity.getBaseContext();
		this.activityMgr = activityMgr;
		this.ownerActivity = cActivity;
		phoneEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_find_phone_et"));
		codeEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_find_code_et"));
		getCodeBt = (Button) findViewById(ResUtil.getId(mContext, "obvifen_find_getcode_bt"));
		getCodeBt.setOnClickListener(this);
		findViewById(ResUtil.getId(mContext, "obvifen_find_next_bt")).setOnClickListener(this);
		findViewById(ResUtil.getId(mContext, "obvifen_find_sms_tv")).setOnClickListener(this);
		findViewById(ResUtil.getId(mContext, "obvifen_back")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == ResUtil.getId(mContext, "obvifen_find_getcode_bt")) {
			// get_code carries no code; check_code below runs only after checkVerifyCode returns
			// Checker.IS_OK.
			findRequest("get_code", null);
		} else if (vid == ResUtil.getId(mContext, "obvifen_find_next_bt")) {
			String code = codeEt.getText().toString().trim();
			if (!Checker.checkVerifyCode(code, mContext).equals(Checker.IS_OK)) {
				Toast.makeText(mContext, Checker.checkVerifyCode(code, mContext), Toast.LENGTH_SHORT).show();
				return;
			}
			findRequest("check_code", code);
		} else if (vid == ResUtil.getId(mContext, "obvifen_find_sms_tv")) {
			// The SMS route opens FindPasswordView, built from the Context rather than the
			// Activity.
			activityMgr.pushViewToStack(new FindPasswordView(mContext, activityMgr));
		} else if (vid == ResUtil.getId(mContext, "obvifen_back")) {
			activityMgr.NewpopViewFromStack();
		}
	}

	/**
	 * @param ac get_code 获取验证码，check_code 校验验证码并取得手机号绑定的账号
	 */
	private void findRequest(final String ac, final String code) {
		final String phone = phoneEt.getText().toString().trim();
		String phoneCheck = Checker.checkPhoneNumber(phone, mContext);
		if (!phoneCheck.equals(Checker.IS_OK)) {
			// Unlike the bind screen, the toast shows the exact text Checker returned.
			Toast.makeText(mContext, phoneCheck, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetworkImpl.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
			return;
		}
		final Map<String, String> params = ObvifenBaseInfo.getInstance().buildgetFindPassParamsMainNew(mContext,
				phone, ac, "reset_password", code);
		findSyncTask = new SdkAsyncTask<String>() {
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
					// Code 0 is success; anything else shows msg_cn and stops before the ac check.
					if (json.getInt("code") != 0) {
						Toast.makeText(mContext, json.getString("msg_cn"), Toast.LENGTH_LONG).show();
						return;
					}
					if (ac.equals("get_code")) {
						Toast.makeText(mContext, json.optString("msg_cn"), Toast.LENGTH_LONG).show();
						return;
					}
					// message is itself a JSON string holding an accounts array of names, so
					// {"accounts":["a1","a2"]} gives names a1 and a2.
					JSONArray accounts = new JSONObject(json.getString("message")).getJSONArray("accounts");
					List<String> names = new ArrayList<String>();
					for (int i = 0; i < accounts.length(); i++) {
						names.add(accounts.getString(i));
					}
					// Phone, code and names are kept in CommMessage statics; the pushed views
					// receive only the Activity and the manager.
					CommMessage.sFindPhone = phone;
					CommMessage.sFindCode = code;
					CommMessage.sFindPhoneList = names;
					// Exactly one account also sets sFindUser and skips the list; an empty array,
					// like two or more, goes to AccountListViewNew.
					if (names.size() == 1) {
						CommMessage.sFindUser = names.get(0);
						activityMgr.pushViewToStack(new ResetPassView(ownerActivity, activityMgr));
					} else {
						activityMgr.pushViewToStack(new AccountListViewNew(ownerActivity, activityMgr));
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
		findSyncTask.execute();
		activityMgr.showWaitingDialog();
	}

	@Override
	public void stopSyncTask(boolean stop) {
		if (findSyncTask != null) {
			findSyncTask.cancel(stop);
		}
	}

	/**
	 * 删除本地保存的账号 staticdeleteusername
	 */
	public static void deleteUser(FindPassMainView view) {
		// Does nothing without a view or a name; otherwise marks the name invalid in the database
		// and in the local account list.
		if (view == null || staticdeleteusername == null) {
			return;
		}
		DBHelper.getInstance(view.mContext).setAccountInvalid(staticdeleteusername);
		AccountHelper.updateLocalAccounts(new AccountHelper.Local_Account(staticdeleteusername, "",
				AccountHelper.ACCOUNT_INVALID));
	}
}
