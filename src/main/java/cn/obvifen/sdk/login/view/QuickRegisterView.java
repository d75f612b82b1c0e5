/*
 * Shows the phone-number registration screen: the user requests an SMS code, enters it with a
 * password, and the view registers and then logs the account in. Button clicks go through onClick,
 * which starts background requests whose results come back in onPostExecute on the owner activity.
 * A successful code request starts a Timer whose ticks go through a Handler to drive a resend
 * countdown. A successful registration calls RegisterSuccess, which logs in, saves the account
 * locally and either reports success or pushes a real-name verification view. The registration
 * response's authenticate flag is kept in a field until that login uses it.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.QdUploadLogManager;
import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.LoginSwitchManage;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.ResourceUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.ProtocolView;
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.login.utils.AccountHelper;
import cn.obvifen.sdk.login.utils.Checker;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.logresult.GeneratedAccountResult;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickRegisterView extends BaseView{
	IActivityManagerCallback activityMgr;
  	/**
  	 * Device check started by BeRegisterCheck; stopSyncTask cancels it together with the other
  	 * task fields.
  	 */
  	SdkAsyncTask<String> bbregisterTask;
	String generatedAccount;
	DBHelper dbHelper;
	private Activity ownerActivity;
	public static final int REGISTER_VIEW_WIDTH_IN_DIP = 440;
	public static final int REGISTER_VIEW_HEIGHT_IN_DIP = ViewGroup.LayoutParams.WRAP_CONTENT;
	SdkAsyncTask<String> registerAsyncTask = null; 
	SdkAsyncTask<GeneratedAccountResult> getAccountAsyncTask = null;
	private Context mContext;
	/**
	 * Time of the last click, in milliseconds, that onClick uses to drop clicks arriving too close
	 * together.
	 */
	private long lastTime = 0;
	SdkAsyncTask<String> registerPhoneAsyncTask;
	SdkAsyncTask<String> loginSyncTask = null;
	private EditText mobile_username_input,mobile_password_input,mobile_mess_input;
	private ImageView registcancel;
	private ImageView agree_agreement;
	private ImageView eyeimg;
	private TextView mSendMess;
	private TextView UserRegistBtn,obvifen_haveaccount,registsure,agree_agreement_message;
	/**
	 * Whether the agreement box is ticked; it starts ticked, so registration is allowed until the
	 * user unticks it.
	 */
	private boolean isagree=true;
	/**
	 * Created anew for each successful code request; the Handler cancels it when the countdown
	 * reaches zero.
	 */
	Timer timer;
	/**
	 * Moves countdown ticks from the Timer thread onto the Looper of the thread that built this
	 * view, so the TextView is only changed there.
	 */
	Handler handler;
	
	/**
	 * Holds the authenticate value from the registration response until RegisterSuccess passes it
	 * to the login switch calculation.
	 */
	private int save_intauthenticate=0;
	
	public QuickRegisterView(Context context) {
		super(context);
	}
	
	/**
	 * Uses the activity's base context for the layout and resources, and keeps the activity itself
	 * for UI-thread posts, task ownership and new views; the Handler is created after initView
	 * because it writes to mSendMess.
	 */
	public QuickRegisterView(Activity cActivity, IActivityManagerCallback activityMgr) {
		super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_quickregister"));
		mContext = cActivity.getBaseContext();
		this.activityMgr = activityMgr;
		ownerActivity = cActivity;
		dbHelper = DBHelper.getInstance(mContext);
		initView();
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// what counts down from 55, so positive values show the remaining seconds with two
				// digits, for example 5 as "05"; at 0 the button is re-enabled with retry text and
				// the timer stops, so no negative ticks are sent.
				if(msg.what > 0){
					mSendMess.setText(String.format("请%02d秒后重试", msg.what));
				}else{
					mSendMess.setText("重新获取");
					mSendMess.setEnabled(true);
					timer.cancel();
				}
			}
			
		};
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postInvalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
/**
 * 初始化控件
 */
	private void initView() {

		agree_agreement = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_login_agree_sign"));
		agree_agreement.setOnClickListener(this);
		agree_agreement_message = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_agreement"));
		agree_agreement_message.setOnClickListener(this);

		mSendMess = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_mobile_send_message"));
		mSendMess.setOnClickListener(this);
		mSendMess.setClickable(true);

		UserRegistBtn = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_normal_regist1"));
		UserRegistBtn.setOnClickListener(this);

		registsure = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_login_confirm_me"));
		registsure.setOnClickListener(this);

		registcancel = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_login_cancle_me"));
		registcancel.setOnClickListener(this);

		obvifen_haveaccount = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_haveaccount"));
		obvifen_haveaccount.setOnClickListener(this);

		mobile_username_input = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_mobile_regist_user"));
		mobile_username_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		mobile_password_input = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_mobile_login_password"));
		mobile_password_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// Strips every character other than ASCII letters and digits while typing, for example
		// "ab#1" becomes "ab1" with the cursor moved to position 3.
		mobile_password_input.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String editable=mobile_password_input.getText().toString();
				String regEx="[^a-zA-Z0-9]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(editable);
				String str = m.replaceAll("").trim();
				// setText triggers this listener again; the second pass finds the text unchanged,
				// so the guard stops the recursion.
				if(!editable.equals(str)){
					mobile_password_input.setText(str);
					mobile_password_input.setSelection(str.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}});
		
		mobile_mess_input = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_mobile_regist_mess"));
		mobile_mess_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		eyeimg = (ImageView) findViewById(ResUtil.getId(mContext, "eyeimg"));
		// The eye starts unselected while the password field uses whatever input type the layout
		// gives it; clicks in onClick flip the selection and the input type together.
		eyeimg.setSelected(false);
		eyeimg.setOnClickListener(this);
	}
