/*
 * A dialog-style screen that binds a phone number to the platform account in two server calls. The
 * static start() stores the context and callback, which onCreate and the click handler then use.
 * Send-code runs doBindCodeRequest(0) to request a code; confirm reads the typed code and runs
 * doBindCodeRequest(1) to bind. When a code request succeeds, a Timer posts a falling count to the
 * handler, which updates the send button and unlocks the fields at zero. A successful bind
 * notifies the callback with CAN_SELECT and closes the screen; cancel notifies it with
 * CAN_NOT_SELECT.
 */
package cn.obvifen.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.common.utils.Md5;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台账号绑定手机号
 * 
 */
public class ServerBindMobileActivity extends Activity implements View.OnClickListener{
	/**
	 * Set by start() before the activity is launched; onCreate resolves the layout through it, so
	 * it must be non-null by then. It is also used for every toast and id lookup.
	 */
	static Context mContext = null;
	/**
	 * Set by start(); receives CAN_SELECT after a successful bind or CAN_NOT_SELECT on cancel.
	 */
	private static QdLoginCallback loginCallback = null;
	SdkAsyncTask<String> bindPhoneAsyncTask = null;
	private EditText bind_user_name_input; //用户账号
	
	private EditText bind_phone_input;
	private EditText bind_code_input;
	private EditText bind_password;
	private Button SendMess;
	private TextView confirmBtn, cancelBtn;
	String BindUserName;
	String BindUserPassword;

	/**
	 * A new Timer is made on each successful code request; it is cancelled when the count reaches
	 * zero or when the bind succeeds.
	 */
	Timer timer;
	
	/**
	 * Receives countdown messages from the timer thread, so button text and enabled state change
	 * on the thread that created the handler.
	 */
	Handler handler;
	/**
	 * Read from the code field only when confirm is clicked, then passed as the last argument of
	 * the bind parameters.
	 */
	String ucode="";//验证码：未获取前，是空白
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(
				ResUtil.getLayoutId(mContext, "obvifen_bindphone_main")
				);
		
