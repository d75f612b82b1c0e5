/*
 * Sample activity that drives the SDK through QdSdkManager. onCreate initializes the SDK and
 * registers a logout handler; button clicks then start login, payment, account change, logout and
 * certificate requests. A successful login reveals the payment panel and the floating view, and a
 * logout message to uiHandler hides the float and brings the login button back. Lifecycle
 * callbacks are forwarded to the SDK, and destruction ends the whole process. Views are looked up
 * by resource name at runtime through ResUtil rather than through generated id constants.
 */
package cn.obvifen.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.QdLoginCallback;
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.pay.QdPayCallback;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.utils.CommMessage;

import java.util.Properties;

public class QdSdkDemo extends Activity implements View.OnClickListener{
	/**应用品牌标识*/ 
	public static final String DitchID= "1";
	/**应用key值*/
	public static final String AppKey = "demo-app-key-0001";
	/**微信key值*/
	public static final String wxkey = "";
	/**游戏标识*/
	public static final String GameID = "1001";
	/**渠道标识*/
	public static final String ChannelID = "1865";
	/**登录key */
	public static final String LoginKey = "";
	/** 通信标识号 */
	public static final String AppID = "";
	/**游戏名称*/
	public static final String GameName = "";
	
	
	/**
	 * Payment panel; hidden at start and after logout, shown only once a login or account change
	 * succeeds.
	 */
	private LinearLayout payLL;
	private EditText propsIdEt;
	private EditText moneyEt;
	private Button testLoginModuleBtn;
	private Button testQuestionBtn;
	private Button testOpenWebviewBtn;
	private Button paymentBtnOne;
	private Button paymentBtnOneF;
	private Button paymentBtnTwo;
	private Button bindPhoneBtn;
	private Button logout;
	private TextView msg;
	

	/**
	 * Base context captured in onCreate and used by uiHandler to hide the float; it stays null
	 * until then.
	 */
	private Context mcontext = null;
	
	/**
	 * Handed to the SDK in setLogoutListen; message what 0 is treated as a logout and switches the
	 * screen back to the login state.
	 */
	public Handler uiHandler = new Handler(new Handler.Callback() 
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				QdSdkManager.getInstance().hideFloat(mcontext);
				showlogin();
				break;
			default:
				break;
			}

