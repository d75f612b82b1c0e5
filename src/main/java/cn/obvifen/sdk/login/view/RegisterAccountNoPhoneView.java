/*
 * Presents a username-and-password registration form, checks the input locally, sends it to the
 * server on a background task and, on success, stores the account and routes the user to phone
 * binding, real-name verification or straight to login success. The constructor inflates the
 * layout and calls initView, which sends taps from the form's clickable children to the shared
 * onClick handler and adds filters that strip non-alphanumeric characters from both fields.
 * onClick debounces taps and dispatches by view id; the confirm button runs startToRegister, whose
 * task callback parses the reply, writes DBHelper and AccountHelper records, feeds the reply's
 * flags into LoginSwitchManage and reads them back to choose the next view. All navigation goes
 * through the IActivityManagerCallback view stack, and stopSyncTask cancels pending tasks.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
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

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通注册界面
 * 	 Function  : 用于绘制普通注册界面
 * 		1.MobileRegistBtn：可以切换到手机注册
 * 		2.agree_agreement_message/URL：查看服务条款
 * 		3.agree_agreement：勾选是否同意注册
 * 		4.startToRegister：点击注册按钮，startToRegister函数注册
 * 		5.返回到普通登录界面
 */
public class RegisterAccountNoPhoneView extends BaseView{

    public static final int REGISTER_VIEW_WIDTH_IN_DIP = 440;
    public static final int REGISTER_VIEW_HEIGHT_IN_DIP = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Holds the registration task so stopSyncTask can cancel it; a new task replaces it each time
     * startToRegister passes every check.
     */
    private SdkAsyncTask<String> registerAsyncTask = null;
    private SdkAsyncTask<GeneratedAccountResult> getAccountAsyncTask = null;
    /**
     * Time in milliseconds of the last click onClick saw, whether it acted on it or not; used for
     * the 1500 ms debounce.
     */
    private long lastTime = 0;
    private Context mContext;
    private EditText normal_username_input;
    private EditText normal_password_input;
    private ImageView registcancel;
    private ImageView agree_agreement;
    private ImageView obvifen_passseen;
    private IActivityManagerCallback activityMgr;
    private TextView registsure;
    private DBHelper dbHelper;
    private Activity ownerActivity;
    private TextView MobileRegistBtn;
    /**
     * State of the agreement checkbox, starting as agreed; startToRegister refuses to continue
     * while it is false.
     */
    private boolean isagree = true;
    private TextView obvifen_hadaccount_tologin;

    private TextView agree_agreement_message;