		// msg.what holds the seconds left. For example, a value of 7 shows "请07秒后重试". Zero or
		// below restores the button and unlocks the account and password fields.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what > 0) {
					SendMess.setText(String.format("请%02d秒后重试", msg.what));
				} else {
					SendMess.setText("重新获取");
					SendMess.setEnabled(true);
					// Stops further ticks; otherwise the task would keep posting negative counts
					// every second.
					timer.cancel();

					bind_user_name_input.setEnabled(true);
					bind_password.setEnabled(true);
				}
			};
		};

		initView();
		setFinishOnTouchOutside(false);// 设置 触发遮罩不消失
	}// end of onCreate
	
	private void initView() {
		bind_user_name_input = ((EditText)findViewById(ResUtil.getId(mContext, "obvifen_bindmobile_main_user")));
		bind_user_name_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		bind_phone_input = ((EditText)findViewById(ResUtil.getId(mContext, "obvifen_bindmobile_mobile_main")));
		bind_phone_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		bind_code_input = ((EditText)findViewById(ResUtil.getId(mContext, "obvifen_bindmobile_mess_main")));
		bind_code_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		bind_password = ((EditText)findViewById(ResUtil.getId(mContext, "obvifen_mobile_login_password_main")));
		bind_password.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		confirmBtn = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_bindmobile_confirm_main"));
		confirmBtn.setOnClickListener(this);
		cancelBtn = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_bindmobile_cancle_main"));
		cancelBtn.setOnClickListener(this);
		SendMess = (Button) findViewById(ResUtil.getId(mContext, "obvifen_bindmobile_send_message_main"));
		SendMess.setOnClickListener(this);
		SendMess.setClickable(true);
		
		// The account and password fields stay disabled; they are re-enabled only when a countdown
		// ends.
		bind_user_name_input.setEnabled(false);
		bind_password.setEnabled(false);
		bind_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		//如果本地有账号，就先填入
		if (DBHelper.getInstance(mContext).getAllAccounts().size() > 0) {
			bind_user_name_input.setText(DBHelper.getInstance(mContext).getAllAccounts().get(0).user_name);
			bind_password.setText(DBHelper.getInstance(mContext).getAllAccounts().get(0).user_password);
		}
		
		// Priority is sOnekeyPass, then sOnekeyPw, then the stored account. In the first two cases
		// the account name comes from sOnekeyUs.
		if (CommMessage.sOnekeyPass != null) { // 一键登录账号
			bind_user_name_input.setText(CommMessage.sOnekeyUs);
			bind_password.setText(CommMessage.sOnekeyPass);
		} else{
			if (CommMessage.sOnekeyPw != null) { // 游客账号
				bind_user_name_input.setText(CommMessage.sOnekeyUs);
				bind_password.setText(CommMessage.sOnekeyPw);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name on each click and compared against the clicked view.
		int vid = v.getId();
		//发送短信
		if (vid == ResUtil.getId(mContext, "obvifen_bindmobile_send_message_main")) {
			doBindCodeRequest(0);
		}else if (vid == ResUtil.getId(mContext, "obvifen_bindmobile_confirm_main")) {
			// Only the confirm path refreshes ucode; send-code leaves the previous value
			// untouched.
			ucode = bind_code_input.getText().toString().trim();
			doBindCodeRequest(1);
		}else if (vid == ResUtil.getId(mContext, "obvifen_bindmobile_cancle_main")) {
			Toast.makeText(mContext, "尊敬的用户，为了保护您的账号安全，请绑定手机", Toast.LENGTH_LONG).show();
			// The toast always shows, but the screen closes only when a callback is set.
			if (loginCallback != null) { //点击关闭，通知用户端取消回调
				loginCallback.callback(QdLoginCallback.CAN_NOT_SELECT, "", null);
				gotoBack();
		      }
		}
	}
	
	/**
	 * action 0 requests a verification code; any other value submits the bind with ucode. Inputs
	 * are validated, the password source is chosen, the parameters are built and an SdkAsyncTask
	 * is started.
	 */
	public void doBindCodeRequest(int action) {
		
		BindUserName=bind_user_name_input.getText().toString().trim();//输入框用户名
		BindUserPassword=bind_password.getText().toString().trim();//输入框密码
		final String uphone = bind_phone_input.getText().toString()
				.trim();//输入框手机号
		
		//用户名合法性验证 
		if (null == BindUserName || BindUserName.equals("")) {
			Toast.makeText(mContext, "账号不合法", Toast.LENGTH_LONG).show();
			return;
		}
		//手机号合法性验证 
		if (null == uphone || uphone.equals("")) {
			Toast.makeText(mContext, "手机号不合法", Toast.LENGTH_LONG).show();
			return;
		}
		if (!NetworkImpl
				.isNetworkConnected(mContext)) {
			Toast.makeText(mContext,
					"当前网络无连接",
					Toast.LENGTH_LONG).show();
			return;
		}

		// Password source: if sOnekeyPass is set, its MD5 is used; if sOnekeyPw is null, the MD5
		// of the typed password is used; otherwise sOnekeyPw is passed unchanged. Action 0 passes
		// "get_code", "bind_account" and null; the bind passes "bind_account", null and ucode.
		Map<String, String> tempMap = null;
		if(action == 0){
			if (CommMessage.sOnekeyPass != null) { // 一键登录账号
				tempMap=ObvifenBaseInfo
						.getInstance()
						.buildServerBindParams(
								mContext,
								BindUserName,
								uphone,
								Md5.md5Digest(CommMessage.sOnekeyPass),
								"get_code", "bind_account", null);
				
			} else {
				if (CommMessage.sOnekeyPw == null) { //账号登录(本地)
					tempMap = ObvifenBaseInfo
							.getInstance()
							.buildServerBindParams(
									mContext,
									BindUserName,
									uphone,
									Md5.md5Digest(BindUserPassword),
									"get_code", "bind_account", null);
				} else{ // 游客登录
					tempMap = ObvifenBaseInfo
							.getInstance()
							.buildServerBindParams(
									mContext,
									BindUserName,
									uphone,
									CommMessage.sOnekeyPw, // 此处已经MD5过了
									"get_code", "bind_account", null);
				}
			}
		}else{
			if (CommMessage.sOnekeyPass != null) { // 一键登录账号
				tempMap=ObvifenBaseInfo
						.getInstance()
						.buildServerBindParams(
								mContext,
								BindUserName,
								uphone,
								Md5.md5Digest(CommMessage.sOnekeyPass),
								"bind_account",
								null,ucode);
				
			}else{
				if (CommMessage.sOnekeyPw == null) { //账号登录(本地)
					tempMap = ObvifenBaseInfo
							.getInstance()
							.buildServerBindParams(
									mContext,
									BindUserName,
									uphone,
									Md5.md5Digest(BindUserPassword),
									"bind_account",
									null,ucode);
				} else { // 游客登录
					tempMap = ObvifenBaseInfo
							.getInstance()
							.buildServerBindParams(
									mContext,
									BindUserName,
									uphone,
									CommMessage.sOnekeyPw, // 此处已经MD5过了
									"bind_account",
									null,ucode);
				}
			}
		}
		
		// When parameter building yields null, no request is sent.
		if (tempMap == null) {
			Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A final copy, so the anonymous task can capture it.
		final Map<String, String> regMap = tempMap;
		
		bindPhoneAsyncTask = new SdkAsyncTask<String>() {

			@Override
			protected String doInBackground() {
				// Returns the raw response string from HttpReq for onPostExecute to parse.
				return HttpReq.doBindPhoneMainRequest(regMap);
			}

			@Override
			protected void onPostExecute(String rst) {
				// A null response is mapped to "", so both cases reach the network-error toast
				// below.
				rst = rst == null?"":rst;
				if (rst != null && !rst.equals("")) {
				try {
					JSONObject json = new JSONObject(rst);
					// Code 0 is success. The message "bind_success" marks a completed bind; any
					// other message is itself parsed as JSON for an optional msg_cn hint.
					int code = json.getInt("code");//返回码
					String msg = json.getString("message").trim(); //返回消息
					Log.e("testSDKnew===", "returnMessage:" + msg);
					if (code == 0) {
						if(msg.equals("bind_success")){ //绑定成功
							Toast.makeText(mContext, "绑定成功", Toast.LENGTH_LONG).show();
							// timer is null if no code was requested in this instance, hence the
							// check.
							if (timer != null) timer.cancel();
							//同步区服
							CommMessage.GetSelectsign(mContext, getOwnerActivity());
							
							if (loginCallback != null) {
								loginCallback.callback(QdLoginCallback.CAN_SELECT, "", null);
								gotoBack();
					        }
						}else{ //获取验证码成功
							JSONObject msgjson = new JSONObject(msg);
							String msg_cn = msgjson.optString("msg_cn");//返回提示 
							
							if(msg_cn != null && !msg_cn.equals("")){ //如果有提示
								Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(mContext, "获取成功，验证码有效时间为1小时", Toast.LENGTH_LONG).show();
							}
							// Fields and the send button stay locked until the handler receives a
							// count of zero.
							bind_user_name_input.setEnabled(false);	
							bind_password.setEnabled(false);	
							SendMess.setEnabled(false);
							timer = new Timer();
							
							// 每秒倒计时一次，由handler更新按钮文字
							TimerTask timerTask = new TimerTask() {
								// The first tick runs at delay 0 and shows 55; one tick per second
								// reaches 0 about 55 seconds later.
								int i = 55;
								
								@Override
								public void run() {
									Message msg = new Message();

									msg.what = i--;
									handler.sendMessage(msg);
								}
							};
							timer.schedule(timerTask, 0, 1000);
						}
					} else {//方法失败，返回错误
						// getString throws JSONException if msg_cn is missing, which drops into
						// the network-error toast below.
						String msg_cn = json.getString("msg_cn");//返回提示
						Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
					} 
				} catch (JSONException e) {
					Log.d("BindPhone", "Server returns error msg");
					e.printStackTrace();
					Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
				}
				} else {
					Toast.makeText(mContext,
							TipMessSingle.ten_networkerr,
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public Activity getOwnerActivity() {
				return ServerBindMobileActivity.this;
			}

			@Override
			protected void onCancelled() {
				
			}			
		};
		bindPhoneAsyncTask.execute();
	}
	
	public void gotoBack() {
		// Closes the screen through the normal back handling.
		onBackPressed();
	}
	
	/**
	 * Returns silently if either argument is null. Both are stored statically before launching
	 * because onCreate needs mContext. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
	 * the screen.
	 */
	public static void start( Context cxt ,QdLoginCallback callback) {
		if (cxt == null || callback == null) return ;
	    mContext = cxt;
		loginCallback = callback;
		Intent intent = new Intent(cxt, ServerBindMobileActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cxt.startActivity(intent);
	}
}
