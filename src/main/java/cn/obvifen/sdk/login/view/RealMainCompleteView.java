/*
 * Registers a real name and ID number for an account. The account and password fields start from
 * CommMessage. On confirm, startRealRequest validates the inputs in order, checks the network and
 * sends the data through an SdkAsyncTask. A reply code of 1000 stores the returned cm value and
 * the entered credentials in CommMessage and pops the view. The static instance and
 * staticdeleteusername let deleteUser invalidate a saved account and clear the inputs when they
 * show it.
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
import cn.obvifen.sdk.login.utils.AccountHelper;
import cn.obvifen.sdk.login.utils.Checker;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补全实名：为一个账号登记姓名和身份证号，完成后回到登录页
 */
public class RealMainCompleteView extends BaseView {
	/**
	 * Not assigned in this class; deleteUser reads it.
	 */
	public static String staticdeleteusername;
	public static RealMainCompleteView instance;

	private Context mContext;
	private Activity ownerActivity;
	private IActivityManagerCallback activityMgr;
	private EditText usernameEt;
	private EditText passwordEt;
	private EditText realNameEt;
	private EditText idcardEt;
	private SdkAsyncTask<String> realSyncTask;

	public RealMainCompleteView(Activity cActivity, IActivityManagerCallback activityMgr) {
		super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_real_main_complete"));
		// The newest view replaces any earlier one in instance.
		instance = this;
		mContext = cActivity.getBaseContext();
		this.activityMgr = activityMgr;
		this.ownerActivity = cActivity;
		usernameEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_login_username_et"));
		passwordEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_login_password_et"));
		realNameEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_real_name"));
		idcardEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_real_iden"));
		// Prefilled from CommMessage statics; the user may edit both before submitting.
		usernameEt.setText(CommMessage.currentRealmainUserName);
		passwordEt.setText(CommMessage.currentRealmainPassword);
		findViewById(ResUtil.getId(mContext, "cc_real_confirm")).setOnClickListener(this);
		findViewById(ResUtil.getId(mContext, "obvifen_back")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(mContext, "cc_real_confirm")) {
			startRealRequest();
		} else if (v.getId() == ResUtil.getId(mContext, "obvifen_back")) {
			activityMgr.NewpopViewFromStack();
		}
	}

	private void startRealRequest() {
		final String uname = usernameEt.getText().toString().trim();
		final String upass = passwordEt.getText().toString().trim();
		String realName = realNameEt.getText().toString().trim();
		String idcard = idcardEt.getText().toString().trim();
		// Checks stop at the first failure: empty account, then empty password, then real name by
		// checkPUsername, then ID number by checkPPeopleSign, then network.
		if (uname.equals("")) {
			Toast.makeText(mContext, TipMessSingle.nine_usernil, Toast.LENGTH_LONG).show();
			return;
		}
		if (upass.equals("")) {
			Toast.makeText(mContext, TipMessSingle.nine_passnil, Toast.LENGTH_LONG).show();
			return;
		}
		if (!Checker.checkPUsername(realName)) {
			Toast.makeText(mContext, TipMessSingle.nine_namenil, Toast.LENGTH_LONG).show();
			return;
		}
		if (!Checker.checkPPeopleSign(idcard)) {
			Toast.makeText(mContext, TipMessSingle.nine_numbernil, Toast.LENGTH_LONG).show();
			return;
		}
		if (!NetworkImpl.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
			return;
		}
		// The last argument is the fixed string login, and the entered password is sent along with
		// the real-name data.
		final Map<String, String> params = ObvifenBaseInfo.getInstance().getRealRequestMap(mContext, realName,
				idcard, uname, upass, "login");
		realSyncTask = new SdkAsyncTask<String>() {
			@Override
			protected String doInBackground() {
				return HttpReq.doRealRequest(params);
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
					// Success here is code 1000, not the 0 that the bind and recovery screens
					// expect; any other code shows msg_cn.
					if (json.getInt("code") != 1000) {
						Toast.makeText(mContext, json.getString("msg_cn"), Toast.LENGTH_LONG).show();
						return;
					}
					Toast.makeText(mContext, TipMessSingle.nine_success, Toast.LENGTH_SHORT).show();
					// A missing cm gives an empty string from optString. The entered account and
					// password become the current credentials before the view pops.
					CommMessage.setCmCert(json.optString("cm"));
					CommMessage.currentUserName = uname;
					CommMessage.currentPassword = upass;
					activityMgr.NewpopViewFromStack();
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
		realSyncTask.execute();
		activityMgr.showWaitingDialog();
	}

	@Override
	public void stopSyncTask(boolean stop) {
		// Only the latest request task is held, so only it is cancelled.
		if (realSyncTask != null) {
			realSyncTask.cancel(stop);
		}
	}

	/**
	 * 删除本地保存的账号 staticdeleteusername，输入框正显示该账号时一并清空
	 */
	public static void deleteUser(RealMainCompleteView view) {
		// Returns early without a view or a name to delete.
		if (view == null || staticdeleteusername == null) {
			return;
		}
		DBHelper.getInstance(view.mContext).setAccountInvalid(staticdeleteusername);
		AccountHelper.updateLocalAccounts(new AccountHelper.Local_Account(staticdeleteusername, "",
				AccountHelper.ACCOUNT_INVALID));
		// The comparison ignores case, so a saved name Abc also clears an input showing abc.
		if (staticdeleteusername.equalsIgnoreCase(view.usernameEt.getText().toString())) {
			view.usernameEt.setText("");
			view.passwordEt.setText("");
		}
	}
}
