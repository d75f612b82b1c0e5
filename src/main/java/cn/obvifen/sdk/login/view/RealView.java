/*
 * Shows the skippable real-name form and then logs in again with the account saved at login.
 * Confirm checks the name, the ID number and the network, then posts them together with that
 * account. A reply with code 1000 stores the returned cm value and starts the relogin. Skip goes
 * straight to the relogin. loginAgain sends the saved name and password, and on code 0 stores
 * auid, hands a QdLoginResult to the game and closes the dialog or activity. Both tasks show the
 * waiting dialog after execute and dismiss it in onPostExecute.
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
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.login.utils.Checker;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证（可跳过）：提交实名或跳过后，用登录时的账号重新登录完成登录
 */
public class RealView extends BaseView {
	/**
	 * Base context of the owner activity, used for resource lookups, toasts and request
	 * parameters.
	 */
	private Context mContext;
	private Activity ownerActivity;
	private IActivityManagerCallback activityMgr;
	private EditText realNameEt;
	private EditText idcardEt;
	/**
	 * Holds the most recently started task: the real-name request, or the relogin task set by
	 * startLogin. stopSyncTask cancels only this one.
	 */
	private SdkAsyncTask<String> realSyncTask;

	public RealView(Activity cActivity, IActivityManagerCallback activityMgr) {
		super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_real_view"));
		mContext = cActivity.getBaseContext();
		this.activityMgr = activityMgr;
		this.ownerActivity = cActivity;
		realNameEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_real_name"));
		idcardEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_real_iden"));
		findViewById(ResUtil.getId(mContext, "cc_real_confirm")).setOnClickListener(this);
		findViewById(ResUtil.getId(mContext, "obvifen_real_skip")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name through ResUtil on every click and compared with the clicked
		// view's id.
		if (v.getId() == ResUtil.getId(mContext, "cc_real_confirm")) {
			startRealRequest();
		} else if (v.getId() == ResUtil.getId(mContext, "obvifen_real_skip")) {
			startLogin();
		}
	}

	/**
	 * Checks run in a fixed order: name, then ID number, then network. The first failure shows its
	 * own toast, and nothing is sent.
	 */
	private void startRealRequest() {
		String realName = realNameEt.getText().toString().trim();
		String idcard = idcardEt.getText().toString().trim();
		if (!Checker.checkPUsername(realName)) {
			Toast.makeText(mContext, TipMessSingle.six_namenil, Toast.LENGTH_LONG).show();
			return;
		}
		if (!Checker.checkPPeopleSign(idcard)) {
			Toast.makeText(mContext, TipMessSingle.six_numbernil, Toast.LENGTH_LONG).show();
			return;
		}
		if (!NetworkImpl.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
			return;
		}
		// The name and password come from the map saved at login. A missing key makes Map.get
		// return null, and that null is passed on to the parameter builder.
		Map<String, String> loginMess = ObvifenBaseInfo.getInstance().GetLoginAuMess();
		final Map<String, String> params = ObvifenBaseInfo.getInstance().getRealRequestMap(mContext, realName, idcard,
				loginMess.get("plat_user_name"), loginMess.get("password"), CommMessage.getRealType());
		realSyncTask = new SdkAsyncTask<String>() {
			@Override
			protected String doInBackground() {
				return HttpReq.doRealRequest(params);
			}

			@Override
			protected void onPostExecute(String rst) {
				activityMgr.cancelWaitingDialog();
				// A null or empty body is reported as a network error.
				if (rst == null || rst.equals("")) {
					Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
					return;
				}
				try {
					JSONObject json = new JSONObject(rst);
					// Real-name success is code 1000, while loginAgain treats 0 as success. Any
					// other code shows the server's msg_cn. A missing code makes getInt throw,
					// which ends in the network-error toast.
					if (json.getInt("code") != 1000) {
						Toast.makeText(mContext, json.getString("msg_cn"), Toast.LENGTH_LONG).show();
						return;
					}
					Toast.makeText(mContext, TipMessSingle.six_success, Toast.LENGTH_SHORT).show();
					// The cm certificate is stored before the relogin starts.
					CommMessage.setCmCert(json.optString("cm"));
					startLogin();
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
		// The waiting dialog opens after execute. Only onPostExecute dismisses it, because
		// onCancelled is empty.
		realSyncTask.execute();
		activityMgr.showWaitingDialog();
	}

	/**
	 * The relogin task replaces realSyncTask, so stopSyncTask cancels the relogin from then on.
	 * When loginAgain returns null, the field becomes null.
	 */
	private void startLogin() {
		realSyncTask = loginAgain(mContext, ownerActivity, activityMgr);
	}

	/**
	 * 用登录时保存的账号密码重新登录，成功后通知游戏并关闭登录界面；返回登录任务，参数有误时为null
	 */
	static SdkAsyncTask<String> loginAgain(final Context mContext, final Activity ownerActivity,
			final IActivityManagerCallback activityMgr) {
		// Reads the same saved account that startRealRequest used, and requests the login action
		// from getRealPhoneParams.
		Map<String, String> loginMess = ObvifenBaseInfo.getInstance().GetLoginAuMess();
		final String uname = loginMess.get("plat_user_name");
		final Map<String, String> params = ObvifenBaseInfo.getInstance().getRealPhoneParams(mContext, uname,
				loginMess.get("password"), "login");
		// A null parameter map stops here, before any dialog opens, and the caller receives null.
		if (params == null) {
			Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_LONG).show();
			return null;
		}
		SdkAsyncTask<String> loginTask = new SdkAsyncTask<String>() {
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
					// Login success is code 0. Any other code shows msg_cn and leaves the view
					// open.
					if (json.getInt("code") != 0) {
						Toast.makeText(mContext, json.getString("msg_cn"), Toast.LENGTH_LONG).show();
						return;
					}
					CommMessage.GetSelectsign(mContext, ownerActivity);
					// The message field holds JSON as a string, so it is parsed a second time. A
					// missing message throws and ends in the network-error toast.
					JSONObject msgjson = new JSONObject(json.getString("message"));
					CommMessage.SetApuId(msgjson.optString("auid"));
					// The account name is the saved uname, not a value from the reply. The fifth
					// argument is always "0".
					QdLoginResult loginResult = new QdLoginResult(msgjson.optString("uid"), uname,
							msgjson.optString("ticket"), msgjson.optString("time"), "0", msgjson.optString("need_bind"));
					activityMgr.notifyLoginSuccess(loginResult);
					// The game is notified before the dialog or activity is closed.
					activityMgr.finishDialogOrActivity();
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
		loginTask.execute();
		activityMgr.showWaitingDialog();
		return loginTask;
	}

	@Override
	public void stopSyncTask(boolean stop) {
		// Before any request has started, or after loginAgain returned null, there is nothing to
		// cancel.
		if (realSyncTask != null) {
			realSyncTask.cancel(stop);
		}
	}
}
