/*
 * Shows the SDK's account login form, fills the username and password from saved accounts, and may
 * log in on its own as soon as it is built. Submitting sends the credentials in a background task
 * and parses the JSON reply. It then saves the account to both the database and the local account
 * list, and either reports success to the activity manager or pushes a phone-binding or real-name
 * view chosen from the flags that LoginSwitchManage computes. A dropdown popup lists the saved
 * accounts merged from both stores. Deleting a row stores that row's values in static fields,
 * which the static deleteUser later reads. The two EditTexts are static, so every static method
 * writes to the fields of the most recently built instance.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.QdUploadLogManager;
import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.LoginSwitchManage;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.ResourceUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.common.utils.VcodeUtil;
import cn.obvifen.sdk.entity.DevBase;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.DeleteUserDialog;
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.login.utils.AccountHelper;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.login.utils.Req;
import cn.obvifen.sdk.logresult.LoginVerifyResult;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class passes itself as the click listener to its widgets, so onClick tells the widgets apart
 * by their view id. It also handles row taps in the account dropdown list.
 */
public class LoginView extends BaseView implements AdapterView.OnItemClickListener {
    public static final int LOGIN_VIEW_WIDTH_IN_DIP = 440;
    /**
     * The height is the framework's WRAP_CONTENT constant rather than a count of dip.
     */
    public static final int LOGIN_VIEW_HEIGHT_IN_DIP = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * These are static so that deleteUser and editclear can reach them without an instance. Each
     * call to initView replaces them with the newest view's widgets.
     */
    private static EditText usernameEt;
    private static EditText passwordEt;

    private LinearLayout acctDownLayout;
    private ImageView onekeyBt;
    private ImageView vcodeImg;
    private ProgressBar vcodePro;
    private TextView loginSubmitBt;
    private TextView forgetpasswordnew;
    private TextView zhuceTv;
    private ImageView mBack;//返回按钮
    private ImageView eyeImg;
    private ImageView obvifen_login_down_img;


    private PopupWindow popupWindow = null;
    private ListView popListView = null;
    private AccountShowAdapter adapter = null;
    private int width;
    /**
     * The dropdown's rows, rebuilt by popupWindowInit on every dropdown click. Database accounts
     * come first, followed by local accounts whose name is not already in the database.
     */
    public ArrayList<Account> acctArray = new ArrayList<Account>();
    /**
     * Set by a row's delete button just before the delete dialog opens, and read by deleteUser to
     * mark that account invalid.
     */
    public static String staticusername;
    public static String staticpassword;
    /**
     * The tapped row's position as a string, taken from the delete button's tag. The constructor
     * resets it to "0".
     */
    public static String savepoint;
    public static String staticdeleteusername;
    /**
     * Holds the last view built through the Activity constructor. Because the field is static,
     * that view stays reachable after it is detached.
     */
    public static LoginView instance;
    /**
     * stopSyncTask cancels each of these when it is non-null.
     */
    private SdkAsyncTask<String> loginSyncTask, onekeySyncTask;
    AsyncTask<Integer, Integer, Integer> autoSyncTask;
    LayoutInflater inflater;
    DBHelper dbHelper;
    DeleteUserDialog deleteDialog;
    ArrayList<DBHelper.SDK_ACCOUNT> db_valid_accts = new ArrayList<DBHelper.SDK_ACCOUNT>();
    ArrayList<AccountHelper.Local_Account> local_valid_accts = new ArrayList<AccountHelper.Local_Account>();
    public static boolean auto_cancel = false;

    private Activity ownerActivity;
    private Context mContext;

    IActivityManagerCallback activityMgr;

    /**
     * The code in this class only ever sets this to true, when the user picks a row from the
     * dropdown.
     */
    public static Boolean chooseCurrentUser = false;
    /**
     * Set to 1 when the tapped delete button belongs to row 1, and to 0 for any other row.
     * deleteUser uses it to decide which remaining entry fills the fields.
     */
    private static int currentPosition = 0;

    /**
     * Does not set activityMgr, the widgets or the static EditTexts. Only the Activity constructor
     * builds the form.
     */
    public LoginView(Context context) {
        super(context);
    }

