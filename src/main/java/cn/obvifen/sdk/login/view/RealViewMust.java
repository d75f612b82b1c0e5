/*
 * Runs a real-name verification screen inside the SDK's view stack: it reads a name and an ID
 * number, checks them locally, and posts them through HttpReq.doRealRequest. The first submission
 * is a pre-check in checkoutRealSign; on code 1000 it either commits directly or, when
 * idcard_status is "2", asks through TeenagerConfirmDialog first. commitPeopleMessage then sends
 * the data, and doWhenPassRequest either reports the cm value to the static callback or logs in
 * again with stored credentials. State is shared through static CommMessage flags and the
 * ObvifenBaseInfo singleton, and each request runs in an SdkAsyncTask whose onPostExecute closes
 * the waiting dialog shown right after execute.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.RealView.TeenagerConfirmDialog;
import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.LoginSwitchManage;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.LoginViewDialog;
import cn.obvifen.sdk.login.QdLoginCallback;
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.login.utils.Checker;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 必填界面
 * */
public class RealViewMust extends BaseView {
	private Activity ownerActivity; //activity
	/**
	 * Static, so the three-argument constructor of the latest instance overwrites it; every
	 * resource lookup and Toast in this class goes through it.
	 */
	static Context mContext = null;
	private EditText realNameEt;
	private EditText idcardEt;
	private TextView OkBtn;
	private ImageView mCancelBtn;
	private TextView obvifen_webus;
	
	/**
	 * Keeps the latest commit task; each call to commitPeopleMessage replaces the reference with a
	 * new task.
	 */
	private SdkAsyncTask<String> RealSyncTask = null;
	IActivityManagerCallback activityMgr;
	/**
	 * Shared by startLogin and startLoginOneKey; whichever of them runs last owns this reference.
	 */
	private SdkAsyncTask<String> loginSyncTask = null;
	/**
	 * Public and static, so it is set from outside the view. While it is non-null,
	 * startRealRequest sends source "gameReal", and doWhenPassRequest reports to it once and then
	 * sets it back to null.
	 */
	public static QdLoginCallback callback = null;
	/**
	 * Decides between the pre-check and the direct commit in startRealRequest; checkoutRealSign
	 * sets it to false.
	 */
	private boolean isFirstCommit = true;   //第一次提交
	private RelativeLayout bottomLayoutnomust;
	
	/**
	 * Chooses what the cancel button does in onClick: a finish or one-key login when true, a
	 * return to LoginView when false.
	 */
	private boolean isBindPhoneHide;
	  
	/**
	 * This constructor does not pass a layout and does not call initView, so the view fields stay
	 * null for such an instance.
	 */
	public RealViewMust(Context context) {
		super(context);		
	}
	
