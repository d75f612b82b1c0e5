/*
 * Shows the SDK's entry screen. Quick registration, account login and certification push a new
 * view onto the IActivityManagerCallback stack, and customer service opens a chat page. One-key
 * registration sends ObvifenBaseInfo parameters on an SdkAsyncTask. On success it stores the
 * returned account in static CommMessage fields, shared preferences, a file on external storage,
 * the local account list and the database. LoginSwitchManage then turns the server's binding and
 * authentication flags into the next step: a phone-binding view, a real-name view, or a direct
 * login success. Attach and detach keep the static inMainView flag current and clear the one-key
 * credentials.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.LoginSwitchManage;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.login.utils.AccountHelper;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 主界面
 */
public class MainView extends BaseView {

	private Context mContext;

	/**
	 * secordspace starts hidden and is shown only when quick registration is switched off.
	 */
	private TextView quickregister, accountlogin, onekeyregister, callcustom,certification, secordspace;

	private ImageView qdazzlelogo;

	private IActivityManagerCallback activityMgr;

	private DBHelper dbHelper;

	private SdkAsyncTask<String> onekeySyncTask;

	private Activity ownerActivity;
	
	/**
	 * Static and shared by all instances: true while a MainView is attached to a window, cleared
	 * on detach.
	 */
	public static Boolean inMainView =false;


	public MainView(Context context) {
		super(context);

	}

	/**
	 * Layout and resources use the activity's base context, while the activity itself is kept as
	 * the owner for the views pushed later and for the async task.
	 */
	public MainView(Activity cActivity, IActivityManagerCallback activityMgr) {
		super(cActivity.getBaseContext(),
				ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_main"));
		this.mContext = cActivity.getBaseContext();
		this.activityMgr = activityMgr;
		this.ownerActivity = cActivity;
		dbHelper = DBHelper.getInstance(getContext());
		initView();
	}

	private void initView() {

		quickregister = (TextView) findViewById(ResUtil.getId(mContext, "quickregister"));
		quickregister.setOnClickListener(this);
		accountlogin = (TextView) findViewById(ResUtil.getId(mContext, "accountlogin"));
		accountlogin.setOnClickListener(this);
		onekeyregister = (TextView) findViewById(ResUtil.getId(mContext, "onekeyregister"));
		onekeyregister.setOnClickListener(this);
		callcustom = (TextView) findViewById(ResUtil.getId(mContext, "callcustom"));
		callcustom.setOnClickListener(this);
		certification = (TextView) findViewById(ResUtil.getId(mContext, "certification"));
		certification.setOnClickListener(this);
	    secordspace = (TextView) findViewById(ResUtil.getId(mContext, "secordspace"));
	    secordspace.setVisibility(View.GONE);
	    // With CommMessage.sShowquickregister false, the one-key entry is hidden, the two
	    // remaining entries get 22-size text, and the spacer is shown in its place.
	    if(!CommMessage.sShowquickregister){
	    	
	    	quickregister.setTextSize(22);
	    	accountlogin.setTextSize(22);
	    	onekeyregister.setVisibility(View.GONE);
	        secordspace.setVisibility(View.VISIBLE);
	    }
	    // The logo is looked up only when it has to be hidden.
	    if(!CommMessage.sShowlogo){
	    	qdazzlelogo = (ImageView) findViewById(ResUtil.getId(mContext, "qdazzlelogo"));
	    	qdazzlelogo.setVisibility(View.INVISIBLE);
	    }
		
	}

	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(mContext, "quickregister")) {
			//快速注册
			activityMgr.pushViewToStack(new QuickRegisterView(ownerActivity,activityMgr));
		} else if (v.getId() == ResUtil.getId(mContext, "accountlogin")) {
			//账号登录
			activityMgr.NewpopViewFromStack();
			activityMgr.pushViewToStack(new LoginView(ownerActivity,activityMgr));
		} else if (v.getId() == ResUtil.getId(mContext, "onekeyregister")) {
			//一键游戏
			try {
				// An IOException here is only printed, and the user sees no message.
				startOnekeyRegister();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == ResUtil.getId(mContext, "callcustom")) {
			//联系客服
			QdSdkManager.getInstance().serviceSDK.startChatPage(getContext());
		} else if (v.getId() == ResUtil.getId(mContext, "certification")) {
			//实名认证
			activityMgr.pushViewToStack(new RealMainCompleteView(ownerActivity,activityMgr));
		} 
	}