    public RegisterAccountNoPhoneView(Context context) {
        super(context);
    }
    /**
     * Resources, the layout lookup, Toasts and DBHelper use the activity's base context, while the
     * activity itself is kept for building the next views; initView must run after the super call
     * has inflated the layout.
     */
    public RegisterAccountNoPhoneView(Activity cActivity, IActivityManagerCallback activityMgr) {
        super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_registeraccountnophone"));
        mContext = cActivity.getBaseContext();
        this.activityMgr = activityMgr;
        ownerActivity = cActivity;
        dbHelper = DBHelper.getInstance(this.mContext);

        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The CommMessage flag is true only while this view is attached and is reset in
        // onDetachedFromWindow.
        postInvalidate();
        CommMessage.sifReturnLoginView = true;
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommMessage.sifReturnLoginView = false;
    }
    private void initView(){
        agree_agreement=(ImageView) this.findViewById(ResUtil.getId(mContext, "obvifen_login_agree_sign"));
        agree_agreement.setOnClickListener(this);

        agree_agreement_message=(TextView) this.findViewById(ResUtil.getId(mContext, "obvifen_agreement"));
        agree_agreement_message.setOnClickListener(this);

        MobileRegistBtn = (TextView) this.findViewById(ResUtil.getId(mContext, "obvifen_mobile_regist1"));
        MobileRegistBtn.setOnClickListener(this);
        registsure = (TextView) this.findViewById(ResUtil.getId(mContext, "obvifen_login_confirm_me"));
        registsure.setOnClickListener(this);
        registcancel= (ImageView) this.findViewById(ResUtil.getId(mContext, "obvifen_login_cancle_me"));
        registcancel.setOnClickListener(this);

        normal_username_input = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_login_username_et"));
        // IME_FLAG_NO_EXTRACT_UI stops a landscape keyboard from replacing the form with a
        // full-screen editor.
        normal_username_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        normal_username_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        normal_username_input.addTextChangedListener(new TextWatcher() {
            // Filters on every change rather than rejecting keys, so pasted text is cleaned too.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 只保留字母和数字
                String editable = normal_username_input.getText().toString();
                // Matches any character outside ASCII letters and digits; for example "ab c!9"
                // becomes "abc9".
                String str = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(str);
                Matcher m = p.matcher(editable);
                String aftertext = m.replaceAll("").trim();
                // Only rewrites when something was removed; setText fires this watcher again, but
                // the second pass finds nothing to strip, so the recursion stops after one round.
                if(!editable.equals(aftertext)){
                    normal_username_input.setText(aftertext);
                    // Puts the caret at the end, since setText would otherwise leave it at the
                    // start.
                    normal_username_input.setSelection(aftertext.length());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The password gets the same filter, so a stored or sent password only ever holds letters
        // and digits.
        normal_password_input = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_normal_regist_mess"));
        normal_password_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        normal_password_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 只保留字母和数字
                String editable = normal_password_input.getText().toString();
                String str = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(str);
                Matcher m = p.matcher(editable);
                String aftertext = m.replaceAll("").trim();
                if(!editable.equals(aftertext)){
                    normal_password_input.setText(aftertext);
                    normal_password_input.setSelection(aftertext.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        obvifen_hadaccount_tologin = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_hadaccount_tologin"));
        obvifen_hadaccount_tologin.setOnClickListener(this);

        obvifen_passseen = (ImageView) this.findViewById(ResUtil.getId(mContext, "obvifen_passseen"));
        obvifen_passseen.setSelected(false);
        obvifen_passseen.setOnClickListener(this);
    }
    /*** 注册*/
    private void startToRegister() {
        // The agreement check comes first, so nothing else is validated while the box is unticked.
        if(!isagree){
            Toast.makeText(getContext(), TipMessSingle.four_noragree, Toast.LENGTH_LONG).show();
            return;
        }
        String uname = normal_username_input.getText().toString().trim();
        String upass = normal_password_input.getText().toString().trim();

        // Checker returns IS_OK on success; on failure the fixed TipMessSingle message is shown,
        // not the string Checker returned.
        String user_rst = Checker.checkUsername(uname, getContext());
        // 检测用户名
        if (user_rst.equals(Checker.IS_OK)) {
            String pass_rst = Checker.checkPassword(upass, getContext());
            // 检测密码格式
            if(pass_rst.equals(Checker.IS_OK)){
                // 判断网络状态
                if (!NetworkImpl.isNetworkConnected(getContext())) {
                    Toast.makeText(getContext(), TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
                    return;
                }

                final Map<String, String> regMap;
                // buildParams combines name, password and the "register" action into the request
                // map; a null map aborts with a Toast before any task is created.
                regMap = ObvifenBaseInfo.getInstance().buildParams(getContext(),uname, upass,"register");
                if (regMap == null) {
                    Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // doInBackground performs the HTTP request and returns the raw reply string;
                // onPostExecute takes that string and runs the rest of the registration flow.
                registerAsyncTask = new SdkAsyncTask<String>(){
                    @Override
                    protected String doInBackground() {
                        return HttpReq.doRequest(regMap);
                    }
                    @Override
                    protected void onPostExecute(String rst) {
                        // Closing the waiting dialog before anything else means every exit path
                        // below, including errors, leaves no dialog behind.
                        activityMgr.cancelWaitingDialog();
                        // A null reply is turned into an empty string so the log upload and the
                        // equals checks below never see null.
                        if(rst == null){
                            rst = "";
                        }
                        // When logging is switched on, the request and reply are uploaded, with
                        // the password replaced by asterisks through describeParams.
                        if(QdSdkManager.open_log.equals("1")){
                            QdUploadLogManager.Upload(RegisterAccountNoPhoneView.this.getContext(),describeParams(regMap, upass), rst,"register");
                        }
                        Log.e("regisrst", "regisrst");
                        if(rst == null || rst.equals("")){
                            Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            // The reply carries an integer code and a message string; code -1
                            // shows msg_cn to the user, code 0 means success with message holding
                            // a nested JSON object, and any other code falls to the generic
                            // failure Toast.
                            JSONObject json = new JSONObject(rst);
                            int code = json.getInt("code");
                            String msg = json.getString("message");
                            String user_id = "";
                            String token = "";
                            String time = "";
                            int need_bind_flag = 0;
                            String cmCert = "";
                            int intauthenticate = 0;
                            int bind_to_real =0;
                            int canchange = 0;
                            if(code == -1){
                                String msg_cn = json.getString("msg_cn");
                                Toast.makeText(RegisterAccountNoPhoneView.this.getContext(),msg_cn, Toast.LENGTH_LONG).show();
                                return;
                            }else if(code == 0 || code == -1){
                                // An empty message ends the flow silently; the dialog is already
                                // closed.
                                if(msg.equals("")){return ;}
                                JSONObject msgjson = new JSONObject(msg);
                                if(msgjson.equals("")){return ;}
                                CommMessage.getRegisterWW(mContext);
                                // optString and optInt return an empty string or 0 for missing
                                // keys, so absent fields do not throw and simply take those
                                // defaults.
                                user_id = msgjson.optString("uid");
                                token = msgjson.optString("ticket");
                                time = msgjson.optString("time");
                                need_bind_flag = msgjson.optInt("need_bind");
                                cmCert = msgjson.optString("cm");
                                CommMessage.setCmCert(cmCert);
                                intauthenticate = msgjson.optInt("authenticate");
                                canchange = msgjson.optInt("change_authenticate_table");
                                bind_to_real = msgjson.optInt("pass_authenticate");
                                // The switch flags are cleared before calculForSign so values left
                                // from an earlier login cannot steer the routing below.
                                LoginSwitchManage.getInstance().clearSwitch();
                                LoginSwitchManage.getInstance().calculForSign(need_bind_flag,0,cmCert,intauthenticate,canchange,bind_to_real);
                                try {
                                    CommMessage.SetApuId(msgjson.optString("auid"));
                                }catch (Exception e){
                                    Log.e("SdkApuid","SdkApuid is null");
                                    e.printStackTrace();
                                }

                                // 普通注册写本地数据库
                                DBHelper.SDK_ACCOUNT s_acct = new DBHelper.SDK_ACCOUNT();
                                // auto_login is set to 1 for the stored account; the presence
                                // check makes this an upsert, so registering an existing name
                                // updates its row instead of adding another.
                                s_acct.auto_login = 1;
                                s_acct.user_name = uname;
                                s_acct.user_password = upass;
                                s_acct.is_valid = AccountHelper.ACCOUNT_VALID;
                                s_acct.user_id = user_id;
                                if (dbHelper.isAccountPresent(s_acct)) {
                                    dbHelper.updateAccount(s_acct);
                                }else {
                                    dbHelper.insertNewAccount(s_acct);
                                }

                                // 保存用户名密码到本地
                                AccountHelper.Local_Account local_acct = new AccountHelper.Local_Account();
                                local_acct.username = uname;
                                local_acct.password = upass;
                                local_acct.isValid = AccountHelper.ACCOUNT_VALID;
                                AccountHelper.updateLocalAccounts(local_acct);
                                // This record also carries the current time in milliseconds.
                                AccountHelper.updateLocalAccounts(new AccountHelper.Local_Account(uname, upass,
                                        AccountHelper.ACCOUNT_VALID, System.currentTimeMillis()));


                                CommMessage.GetSwitchCode(mContext,ownerActivity);
                                // 注册存储数据到一起
                                QdLoginResult loginResult = new QdLoginResult(user_id,uname,token,time,"0",need_bind_flag+"");
                                // The session-wide user name and password are set before any next
                                // view is pushed, since every branch below leaves this flow.
                                CommMessage.currentUserName = uname;
                                CommMessage.currentPassword = upass;
                                ObvifenBaseInfo.getInstance().SetLoginAuMess(uname,upass,LoginSwitchManage.getInstance().result_authenticate+"");
                                CommMessage.setRealType("register");
                                // 判断是否需要绑定
                                if(LoginSwitchManage.getInstance().result_need_bind ==1){
                                    // In both bind branches a nonzero result_authenticate marks
                                    // the user as already verified before the bind view opens.
                                    if(LoginSwitchManage.getInstance().result_authenticate !=0){
                                        CommMessage.SetHaveReal(true);
                                    }
                                    // need_bind 1 always opens BindPhoneMustView with true;
                                    // need_bind 2 opens BindPhoneView with name and password when
                                    // change_real_flag is 1, otherwise BindPhoneMustView with
                                    // false. For example need_bind 2 with change_real_flag 1 goes
                                    // to BindPhoneView.
                                    activityMgr.pushViewToStack(new BindPhoneMustView(ownerActivity,activityMgr,true,loginResult,upass));
                                    return;
                                }else if(LoginSwitchManage.getInstance().result_need_bind ==2){
                                    if(LoginSwitchManage.getInstance().result_authenticate !=0){
                                        CommMessage.SetHaveReal(true);
                                    }
                                    if(LoginSwitchManage.getInstance().change_real_flag==1){
                                        activityMgr.pushViewToStack(new BindPhoneView(ownerActivity,activityMgr,uname,upass));
                                        return;
                                    }else {
                                        activityMgr.pushViewToStack(new BindPhoneMustView(ownerActivity,activityMgr,false,loginResult,upass));
                                        return;
                                    }
                                }
                                // Reached only when need_bind is neither 1 nor 2.
                                CommMessage.GetSelectsign(mContext,ownerActivity);
                                //进入实名制检测，如果不需要实名制往下走
                                if(LoginSwitchManage.getInstance().authenticate_flag!=0){
                                    if(LoginSwitchManage.getInstance().result_already_bind ==false &&(LoginSwitchManage.getInstance().change_real_flag == 1)  ){
                                        activityMgr.pushViewToStack(new RealView(ownerActivity,activityMgr));
                                        return;
                                    }else if(intauthenticate==1){
                                        activityMgr.pushViewToStack(new RealViewMust(ownerActivity,activityMgr,false));
                                        return;
                                    }else if(intauthenticate==2){
                                        activityMgr.pushViewToStack(new RealViewMust(ownerActivity,activityMgr,true));
                                        return;
                                    }
                                }else {
                                    // With verification switched off the user counts as verified,
                                    // the real type goes back to "login", success is reported with
                                    // the QdLoginResult built above, and the whole login UI is
                                    // closed.
                                    CommMessage.SetHaveReal(true);
                                    CommMessage.setRealType("login");
                                    activityMgr.notifyLoginSuccess(loginResult);
                                    // 退出整个登陆
                                    activityMgr.finishDialogOrActivity();
                                    return ;
                                }
                            }else{
                                // Any code other than 0 or -1 is treated as a failed registration.
                                Toast.makeText(mContext, "注册失败，请重试...", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "注册失败，请重试...", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onCancelled() {

                    }
                    public Activity getOwnerActivity(){
                        return ownerActivity;
                    }
                };
                // The task is started before the dialog is shown; onPostExecute closes the dialog
                // again.
                registerAsyncTask.execute();
                activityMgr.showWaitingDialog();

            } else {
                // Shows a fixed password message whatever the password check reported.
                Toast.makeText(getContext(), TipMessSingle.four_passnil, Toast.LENGTH_LONG).show();
            }
        } else {
            // Shows a fixed user-name message whatever the user-name check reported.
            Toast.makeText(getContext(), TipMessSingle.four_usernil, Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onClick(View v) {
        // Clicks less than 1500 ms after the previous one are ignored, and lastTime advances even
        // for ignored clicks; taps at 0, 1000 and 2000 ms run only the first, because each later
        // tap is within 1500 ms of the one before it.
        long nowTime = System.currentTimeMillis();
        if((nowTime - lastTime) < 1500){
            lastTime = nowTime;
            return;
        }
        lastTime = nowTime;
        int vid = v.getId();
        // Ids are looked up by name through ResUtil on each click because the layout is resolved
        // at run time rather than through a generated R class.
        if (vid == ResUtil.getId(mContext, "obvifen_login_agree_sign")) {
            // Switches the checkbox image to the state it is about to take, then flips the flag.
            if (!isagree) {
                agree_agreement.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_checkboxtrue"));
            } else {
                agree_agreement.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_checkboxfalse"));
            }
            isagree = !isagree;
        }else if(vid == ResUtil.getId(mContext, "obvifen_agreement")) {
            // Opens the registration terms page in ProtocolView.
            String url = "http://sdk.vendor.example/api/protocol/register_protocol.html";
            ProtocolView.start(mContext,url,"");
        } else if (vid == ResUtil.getId(mContext, "obvifen_mobile_regist1")) {
            // Replaces this view with the phone registration view by removing it from the stack
            // before pushing the new one.
            activityMgr.NewpopViewFromStack();
            activityMgr.pushViewToStack(new QuickRegisterView(ownerActivity,activityMgr));
        } else if (vid == ResUtil.getId(mContext, "obvifen_login_confirm_me")) {
            startToRegister();
        } else if (vid == ResUtil.getId(mContext, "obvifen_login_cancle_me")) {
            Log.e("nophonecancel", "nophonecancel");
            // Cancel uses NewpopViewFromStack, while the "already have an account" link below uses
            // popViewFromStack; both then push a fresh LoginView.
            activityMgr.NewpopViewFromStack();
            activityMgr.pushViewToStack(new LoginView(ownerActivity,activityMgr));
        }else if(vid == ResUtil.getId(mContext, "obvifen_hadaccount_tologin")){
            activityMgr.popViewFromStack();
            activityMgr.pushViewToStack(new LoginView(ownerActivity,activityMgr));
        }else if(vid == ResUtil.getId(mContext, "obvifen_passseen")){
            // The selected state and the input type change together: a selected icon switches back
            // to unselected with eye_off and a visible-password input type, and an unselected icon
            // becomes selected with eye_on and a masked password type. It starts unselected, so
            // the first tap masks the field.
            if (obvifen_passseen.isSelected()) {
                obvifen_passseen.setSelected(false);
                obvifen_passseen.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_eye_off"));
                normal_password_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else {
                obvifen_passseen.setSelected(true);
                obvifen_passseen.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_eye_on"));
                normal_password_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }
    /**
     * Works on a copy so the request map stays unchanged, and replaces every value equal to the
     * password with asterisks. For example {name=abc, pwd=abc123} with password abc123 gives
     * {name=abc, pwd=******}; if the name equals the password both are masked, and a null or empty
     * password masks nothing.
     */
    private static String describeParams(Map<String, String> params, String password) {
        Map<String, String> copy = new LinkedHashMap<String, String>(params);
        for (Map.Entry<String, String> e : copy.entrySet()) {
            if (password != null && password.length() > 0 && password.equals(e.getValue())) {
                e.setValue("******");
            }
        }
        return copy.toString();
    }
    @Override
    public void stopSyncTask(boolean stop) {
        if (registerAsyncTask != null) {
            registerAsyncTask.cancel(stop);
        }
        if (getAccountAsyncTask != null) {
            getAccountAsyncTask.cancel(stop);
        }
    }
}