/**
 * 点击事件
 */
	@Override
	public void onClick(View v) {
		
		// Any click within 1500 ms of the previous one is ignored and still moves lastTime
		// forward, so clicks at 0, 1000 and 2000 ms handle only the first, because each later one
		// is under 1500 ms from the one before it.
		long nowTime = System.currentTimeMillis();
		if((nowTime - lastTime) < 1500) {
			lastTime = nowTime;
			return;
		}
		lastTime = nowTime;
		
		int vid = v.getId();
		// Toggles the tick image and isagree together; the image for the new state is set before
		// the flag is flipped.
		if(vid == ResUtil.getId(mContext, "obvifen_login_agree_sign")){
			if(!isagree){
				agree_agreement.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_checkboxtrue"));
			}else{
				agree_agreement.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_checkboxfalse"));
			}
			isagree=!isagree;
		}else if(vid == ResUtil.getId(mContext, "obvifen_agreement")){
			String url="http://sdk.user.vendor.example/api/protocol/register_protocol.html";
			ProtocolView.start(mContext, url,"");
		}else if(vid == ResUtil.getId(mContext, "obvifen_normal_regist1")){
			// This view is popped first; a stored register way of "1" goes straight to the account
			// registration view, and any other value asks the server which form to use.
			activityMgr.popViewFromStack();
			if(CommMessage.getRegisterWay().equals("1")){
				activityMgr.pushViewToStack(new RegisterAccountView(ownerActivity,activityMgr));
			}else{
				BeRegisterCheck();
			}
		}else if(vid == ResUtil.getId(mContext, "obvifen_login_confirm_me")){
			// Finishing registration needs the agreement ticked, while requesting a code does not.
			if(!isagree){
				Toast.makeText(getContext(), TipMessSingle.four_noragree, Toast.LENGTH_LONG).show();
				return;
			}
			// Action 1 completes registration with the code and password; action 0 below only
			// requests an SMS code.
			doPhoneRegisterRequest(1);
		}else if(vid == ResUtil.getId(mContext, "obvifen_login_cancle_me")){
			activityMgr.NewpopViewFromStack();
		}else if(vid == ResUtil.getId(mContext, "obvifen_mobile_send_message")){
			doPhoneRegisterRequest(0);
		}else if(vid == ResUtil.getId(mContext, "obvifen_haveaccount")){
			// Swaps this view for the login view on the stack.
			activityMgr.NewpopViewFromStack();  	
			activityMgr.pushViewToStack(new LoginView(ownerActivity,activityMgr));
		}else if(vid == ResUtil.getId(mContext, "eyeimg")){
			// Going from selected to unselected shows the password as visible text, and going from
			// unselected to selected masks it again.
			if(eyeimg.isSelected()){
				eyeimg.setSelected(false);
				eyeimg.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_eye_off"));
				mobile_password_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}else{
				eyeimg.setSelected(true);
				eyeimg.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_eye_on"));
				mobile_password_input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
			}
		}
	}
	/**
	 * Asks the server whether new accounts must bind a phone, saves the answer as the register
	 * way, and opens the matching registration view.
	 */
	private void BeRegisterCheck() {
		
		bbregisterTask = new SdkAsyncTask<String>() {

			@Override
			protected String doInBackground() {
				Map<String, String> params = ObvifenBaseInfo.getInstance().RegisterWparams(mContext);
				// An empty result makes onPostExecute only close the waiting dialog, so no new
				// view is pushed.
				if(params == null) {
					Log.e("sdkll", "BeRegisterCheck 请求数据为空");
					return "";
				}
				String REGISTER_URL = "http://sdk.user.vendor.example/api/check_device.php";
				String returndata = HttpReq.doRequestTimeout(REGISTER_URL, params,3);
				try {
					JSONObject json = new JSONObject(returndata);
					int code = json.getInt("status_code");
					// Only 1000 selects registration without a phone; 1010, any other code and
					// unparseable replies all yield "1", the phone-bound form, and other codes
					// also show the server's message on the UI thread.
					if(code == 1000){
						//不需强制绑定手机号，普通注册
						Log.e("sdkll", "查询成功，不需强制绑定手机号");
						CommMessage.setRegisterWay("0");
				   		return  "0";
					}else if(code == 1010){
						//需要强制绑定手机号
						Log.e("sdkll", "查询成功，需要强制绑定手机号");
						CommMessage.setRegisterWay("1");
				   		return  "1";
					}else {
						final String message = json.getString("msg_cn");
						ownerActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
							}
						});
						return "1";
					}
				} catch (JSONException e) {
					Log.e("sdkll", "getRegisterWW return string is:" + returndata);
					e.printStackTrace();
					return "1";
				}
			}

			@Override
			protected void onCancelled() {

			}
			@Override
			protected void onPostExecute(String rst) {
				activityMgr.cancelWaitingDialog();
				// Only "0" opens the view without a phone; every other non-empty result opens the
				// phone-bound account view.
				if(rst == null || rst.equals("")) {
					return ;
				}else {
					if(rst.equals("0")){	
						activityMgr.NewpopViewFromStack();
				   		activityMgr.pushViewToStack(new RegisterAccountNoPhoneView(ownerActivity,activityMgr));
				   	}else{
				   		activityMgr.NewpopViewFromStack();
				   		activityMgr.pushViewToStack(new RegisterAccountView(ownerActivity,activityMgr));
				   	}
					
				}
			}

			@Override
			public Activity getOwnerActivity() {
				return ownerActivity;
			}
		};
		// The waiting dialog is shown after the task is started and closed in onPostExecute.
		bbregisterTask.execute();
		activityMgr.showWaitingDialog();
	}
	/**
	 * Cancels each of the five task fields that is not null, passing the stop flag through to the
	 * task's cancel call.
	 */
	@Override
	public void stopSyncTask(boolean stop) {
		if(registerAsyncTask != null)registerAsyncTask.cancel(stop);
		if(getAccountAsyncTask != null)getAccountAsyncTask.cancel(stop);
		if(bbregisterTask != null)bbregisterTask.cancel(stop);
		if(registerPhoneAsyncTask != null)registerPhoneAsyncTask.cancel(stop);
		if(loginSyncTask != null)loginSyncTask.cancel(stop);
	}
	/**
	 * 手机注册-action :0表示发送验证码，1表示完成注册
	 */
	public void doPhoneRegisterRequest(int action) {
		// 获取密码和账号信息
		final String password = mobile_password_input.getText().toString().trim();
	    final String uphone = mobile_username_input.getText().toString().trim();
	    final String mess = mobile_mess_input.getText().toString().trim();
		// Checks run in this order: phone format, then network, then for action 1 a non-empty code
		// and a valid password; the first failure shows its toast and sends nothing.
		String mobile_format = Checker.checkPhoneNumber(uphone,mContext);
		if(!mobile_format.equals(Checker.IS_OK)){
			Toast.makeText(mContext, TipMessSingle.five_mobilenil, Toast.LENGTH_SHORT).show();
			return;
		}
		if(!NetworkImpl.isNetworkConnected(getContext())){
			Toast.makeText(getContext(), TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
			return;
		}
		if (action == 1) {
			if(mess.equals("")){
				Toast.makeText(mContext, TipMessSingle.five_codenil, Toast.LENGTH_SHORT).show();
				return;
			}
			String password_format=Checker.checkPassword(password,mContext);
			if(!password_format.equals(Checker.IS_OK)){
				Toast.makeText(getContext(), TipMessSingle.five_passnil, Toast.LENGTH_LONG).show();
				return;
			}
        }
		String mac = ObvifenBaseInfo.getInstance().getLocalMacAddress(mContext);
		Map<String, String> tempMap = null;
		// The two actions build different parameter maps from the same phone and MAC address; only
		// the completing action carries the password and code.
		if (action == 0) {
			tempMap = ObvifenBaseInfo.getInstance().getRegistedMobileParams(getContext(),uphone, mac);
		} else {
			tempMap = ObvifenBaseInfo.getInstance().sendRegistedMobileParams(getContext(),uphone, password, mess, mac);
		}

		// A null map means the parameters could not be built, so no request is sent.
		if(tempMap == null) {
			Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_SHORT).show();
			return ;
		}
		final Map<String, String> regMap = tempMap;
		registerPhoneAsyncTask = new SdkAsyncTask<String>() {
			@Override
			protected String doInBackground() {
				return HttpReq.doRegisterPhoneRequest(regMap);
			}

			@Override
			protected void onCancelled() {

			}
			@Override
			protected void onPostExecute(String rst) {

				if(rst == null) {
					rst = "";
				}
				// When the SDK log switch is "1", the request map and raw reply are uploaded under
				// the "fill_user" tag before parsing.
				if(QdSdkManager.open_log.equals("1")){
					
					QdUploadLogManager.Upload(QuickRegisterView.this.getContext(), regMap.toString(), rst,	"fill_user");
				}
				
				if (rst != null && !rst.equals("")) {
					try {
						JSONObject json = new JSONObject(rst);
						int code = json.getInt("code");
						String msg = json.getString("message").trim();
						int intauthenticate=0;
						// With code 0 the message field holds a second JSON document whose type
						// chooses the branch; a type other than the two handled here does nothing.
						if (code == 0) {//注册成功或者获取验证码成功
							JSONObject msgjson = new JSONObject(msg);
							Log.i("obvifenPhoneRegister", "returnMessage:"+msg);
							String type=msgjson.optString("type");
							if(type.equals("get_code_success")){
								String msg_cn = msgjson.optString("msg_cn");
								if(msg_cn ==null || msg_cn.equals("") ){
									Toast.makeText(mContext, "获取成功，验证码有效时间为1小时", Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
								}

								// The send button stays disabled until the Handler receives a tick
								// of 0, 55 seconds after this point.
								mSendMess.setEnabled(false);
								timer = new Timer();
								TimerTask timerTask = new TimerTask() {

									// The first tick fires at once with 55 and each later one a
									// second apart with one less, so 56 ticks are sent, 55 down to
									// 0.
									int i = 55;
									@Override
									public void run() {
										Message msg = new Message();
										msg.what = i--;
										handler.sendMessage(msg);
									}
								};

								timer.schedule(timerTask, 0, 1000);

							}else if(type.equals("register_success")){
								CommMessage.getRegisterWW(mContext);
								intauthenticate=msgjson.optInt("authenticate");//是否需要进行实名
								save_intauthenticate=intauthenticate;
								String uid = msgjson.optString("uid");
								
								RegisterSuccess(uid,uphone,password);

							}
						} else {
							// A non-zero code shows the server's msg_cn text; a reply without that
							// key falls into the JSON error branch and shows the network error
							// toast.
							String msg_cn = json.getString("msg_cn");
							Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Log.d("BindPhone", "registed phone returns error msg");
						e.printStackTrace();
						Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public Activity getOwnerActivity() {
				return ownerActivity;
			}
		};
		registerPhoneAsyncTask.execute();
	}
	/**
	 * 注册成功后返回uid，进行手机注册的登入验证
	 * @param uid SDK返回的uid
	 */
	private void RegisterSuccess(String uid,String platformuid,String pass){
		
		// Logs in with the just-registered phone number and password, using a "login" parameter
		// map; a null map stops here with a toast.
		final String uname=platformuid;
		final String upass=pass;
		final Map<String, String> params;
		params = ObvifenBaseInfo.getInstance().buildParams(getContext(),uname, upass, "login");

		if(params == null) {
			Toast.makeText(getContext(), "传入参数有误...", Toast.LENGTH_LONG).show();
			return ;
		}

		loginSyncTask = new SdkAsyncTask<String>() {

			@Override
			protected void onCancelled() {

			}

			@Override
			protected String doInBackground() {

				return HttpReq.doRequest(params);
			}

			@Override
			protected void onPostExecute(String rst) {
				
			
				// The waiting dialog is closed on every result, including errors, before the reply
				// is examined.
				activityMgr.cancelWaitingDialog();
				
				if(rst == null) 
				{
					rst = "";
				}
				if(QdSdkManager.open_log.equals("1"))
				{					
					QdUploadLogManager.Upload(QuickRegisterView.this.getContext(), params.toString(), rst,	"login");
				}
				
				if(rst != null && !"".equals(rst)) {

					try {

						JSONObject json = new JSONObject(rst);
						int code = json.getInt("code");
						String msg = json.getString("message");    	    	 
						// On code 0 the message is parsed as nested JSON; an empty message leaves
						// the view unchanged with no success or error shown.
						if(code == 0) {
							String user_id = "";
							String token="";
							String time="";
							String cmCert="";
							int need_bind_flag=0;
							int bind_to_real = 0;
							int canchange = 0;
							if(msg != null && !msg.equals("")) {
								JSONObject msgjson = new JSONObject(msg);
								if(msgjson != null) {
									user_id = msgjson.optString("uid");
									token=msgjson.optString("ticket");
									time = msgjson.optString("time");
									need_bind_flag=msgjson.optInt("need_bind");
									cmCert=msgjson.optString("cm");
									CommMessage.setCmCert(cmCert);
									canchange=msgjson.optInt("change_authenticate_table");
									bind_to_real=msgjson.optInt("pass_authenticate");
									
									// The login switches are cleared and recomputed from the bind
									// flag, certificate, the kept authenticate value, the change
									// flag and the real-name pass flag; the checks below read the
									// computed results.
									LoginSwitchManage.getInstance().clearSwitch();//首先清空记录的登陆开关
									LoginSwitchManage.getInstance().calculForSign(need_bind_flag, 1, cmCert,save_intauthenticate,canchange,bind_to_real);//计算登录后开关
									// A failure while storing the auid is logged and does not stop
									// the login.
									try{
										//设置Auid
										CommMessage.SetApuId(msgjson.optString("auid"));
									}catch(Exception ex)
									{
										Log.e("SdkApuid", "SdkApuid is null");
										ex.printStackTrace();
									}
									// The account is saved both to the in-memory local account
									// list and to the database, marked valid with automatic login
									// on.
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

									// Updates the stored row when the account is already present,
									// otherwise inserts it, so the same account is not saved
									// twice.
									if( dbHelper.isAccountPresent(s_acct))
									{
										dbHelper.updateAccount(s_acct);
									} else {
										dbHelper.insertNewAccount(s_acct);
									}

							  		  CommMessage.GetSwitchCode(ownerActivity,ownerActivity);

									QdLoginResult loginResult = new QdLoginResult(user_id, uname, token, time, "0",""+need_bind_flag);
									//SetLoginAuMess用来保存账号密码至QdazzleBaseInfo
									ObvifenBaseInfo.getInstance().SetLoginAuMess(uname,upass,LoginSwitchManage.getInstance().result_authenticate+"");
									// When the computed result says binding equals real-name,
									// login success is reported and the dialog or activity is
									// closed at once.
									if(LoginSwitchManage.getInstance().result_bind_equal_real){//结果等于绑定等于实名 便直接返回成功和退出
										
								  		activityMgr.notifyLoginSuccess(loginResult);
								  		
								  		activityMgr.finishDialogOrActivity();

								  	}else{
		
								   		  CommMessage.GetSelectsign(mContext,ownerActivity);

								  		// A non-zero authenticate result marks the session as
								  		// needing real-name registration and pushes the
								  		// verification view; only the value 3 passes true to it.
								  		if(LoginSwitchManage.getInstance().result_authenticate!=0){
								  			CommMessage.SetHaveReal(true);
								  			CommMessage.setRealType("register");
								  			if(LoginSwitchManage.getInstance().result_authenticate==3){
								  				activityMgr.pushViewToStack(new RealViewMust(ownerActivity,activityMgr,true));
								  			}else{
								  				activityMgr.pushViewToStack(new RealViewMust(ownerActivity,activityMgr,false));
								  			}
								  			
								  		}else{

									  		// With no real-name step required, login success is
									  		// reported and the dialog or activity is closed, as in
									  		// the first branch.
									  		activityMgr.notifyLoginSuccess(loginResult);
									  		
									  		activityMgr.finishDialogOrActivity();
								  		}	  		
								  }
								}
							}

						}else {
							String msg_cn = json.getString("msg_cn");
							Toast.makeText(mContext,msg_cn, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
					}
				}else  {
					
						// An empty reply shows the network error string through the activity
						// manager rather than a direct toast.
						activityMgr.showToastMsg(ResourceUtil.getStringFromRes(QuickRegisterView.this.getContext(), 
				        			ResUtil.getStringId(mContext, "obvifen_netwrok_error")));
				}
			}

			@Override
			public Activity getOwnerActivity() {
				return ownerActivity;
			}
		};
		loginSyncTask.execute();
		activityMgr.showWaitingDialog();
	}
}