	/**
	 * The base context is used for layout and resource lookups, while the Activity itself is kept
	 * for finish(), for dialogs and as the owner of each async task.
	 */
	public RealViewMust(Activity cActivity, IActivityManagerCallback activityMgr, boolean isBindhide) {
		super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_real_view_must"));
		mContext = cActivity.getBaseContext();
		this.activityMgr = activityMgr; 
		this.ownerActivity = cActivity;
		this.isBindPhoneHide = isBindhide;
		// Must run after super has inflated the layout, because findViewById can only find the
		// children once they exist.
		initView();
		// Set on every construction. Nothing in this class resets it.
		CommMessage.sBindAndReal = true;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.postInvalidate();
		// Stays true only while the view is attached; onDetachedFromWindow clears it again.
		CommMessage.sifReturnLoginView = true;
		
	}
	

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		CommMessage.sifReturnLoginView = false;
	}


	/**
	 * Looks each widget up by resource name through ResUtil and registers this view as the click
	 * listener for the confirm, cancel and service buttons.
	 */
	private void initView(){
		realNameEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_real_name"));
		realNameEt.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		idcardEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_real_iden"));	
		OkBtn = (TextView) findViewById(ResUtil.getId(mContext, "cc_real_confirm"));
		OkBtn.setOnClickListener(this);
		
		mCancelBtn = (ImageView) findViewById(ResUtil.getId(mContext, "cancle_new_real_cc"));
		mCancelBtn.setOnClickListener(this);
		
		bottomLayoutnomust = (RelativeLayout) findViewById(ResUtil.getId(mContext, "bottomlayout"));
		// Forced visible here whatever visibility the layout sets.
		bottomLayoutnomust.setVisibility(View.VISIBLE);
		
		obvifen_webus = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_webus"));
		obvifen_webus.setOnClickListener(this);
		
		Log.e("onekeyuserafter", "onekeyuserafter"+CommMessage.sOnekeyUs);
		
	}
	

	/**
	 * Resource ids are resolved by name on each click and compared with the clicked view's id,
	 * since the ids are not compile-time constants here.
	 */
	public void onClick(View v) {
		if(v.getId() == ResUtil.getId(mContext, "cc_real_confirm")){
			startRealRequest();
		}else if(v.getId() == ResUtil.getId(mContext, "obvifen_webus")){
			QdSdkManager.getInstance().serviceSDK.startChatPage(getContext());
		}else if(v.getId() == ResUtil.getId(mContext, "cancle_new_real_cc")){
			// In the hidden-bind-phone case the outcome depends on LoginSwitchManage; otherwise
			// the user is sent back to the login screen.
			if(isBindPhoneHide){
				
				CommMessage.SetHaveReal(false);
				// When result_must_ccreal is true, cancelling ends the whole activity instead of
				// logging the user in.
				if (LoginSwitchManage.getInstance().result_must_ccreal) {
					Toast.makeText(mContext, TipMessSingle.nine_cancle, Toast.LENGTH_LONG).show();
					ownerActivity.finish();
				} else {
					// Reads the stored login credentials and then clears the map, so they are used
					// only once, for the one-key login that follows.
					Map<String,String> MessReal = ObvifenBaseInfo.getInstance().GetLoginAuMess();
					if(MessReal != null)
					{
						String username = MessReal.get("plat_user_name");
						String password = MessReal.get("password");	
						ObvifenBaseInfo.getInstance().clearLogMap();
						startLoginOneKey(username,password);
						Log.e("realuser","realuser"+username);
					}
					else
					{
						// With no stored credentials, nothing can be logged in, so the map is
						// cleared and the activity is finished.
						Toast.makeText(mContext, "信息为空", Toast.LENGTH_LONG).show();
						ObvifenBaseInfo.getInstance().clearLogMap();
						ownerActivity.finish();
					}
				}
				
			}
			else{
				Log.e("clickcancle_new_real_cc","clickcancle_new_real_cc");
				// Turns off auto login so the LoginView pushed next does not log straight back in.
				// The pop comes before the push, so this view is removed from under the new one.
				CommMessage.canAutoLogin = false;
				activityMgr.NewpopViewFromStack();  //删除RealView界面
				activityMgr.pushViewToStack(new LoginView(ownerActivity, activityMgr));
				Toast.makeText(mContext, TipMessSingle.nine_cancle, Toast.LENGTH_SHORT).show();
			}	
			
		} 
	}
	
	
	 /**
	  * 核对信息
	  * @param username
	  * @param password
	  * @param peoplename
	  * @param peoplesign
	  * @param type
	  */
	 public void checkoutRealSign(String username,String password,String peoplename,String peoplesign,String type){
	        // Sends the pre-check request and, on success, moves on to commitPeopleMessage either
	        // directly or after the confirm dialog. The parameters are copied into finals so the
	        // anonymous task and the dialog listeners can capture them.
	        final  String uname = username;
	        final  String upassword  = password;
	        final  String upeoplename = peoplename;
	        final  String upeoplesign = peoplesign;
	        final  String resource = type;
	        Map<String,String>  checktempMap = null;
	        checktempMap = ObvifenBaseInfo.getInstance().checkoutRealParams(mContext,upeoplename,upeoplesign,uname,upassword,resource);
	        if(checktempMap == null)
	        {
	        	// A null map from checkoutRealParams stops the flow before any request is made or
	        	// any waiting dialog is shown.
	        	Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_SHORT).show();
	        	return;
	        }
	        final Map<String,String> regMap = checktempMap;
	        SdkAsyncTask<String> CheckoutAsync = new SdkAsyncTask<String>(){			
	            @Override
	            protected String doInBackground() {
	                return HttpReq.doRealRequest(regMap);
	            }
	                       
	            @Override
	            protected void onPostExecute(String rst) {
	            	// Closed first, before any early return, so each result path in onPostExecute
	            	// dismisses the waiting dialog.
	            	activityMgr.cancelWaitingDialog();
	            	
	            	// A null response is folded into the empty case, so both show the
	            	// network-error toast.
	            	if(rst == null){
	                    rst= "";
	                }
	                if(rst.equals("")){
	                    Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
	                    return;
	                }
	                try {
	                    JSONObject json = new JSONObject(rst);
	                    int code = json.getInt("code");
	                    // If msg_cn is missing, getString throws, and the catch below shows the
	                    // network-error toast instead.
	                    if (code != 1000) {  //code !=1000 时出现错误
	                        String msg_cn = json.getString("msg_cn");
	                        Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
	                    } else {
	                    	// optString yields "" when the key is absent, so a missing
	                    	// idcard_status takes the direct-commit branch, just as "1" would.
	                    	String idcardStatus = json.optString("idcard_status");
	                    	// Cleared before the branch, so even if the dialog is declined, the
	                    	// next submission skips the pre-check and commits directly.
	                    	isFirstCommit = false;  //第一步这里赋值
	                    	if(!idcardStatus.equals("2")){
	                    		Log.e("cmcert!=2","cmcert!=2");
	                    		commitPeopleMessage(uname, upassword, upeoplename, upeoplesign, resource);
	                    	}else{
	                    		Log.e("cmcert2","cmcert2");
	                    		// The negative button only dismisses the dialog; the positive
	                    		// button dismisses it and then commits the same captured values.
	                    		final TeenagerConfirmDialog.Builder builder = new TeenagerConfirmDialog.Builder(ownerActivity);
	                	        builder.setNegativeButton(new DialogInterface.OnClickListener() {
	                	        @Override
	                	        public void onClick(DialogInterface arg0, int arg1) {
	                	        	arg0.dismiss();
	                                 return;
	                	         	}
	                	        });
	                        	
	                	        builder.setPositiveButton(new DialogInterface.OnClickListener() {
	                	        @Override
	                            public void onClick(DialogInterface arg0, int arg1) {
	                	        	arg0.dismiss();
	                	        	commitPeopleMessage(uname, upassword, upeoplename, upeoplesign, resource);
	                	        }
	                	       });
	                	       
	                	       // The dialog is created and shown through runOnUiThread on the
	                	       // owner Activity.
	                	       ownerActivity.runOnUiThread(new Runnable() {
	                		       @Override
	                		       public void run() {
		                		      builder.create().show();
	                		       }
	                	       });
	                	     }
	                    		
	                    }// end code = 1000

	                }catch (JSONException ex) {
	                    Log.d("BindPhone", "registed phone returns error msg");
	                    ex.printStackTrace();
	                    Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
	                }
	             
	            }
	                        
	            @Override
	            protected void onCancelled() {
	            }

	            @Override
	            public Activity getOwnerActivity() {
	                return ownerActivity; //activity
	            }
	        };
	        // The waiting dialog is shown after execute returns; onPostExecute cancels it.
	        CheckoutAsync.execute();
	        activityMgr.showWaitingDialog();
	    }
	    
	/**
	 * Sends the final real-name submission built by getRealRequestMap and acts on the server's
	 * code.
	 */
	public void commitPeopleMessage(String username,String password,String peoplename,String peoplesign,String type ){
	        // The commit request uses getRealRequestMap, while the pre-check used
	        // checkoutRealParams. Both results go to the same HttpReq.doRealRequest call.
	        Map<String,String>  tempMap = ObvifenBaseInfo.getInstance().getRealRequestMap(mContext,peoplename,peoplesign,username,password,type);
	        if(tempMap == null)
	        {
	        	Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_SHORT).show();
	        	return;
	        }
	        final Map<String,String> regMap = tempMap;
	        RealSyncTask = new SdkAsyncTask<String>(){	
			@Override
			protected String doInBackground() {
				return HttpReq.doRealRequest(regMap);
			}

			@Override
			protected void onPostExecute(String rst) {
				// Dismissed before any early return, as in the pre-check.
				activityMgr.cancelWaitingDialog();
				if(rst == null){
					rst = "";
				}		
				if(rst == null || rst.equals("")){
		            Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
		            return;
		        }
				try {
					JSONObject json = new JSONObject(rst);
		            int code = json.getInt("code");
		            // Here code 1000 means success. The cm value is stored before
		            // doWhenPassRequest runs because that method reads it back through getCmCert.
		            if (code == 1000) {
		                    Toast.makeText(mContext, TipMessSingle.nine_success, Toast.LENGTH_SHORT).show();
		                    CommMessage.SetHaveReal(false);
		                    CommMessage.setCmCert(json.optString("cm"));
		                    doWhenPassRequest();
		                    
		           }else {
		                  String msg_cn = json.getString("msg_cn");
		                  Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
		           }
				}catch (JSONException ex) {
		             Log.d("BindPhone", "registed phone returns error msg");
		             ex.printStackTrace();
		             Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
		        }		 
			}

			@Override
			protected void onCancelled() {
			}

			@Override
			public Activity getOwnerActivity() {
				 return ownerActivity; //activity
			}
			
		};
		RealSyncTask.execute();
		activityMgr.showWaitingDialog();
	}
			
	/**
	 * Reads and trims both fields, checks them, works out the source and credentials, then chooses
	 * between the pre-check and the direct commit.
	 */
	public void startRealRequest(){
		String realName = realNameEt.getText().toString().trim();
    	String idcard = idcardEt.getText().toString().trim();
    	
    	String username = "";
    	String password = "";
    	// Any non-null callback replaces the source from getRealType with "gameReal".
    	String resource = CommMessage.getRealType();
    	if(callback != null){
    		resource = "gameReal";
    	}
    	
    	boolean isuserok = false;
    	boolean isIdcardOk = false;
    	
    	// Both checks run first, but only one toast is shown: if both fail, only the name message
    	// appears.
    	isuserok = Checker.checkPUsername(realName);
		isIdcardOk = Checker.checkPPeopleSign(idcard);
    	
    	if(!isuserok){
	    	Toast.makeText(mContext, TipMessSingle.nine_namenil, Toast.LENGTH_LONG).show();
			return;
	    }else if(!isIdcardOk){
	    	Toast.makeText(mContext, TipMessSingle.nine_numbernil, Toast.LENGTH_LONG).show();
			return;
	    }
    	
    	// For "login" or "register", the credentials come from the stored login map. If that map
    	// is null, username and password stay "".
    	if(resource.equals("login") || resource.equals("register")){
    		Map<String,String> MessReal = ObvifenBaseInfo.getInstance().GetLoginAuMess();
    		if(MessReal != null){
    			username = MessReal.get("plat_user_name");
    			password = MessReal.get("password");	
    			Log.e("realusernameMessReal","realusernameMessReal"+username);
    		}
    		
    	}else if(resource.equals("gameReal")){
    		username = ObvifenBaseInfo.getInstance().getYuanpfusername();
    		password = ObvifenBaseInfo.getInstance().getYuanpassword();
    		resource = "register";
    		Log.e("realusernamegameReal","realusernamegameReal"+username);
    	}
    	
    	Log.e("realusername","realusername"+username);
    	
    	// The network check runs only after the inputs pass validation, so invalid input is
    	// reported even when offline.
    	if(!(NetworkImpl.isNetworkConnected(mContext))){
			Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
			return;
		}
    	
    	// The first submission runs the pre-check in checkoutRealSign. isFirstCommit turns false
    	// only after that check answers code 1000, so every later submission goes straight to
    	// commitPeopleMessage. This flag never goes back to true on this instance.
    	if(isFirstCommit){
    		Log.e("realcertfirst","realcertfirst");
    		checkoutRealSign(username, password, realName, idcard,resource);
    	}else{
    		Log.e("realcertfirstno","realcertfirstno");
    		commitPeopleMessage(username, password, realName, idcard,resource);     		
    	}
		
	}
	
	/**
	 * Runs after a successful commit and picks exactly one follow-up: the external callback when
	 * one is set, or else a fresh login with the stored credentials.
	 */
	private void doWhenPassRequest() {
        if(callback != null){
        	String antisign = CommMessage.getCmCert();
        	callback.callback(QdLoginCallback.GET_ANTI_SIGN_SUCCESS, antisign, null); //实名认证成功  13
        	// Cleared right after use so a later pass on any instance cannot report to the same
        	// callback again.
        	callback = null;
            activityMgr.NewpopViewFromStack();
        }else{
            // If the stored map is null, nothing further happens and this screen stays on the
            // stack.
            Map<String,String> MessReal = ObvifenBaseInfo.getInstance().GetLoginAuMess();
            if(MessReal != null)    
        	{
            	String username = MessReal.get("plat_user_name");
            	String password = MessReal.get("password");
            	CommMessage.SetOpenReal(false);
            	ObvifenBaseInfo.getInstance().clearLogMap();
            	startLogin(username, password);
        	}
        }        
    }

	/**
	 * Logs in with the given credentials after a successful verification and hands the result to
	 * LoginViewDialog.
	 */
	private void startLogin(String platformuid,String pass) {
        final  String uname = platformuid;
        final  String upass  = pass; 
        CommMessage.SetOpenReal(false);
        // Built with source "login"; a null result stops before any task or waiting dialog.
        final Map<String,String> params = ObvifenBaseInfo.getInstance().buildParamsOneKeyMaybeNoPass(mContext,uname,upass,"login");
        if(params == null){
        	Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_LONG).show();
        	return;
        }
        loginSyncTask = new SdkAsyncTask<String>() {
            
        	@Override
            protected String doInBackground() {
                return HttpReq.doRequest(params);
            }
                        
            @Override
            protected void onPostExecute(String rst) {
            	activityMgr.cancelWaitingDialog();
                if(rst == null){
                    rst= "";
                }
                if(rst == null || "".equals(rst)){
                    Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(rst);
                    int code = json.getInt("code");
                    String msg = json.getString("message");
                    // This login endpoint uses code 0 for success, unlike the 1000 of the
                    // real-name requests.
                    if (code == 0) {
                    		CommMessage.GetSelectsign(mContext, ownerActivity);
                            String user_id = "";
                            String token = "";
                            String time = "";
                            String need_bind_flag = "";
                            // The message field holds a nested JSON string. When it is empty, no
                            // login result is sent and the dialog or activity is not finished.
                            if(!msg.equals("")){
                                JSONObject msgjson = new JSONObject(msg);
                                if (msgjson != null) {
                                    user_id = msgjson.optString("uid");
                                    token = msgjson.optString("ticket");
                                    time = msgjson.optString("time");
                                    

                                    
                                // SetApuId runs inside its own try, so any exception it throws is
                                // logged and the login result is still sent.
                                try {
                                    	CommMessage.SetApuId(msgjson.optString("auid"));
                                    } catch (Exception e) {
                                    	Log.e( "SdkApuid", "SdkApuid is null");
                                        e.printStackTrace();
                                    }                                
                                    
                                    /**
                                     * 登陆信息回调
                                     */
                                    QdLoginResult loginResult = new QdLoginResult(user_id,uname,token,time,"0",need_bind_flag);
                                    
                                    // The result is passed on only when the manager is a
                                    // LoginViewDialog; either way, the manager is asked to finish
                                    // afterwards.
                                    if(activityMgr instanceof LoginViewDialog) {
    				    	            LoginViewDialog.staticnotifyLoginSuccess(loginResult,mContext);
    				    	        }
                                    
                                    activityMgr.finishDialogOrActivity();
                                }
                                 
                            }                           
                            
                    } else {
                            // The error path needs msg_cn. If it is absent, the JSONException
                            // shows the network error.
                            String msg_cn = json.getString("msg_cn");
                            Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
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
                return ownerActivity; //activity
            }
        };
        loginSyncTask.execute();
        activityMgr.showWaitingDialog();
    }
	
	/**
	 * Same flow as startLogin, but CommMessage.sOnekeyUs, when set, replaces the given username,
	 * and SetOpenReal is set to true again after a successful response.
	 */
	private void startLoginOneKey(String platformuid,String pass) {
		if(CommMessage.sOnekeyUs != null){
			platformuid = CommMessage.sOnekeyUs;
		}
		
		final  String uname = platformuid;
        final  String upass  = pass;
        CommMessage.SetOpenReal(false);
        final Map<String,String> params = ObvifenBaseInfo.getInstance().buildParamsOneKeyMaybeNoPass(mContext,uname,upass,"login");
        // Only the parameter names are logged, not their values.
        Log.e("realmustparams","realmustparams"+(params == null ? null : params.keySet()));
        if(params == null){
        	Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_LONG).show(); 
        	return;
        }
        loginSyncTask = new SdkAsyncTask<String>() {
        	@Override
            protected String doInBackground() {
                return HttpReq.doRequest(params);
            }
                        
            @Override
            protected void onPostExecute(String rst) {
            	activityMgr.cancelWaitingDialog();
                if(rst == null){
                    rst= "";
                }
                if(rst == null || "".equals(rst)){
                    Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(rst);
                    int code = json.getInt("code");
                    String msg = json.getString("message");
                    if (code == 0) {
                    		CommMessage.GetSelectsign(mContext, ownerActivity);
                            String user_id = "";
                            String token = "";
                            String time = "";
                            String need_bind_flag = "";
                            if(msg != null && !msg.equals("")){
                                JSONObject msgjson = new JSONObject(msg);
                                if (msgjson != null) {
                                    user_id = msgjson.optString("uid");
                                    token = msgjson.optString("ticket");
                                    time = msgjson.optString("time");
                                    // Set back to true after a successful login;
                                    // SetOpenReal(false) was called before the request.
                                    CommMessage.SetOpenReal(true);
                                    
                                    
                                    try {
                                    	CommMessage.SetApuId(msgjson.optString("auid"));
                                    } catch (Exception e) {
                                    	Log.e( "SdkApuid", "SdkApuid is null");
                                        e.printStackTrace();
                                    }
                                    
                                    /**
                                     * 登陆信息回调
                                     */
                                    QdLoginResult loginResult = new QdLoginResult(user_id,uname,token,time,"0",need_bind_flag);
                                    
                                    if(activityMgr instanceof LoginViewDialog) {
    				    	            LoginViewDialog.staticnotifyLoginSuccess(loginResult,mContext);
    				    	        }
                                    
                                    // Ends the hosting dialog or activity once the login result
                                    // has been sent.
                                    activityMgr.finishDialogOrActivity(); 
                                }
                            }  
                            
                    } else {
                            String msg_cn = json.getString("msg_cn");
                            Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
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
                return ownerActivity; //activity
            }
        };
        // The waiting dialog is shown after the task starts, and onPostExecute cancels it, as with
        // the other requests here.
        loginSyncTask.execute();
        activityMgr.showWaitingDialog();
    }
	
}