	/**
	 * Parameters are built on the calling thread, the HTTP call runs in doInBackground, and
	 * onPostExecute handles the reply. The waiting dialog is shown right after execute and
	 * dismissed at the start of onPostExecute.
	 */
	private void startOnekeyRegister() throws IOException {
		final Map<String, String> regMap = ObvifenBaseInfo.getInstance()
				.OneKeyRegisterParams(mContext);
		Log.e("mainviewquickregiterparam","mainviewquickregiterparam"+regMap.toString());
		onekeySyncTask = new SdkAsyncTask<String>() {

			@Override
			protected String doInBackground() {
				return HttpReq.OneKeyRegisterRequest(regMap);
			}

			@Override
			protected void onPostExecute(String rst) {
				activityMgr.cancelWaitingDialog();
				// A null or empty reply is treated as a network error.
				if (rst == null || rst.equals("")) {
					Toast.makeText(mContext, TipMessSingle.ten_networkerr,
							Toast.LENGTH_LONG).show();
					return;
				}
				try {
					// the response carries the password and ticket, so it is not logged
					Log.e("startquickregrst","startquickregrst");
					JSONObject json = new JSONObject(rst);
					// Reply envelope: code 0 means success, and "message" holds a second JSON
					// string with the account data. Any other code shows the server's msg_cn text
					// and stops.
					int code = json.getInt("code");
					String msg = json.getString("message");
					if (code != 0) {
						String msg_cn = json.getString("msg_cn");
						Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG)
								.show();
						return;
					}

					String user_id = "";
					String token = "";
					String time = "";
					String uname = "";
					String upass = "";
					String cmCert = "";
					int bindPhone = 0;
					int intauthenticate = 0;
					int need_bind_flag = 0;
					int bind_to_real = 0;
					int canchange = 0;
					// An empty account payload ends handling silently, with no toast and no
					// dialog.
					if (msg == null || msg.equals(""))
						return;
					JSONObject msgjson = new JSONObject(msg);
					if (msgjson == null)
						return;

					CommMessage.getRegisterWW(mContext);

					user_id = msgjson.optString("uid");
					token = msgjson.optString("ticket");
					time = msgjson.optString("time");
					uname = msgjson.optString("plat_user_name");
					bindPhone = msgjson.optInt("bind_cellphone");
					CommMessage.sOnekeyUs = uname;
					// The "password" value goes to sOnekeyPw. If "pwd" is present, its value
					// becomes upass and sOnekeyPass and sOnekeyPw is emptied. Without "pwd", upass
					// stays "" in every store below.
					CommMessage.sOnekeyPw = msgjson.optString("password");

					if (msgjson.has("pwd")) {
						upass = msgjson.optString("pwd");
						 CommMessage.sOnekeyPw = "";
						 CommMessage.sOnekeyPass = upass;

					}
					need_bind_flag = msgjson.optInt("need_bind");
					cmCert = msgjson.optString("cm");
					CommMessage.setCmCert(cmCert);

					intauthenticate = msgjson.optInt("authenticate");

					ObvifenBaseInfo.getInstance().setYuanUP(uname, upass);
					canchange = msgjson.optInt("change_authenticate_table");
					bind_to_real = msgjson.optInt("pass_authenticate");
					// unique_id is written both to the external file and to the "qdazzleinfo"
					// preferences; commit writes synchronously.
					writeSDCard(msgjson.optString("unique_id"));
					SharedPreferences sp = mContext.getSharedPreferences(
							"qdazzleinfo", Context.MODE_PRIVATE);
					sp.edit()
							.putString("unique_id",
									msgjson.optString("unique_id")).commit();

					// Every branch below reads LoginSwitchManage fields, so this
					// clear-and-calculate pair with the six response flags must run first.
					LoginSwitchManage.getInstance().clearSwitch();
					LoginSwitchManage.getInstance().calculForSign(
							need_bind_flag, bindPhone, cmCert, intauthenticate,
							canchange, bind_to_real);

					// A failure storing auid is logged and does not stop the login.
					try {
						CommMessage.SetApuId(msgjson.optString("auid"));
					} catch (Exception ex) {
						Log.e("SdkApuid", "SdkApuid is null");
						ex.printStackTrace();
					}
					// 写入数据库和stack
					DBHelper.SDK_ACCOUNT s_acct = new DBHelper.SDK_ACCOUNT();
					s_acct.auto_login = 1;
					s_acct.user_name = uname;
					s_acct.user_password = upass;
					s_acct.is_valid = AccountHelper.ACCOUNT_VALID;
					s_acct.user_id = user_id;

					AccountHelper.Local_Account local_acct = new AccountHelper.Local_Account();
					local_acct.username = uname;
					local_acct.password = upass;
					local_acct.isValid = AccountHelper.ACCOUNT_VALID;

					AccountHelper.updateLocalAccounts(local_acct);

					ObvifenBaseInfo.setAcctsInfo(uname, user_id, upass);

					if (dbHelper.isAccountPresent(s_acct)) {
						Log.e("isacc", "isaccupdate" + s_acct.user_name);
						dbHelper.updateAccount(s_acct);
					} else {
						Log.e("isacc", "isaccinsert");
						dbHelper.insertNewAccount(s_acct);
					}
					// The local account list is updated a second time, now with the current time
					// in milliseconds.
					AccountHelper.updateLocalAccounts(new AccountHelper.Local_Account(uname,upass, AccountHelper.ACCOUNT_VALID,
							System.currentTimeMillis()));

					CommMessage.GetSwitchCode(mContext, ownerActivity);

					// This one result object goes either to a binding view or to
					// notifyLoginSuccess, depending on the branches below.
					QdLoginResult loginResult = new QdLoginResult(user_id,
							uname, token, time, "0", need_bind_flag + "");

					ObvifenBaseInfo.getInstance().SetLoginAuMess(uname, upass,
							LoginSwitchManage.getInstance().result_authenticate
									+ "");
					CommMessage.setRealType("register");
					// result_need_bind 1 pushes the mandatory binding view with true. For 2,
					// change_real_flag 1 pushes BindPhoneView, and otherwise the mandatory view is
					// pushed with false. In both cases a nonzero result_authenticate first marks
					// real-name as done. Any other value falls through to the real-name check.
					if (LoginSwitchManage.getInstance().result_need_bind == 1) {
						if (LoginSwitchManage.getInstance().result_authenticate != 0) {
							CommMessage.SetHaveReal(true);
						}
						activityMgr.pushViewToStack(new BindPhoneMustView(
								ownerActivity, activityMgr, true, loginResult,
								upass));
						return;
					} else if (LoginSwitchManage.getInstance().result_need_bind == 2) {
						if (LoginSwitchManage.getInstance().result_authenticate != 0) {
							CommMessage.SetHaveReal(true);
						}
						if (LoginSwitchManage.getInstance().change_real_flag == 1) {
							activityMgr.pushViewToStack(new BindPhoneView(
									ownerActivity, activityMgr, uname, upass));
							return;
						}
						activityMgr.pushViewToStack(new BindPhoneMustView(
								ownerActivity, activityMgr, false, loginResult,
								upass));
						return;
					}

					CommMessage.GetSelectsign(mContext, ownerActivity);
					// authenticate_flag 0 ends the flow with a login success. Otherwise, an
					// account not yet bound with change_real_flag 1 gets RealView. The rest get
					// RealViewMust, with false for intauthenticate 1 and true for 2. Any other
					// intauthenticate pushes nothing, so this screen stays.
					if (LoginSwitchManage.getInstance().authenticate_flag == 0) {
						CommMessage.SetHaveReal(true);
						CommMessage.setRealType("login");
						activityMgr.notifyLoginSuccess(loginResult);
						activityMgr.finishDialogOrActivity();
					} else {
						if (!LoginSwitchManage.getInstance().result_already_bind) {
							if (LoginSwitchManage.getInstance().change_real_flag == 1) {
								activityMgr.pushViewToStack(new RealView(
										ownerActivity, activityMgr));
								return;
							}
						}
						CommMessage.sifRealReturnLoginView = true;
						if (intauthenticate == 1) {
							activityMgr.pushViewToStack(new RealViewMust(
									ownerActivity, activityMgr, false));
						} else if (intauthenticate == 2) {
							activityMgr.pushViewToStack(new RealViewMust(
									ownerActivity, activityMgr, true));
						}
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
					return;
				}
			}

			@Override
			public Activity getOwnerActivity() {
				return ownerActivity;
			}

			@Override
			protected void onCancelled() {
			}
		};
		onekeySyncTask.execute();
		activityMgr.showWaitingDialog();
	}