			// Returning false lets the Handler's own handleMessage run after this callback as
			// well.
			return false;
		}
	});
	/**
	 * Resets the visible state after logout: login button shown, payment panel hidden.
	 */
	public void showlogin()
	{
		testLoginModuleBtn.setVisibility(View.VISIBLE);
		payLL.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//此处代码只动态加载了xml文件的布局，大家在实现SDK时，可以按自己的想法实现界面
		setContentView(ResUtil.getLayoutId(getBaseContext(),"obvifen_demo"));
		// Stored before setLogoutListen, so uiHandler already has a context whenever a logout
		// message arrives.
		mcontext = getBaseContext();
		// Init runs here, before setLogoutListen and before any button can trigger login or
		// payment.
		QdSdkManager.getInstance().init(QdSdkDemo.this, GameID, ChannelID, AppID, GameID, AppKey, wxkey, true); //必须初始化
		QdSdkManager.getInstance().setLogoutListen(uiHandler, getBaseContext());
		msg = (TextView)findViewById(ResUtil.getId(getBaseContext(), "DemoMsg"));
		//初始化控件，并设置监听
		testLoginModuleBtn = (Button)findViewById(ResUtil.getId(getBaseContext(), "testLoginModuleBtn"));
		testLoginModuleBtn.setOnClickListener(this);
		testLoginModuleBtn.setVisibility(View.VISIBLE);
		testLoginModuleBtn.setText("");
		testOpenWebviewBtn = (Button)findViewById(ResUtil.getId(getBaseContext(), "testOpenWebviewBtn"));
		testOpenWebviewBtn.setOnClickListener(this);
		testOpenWebviewBtn.setVisibility(View.VISIBLE);
		testQuestionBtn = (Button)findViewById(ResUtil.getId(getBaseContext(), "TestQuestionModule"));
		testQuestionBtn.setOnClickListener(this);

		testQuestionBtn.setVisibility(View.VISIBLE);
		payLL = (LinearLayout)findViewById(ResUtil.getId(getBaseContext(), "obvifen_demo_pay"));
		payLL.setVisibility(View.GONE);
		moneyEt = (EditText)findViewById(ResUtil.getId(getBaseContext(), "obvifen_demo_money"));
		propsIdEt = (EditText)findViewById(ResUtil.getId(getBaseContext(), "obvifen_demo_propsid"));
		paymentBtnOne = (Button)findViewById(ResUtil.getId(getBaseContext(), "paymentBtnOne"));
		paymentBtnOne.setOnClickListener(this);
		paymentBtnOneF = (Button)findViewById(ResUtil.getId(getBaseContext(), "paymentBtnOneF"));
		paymentBtnOneF.setOnClickListener(this);
		paymentBtnTwo = (Button)findViewById(ResUtil.getId(getBaseContext(), "paymentBtnTwo"));
		paymentBtnTwo.setOnClickListener(this);
		
		
		// This button starts hidden, so the account change branch in onClick is reached only if it
		// is made visible.
		paymentBtnTwo.setVisibility(View.GONE);
		logout = (Button)findViewById(ResUtil.getId(getBaseContext(), "user_logout"));
		logout.setOnClickListener(this);
		
		bindPhoneBtn = (Button)findViewById(ResUtil.getId(getBaseContext(), "bindMBtn"));
		bindPhoneBtn.setOnClickListener(this);
		findViewById(ResUtil.getId(this, "obvifen_demo_cmcert_status")).setOnClickListener(this);
		findViewById(ResUtil.getId(this, "obvifen_request_cmCert_btn")).setOnClickListener(this);
	}

	@Override
	public void onBackPressed(){
		// When the SDK is set to use its own dialog, that quit dialog replaces the local one, and
		// returning here also skips the default back behaviour, so the activity stays open.
		if (CommMessage.isCustomDialog) {
			QdSdkManager.getInstance().showQuitDialog(this);
			return;
		}
	    // Local confirmation dialog: only the positive button finishes the activity; cancel and
	    // the negative button leave it running.
	    new AlertDialog.Builder(this).setMessage("")
	    	.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			})
	        .setPositiveButton("", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // Finishing leads to onDestroy, which tears down the SDK and kills the
	                // process.
	                QdSdkDemo.this.finish(); //关闭activity
	            }
	        }).setNegativeButton("", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
	        .show();
	}
	
	@Override
	public void onClick(View v) {
		// Each branch compares the clicked id with an id resolved by name, so the names here must
		// match the id names in the layout.
		int vid = v.getId();
		if(vid == ResUtil.getId(getBaseContext(), "testLoginModuleBtn"))
		{
			// Prints JVM and OS system properties to standard output before starting login; a key
			// with no value prints as null through string concatenation.
			Properties props = System.getProperties();
			System.out.println("" + props.getProperty("java.version"));
			System.out.println("" + props.getProperty("java.vendor"));
			System.out.println("" + props.getProperty("java.vendor.url"));
			System.out.println("" + props.getProperty("java.home"));
			System.out.println("" + props.getProperty("java.vm.specification.version"));
			System.out.println("" + props.getProperty("java.vm.specification.vendor"));
			System.out.println("" + props.getProperty("java.vm.specification.name"));
			System.out.println("" + props.getProperty("java.vm.version"));
			System.out.println("" + props.getProperty("java.vm.vendor"));
			System.out.println("" + props.getProperty("java.vm.name"));
			System.out.println("" + props.getProperty("java.specification.version"));
			System.out.println("" + props.getProperty("java.specification.vender"));
			System.out.println("" + props.getProperty("java.specification.name"));
			System.out.println("" + props.getProperty("java.class.version"));
			System.out.println("" + props.getProperty("java.class.path"));
			System.out.println("" + props.getProperty("java.library.path"));
			System.out.println("" + props.getProperty("java.io.tmpdir"));
			System.out.println("" + props.getProperty("java.ext.dirs"));
			System.out.println("" + props.getProperty("os.name"));
			System.out.println("" + props.getProperty("os.arch"));
			System.out.println("" + props.getProperty("os.version"));
			System.out.println("" + props.getProperty("file.separator"));
			System.out.println("" + props.keys().toString());
			
			// The callback gets a result code and, on success, a QdLoginResult whose userName is
			// shown in a toast.
			QdSdkManager.getInstance().login(this, new QdLoginCallback() {

				@Override
				public void callback(int code, String result, QdLoginResult loginResult) {
					// Success swaps the login button for the payment panel, shows the floating
					// view, then reports a role-creation event.
					if(code == QdLoginCallback.SUCCEEDED)
					{
						//用户请求登录成功，处理登录成功的逻辑。
						showToastMsg("Demo: [" + loginResult.userName + "");
						testLoginModuleBtn.setVisibility(View.GONE);
						msg.setVisibility(View.GONE);
						payLL.setVisibility(View.VISIBLE);
						QdSdkManager.getInstance().showFloat(QdSdkDemo.this.mcontext);

						// The server and role values are fixed literals keyed by RoleStatis
						// constants and sent with AC_CREATE_ROLE.
						Bundle bundle = new Bundle();
						bundle.putString(RoleStatis.SEVER_ID, "2");// 区服ID
						bundle.putString(RoleStatis.SEVER_NAME, "123");// 区服名称
						bundle.putString(RoleStatis.ROLE_ID, "12321");// 角色ID
						bundle.putString(RoleStatis.ROLE_NAME, "");// 角色名称
						bundle.putString(RoleStatis.ROLE_LEVEL, "1");// 角色等级
						QdSdkManager.getInstance().rolestatis(QdSdkDemo.this, bundle, RoleStatis.AC_CREATE_ROLE);// 上报角色信息
					}else if(code == QdLoginCallback.USER_QUIT){
						//用户点击退出按钮，或返回键
						Logger.e("obvifen_sdk_login_user_quit", result);
						showToastMsg("");
					}
				}
			});
		}
		else if(vid == ResUtil.getId(getBaseContext(), "paymentBtnOne") || vid == ResUtil.getId(getBaseContext(), "paymentBtnOneF"))
		{
			//此处只是demo测试写法，大家应该对获取的字符串进行事件、数字类型的合法性、法律意义上的合法性做校验
			String propsId = propsIdEt.getText().toString();
			// Empty fields fall back to prop id "001" and amount 1; otherwise the amount text is
			// parsed as an int, so "30" becomes 30.
			String money = moneyEt.getText().toString();
			if("".equals(propsId)){
				propsId = "001";
			}
			int intmoney = 1;
			if(!"".equals(money)){
				intmoney = Integer.parseInt(money);
			}
			
			// Only paymentBtnOne starts a payment; the result object is shown through its toString
			// in a short toast.
			if(vid == ResUtil.getId(getBaseContext(), "paymentBtnOne")){
				QdSdkManager.getInstance().pay(getBaseContext(), propsId, "", intmoney, "",
						"", "",
						new QdPayCallback() {
					@Override
					public void onPayFinish(PayCallbackInfo callback) {
						Toast.makeText(QdSdkDemo.this, callback.toString(), Toast.LENGTH_SHORT).show();
					}
				});

			}else{
				ResUtil.getId(getBaseContext(), "paymentBtnOneF");
			}
		}
		else if(vid == ResUtil.getId(getBaseContext(), "paymentBtnTwo"))
		{
			// Same success handling as login, except the floating view and the role report are not
			// triggered.
			QdSdkManager.getInstance().ChangeAccount(this, new QdLoginCallback() {
				
				@Override
				public void callback(int code, String result, QdLoginResult loginResult) {
					if(code == QdLoginCallback.SUCCEEDED)
					{
						showToastMsg("Demo: [" + loginResult.userName + "");
						testLoginModuleBtn.setVisibility(View.GONE);
						msg.setVisibility(View.GONE);
						payLL.setVisibility(View.VISIBLE);
					}else if(code == QdLoginCallback.USER_QUIT){
						Logger.e("obvifen_sdk_login_user_quit", result);
						showToastMsg("");
					}
				}
			});
		}else if (vid == ResUtil.getId(getBaseContext(), "user_logout")){
			Log.e("logout","logout logout");
			// The local login flag is cleared before asking the SDK to log out.
			CommMessage.setHavedlogin(false);
			QdSdkManager.getInstance().logout(getBaseContext());
		}else if (vid == ResUtil.getId(this, "obvifen_demo_cmcert_status")){
			// Shows the SDK's current certificate status string as a toast.
			String cmStatus = QdSdkManager.getInstance().getCmCertStatus();
			Toast.makeText(this, cmStatus, Toast.LENGTH_SHORT).show();

		} else if (vid == ResUtil.getId(this, "obvifen_request_cmCert_btn")){
			// Requests the certificate; the callback ignores the outcome.
			QdSdkManager.getInstance().requestCmCert(this, new QdLoginCallback() {
				
				@Override
				public void callback(int code, String result, QdLoginResult loginResult) {
					
				}
			});

		}else if(vid == ResUtil.getId(this, "bindMBtn")){
			
		}else if(vid == ResUtil.getId(this, "TestQuestionModule")){
			// Starts the SDK's server selection flow; its result is not used here.
			QdSdkManager.getInstance().SelecServerAction(QdSdkDemo.this, new QdLoginCallback() {
				
				@Override
				public void callback(int code, String token, QdLoginResult loginResult) {
					
				}
			});
		}
		else if(vid == ResUtil.getId(this, "testOpenWebviewBtn")){
			Log.e("webservice","webservice");
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("qdsdkdemoresume","qdsdkdemoresume");
		// Resume is forwarded to the SDK after the activity's own resume.
		QdSdkManager.getInstance().onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Pause is forwarded to the SDK after the activity's own pause.
		QdSdkManager.getInstance().onPause();
		Log.e("","");
		
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		Log.e("","");
	}
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.e("","");
		// The SDK is torn down first, then the process is killed, so no static state in this
		// process, such as the QdJudgeManager or CommMessage fields, survives into the next
		// launch.
		QdSdkManager.getInstance().Ondestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 显示提示语
	 * @param msg
	 */
	public void showToastMsg(final String msg)
	{
		// Posts the toast to the UI thread, so it can be called from SDK callbacks that run on any
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(QdSdkDemo.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