    public LoginView(Activity cActivity, IActivityManagerCallback activityMgr) {
        // The superclass inflates the layout found by name. initView must run before initAccount,
        // because initAccount writes into the EditTexts that initView finds.
        super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_login"));
        //静态赋值引用，便于删除用户后更新view内容
        instance = this;
        mContext = cActivity.getBaseContext();

        this.activityMgr = activityMgr;
        ownerActivity = cActivity;

        inflater = LayoutInflater.from(getContext());
        dbHelper = DBHelper.getInstance(getContext());
        // Replaces the base context assigned above. Every later use of mContext, including
        // resource lookups, toasts and the network check, goes through the activity itself.
        mContext = cActivity;
        // Resets the shared row position so a value left by an earlier view is not reused.
        savepoint = "0";
        initView();
        //初始化
        try {
            // Any exception thrown while filling the fields or starting the automatic login is
            // printed, and construction goes on with whatever the fields already hold.
            initAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after initAccount. The fields it fills are written later on the UI thread, so they
        // replace the prefilled ones.
        judgeIfResetPassword();
/**
 * 登陆心跳日志模块
 *
 上报
 */
        if (CommMessage.OpenLoginSwitch == false) {

        } else {

            // Only when CommMessage.OpenLoginSwitch is on, a one-shot heartbeat upload is
            // scheduled 2000 ms later. The posted runnable only creates the Timer; the TimerTask
            // itself runs on the Timer's own thread.
            ownerActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    final Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {

                        @Override
                        public void run() {

                            // The schedule has no period, so the task runs once. Cancelling the
                            // Timer as well lets its thread end once this single run is over.
                            cancel();  //定时器不在执行
                            timer.cancel();
                            UploadLoginLog();
                        }

                    };

                    timer.schedule(timerTask, 2000);

                }
            });

        }
    }

    /**
     * 上报登陆日志，在登录页面停留2S之后上报
     */
    private void UploadLoginLog() {
        // 检测网络
        if (NetworkImpl.isNetworkConnected(mContext) == false) {
            // Without a network the heartbeat is dropped silently and never retried.
            return;
        }
        // If the info singleton cannot build the parameters, nothing is sent.
        final Map<String, String> params = ObvifenBaseInfo.getInstance().LoginHeartParams(mContext);
        if (params == null) {
            return;
        }

        // The request runs on its own thread. The reply is only written to the log, and the third
        // argument of doRequestTimeout is its timeout.
        new Thread(new Runnable() {

            @Override
            public void run() {

                String returndata = HttpReq.doRequestTimeout("http://sdk.user.gamesdk.example/api/log.php", params, 10);
                Log.e("UploadLoginLog", "UploadLoginLog:" + returndata);
            }
        }).start();
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs every time the view is attached, including when the user returns from a pushed
        // view. It refreshes the fields from storage, clears the one-key credentials and sets
        // sifLoginViewNow, which onDetachedFromWindow resets.
        Log.e("isacccurr", "isacccurr" + usernameEt.getText().toString());
        updateAccount();
        activityMgr.showTitleBar(false);
        activityMgr.showLogoBar(View.GONE);
        Log.e("loginviewclean", "loginviewclean");

        CommMessage.sOnekeyUs = null;
        CommMessage.sOnekeyPass = null;
        CommMessage.sOnekeyPw = null;
        CommMessage.sifLoginViewNow = true;
        // The title and logo bar start hidden. When DevEnv.LOGO is 0, LOGO_BAR decides: 1 shows
        // both and 0 hides both. Any other value leaves them hidden.
        if (DevBase.DevEnv.LOGO == 0) {
            if (DevBase.DevEnv.LOGO_BAR == 1) {//控制logo和title
                activityMgr.showLogoBar(View.VISIBLE);
                activityMgr.showTitleBar(true);

            } else if (DevBase.DevEnv.LOGO_BAR == 0) {
                activityMgr.showLogoBar(View.GONE);
                activityMgr.showTitleBar(false);
            }
        }

        postInvalidate();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hides the title but makes the logo bar visible again for whatever view is shown next.
        activityMgr.showTitleBar(false);
        activityMgr.showLogoBar(View.VISIBLE);
        super.onDetachedFromWindow();
        CommMessage.sifLoginViewNow = false;

    }

    private void initView() {
        // Each widget is found by its resource name through ResUtil. The id is resolved at run
        // time, not taken from a generated constant.
        usernameEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_login_username_et"));
        //设置键盘相关属性
        usernameEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Gives the username field an email-style keyboard. The next-focus ids send the IME's next
        // action and downward focus to the password field.
        usernameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        usernameEt.setNextFocusForwardId(ResUtil.getId(mContext, "obvifen_login_password_et"));
        usernameEt.setNextFocusDownId(ResUtil.getId(mContext, "obvifen_login_password_et"));

        passwordEt = (EditText) findViewById(ResUtil.getId(mContext, "obvifen_login_password_et"));
        //设置键盘相关属性
        passwordEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        mBack = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_back"));

        mBack.setOnClickListener(this);

        eyeImg = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_pass_down"));
        //默认是隐身状态
        eyeImg.setSelected(false);
        // The password starts masked, matching the unselected eye icon set just above.
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        eyeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this toggle, selected means the password is shown. Changing only the input
                // type keeps the typed text.
                if (eyeImg.isSelected() == true) {
                    eyeImg.setSelected(false);
                    eyeImg.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_eye_off"));
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    eyeImg.setSelected(true);
                    eyeImg.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_eye_on"));
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        zhuceTv = (TextView) findViewById(ResUtil.getId(mContext, "new_user_zhuce"));
        zhuceTv.setOnClickListener(this);

        forgetpasswordnew = (TextView) findViewById(ResUtil.getId(mContext, "find_main_password"));
        forgetpasswordnew.setOnClickListener(this);

        //点击箭头下拉框
        acctDownLayout = (LinearLayout) findViewById(ResUtil.getId(mContext, "obvifen_login_down"));
        acctDownLayout.setOnClickListener(this);


        loginSubmitBt = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_login_submit_bt"));
        loginSubmitBt.setOnClickListener(this);
        obvifen_login_down_img = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_login_down_img"));


    }

    /**
     * 更新帐号密码信息
     */
    private void updateAccount() {
        // Fills the fields in this order of priority: the first valid database account, then the
        // last valid local account, and finally a non-empty CommMessage.currentUserName, which
        // overrides both. For example, with database accounts [alice, bob] and currentUserName
        // "bob", the fields end up showing bob.
        db_valid_accts = dbHelper.getAllValidAccounts();
        if (db_valid_accts.size() > 0) {
            DBHelper.SDK_ACCOUNT acc = db_valid_accts.get(0);
            usernameEt.setText(acc.user_name);
            passwordEt.setText(acc.user_password);
            Log.e("isacccurr3", "isacccurr3" + usernameEt.getText().toString());
        } else {
            local_valid_accts = AccountHelper.getLocalAccountsAsArrayList(true);
            if (local_valid_accts.size() > 0) {
                AccountHelper.Local_Account temp = local_valid_accts.get(local_valid_accts.size() - 1);
                usernameEt.setText(temp.username);
                passwordEt.setText(temp.password);
                Log.e("isacccurr4", "isacccurr4" + usernameEt.getText().toString());
            }
        }


        // currentUserName must not be null, because equals is called on it. Its password is copied
        // along with it, even when it is empty.
        if (!CommMessage.currentUserName.equals("")) {
            usernameEt.setText(CommMessage.currentUserName);
            passwordEt.setText(CommMessage.currentPassword);
            Log.e("isacccurr5", "isacccurr5" + usernameEt.getText().toString());
        }

    }

    /**
     * 初次进入帐号密码信息
     */
    private void initAccount() {
        // Fills the fields like updateAccount, but it can also start an automatic login, and when
        // both stores are empty it moves an account over from the older SDK's storage.
        db_valid_accts = dbHelper.getAllValidAccounts();
        if (db_valid_accts.size() > 0) {
            DBHelper.SDK_ACCOUNT acc = db_valid_accts.get(0);
            usernameEt.setText(acc.user_name);
            passwordEt.setText(acc.user_password);
            // The login starts automatically only when the first database account has a non-blank
            // name and password, no account change is in progress, and getcanAutoLogin allows it.
            // Otherwise the empty branch leaves the fields filled and waits for the user.
            if (("").equals(acc.user_name.trim()) || CommMessage.isChangingAccount || ""
                    .equals(acc.user_password.trim()) || CommMessage.getcanAutoLogin() == false) {
            } else {
                // startLogin reads back the trimmed text just written into the fields.
                startLogin();
                return;
            }
        } else {

            local_valid_accts = AccountHelper.getLocalAccountsAsArrayList(true);
            if (local_valid_accts.size() > 0) {
                AccountHelper.Local_Account temp = local_valid_accts.get(local_valid_accts.size() - 1);
                usernameEt.setText(temp.username);
                passwordEt.setText(temp.password);
            } else {
                // The older SDK's account is kept only when both its username and password are
                // non-null and non-empty.
                AccountHelper.Local_Account account = AccountHelper.getLatestLoginAccountFromOldSdk();
                if (account.username != null && !("").equals(account.username) && account.password != null && !("").equals(account.password)) {
                    //有用户数据, 初始化界面之前，写入到本地
                    account.last_login_time = System.currentTimeMillis();
                    account.isValid = AccountHelper.ACCOUNT_VALID;
                    AccountHelper.updateLocalAccounts(account);
                    usernameEt.setText(account.username);
                    passwordEt.setText(account.password);
                } else {
                    //无用户数据，用一键登录
                    usernameEt.setText("");
                    passwordEt.setText("");
                    // When no account exists anywhere, this view becomes the one-key button's
                    // click listener and focus moves to that button.
                    onekeyBt.setOnClickListener(this);

                    onekeyBt.setFocusable(true);
                    onekeyBt.setFocusableInTouchMode(true);
                    onekeyBt.requestFocus();
                    onekeyBt.requestFocusFromTouch();
                }
            }
        }
    }

    /**
     * 登陆请求
     */

    private void startLogin() {
        // The inputs are checked in this order: empty username, empty password, no network, then
        // unbuildable parameters. Each failure shows a toast and returns before any request is
        // made. Because of trimming, a field holding only spaces counts as empty.
        String uname = usernameEt.getText().toString().trim();
        String upass = passwordEt.getText().toString().trim();

        if (uname == null || uname.equals("")) {
            Toast.makeText(mContext, TipMessSingle.one_usernil, Toast.LENGTH_LONG).show();
            return;
        }
        if (upass == null || upass.equals("")) {
            Toast.makeText(mContext, TipMessSingle.one_passnil, Toast.LENGTH_LONG).show();
            return;
        }
        if (!NetworkImpl.isNetworkConnected(getContext())) {
            Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
            return;
        }
        // Builds the request for the "login" action. A null result means the parameters could not
        // be assembled.
        final Map<String, String> params = ObvifenBaseInfo.getInstance().buildParams(getContext(), uname, upass, "login");

        if (params == null) {
            Toast.makeText(getContext(), "传入参数有误...", Toast.LENGTH_LONG).show();
            return;
        }

        loginSyncTask = new SdkAsyncTask<String>() {

            @Override
            protected String doInBackground() {
                // Returns the raw response text of the request.
                return HttpReq.doRequest(params);
            }

            @Override
            protected void onPostExecute(String rst) {
                // Closes the waiting dialog that startLogin opens right after execute, whatever
                // the reply was.
                activityMgr.cancelWaitingDialog();
                // A null reply is turned into "", which the check below reports as a network
                // error.
                if (rst == null) {
                    rst = "";
                }
                // When open_log is "1", the request parameters and the raw reply are uploaded
                // under the tag "login", failed replies included.
                if(QdSdkManager.open_log.equals("1")){
                    QdUploadLogManager.Upload(LoginView.this.getContext(),params.toString(),rst,"login");
                }
                if ("".equals(rst)) {
                    Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Log.e("loginnewrealcertrst", "loginnewrealcertrst");
                        JSONObject json = new JSONObject(rst);
                        // getInt and getString throw JSONException when the key is missing, and
                        // the catch below then shows the network error toast. A non-zero code
                        // shows the server's msg_cn and saves nothing; for example, {"code":1,...}
                        // stops here.
                        int code = json.getInt("code");
                        String msg = json.getString("message");
                        if (code != 0) {
                            String msg_cn = json.getString("msg_cn");
                            Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
                            return;
                        }

                        String user_id = "";
                        String token = "";
                        String time = "";
                        String bind_flag = "";
                        int need_bind = 0;
                        int havebind = 0;
                        int intauthenticate = 0;
                        String cmCert = "";

                        int bind_to_real = 0;
                        int canchange = 0;

                        // The "message" value is itself a JSON string and is parsed a second time.
                        // optString and optInt give "" or 0 for missing keys. An empty message
                        // ends the handler with no toast, and the waiting dialog is already
                        // closed.
                        if (msg != null && !msg.equals("")) {
                            JSONObject msgjson = new JSONObject(msg);
                            user_id = msgjson.optString("uid");
                            token = msgjson.optString("ticket");
                            time = msgjson.optString("time");
                            need_bind = msgjson.optInt("need_bind");
                            havebind = msgjson.optInt("bind_cellphone");
                            cmCert = msgjson.optString("cm");
                            CommMessage.setCmCert(cmCert);
                            intauthenticate = msgjson.optInt("authenticate");

                            canchange = msgjson.optInt("change_authenticate_table");
                            bind_to_real = msgjson.optInt("pass_authenticate");
                            // The switch state is cleared before calculForSign, so flags from an
                            // earlier login cannot mix with this one.
                            LoginSwitchManage.getInstance().clearSwitch();
                            LoginSwitchManage.getInstance().calculForSign(need_bind, havebind, cmCert, intauthenticate, canchange, bind_to_real);
                            try {
                                // A failure while storing auid is only logged, and the login goes
                                // on.
                                CommMessage.SetApuId(msgjson.optString("auid"));
                            } catch (Exception e) {
                                Log.e("SdkApuid", "SdkApuid is null");
                                e.printStackTrace();
                            }
                        } else {
                            return;
                        }

                        // On success the account is written to both stores, the local list first
                        // and then the database, so it appears in the dropdown. The database row
                        // is flagged auto_login 1.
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
                        //对上次登录用户进行保存

                        if (dbHelper.isAccountPresent(s_acct)) {
                            Log.e("isacc", "isaccupdate" + s_acct.user_name);
                            dbHelper.updateAccount(s_acct);
                        } else {
                            Log.e("isacc", "isaccinsert");
                            dbHelper.insertNewAccount(s_acct);
                        }

                        CommMessage.GetSwitchCode(mContext, ownerActivity);

                        // bind_flag is still its empty initial value here, and need_bind is passed
                        // as its decimal string.
                        final QdLoginResult loginResult = new QdLoginResult(user_id, uname, token, time, bind_flag
                                , String.valueOf(need_bind));
                        // These are copied from the fields without trimming, while uname and upass
                        // are trimmed. A typed " bob" is saved as "bob" but kept here as " bob".
                        CommMessage.currentUserName = usernameEt.getText().toString();
                        CommMessage.currentPassword = passwordEt.getText().toString();

                        ObvifenBaseInfo.getInstance().SetLoginAuMess(uname, upass, String.valueOf(LoginSwitchManage.getInstance().result_authenticate));
                        //上次登陆的方式为正常登陆
                        CommMessage.setRealType("login");
                        Log.e("loginuser", "loginuser" + uname);
                        // Routing by result_need_bind: 1 pushes the mandatory phone-binding view
                        // in its true mode. 2 pushes BindPhoneView when change_real_flag is 1, and
                        // the mandatory view in its false mode otherwise. Any other value goes on
                        // to the real-name checks below.
                        if (LoginSwitchManage.getInstance().result_need_bind == 1) {
                            if (LoginSwitchManage.getInstance().result_authenticate != 0) {
                                Log.e("loginviewneedbind1", "loginviewneedbind1");
                                CommMessage.SetHaveReal(true);
                            }

                            // The username is handed over through sOnekeyUs. onAttachedToWindow
                            // clears it again when this view comes back.
                            CommMessage.sOnekeyUs = LoginView.usernameEt.getText().toString().trim();
                            activityMgr.pushViewToStack(new BindPhoneMustView(ownerActivity, activityMgr, true, loginResult, upass));
                            return;
                        }
                        else if (LoginSwitchManage.getInstance().result_need_bind == 2) {
                            Log.e("loginviewneedbind3", "loginviewneedbind3");
                            if (LoginSwitchManage.getInstance().result_authenticate != 0) {
                                Log.e("loginviewneedbind4", "loginviewneedbind4");
                                CommMessage.SetHaveReal(true);
                            }
                            if (LoginSwitchManage.getInstance().change_real_flag == 1) {
                                activityMgr.pushViewToStack(new BindPhoneView(ownerActivity, activityMgr, uname, upass));
                            } else {
                                activityMgr.pushViewToStack(new BindPhoneMustView(ownerActivity, activityMgr, false, loginResult, upass));
                            }
                            return;
                        }
                        else {
                            Log.e("loginviewneedbind5", "loginviewneedbind5");
                            CommMessage.GetSelectsign(mContext, ownerActivity);

                            // authenticate_flag 0 completes the login at once. Otherwise a
                            // real-name view is pushed based on result_already_bind,
                            // change_real_flag and intauthenticate. If none of those cases match,
                            // for example when intauthenticate is 0 and the account is already
                            // bound, nothing is pushed and the login view stays on screen.
                            if (LoginSwitchManage.getInstance().authenticate_flag == 0) {
                                CommMessage.SetHaveReal(true);
                                activityMgr.notifyLoginSuccess(loginResult);
                                activityMgr.finishDialogOrActivity();
                            } else {
                                if (LoginSwitchManage.getInstance().result_already_bind == false && LoginSwitchManage.getInstance().change_real_flag == 1) {
                                    activityMgr.pushViewToStack(new RealView(ownerActivity, activityMgr));
                                } else if (intauthenticate == 1) {
                                    activityMgr.pushViewToStack(new RealViewMust(ownerActivity, activityMgr, false));
                                } else if (intauthenticate == 2) {
                                    activityMgr.pushViewToStack(new RealViewMust(ownerActivity, activityMgr, true));
                                }
                            }


                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON gets the same toast as a failed network request.
                        Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public Activity getOwnerActivity() {
                // Gives SdkAsyncTask the activity that owns this view.
                return ownerActivity;
            }

            @Override
            protected void onCancelled() {
            }
        };
        loginSyncTask.execute();
        // The waiting dialog is opened after the task starts, and onPostExecute closes it.
        activityMgr.showWaitingDialog();
    }
    /**
     * The argument is passed on unchanged as the cancel flag of each task that exists.
     */
    public void stopSyncTask(boolean stop) {
        if(loginSyncTask != null) {
            loginSyncTask.cancel(stop);
        }
        if(onekeySyncTask != null) {
            onekeySyncTask.cancel(stop);
        }
    }

    /**
     * The time of the last accepted submit click. It starts at 0, so the first click always
     * passes.
     */
    private long ts = 0;

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared one branch at a time.
        int vid = v.getId();
        long cts = System.currentTimeMillis();

        if (vid == ResUtil.getId(mContext, "obvifen_login_submit_bt")) {
            // Submit clicks are debounced by 2000 ms. For example, a click at 10000 is accepted
            // and sets ts to 10000. A click at 11500 is ignored because the gap is 1500, and a
            // click at 12001 is accepted.
            if (cts - ts > 2000) {
                ts = cts;
                startLogin();
            }
        } else if (vid == ResUtil.getId(mContext, "new_user_zhuce")) {
            activityMgr.pushViewToStack(new QuickRegisterView(ownerActivity, activityMgr));
        } else if (vid == ResUtil.getId(mContext, "obvifen_login_contactus_tv1") || vid == ResUtil.getId(mContext, "obvifen_login_contactus_tv2")) {
            activityMgr.pushViewToStack(new CustomerServicesView(ownerActivity, activityMgr));
        } else if (vid == ResUtil.getId(mContext, "obvifen_login_down")) {
            // The list and popup are rebuilt before the decision. The popup is shown only when it
            // is hidden and the list has entries; in every other case it is dismissed, so with no
            // saved accounts a click only dismisses.
            popupWindowInit();
            if (!popupWindow.isShowing() && acctArray.size() != 0) {
                popupWindowShow();
            } else {
                popupWindow.dismiss();
            }
        } else if (vid == ResUtil.getId(mContext, "obvifen_login_vcode_img")) {
            getVcode();
        } else if (vid == ResUtil.getId(mContext, "find_main_password")) {
            activityMgr.pushViewToStack(new FindPassMainView(ownerActivity, activityMgr));
        } else if (vid == ResUtil.getId(mContext, "real_main_btn")) {
            activityMgr.pushViewToStack(new RealMainCompleteView(ownerActivity, activityMgr));
        } else if (vid == ResUtil.getId(mContext, "qdservice_entrance")) {
            QdSdkManager.getInstance().serviceSDK.startChatPage(getContext());
        }
        else if (vid == ResUtil.getId(mContext, "obvifen_back")) {
            // Going back pushes a new MainView onto the stack instead of removing this one.
            activityMgr.pushViewToStack(new MainView(ownerActivity, activityMgr));
        }
    }


    /**
     * Shows the progress bar, fetches a verify result in the background, and decodes its vcode
     * string into a bitmap for the image. A null result only hides the progress bar. A non-zero
     * resultCode shows the error string resource as a toast.
     */
    private void getVcode() {
        Logger.e("vcode img clicked");
        vcodePro.setVisibility(View.VISIBLE);

        SdkAsyncTask<LoginVerifyResult> vcode = new SdkAsyncTask<LoginVerifyResult>() {

            @Override
            public Activity getOwnerActivity() {
                return ownerActivity;
            }

            @Override
            protected LoginVerifyResult doInBackground() {
                return Req.getInstance(mContext).doGetAccountVerify();
            }

            @Override
            protected void onPostExecute(LoginVerifyResult rst) {
                activityMgr.cancelWaitingDialog();
                Logger.e("result is error");
                vcodePro.setVisibility(View.GONE);
                if (rst == null) return;

                if (rst.resultCode == 0) {
                    // A null or empty vcode leaves the current image in place.
                    if (rst.accVerifyRespResult.vcode != null && !rst.accVerifyRespResult.vcode.equals("")) {
                        Bitmap bmp = VcodeUtil.string2Bitmap(rst.accVerifyRespResult.vcode);
                        vcodeImg.setBackgroundDrawable(new BitmapDrawable(bmp));
                    }
                } else {
                    activityMgr.showToastMsg(ResourceUtil.getStringFromRes(LoginView.this.getContext(), ResUtil.getStringId(mContext, "obvifen_login_vcode_error")));
                }
            }

            @Override
            protected void onCancelled() {

            }
        };
        vcode.execute();
        activityMgr.showWaitingDialog();
    }

    private void popupWindowInit() {
        // The width of the container is read when the click happens, after layout. The popup is
        // created only once, so it keeps the width it had when it was first built.
        width = findViewById(ResUtil.getId(mContext, "obvifen_popwindow")).getWidth();
        acctArray.clear();
        db_valid_accts = dbHelper.getAllValidAccounts();
        local_valid_accts = AccountHelper.getLocalAccountsAsArrayList(true);
        // Merges both stores, with database accounts first in database order. For example,
        // database [a, b] and local [b, c] give [a, b, c].
        if (db_valid_accts.size() > 0) {
            for (int index = 0; index < db_valid_accts.size(); index++) {
                DBHelper.SDK_ACCOUNT obj = db_valid_accts.get(index);
                acctArray.add(new Account(obj.user_name, obj.user_password, AccountHelper.ACCOUNT_VALID));
            }
        }

        if (local_valid_accts.size() > 0) {
            int db_index;
            for (int index = 0; index < local_valid_accts.size(); index++) {
                AccountHelper.Local_Account obj = local_valid_accts.get(index);
                for (db_index = 0; db_index < db_valid_accts.size(); db_index++) {
                    DBHelper.SDK_ACCOUNT db_obj = db_valid_accts.get(db_index);
                    // The inner loop stops at the first database entry with the same name.
                    // db_index reaches the end only when there is no match, and only then is the
                    // local account added.
                    if (db_obj.user_name.equals(obj.username)) {
                        break;
                    }
                }
                if (db_index == db_valid_accts.size()) acctArray.add(new Account(obj.username, obj.password, AccountHelper.ACCOUNT_VALID));
            }
        }

        // The adapter is created once and is then pointed at the same acctArray list object each
        // time.
        if (adapter == null) {
            adapter = new AccountShowAdapter(acctArray);
        } else {
            adapter.setAdapterObj(acctArray);
        }
        if (popListView == null) {
            popListView = new ListView(mContext);
        }
        popListView.setDivider(getResources().getDrawable(ResUtil.getDrawableId(mContext, "obvifen_img_line")));
        popListView.setCacheColorHint(0xffefeee8);


        popListView.setOnItemClickListener(this);
        popListView.setAdapter(adapter);
        // The popup wraps the list and is created only on the first call. Being focusable, it
        // takes touch and key input while open, and a touch outside it closes it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popListView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }


        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(mContext, "obvifen_input_down")));

        // Resets the arrow icon that popupWindowShow switches to its selected image.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (acctDownLayout != null) {
                    obvifen_login_down_img.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_arrow_down"));
                }
            }
        });
    }

    /**
     * 显示已存账号的下拉列表
     */
    public void popupWindowShow() {
        RelativeLayout relay = (RelativeLayout) findViewById(ResUtil.getId(mContext, "obvifen_popwindow"));
        if (acctDownLayout != null) {
            obvifen_login_down_img.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_arrow_down_sel"));
        }
        // The dropdown is placed under the container and offset 30 pixels downward.
        popupWindow.showAsDropDown(relay, 0, 30);
    }

    /**
     * Keeps a reference to the caller's list, not a copy. Row count and items always reflect that
     * list's current contents.
     */
    public class AccountShowAdapter extends BaseAdapter { //ListView的适配器
        ArrayList<Account> array;

        public AccountShowAdapter(ArrayList<Account> array) {
            this.array = array;
        }

        public void setAdapterObj(ArrayList<Account> array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through the ViewHolder stored as the view's tag. Each row's delete
         * button is tagged "name,password,position", which its click handler splits back apart.
         * For example, "bob,pw1,2" gives bob, pw1 and "2". A comma inside the name or password
         * shifts the pieces that follow it.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            String curUser = array.get(position).user_name;
            String curPasswd = array.get(position).user_password;
            if (convertView == null) {
                convertView = inflater.inflate(ResUtil.getLayoutId(mContext, "obvifen_account_list_item"), null);
                holder = new ViewHolder();
                holder.account = (TextView) convertView.findViewById(ResUtil.getId(mContext, "obvifen_account_name"));
                holder.delete = (RelativeLayout) convertView.findViewById(ResUtil.getId(mContext, "obvifen_account_dele"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.account.setText(curUser);
            String userandpassPP = curUser + "," + curPasswd + "," + position;
            holder.delete.setTag(userandpassPP);
            holder.delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    if (arg0 != null) {
                        String username = "";
                        String password = "";
                        String pointsave = "0";
                        String userpass = arg0.getTag().toString();
                        String[] sourceStrArray = userpass.split(",");
                        // Only the first three pieces are used. With fewer pieces, the remaining
                        // values keep their defaults "", "" and "0".
                        for (int i = 0; i < sourceStrArray.length; i++) {
                            if (i == 0) {
                                username = sourceStrArray[i];
                            } else if (i == 1) {
                                password = sourceStrArray[i];
                            } else if (i == 2) {
                                pointsave = sourceStrArray[i];
                            }
                        }

                        staticdeleteusername = username;
                        savepoint = pointsave;
                        staticusername = username;
                        staticpassword = password;
                    }
                    //点击叉号直接出删除对话框，确定则删除，取消则隐藏
                    deleteDialog = new DeleteUserDialog(ownerActivity, 0);
                    deleteDialog.show();
                    // Records whether row 1 was tapped. deleteUser reads this to choose the entry
                    // that replaces the deleted one in the fields.
                    if (position == 1) {
                        currentPosition = 1;
                    } else {
                        currentPosition = 0;
                    }
                }

            });

            return convertView;
        }

    }

    /**
     * 删除用户界面
     */
    public static void deleteUser(LoginView view) {
        if (view == null) {
            return;
        }
        if (view.acctArray == null) {
            return;
        }
        AccountHelper.Local_Account accs = new AccountHelper.Local_Account(staticusername, staticpassword, AccountHelper.ACCOUNT_INVALID);
        view.acctArray.remove(savepoint);
        if (!view.acctArray.isEmpty()) {
            // With a single entry the fields and the current user are cleared, the account is
            // marked invalid in both stores, and the method returns early.
            if (view.acctArray.size() == 1) {
                usernameEt.setText("");
                passwordEt.setText("");
                view.dbHelper.setAccountInvalid(staticusername);
                AccountHelper.updateLocalAccounts(accs);
                view.popupWindow.dismiss();
                view.adapter.notifyDataSetChanged();

                CommMessage.currentUserName = "";
                CommMessage.currentPassword = "";
                return;
            }
            // With two or more entries the fields take entry 1, or entry 0 when the tapped row was
            // 1, so they always show an entry at a different index from the tapped one. For
            // example, in [a, b, c], tapping c fills the fields with b.
            Account acc = view.acctArray.get(1);
            if (currentPosition == 1) {
                acc = view.acctArray.get(0);
            }
            String username = acc.user_name;

            String password = acc.user_password;

            usernameEt.setText(username);
            passwordEt.setText(password);
        }else{
            usernameEt.setText("");
            passwordEt.setText("");
        }

        // Marks the account invalid in the database and in the local list, closes the popup and
        // refreshes the rows. The current user is then set to whatever the fields now show.
        view.dbHelper.setAccountInvalid(staticusername);
        AccountHelper.updateLocalAccounts(accs);
        view.popupWindow.dismiss();
        view.adapter.notifyDataSetChanged();
        CommMessage.currentUserName = usernameEt.getText().toString();
        CommMessage.currentPassword = passwordEt.getText().toString();
    }

    private class ViewHolder {
        TextView account;

        RelativeLayout delete;
    }

    /**
     * Each Account built in this class is marked ACCOUNT_VALID.
     */
    class Account {
        String user_name;
        String user_password;
        int is_valid;

        public Account(String user, String passwd, int isValid) {
            this.user_name = user;
            this.user_password = passwd;
            this.is_valid = isValid;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes acctArray directly, which is the same list the adapter shows.
        // Picking a row also sets the current and real-name credentials in CommMessage.
        Account account = acctArray.get(position);
        String username = account.user_name;

        String passwd = account.user_password;

        usernameEt.setText(username);
        passwordEt.setText(passwd);
        CommMessage.currentUserName = username;
        CommMessage.currentPassword = passwd;
        CommMessage.currentRealmainUserName = username;
        CommMessage.currentRealmainPassword = passwd;
        chooseCurrentUser = true;
        popupWindow.dismiss();

    }

    /**
     * Clears the fields of the most recently built view through the static references.
     */
    public static void editclear() {
        usernameEt.setText("");
        passwordEt.setText("");
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the whole dialog or activity and returns false, so the event is
        // reported as not handled. All other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("loginview-keyback", "loginview-keyback");
            activityMgr.finishDialogOrActivity();

            return false;
        }
        Log.e("loginview_keyback", "loginview_keyback");
        return super.onKeyDown(keyCode, event);
    }

/*
断定帐号 输入
 */
    private void judgeIfResetPassword() {
        // When password recovery has left credentials in CommMessage, they are shown in the fields
        // and saved as a valid local account. Both values are then set to null so this happens
        // only once. The thread only posts to the UI thread, where the posted runnable runs after
        // the values that initAccount wrote.
        if (CommMessage.sFindPass != null) {
            Log.e("loginviewreset", "loginviewreset");
            new Thread() {
                @Override
                public void run() {
                    ownerActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            usernameEt.setText(CommMessage.sFindUser);
                            passwordEt.setText(CommMessage.sFindPass);
                            AccountHelper.Local_Account local_acct = new AccountHelper.Local_Account();
                            local_acct.username = CommMessage.sFindUser;
                            local_acct.password = CommMessage.sFindPass;
                            local_acct.isValid = AccountHelper.ACCOUNT_VALID;
                            AccountHelper.updateLocalAccounts(local_acct);
                            CommMessage.sFindPass = null;
                            CommMessage.sFindUser = null;
                        }
                    });
                }
            }.start();
        }
    }
}