	/**
	 * Writes only when external storage is mounted, replacing obvifen/qdazzleinfo under the
	 * storage root with the given string. IOExceptions are only printed.
	 */
	private void writeSDCard(String msg) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.e("onekeyregisterwriuniq", "onekeyregisterwriuniq" + msg);
			try {
				createIfNotFile();
				String fname = Environment.getExternalStorageDirectory()
						.getCanonicalPath()
						+ "/obvifen/qdazzleinfo";
				FileOutputStream output = new FileOutputStream(fname);
				output.write(msg.getBytes());
				output.close();
			} catch (IOException e1) {

				e1.printStackTrace();
			}

		}

	}

	/**
	 * Creates the obvifen directory when it is missing; the result of mkdirs is not checked, so a
	 * failure shows up only as the write's IOException.
	 */
	private void createIfNotFile() {

		try {
			File file = new File(Environment.getExternalStorageDirectory()
					.getCanonicalPath()
					+ "/"
					+ "obvifen");
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onAttachedToWindow() {
		// Each attach sets the one-key user name and both password fields in CommMessage back to
		// null.
		super.onAttachedToWindow();
		Log.e("loginviewclean","loginviewclean");
		CommMessage.sOnekeyUs = null;
		CommMessage.sOnekeyPass = null;
		CommMessage.sOnekeyPw = null;
		inMainView = true;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.e("mainviewdetach","mainviewdetach");
		inMainView = false;
	}

}
