/*
 * Builds the string maps the SDK sends to its server for login, registration, payment, binding,
 * real-name checks, statistics and logging, and collects the device, network and app details those
 * maps carry. Most builders follow one path: start a map, let addCommParam add the shared game,
 * channel, version, device and network fields, add the request's own fields, sign the map with
 * Md5.buildSign and login_key under "ticket", then append device identifiers outside the signed
 * set. init must run first, because nearly every signing builder returns null while login_key is
 * null or empty. Account names and passwords sit in static fields: the login builders write them,
 * and the payment, float and select-server builders read them back later.
 */
package cn.obvifen.sdk.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.obvifen.sdk.common.utils.Md5;
import cn.obvifen.sdk.floatwind.FloatWebView;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.utils.CommMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Lint's API-level checks are switched off for the whole class, so no call in it is flagged
 * against the minimum SDK level.
 */
@SuppressLint("NewApi")
public class ObvifenBaseInfo {
    
    private static String app_id;
    /**
     * Set by init and sent as game_id by addCommParam, addDeviceMess and several builders that
     * also put it under reg_game_id.
     */
    private static String game_id;
    /**
     * Set by init; sent as channel_id in the common fields and as DitchId by
     * buildRoleBasicMessage.
     */
    private static String channel_id;
    /**
     * Written by setAcctsInfo and emptied by clear; buildUploadLogParams replaces an empty value
     * with "default" in this field itself, so that value persists for later calls until clear
     * runs.
     */
    private static String user_id;
    /**
     * Signing key passed to Md5.buildSign. init sets it and also persists it. Most builders return
     * null while it is null or empty. The real-name, phone, bind and find-password builders
     * instead return their map without a "ticket".
     */
    public static String login_key;
    /**
     * Holds the last login name, password and authenticate value from SetLoginAuMess; init
     * replaces it with an empty map, and GetLoginAuMess hands out this same map object.
     */
    private Map<String, String> LoginAuMap;
    /**
     * Holds the payment fields from SetPayAuMess; init replaces it with an empty map, and
     * GetPayAuMess returns this same object.
     */
    private Map<String, String> PayAuMap;
    /**
     * Public flags that no method of this class reads; login starts enabled and charge starts
     * disabled.
     */
    public static boolean isObvifenLogin = true;
    public static boolean isObvifenCharge = false;
    /**
     * Returned by getSdkVersion, so it is the sdk_version value in the common fields, in
     * addDeviceMess and in buildQuitViewParams.
     */
    private static String sdk_version_s = "2.0.1.3";
    /**
     * Sent as svn_version by addCommParam and addDeviceMess and returned by getSvnVersion.
     */
    private static final String OBVIFEN_SDK_ANDROID_SVN_VERSION = "1";// SVN版本号
    private static ObvifenBaseInfo instance;
    /**
     * plat_user_name and password hold the current account name and, after buildParams or
     * ResetPassword, its MD5 digest; yuanpfusername and yuanpassword keep the name and plain
     * password as entered, which SetPayAuMess, SelectServer, getFloatParams, getQuitbbsParams and
     * GetPayList read; game_name is sent as app_name. Being static, they are shared by the whole
     * process and survive a repeated init.
     */
    private static String plat_user_name, password, yuanpassword, yuanpfusername,
            game_name;
    
    /**
     * Lazy holder: the instance is created when getInstance first touches this nested class, and
     * class initialisation runs once, so every call returns the same object.
     */
    private static class ObvifenBaseInfoHolder {
        private static ObvifenBaseInfo instance = new ObvifenBaseInfo();
    }
    
    /**
     * Private, so objects come only from the holder; setDeviceSignWithKV relies on this when it
     * writes through getInstance().
     */
    private ObvifenBaseInfo() {
    }
    
    public static ObvifenBaseInfo getInstance() {
        return ObvifenBaseInfoHolder.instance;
    }
    
    /**
     * Must be called before the builders. It saves loginkey to the "qdz_sdk" preferences and into
     * login_key, copies the ids and game name into the static fields, gives both auth maps fresh
     * empty instances, and empties the two MAC sign fields. As a result, addCommParam sends the
     * fallback MAC values until setDeviceSignWithKV supplies new ones.
     */
    public void init(final Context ctx, final String gameid, final String channelid,
            String loginkey, String appid, String gamename,
            String ticket, boolean haveLogo) {

        SharedPreferences sp = ctx.getSharedPreferences("qdz_sdk",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("login_key", loginkey);
        // commit writes the preference synchronously and blocks until the write finishes.
        editor.commit();
    
        login_key = loginkey;
        game_id = gameid;
        channel_id = channelid;
        game_name = gamename;
        app_id = appid;
        LoginAuMap = new HashMap<String, String>();
        PayAuMap = new HashMap<String, String>();// 支付鉴权Map
        // Only the two MAC sign values are reset here; the ctime and IMEI sign fields keep
        // whatever setDeviceSignWithKV stored earlier.
        mobilemacsign = "";
        mobilemacfile = "";
        this.openlogo = haveLogo;

    }
   
     //设备信息的存获
    public void setDeviceSignWithKV(String key, String value) {
        if (key == null || value == null || key.equals("") || value.equals("")) {
            return;
        }
        if (key.equals("logmacctime")) {
            ObvifenBaseInfo.getInstance().logmactime = value;
        }else if (key.equals("logmacfilectime")) {
            ObvifenBaseInfo.getInstance().logfilectime = value;
        }else if (key.equals("logmac")) {
            ObvifenBaseInfo.getInstance().mobilemacsign = value;
        }else if (key.equals("logmacfile")) {
            ObvifenBaseInfo.getInstance().mobilemacfile = value;
        }else if (key.equals("logimei")) {
            ObvifenBaseInfo.getInstance().logimei = value;
        }else if (key.equals("logfileimei")) {
            ObvifenBaseInfo.getInstance().logfileimei = value;
        }else if (key.equals("logimeictime")) {
            ObvifenBaseInfo.getInstance().logimeictime = value;
        }else if (key.equals("logfileimeictime")) {
            ObvifenBaseInfo.getInstance().logfileimeictime = value;
        }

        
    }
   
    /**
     * Reverse of setDeviceSignWithKV over the same eight keys. It returns "" for a null, empty or
     * unknown key and for a field that holds null, so callers never receive null.
     */
    public String  getDeviceSignWithK(String key) {
        if (key == null || key.equals("")) {
            return "";
        }
        String  value ="";
        if (key.equals("logmacctime")) {
             value=ObvifenBaseInfo.getInstance().logmactime;
        }else if (key.equals("logmacfilectime")) {
            value=ObvifenBaseInfo.getInstance().logfilectime;
        }else if (key.equals("logmac")) {
             value=ObvifenBaseInfo.getInstance().mobilemacsign;
        }else if (key.equals("logmacfile")) {
             value=ObvifenBaseInfo.getInstance().mobilemacfile;
        }else if (key.equals("logimei")) {
             value=ObvifenBaseInfo.getInstance().logimei;
        }else if (key.equals("logfileimei")) {
             value=ObvifenBaseInfo.getInstance().logfileimei;
        }else if (key.equals("logimeictime")) {
             value=ObvifenBaseInfo.getInstance().logimeictime;
        }else if (key.equals("logfileimeictime")) {
             value=ObvifenBaseInfo.getInstance().logfileimeictime;
        }
        if (value==null) {
            value="";
        }
        
        return value;
    }

    /**
     * Overwrites the three login entries on each call. The map is created here if init has not yet
     * run.
     */
    public void SetLoginAuMess(String pfusername,String password,String authenticate) {
        if (LoginAuMap == null) {
            LoginAuMap = new HashMap<String, String>();
        }
        LoginAuMap.put("plat_user_name", pfusername);
        LoginAuMap.put("password", password);
        LoginAuMap.put("authenticate", authenticate);
    }
    
    /**
     * Returns the live map, not a copy; it is null when neither init nor SetLoginAuMess has run.
     */
    public Map<String, String> GetLoginAuMess() {
        return LoginAuMap;
    }
    /**
     * Empties the map in place, so a reference taken earlier from GetLoginAuMess also sees it
     * empty.
     */
    public void clearLogMap( ){
        if (LoginAuMap != null) {
            LoginAuMap.clear();
        }
    }

    /**
     * The user name and password come from yuanpfusername and yuanpassword, not from the
     * arguments, so setYuanUP or a login builder must run first or those entries are null. The
     * item argument is stored under "item_desc".
     */
    public void SetPayAuMess(String propsId,String gamename,String money,String title,String item,String ext,String authenticate) {
        if (PayAuMap == null) {
            PayAuMap = new HashMap<String, String>();
        }
        PayAuMap.put("plat_user_name", yuanpfusername);
        PayAuMap.put("password", yuanpassword);
        PayAuMap.put("authenticate", authenticate);
        PayAuMap.put("propsId", propsId);
        PayAuMap.put("gamename", gamename);
        PayAuMap.put("money", money);
        PayAuMap.put("title", title);
        PayAuMap.put("item_desc", item);
        PayAuMap.put("ext", ext);
    }
    
    /**
     * A null argument leaves its field unchanged, while an empty string is stored, so either value
     * can be updated alone.
     */
    public void setYuanUP(String pfusername,String password ){
        if (pfusername!=null) {
            yuanpfusername=pfusername;
        }
        if (password!=null) {
            yuanpassword=password;
        }
    }
    
    /**
     * Returns the live payment map; it is null until init or SetPayAuMess has run.
     */
    public Map<String, String> GetPayAuMess() {
        return PayAuMap;
    }
    
    /**
     * Clears only the name, digest and user id; yuanpfusername, yuanpassword and both auth maps
     * keep their values, so builders that read the plain credentials still see the old account.
     */
    public void clear() {
        plat_user_name = "";
        password = "";
        user_id = "";
    }
    
    /**
     * Builds the login or registration request. If any of ac, username or passwd is empty, only ac
     * "speed_register" gets past the guard. The name, its MD5 password and the plain credentials
     * are then stored in the static fields before login_key is checked, so they are recorded even
     * when the method returns null. Signed fields are the common set plus ac, name, digest,
     * openreal, the MAC and auid; imei, serialnumber and client_uid are added after signing.
     */
    public Map<String, String> buildParams(Context mContext, String username,
            String passwd, String ac) {
        if (ac == null || ac.equals("") || username == null
                || username.equals("") || passwd == null || passwd.equals(""))
            if (!ac.equals("speed_register")) {
                return null;
            }
        plat_user_name = username;
        // Only the digest goes into password and the request; the plain text is kept in
        // yuanpassword for builders that hash it again later.
        password = Md5.md5Digest(passwd);
        yuanpassword=passwd;
        yuanpfusername=username;
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("ac", ac);
        // speed_register omits the name and digest from the map, although they were stored in the
        // static fields above.
        if (!ac.equals("speed_register")) {
            reg.put("plat_user_name", plat_user_name);
            reg.put("password", password);
        }
        // Sends the current real-name flag. When the flag was off, the method reports "0" and
        // turns it on through SetOpenReal(true), so the next builder that checks it sends "1".
        if (CommMessage.getRealSign()) {
            reg.put("openreal","1");
        }else {
            reg.put("openreal","0");
          CommMessage.SetOpenReal(true);
        }
        // The MAC key depends on ac. "register" and "speed_register" put reg_mac; any ac ending in
        // "login" (for example "user_login") puts mac, replacing the same value addCommParam
        // stored; any other ac also puts reg_mac.
        if (ac.equals("register")) {
            reg.put("reg_mac", getLocalMacAddress(mContext));
        } else if (ac.endsWith("login")) {
            reg.put("mac", getLocalMacAddress(mContext));
        } else if (ac.equals("speed_register")) {
            reg.put("reg_mac", getLocalMacAddress(mContext));
        }else {
            reg.put("reg_mac", getLocalMacAddress(mContext));
        }
        // auid is added only when CommMessage supplies one; the same check appears in most
        // builders below.
        if (CommMessage.GetApuid()!=null&&CommMessage.GetApuid()!="") {
            reg.put("auid", CommMessage.GetApuid());
        }
        if(login_key == null || "".equals(login_key)) {
            return null;
        }
        // The signature covers only the entries present at this point. The device identifiers put
        // below travel unsigned, so adding a field after this line keeps it out of the ticket.
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        reg.put("serialnumber", getSerialNumber());
        reg.put("client_uid", getDeviceId(mContext));
        return reg;
    }
    
    // 一键登陆
    public Map<String, String> buildParamsOneKeyMaybeNoPass(Context mContext,
            String username, String passwd, String ac) {
        if (ac == null || ac.equals(""))
            if (!ac.equals("speed_register")) {
                return null;
            }
        // The username argument is stored even when sOnekeyUs replaces it in the request, so later
        // builders that read plat_user_name use the argument.
        plat_user_name = username;
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("ac", ac);
        if (CommMessage.sOnekeyUs!=null) {
            reg.put("plat_user_name", CommMessage.sOnekeyUs);
            Log.e("RealPhoneuser", "RealPhoneuser"+CommMessage.sOnekeyUs);
        }else {
            reg.put("plat_user_name", plat_user_name);
            Log.e("RealPhoneuser", "RealPhoneuser"+plat_user_name);
        }
        if (CommMessage.sOnekeyPw!=null) {
            if (!CommMessage.sOnekeyPw.equals("")) {
                reg.put("password",CommMessage.sOnekeyPw);
                Log.e("RealPhonenonull", "RealPhonenonull");
            }else {
                reg.put("password", Md5.md5Digest(CommMessage.sOnekeyPass));
                Log.e("RealPhonenull", "RealPhonenull");
            }
            
        }else {
            reg.put("password", Md5.md5Digest(passwd));
            Log.e("RealPhonenull2", "RealPhonenull2:");
        }
        
        if (CommMessage.getRealSign()) {
            reg.put("openreal","1");
        }else {
            reg.put("openreal","0");
          CommMessage.SetOpenReal(true);
        }
        
            if (ac.equals("register")) {
                reg.put("reg_mac", getLocalMacAddress(mContext));
            } else if (ac.endsWith("login")) {
                reg.put("mac", getLocalMacAddress(mContext));
            } else if (ac.equals("speed_register")) {
                reg.put("reg_mac", getLocalMacAddress(mContext));
            }else {
                reg.put("reg_mac", getLocalMacAddress(mContext));
            }
            if (CommMessage.GetApuid()!=null&&CommMessage.GetApuid()!="") {
                reg.put("auid", CommMessage.GetApuid());
            }
        if(login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        reg.put("serialnumber", getSerialNumber());
        reg.put("client_uid", getDeviceId(mContext));
        return reg;
    }

    //selectserver
    public Map<String, String> SelectServer(
            Context mContext) {
        
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("plat_user_name", yuanpfusername);
        Log.e("selectuser", "selectuser"+yuanpfusername);
        
        if(login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        return reg;
    }

    //支付 账户切换
    public Map<String, String> SwitchPayParams(Context mContext, String ac) {
        DBHelper.SDK_ACCOUNT accts = getFirstAccountData(mContext);
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("ac", ac);
        if(plat_user_name == null || plat_user_name.equals("")) {
            if(accts == null)
                return null;
            plat_user_name = accts.user_name;
            reg.put("plat_user_name", plat_user_name);
            reg.put("uid", accts.user_id);
        } else {
            reg.put("plat_user_name", plat_user_name);
            reg.put("uid", DBHelper.getInstance(mContext).getAccountByName(plat_user_name).user_id);
        }
        if (CommMessage.GetApuid()!=null&&CommMessage.GetApuid()!="") {
            reg.put("auid", CommMessage.GetApuid());
        }
        
        if(login_key == null || login_key.equals("")) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        reg.put("serialnumber", getSerialNumber());
        reg.put("client_uid", getDeviceId(mContext));
        return reg;
    }

    /**
     * Payment order request with the same account resolution as SwitchPayParams. money is
     * multiplied by 100 in int arithmetic before being sent, so 6 becomes "600". Only imei is
     * added after signing.
     */
    public Map<String, String> PayRequestParam(Context mContext, String ac,
            int money, String ext, String item_desc) {
        DBHelper.SDK_ACCOUNT accts = getFirstAccountData(mContext);
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("ac", ac);
        if (plat_user_name == null || plat_user_name.equals("")) {
            if (accts == null)
                return null;
            plat_user_name = accts.user_name;
            reg.put("plat_user_name", plat_user_name);
            reg.put("uid", accts.user_id);
        } else {
            reg.put("plat_user_name", plat_user_name);
            reg.put("uid", DBHelper.getInstance(mContext)
                    .getAccountByName(plat_user_name).user_id);
        }
        reg.put("ext", ext);
        reg.put("money", String.valueOf(money * 100));
        reg.put("item_desc", item_desc);
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        if(login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号

        return reg;
    }

    // 获取文字提示
    public Map<String, String> GetTipParams(Context mContext) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        return reg;
    }
    
    /**
     * Float-window request built around yuanpfusername and the module number
     * FloatWebView.redpointModule. The password follows the one-key choice: a non-empty sOnekeyPw
     * is used as it is, an empty one gives the MD5 of sOnekeyPass, and a null one gives the MD5 of
     * yuanpassword.
     */
    public Map<String, String> getFloatParams(Context mContext) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);

        reg.put("plat_user_name", yuanpfusername);
        Log.e("checkouRealParamsuser", "checkouRealParamsuser"+yuanpfusername);
        reg.put("floatwin_module",String.valueOf(FloatWebView.redpointModule));
        if (CommMessage.sOnekeyPw!=null) {
            if (!CommMessage.sOnekeyPw.equals("")) {
                reg.put("password",CommMessage.sOnekeyPw);
                Log.e("checkouRealParamsnull", "checkouRealParamsnull");
            }else {
                reg.put("password", Md5.md5Digest(CommMessage.sOnekeyPass));
                Log.e("checkouRealParams", "checkouRealParams");
            }
        }else {
        reg.put("password", Md5.md5Digest(yuanpassword));
        Log.e("checkouRealParams2", "checkouRealParams2");
        }
        
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        
        return reg;
    }
    
    /**
     * Skips the common fields and uses a LinkedHashMap, so entries are iterated in insertion
     * order: name, digest, time, then ticket and sdk_app_id. time is the current epoch
     * milliseconds in decimal, so every call yields a different ticket. login_key only decides
     * whether a map is returned; the signature uses temp_login_key.
     */
    public Map<String, String> getQuitbbsParams(Context mContext) {
    	LinkedHashMap<String, String> reg = new LinkedHashMap<String, String>();
    	
    	reg.put("plat_user_name", yuanpfusername);
    	String password = Md5.md5Digest(yuanpassword);
    	reg.put("password", password);
    	Calendar calendar = Calendar.getInstance();
    	long ntime = calendar.getTimeInMillis();
    	String strtime = ntime+"";
    	reg.put("time", strtime);
    	Log.e("quitmap", "quitmap"+reg.keySet());
    	
    	if (login_key == null || "".equals(login_key)) {
    		return null;
    	}
    	
    	// 该接口使用固定的签名密钥，而不是login_key
    	String temp_login_key = "YOUR_QUIT_BBS_SIGN_KEY";
    	String keysign = Md5.buildSign(reg, temp_login_key);// 签名
    	reg.put("ticket", keysign);
    	// Added after signing, so sdk_app_id is not covered by the ticket.
    	reg.put("sdk_app_id", CommMessage.apid+"");
    	
        return reg;
    }
    
    /**
     * Per-payment-method version values that GetPayList sends to the server.
     */
    private String weixinpay_version = "1";
    private String zhifubao_version = "1";
    private String caifutong_version = "1";
    private String yinlian_version = "1";
    private String shenzhoufu_version = "1";
    private boolean openlogo;//开启闪屏否
    //获取paylist
    public Map<String, String> GetPayList(Context mContext) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("weixin_version",weixinpay_version);
        reg.put("zhifubao_version",zhifubao_version);
        reg.put("yinlian_version",yinlian_version);
        reg.put("caifutong_version",caifutong_version);
        reg.put("shenzhoufu_version",shenzhoufu_version);
       
        reg.put("plat_user_name", yuanpfusername);
        DBHelper.SDK_ACCOUNT accts = getFirstAccountData(mContext);
        if ( yuanpfusername==null || yuanpfusername.equals("")) {
            if(accts != null){
                reg.put("uid", accts.user_id);
            }
            
        } else {
            reg.put("uid", DBHelper.getInstance(mContext).getAccountByName(yuanpfusername).user_id);
        }
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        if(login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        
        return reg;
    }    

    

    // tongzhiFloatstatus
    public Map<String, String> FloatStatusparams(Context mContext) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        return reg;
    }

    /**
     * Same as LoginHeartParams except that "open_login_table" goes under "action" instead of "ac".
     */
    public Map<String, String> LoginHeartSwitchParams(Context mContext) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("action", "open_login_table");
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        return reg;
    }
    
    /**
     * One-click registration that adds the Android ID, the derived device UUID and a stored unique
     * id to the signed set. An IOException from reading the unique id file propagates to the
     * caller.
     */
    public Map<String, String> OneKeyRegisterParams(
            Context mContext) throws IOException {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("ac", "speed_register");
        reg.put("reg_mac", getLocalMacAddress(mContext));
        reg.put("androidid", getAndroidId(mContext));
        reg.put("deviceid", getDeviceId(mContext));
        reg.put("unique_id", readUniqueId(mContext));
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        return reg;
    }
    
    /**
     * Prefers "unique_id" in the "qdazzleinfo" preferences. When it is absent, the method reads
     * the file on external storage instead and does not write the result back, so the file is read
     * on every call until the preference exists.
     */
    private String readUniqueId(final Context context) throws IOException{
                SharedPreferences sp = context.getSharedPreferences("qdazzleinfo",
                        Context.MODE_PRIVATE);
                String uniid = sp.getString("unique_id", null);
                if (uniid == null) {
                    uniid=readSDCard();
                    return uniid;
                } else {
                    return uniid ;
                }
            }
    
    
    /**
     * Sends "open_login_table" under "ac"; the rest matches LoginHeartSwitchParams.
     */
    public Map<String, String> LoginHeartParams(Context mContext) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("ac", "open_login_table");
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        return reg;
    }

    // WebViewDownAPK回调参数
    public Map<String, String> buildWebDownAPKParams(Context context,
            String state, String id) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, context);
        reg.put("state", state);
        reg.put("id", id);
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(context));// 设备号
        return reg;
    }

    // 查询游戏监听
    public Map<String, String> buildApkListParams(Context context) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, context);
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(context));// 设备号
        // 应用名称 包名 版本
        reg.put("action", "check_game_status");
        List<Map<String, String>> arrHashMaps = new ArrayList<Map<String, String>>();
        List<ResolveInfo> apps = new ArrayList<ResolveInfo>();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        apps = context.getPackageManager().queryIntentActivities(intent, 0);
        for (int i = 0; i < apps.size(); i++) {
            /* 获取系统中安装的应用包的信息 */
            try {
                String packageName = apps.get(i).activityInfo.packageName;
                CharSequence name = apps.get(i).activityInfo
                        .loadLabel(context.getPackageManager());

                PackageManager packageManager = context.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(
                        packageName, 0);
                String versionName = packInfo.versionName;
                // The label is escaped and quoted by JSONObject.quote, while the package name and
                // version are only wrapped in quotes, so the toString text below can be reshaped
                // into JSON.
                String dmarkappname = JSONObject.quote(name.toString());
                String dmarkpackname = "\"" + packageName + "\"";
                String dmarkappver = "\"" + versionName + "\"";
                
                // Packages with the FLAG_SYSTEM bit set are left out.
                if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 如果非系统应用，则添加至appList 
                    Map<String, String> mapList = new HashMap<String, String>();
                    mapList.put("app_name", dmarkappname);
                    mapList.put("pack_name", dmarkpackname);
                    mapList.put("app_version", dmarkappver);
                    arrHashMaps.add(mapList);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The list's toString gives text like [{app_name="Foo", pack_name="a.b",
        // app_version="1.0"}]. The three replaceAll calls turn each "key=" into "\"key\":", and
        // the whole is wrapped as {"applist":[...]}. Key order inside each entry follows HashMap
        // iteration, which JSON readers ignore.
        String strArrHashMaps = "{\"applist\":"
                + arrHashMaps.toString().replaceAll("app_name=", "\"app_name\":")
                        .replaceAll("pack_name=", "\"pack_name\":")
                        .replaceAll("app_version=", "\"app_version\":") + "}";
        Log.e("json", "json:" + strArrHashMaps);
        reg.put("app_list", strArrHashMaps);
        return reg;
    }
    
    /**
     * Queries the splash-screen and registration status for this game; game_id and package_name
     * are put again over the common values, and nothing is appended after signing.
     */
    public Map<String, String> buildLogoandregister(Context context) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, context);
        reg.put("game_id",game_id);
        reg.put("package_name", context.getPackageName());
        reg.put("ac", "speed_register_logo_status");
        
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        
        return reg;
    }
    
    
    //BB重置密码
    public Map<String, String> buildResetPassword(Context context,String username,
            String password,String code) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, context);
        reg.put("game_id",game_id);
        reg.put("ac","reset_password_nocode");
        reg.put("phone",CommMessage.sFindPhone);
        reg.put("plat_user_name", username);
        reg.put("code", code);
        reg.put("password", Md5.md5Digest(password));
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        return reg;
    }

    

    /**
     * Does not call addCommParam, so only game_id, sdk_version and system_type are signed; the
     * context argument is not used.
     */
    public Map<String, String> buildQuitViewParams(Context context) {
        Map<String, String> reg = new HashMap<String, String>();

        reg.put("game_id", game_id);
        reg.put("sdk_version", sdk_version_s);
        reg.put("system_type", "android");

        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);

        return reg;
    }

    /**
     * The name comes from CommMessage.sOnekeyUs when set, otherwise from pfusername.
     */
    public Map<String, String> buildRedpointParams(Context context,
            String pfusername) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, context);

        if (CommMessage.sOnekeyUs != null) {
            reg.put("plat_user_name", CommMessage.sOnekeyUs);
            Log.e("buildRedpointParams", "buildRedpointParams"+CommMessage.sOnekeyUs);
        }else {
        reg.put("plat_user_name", pfusername);
        Log.e("buildRedpointParams2", "buildRedpointParams2"+pfusername);
        }
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(context));// 设备号

        return reg;
    }
   //bb获取验证码
    public Map<String, String> BBregisterGetCode(Context mContext,
            String pfusername,String pfpassword,String phone) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        
        reg.put("request_ac", "get_register_code");
        reg.put("plat_user_name", pfusername);
        String md5password=Md5.md5Digest(pfpassword);
        reg.put("password", md5password);
        reg.put("action", "phone_register");
        reg.put("code_type", "2");
        reg.put("cellphone", phone);
        reg.put("reg_mac", getLocalMacAddress(mContext));
        
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号

        return reg;
    }
    
    //wapRegister
    public Map<String, String> RegisterWparams(Context mContext) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("device_mac", getLocalMacAddress(mContext));
        
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        
        return reg;
    }    

    
  //bb注册
    public Map<String, String> BBregister(Context mContext,
            String pfusername,String pfpassword,String phone ,String code) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        
        reg.put("plat_user_name", pfusername);
        String md5password=Md5.md5Digest(pfpassword);
        reg.put("password", md5password);
        reg.put("reg_mac", getLocalMacAddress(mContext));
        reg.put("request_ac", "user_register");
        reg.put("code", code);
        reg.put("cellphone", phone);
        
        if (login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号

        return reg;
    }

    /**
     * Not signed and not dependent on login_key, so it never returns null for a missing key. The
     * IMEI appears both under "device" and under "imei".
     */
    public Map<String, String> buildAdsActivateParams(Context context) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, context);
        reg.put("reg_mac", getLocalMacAddress(context));//设备号
        reg.put("device", getIMEI(context));//IMEI
        reg.put("serialnumber", getSerialNumber());
        reg.put("client_uid", getDeviceId(context));
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        reg.put("imei", getIMEI(context));
        return reg;
    }

    // 渠道切换状态查询
    public Map<String, String> buildChannelSwitchParams(Context mContext,
            String user_id) {
        Map<String, String> payParam = new HashMap<String, String>();
        addCommParam(payParam, mContext);
        if (user_id == null || user_id.equals(""))
            user_id = "default";

        payParam.put("ac", "getStatus");
        if (user_id != null && !user_id.equals(""))
            payParam.put("uid", user_id);
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            payParam.put("auid", CommMessage.GetApuid());
        }
        if(login_key == null || login_key.equals(""))
            return null;
        String keysign = Md5.buildSign(payParam, login_key);// 签名
        payParam.put("ticket", keysign);
        payParam.put("imei", getIMEI(mContext));// 设备号
        payParam.put("serialnumber", getSerialNumber());
        payParam.put("client_uid", getDeviceId(mContext));
        return payParam;
    }

    /**
     * Reads and may rewrite the static user_id: when it is empty, "default" is stored in the
     * field, not just in the map. sdk_type is fixed to "qdazzlesdk".
     */
    public Map<String, String> buildUploadLogParams(Context mContext,
            String interface_msg, String interface_retmsg, String interface_type) {
        Map<String, String> Params = new HashMap<String, String>();
        addCommParam(Params, mContext);
        if (user_id == null || user_id.equals(""))
            user_id = "default";

        Params.put("ac", "send_sdk_log");
        if (user_id != null && !user_id.equals(""))
            Params.put("uid", user_id);
        Params.put("interface_msg", interface_msg);
        Params.put("interface_retmsg", interface_retmsg);
        Params.put("interface_type", interface_type);
        Params.put("sdk_type", "qdazzlesdk");
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            Params.put("auid", CommMessage.GetApuid());
        }
        if(login_key == null || login_key.equals(""))
            return null;
        String keysign = Md5.buildSign(Params, login_key);// 签名
        Params.put("ticket", keysign);
        Params.put("imei", getIMEI(mContext));// 设备号
        Params.put("serialnumber", getSerialNumber());
        Params.put("client_uid", getDeviceId(mContext));
        return Params;
    }
    //getpayrealsing
    public Map<String, String> getPayRealSign(Context mContext) {
        Map<String, String> reg = new HashMap<String , String>();
        addCommParam(reg, mContext);
        reg.put("plat_user_name", plat_user_name);
        
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        if(login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        reg.put("serialnumber", getSerialNumber());
        reg.put("client_uid", getDeviceId(mContext));
        return reg;
    }
    
    //getrealRequestMap
    public Map<String, String> getRealRequestMap(Context mContext,String peoplename,
            String peoplesign,String pusername,String ppassword,String source) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("reg_mac", getLocalMacAddress(mContext));
        reg.put("reg_game_id", game_id);
        reg.put("ac", "authenticate");
        if (CommMessage.sOnekeyUs == null) {
            reg.put("plat_user_name", pusername);
            Log.e("getRealRequestMap", "getRealRequestMap"+pusername);
        }else {
            reg.put("plat_user_name", CommMessage.sOnekeyUs);
            Log.e("getRealRequestMap2", "getRealRequestMap2"+CommMessage.sOnekeyUs);
        }
        if (CommMessage.sOnekeyPw!=null) {
            if (!CommMessage.sOnekeyPw.equals("")) {
                reg.put("password",CommMessage.sOnekeyPw);
                Log.e("getRealRequestMapnull", "getRealRequestMapnull");
            }else {
                reg.put("password", Md5.md5Digest(CommMessage.sOnekeyPass));
                Log.e("getRealRequestMap", "getRealRequestMap");
            }
            
        }else {
            reg.put("password", Md5.md5Digest(ppassword));
            Log.e("getRealRequestMap", "getRealRequestMap");
        }
        
        reg.put("source", source);
        reg.put("real_name", peoplename);
        reg.put("idcard", peoplesign);
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        if(login_key != null && !login_key.equals("")) {
            String keysign = Md5.buildSign(reg, login_key);// 签名
            Log.e("test===", keysign);
            reg.put("ticket", keysign);
        }
        
        reg.put("imei", getIMEI(mContext));// 设备号
        return reg;
    }
    //checkoutRealParams
    public Map<String, String> checkoutRealParams(Context mContext,String peoplename,
            String peoplesign,String pusername,String ppassword,String source) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("reg_mac", getLocalMacAddress(mContext));
        reg.put("reg_game_id", game_id);
        reg.put("ac", "check_idcard");
        if (CommMessage.sOnekeyUs!=null) {
            reg.put("plat_user_name", CommMessage.sOnekeyUs);
            Log.e("RealPhoneuser", "RealPhoneuser"+CommMessage.sOnekeyUs);
        }else {
        reg.put("plat_user_name", pusername);
        Log.e("RealPhoneuser2", "RealPhoneuser2"+pusername);
        }
        if (CommMessage.sOnekeyPw!=null) {
        if (!CommMessage.sOnekeyPw.equals("")) {
            reg.put("password",CommMessage.sOnekeyPw);
            Log.e("checkouRealParamsnull", "checkouRealParamsnull");
        }else {
            reg.put("password", Md5.md5Digest(CommMessage.sOnekeyPass));
            Log.e("checkouRealParams", "checkouRealParams");
        }
        }else {
        reg.put("password", Md5.md5Digest(ppassword));
        Log.e("checkouRealParams", "checkouRealParams");
        }
        reg.put("source", source);
        reg.put("real_name", peoplename);
        reg.put("idcard", peoplesign);
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        if(login_key != null && !login_key.equals("")) {
            String keysign = Md5.buildSign(reg, login_key);// 签名
            Log.e("test===", keysign);
            reg.put("ticket", keysign);
        }
        
        reg.put("imei", getIMEI(mContext));// 设备号
        return reg;
    }
    
    //getregisted参数
    public Map<String, String> getRegistedMobileParams(Context mContext,String uphone,String mac) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("reg_mac", mac);
        reg.put("reg_game_id", game_id);
        reg.put("phone", uphone);
        reg.put("action", "phone_register");
        reg.put("ac", "get_code");
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        if(login_key != null && !login_key.equals("")) {
            String keysign = Md5.buildSign(reg, login_key);// 签名
            Log.e("test===", keysign);
            reg.put("ticket", keysign);
        }
        reg.put("imei", getIMEI(mContext));// 设备号
        return reg;
    }
    
    //sendRegistedMobileParams
    public Map<String, String> sendRegistedMobileParams(Context mContext,String uphone,
            String upassword,String umess,String mac  ) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
   
        reg.put("reg_mac", mac);
        reg.put("reg_game_id", game_id);
        reg.put("phone", uphone);
        reg.put("ac", "phone_register");
        String Mpassword=Md5.md5Digest(upassword);
        reg.put("password", Mpassword);
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        reg.put("code", umess);
       
        if(login_key != null && !login_key.equals("")) {
            String keysign = Md5.buildSign(reg, login_key);// 签名
            reg.put("ticket", keysign);
        }
        reg.put("imei", getIMEI(mContext));// 设备号
        
        reg.put("client_uid", getDeviceId(mContext));// 设备号
        reg.put("serialnumber", getSerialNumber());// 设备号
        return reg;
    }
    
  //绑定,getbind,post..一个方法，分别传参数
  //bind
    public Map<String, String> buildgetBindParamsMain(Context mContext,
            String username,String userphone,String pass,String ac,String action,
            String code ) {
      Map<String, String> reg = new HashMap<String, String>();
      addCommParam(reg, mContext);
      
      reg.put("reg_mac", getLocalMacAddress(mContext));
      reg.put("reg_game_id", game_id);
      reg.put("game_id", game_id);
      reg.put("phone", userphone);
      if (CommMessage.sOnekeyUs!=null) {
          reg.put("plat_user_name", CommMessage.sOnekeyUs);
          Log.e("buildgetBindusercomm", "buildgetBindusercomm"+CommMessage.sOnekeyUs);
      }else {
      reg.put("plat_user_name", plat_user_name);
      Log.e("buildgetBindeuser", "buildgetBinduser"+username);
      }
      
          if (CommMessage.sOnekeyPw!=null) {
              if (!CommMessage.sOnekeyPw.equals("")) {
                  reg.put("password",CommMessage.sOnekeyPw);
                  Log.e("getbindnonull", "getbindnonull");
              }else {
                  reg.put("password", Md5.md5Digest(CommMessage.sOnekeyPass));
                  Log.e("getbindnull", "getbindnull");
              }
             
          }else {
              reg.put("password", Md5.md5Digest(pass));
              Log.e("getbindnull2", "getbindnull2");
          }
      
      if (action!=null) {
          reg.put("action", action); 
      }
      if (code!=null) {
          reg.put("code", code);
      }
      
      reg.put("ac", ac);
      if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
          reg.put("auid", CommMessage.GetApuid());
      }
      if(login_key != null && !login_key.equals("")) {
          String keysign = Md5.buildSign(reg, login_key);// 签名
          reg.put("ticket", keysign);
      }
      reg.put("imei", getIMEI(mContext));// 设备号
      
      return reg;
  }

    /**
     * Unlike buildgetBindParamsMain, it uses the username argument and sends pass exactly as
     * given, without hashing it.
     */
    public Map<String, String> buildServerBindParams(Context mContext,
          String username,String userphone,String pass,String ac,String action,
          String code ) {
      Map<String, String> reg = new HashMap<String, String>();
      addCommParam(reg, mContext);
      
      reg.put("reg_mac", getLocalMacAddress(mContext));
      reg.put("reg_game_id", game_id);
      reg.put("game_id", game_id);
      reg.put("phone", userphone);
      reg.put("plat_user_name", username);
      reg.put("password", pass);
      Log.e("getbindserver", "getbindserver"+"user"+username);
      
      if (action!=null) {
          reg.put("action", action); 
      }
      if (code!=null) {
          reg.put("code", code);
      }
      
      reg.put("ac", ac);
      if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
          reg.put("auid", CommMessage.GetApuid());
      }
      if(login_key != null && !login_key.equals("")) {
          String keysign = Md5.buildSign(reg, login_key);// 签名
          reg.put("ticket", keysign);
      }
      reg.put("imei", getIMEI(mContext));// 设备号
      
      return reg;
  }
    
   //PHONEREALREPHONE
    public Map<String, String> getRealPhoneParams(Context mContext,
            String username, String passwd, String ac) {
        if (ac == null || ac.equals("") || username == null
                || username.equals("") || passwd == null || passwd.equals(""))
            if (!ac.equals("speed_register")) {
                return null;
            }
        plat_user_name = username;
        password = Md5.md5Digest(passwd);
        yuanpassword=passwd;
        yuanpfusername=username;
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        reg.put("ac", ac);
        reg.put("plat_user_name", plat_user_name);
        if (CommMessage.sOnekeyPw!=null) {
            if (!CommMessage.sOnekeyPw.equals("")) {
                reg.put("password",CommMessage.sOnekeyPw);
                Log.e("RealPhonenonull", "RealPhonenonull");
            }else {
                reg.put("password", Md5.md5Digest(CommMessage.sOnekeyPass));
                Log.e("RealPhonenull", "RealPhonenull");
            }
            
        }else {
            reg.put("password", password);
            Log.e("RealPhonenull", "RealPhonenull");
        }
        
        if (CommMessage.getRealSign()) {
            reg.put("openreal","1");
        }else {
            reg.put("openreal","0");
          CommMessage.SetOpenReal(true);
        }
        
            if (ac.equals("register")) {
                reg.put("reg_mac", getLocalMacAddress(mContext));
            } else if (ac.endsWith("login")) {
                reg.put("mac", getLocalMacAddress(mContext));
            } else if (ac.equals("speed_register")) {
                reg.put("reg_mac", getLocalMacAddress(mContext));
            }else {
                reg.put("reg_mac", getLocalMacAddress(mContext));
            }
            if (CommMessage.GetApuid()!=null&&CommMessage.GetApuid()!="") {
                reg.put("auid", CommMessage.GetApuid());
            }
        if(login_key == null || "".equals(login_key)) {
            return null;
        }
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        reg.put("imei", getIMEI(mContext));// 设备号
        reg.put("serialnumber", getSerialNumber());
        reg.put("client_uid", getDeviceId(mContext));
        return reg;
    }
    //找回密码获取验证码
    public Map<String, String> buildgetFindPassParamsMain(Context mContext,
          String username,String userphone,String mac ) {
      Map<String, String> reg = new HashMap<String, String>();
      addCommParam(reg, mContext);
      
      reg.put("reg_mac", mac);
      reg.put("reg_game_id", game_id);
      reg.put("phone", userphone);
      reg.put("plat_user_name", username);
      reg.put("action", "reset_password");
      reg.put("ac", "get_code");
      if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
          reg.put("auid", CommMessage.GetApuid());
      }
      if(login_key != null && !login_key.equals("")) {
          String keysign = Md5.buildSign(reg, login_key);// 签名
          reg.put("ticket", keysign);
      }
      reg.put("imei", getIMEI(mContext));// 设备号
      return reg;
  }
    
    //get新协议接口
    public Map<String, String> buildgetFindPassParamsMainNew(Context mContext,
            String userphone,String acs ,String actions,
            String code ) {
        Map<String, String> reg = new HashMap<String, String>();
        addCommParam(reg, mContext);
        
        reg.put("game_id", game_id);
        reg.put("phone", userphone);
        if (actions!=null) {
            reg.put("action", actions); 
        }
        if (code!=null) {
            reg.put("code", code);
        }
        
        reg.put("ac", acs);
        reg.put("androidid", getAndroidId(mContext));
        reg.put("deviceid", getDeviceId(mContext));
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        if(login_key != null && !login_key.equals("")) {
            String keysign = Md5.buildSign(reg, login_key);// 签名
            reg.put("ticket", keysign);
        }
        reg.put("imei", getIMEI(mContext));// 设备号
        return reg;
    }
    
    //sendpass
    public Map<String, String> buildSendPassParamsMain(Context mContext,
          String username,String userphone,String pass ,String mac,String code) {
      Map<String, String> reg = new HashMap<String, String>();
      addCommParam(reg, mContext);
      
      reg.put("reg_mac", mac);
      String Mpassword=Md5.md5Digest(pass);
      reg.put("password", Mpassword);
      reg.put("reg_game_id", game_id);
      reg.put("phone", userphone);
      reg.put("plat_user_name", username);
      reg.put("ac", "reset_password");
      reg.put("code", code);
      if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
          reg.put("auid", CommMessage.GetApuid());
      }
      if(login_key != null && !login_key.equals("")) {
          String keysign = Md5.buildSign(reg, login_key);// 签名
          reg.put("ticket", keysign);
      }
      reg.put("imei", getIMEI(mContext));// 设备号
      return reg;
  }

    /**
     * Not signed. userId is added only when the account lookup by plat_user_name returns a
     * non-null id.
     */
    public Map<String, String> buildRoleStatisParams(Context mContext) {
        Map<String, String> RoleParams = new HashMap<String, String>();
        addCommParam(RoleParams, mContext);
        RoleParams.put("userName", plat_user_name);
        if (DBHelper.getInstance(mContext).getAccountByName(plat_user_name).user_id != null) {
            RoleParams.put("userId", DBHelper.getInstance(mContext)
                .getAccountByName(plat_user_name).user_id);// 设置用户ID
        }
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            RoleParams.put("auid", CommMessage.GetApuid());
        }
        RoleParams.put("imei", getIMEI(mContext));
        return RoleParams;
    }

    /**
     * Not signed. It repeats several common values under capitalised keys. system_type from
     * CommMessage, when present, replaces the "android" value that addCommParam put.
     */
    public Map<String, String> buildRoleBasicMessage(Context mContext) {
        Map<String, String> RoleMessage = new HashMap<String, String>();
        addCommParam(RoleMessage, mContext);

        RoleMessage.put("SystemVersion", getSystemVersion());// 操作系统版本
        RoleMessage.put("SdkVersion", getSdkVersion(mContext));// SDK版本号
        RoleMessage.put("GameId", game_id);// 游戏ID
        RoleMessage.put("DitchId", channel_id);// 渠道标识
        RoleMessage.put("UserName", plat_user_name);// 平台用户名
        RoleMessage.put("MobileModel", getDevType());// 设备型号
        RoleMessage.put("UserId", DBHelper.getInstance(mContext)
                .getAccountByName(plat_user_name).user_id);// 设置用户ID

        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            RoleMessage.put("auid", CommMessage.GetApuid());
        }
        if (CommMessage.GetSystemType() != null
                && CommMessage.GetSystemType() != "") {
            RoleMessage.put("system_type", CommMessage.GetSystemType());
        }
        RoleMessage.put("imei", getIMEI(mContext));
        return RoleMessage;
    }

    /**
     * Returns null for an empty action, but only after the common fields are built. Account
     * resolution matches PayRequestParam, including writing the first account's name into
     * plat_user_name, and money is likewise multiplied by 100.
     */
    public Map<String, String> buildCommonPayParams(int money,
            String item_desc, String ext, String action, Context mContext) {
        Map<String, String> params = new HashMap<String, String>();
        addCommParam(params, mContext);
        if (action == null || "".equals(action))
            return null;
        DBHelper.SDK_ACCOUNT accts = getFirstAccountData(mContext);
        params.put("ac", action);

        if (plat_user_name == null || plat_user_name.equals("")) {
            if (accts == null)
                return null;
            plat_user_name = accts.user_name;
            params.put("plat_user_name", plat_user_name);
            params.put("uid", accts.user_id);
        } else {
            params.put("plat_user_name", plat_user_name);
            params.put("uid", DBHelper.getInstance(mContext)
                    .getAccountByName(plat_user_name).user_id);
        }

        params.put("money", String.valueOf(money * 100));
        params.put("item_desc", item_desc);
        params.put("ext", ext);
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            params.put("auid", CommMessage.GetApuid());
        }
        if(login_key == null || login_key.equals(""))
            return null;
        String keysign = Md5.buildSign(params, login_key);// 签名
        params.put("ticket", keysign);
        params.put("imei", getIMEI(mContext));// 设备号
        return params;
    }

    /**
     * Never returns null for a missing account. It sends an empty name and uid instead and, unlike
     * the pay builders, does not store the fallback name. remark is appended after signing, so it
     * is not covered by the ticket.
     */
    public Map<String, String> buildStatisticsParams(Context mContext,
            String process, String status,String remark) {
        DBHelper.SDK_ACCOUNT accts = getFirstAccountData(mContext);
        Map<String, String> params = new HashMap<String, String>();
        addCommParam(params, mContext);
        params.put("ac", "statistics");

        if (plat_user_name == null || plat_user_name.equals("")) {
            if (accts != null) {
                params.put("plat_user_name", accts.user_name);
                params.put("uid", accts.user_id);
            } else {
                params.put("plat_user_name", "");
                params.put("uid", "");
            }
        } else {
            params.put("plat_user_name", plat_user_name);
            params.put("uid", DBHelper.getInstance(mContext)
                    .getAccountByName(plat_user_name).user_id);
        }
        params.put("process", process);
        params.put("status", status);
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            params.put("auid", CommMessage.GetApuid());
        }
        if(login_key == null || login_key.equals(""))
            return null;
        String keysign = Md5.buildSign(params, login_key);// 签名
        params.put("ticket", keysign);
        params.put("imei", getIMEI(mContext));// 设备号
        params.put("serialnumber", getSerialNumber());
        params.put("client_uid", getDeviceId(mContext));
        params.put("remark", remark);
        return params;
    }

    /**
     * Prepaid-card payment. It has no fallback account, so plat_user_name must already be set.
     * Card number, password, face value and type are signed together with the amount in units of
     * one hundredth, so money 10 becomes "1000".
     */
    public Map<String, String> buildCardPayParams(Context mContext,
            String cardNum, String cardCode, String cardMoney,
            String cardType, int money, String item_desc, String ext) {
        Map<String, String> payParam = new HashMap<String, String>();
        addCommParam(payParam, mContext);
        payParam.put("ac", "szf_charge");
        payParam.put("plat_user_name", plat_user_name);
        payParam.put("uid", DBHelper.getInstance(mContext)
                .getAccountByName(plat_user_name).user_id);
        payParam.put("money", String.valueOf(money * 100));
        payParam.put("item_desc", item_desc);
        payParam.put("ext", ext);
        payParam.put("cardMoney", cardMoney);
        payParam.put("sn", cardNum);
        payParam.put("card_pwd", cardCode);
        payParam.put("card_type", cardType);
        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            payParam.put("auid", CommMessage.GetApuid());
        }
        if(login_key == null || "".equals(login_key))
            return null;
        String keysign = Md5.buildSign(payParam, login_key);// 签名
        payParam.put("ticket", keysign);
        payParam.put("imei", getIMEI(mContext));//设备号
        return payParam;
    }
    
    public String getGameId() {
        return game_id;
    }
    public String getChannelId() {
        return channel_id;
    }

    // 添加公共参数
    private void addCommParam(Map<String, String> reg, Context mContext) {
        if (reg == null) {
            return;
        }
        reg.put("game_id", game_id);// 游戏ID
        reg.put("channel_id", channel_id);// 渠道标识
        reg.put("sdk_version", getSdkVersion(mContext));// SDK版本号
        reg.put("svn_version", OBVIFEN_SDK_ANDROID_SVN_VERSION);// SVN版本号
        String version = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            version = packInfo.versionName+"."+packInfo.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        reg.put("app_ver", version);
        reg.put("mac", getLocalMacAddress(mContext));// 设备号
        if (mContext != null)
            reg.put("package_name", mContext.getPackageName());
        reg.put("system_version", getSystemVersion());// 操作系统版本
        reg.put("app_name", game_name);
        reg.put("system_type", "android");// 安卓系统
        reg.put("network_type", getNetworkType(mContext));// 网络类型
        reg.put("device_type", getDevType());// 设备型号

        // An empty value or "default" counts as absent and is replaced by the same fallback string
        // getLocalMacAddress returns.
        if (mobilemacsign!=null&&!mobilemacsign.equals("")&&!mobilemacsign.equals("default")) {
            reg.put("log_mac",  mobilemacsign);
        }else {
            reg.put("log_mac",  "02:00:00:00:00:00");
        }
        

        if (mobilemacfile!=null&&!mobilemacfile.equals("")&&!mobilemacfile.equals("default")) {
            reg.put("log_mac_file",  mobilemacfile);
        }else {
            reg.put("log_mac_file",  "02:00:00:00:00:00");
        }
        
     // Missing timestamps are sent as "0" rather than left out.
     if (logmactime!=null&&!logmactime.equals("")) {
         reg.put("log_mac_ctime",  logmactime);
    }else{
        reg.put("log_mac_ctime",  "0");
    }

    if (logfilectime!=null&&!logfilectime.equals("")) {
        reg.put("log_macfile_ctime",  logfilectime);
    }else{
        reg.put("log_macfile_ctime", "0");
    }
 //-----------imei
    if (logimei!=null&&!logimei.equals("")&&!logimei.equals("default")&&!logimei.equals("02:00:00:00:00:00")) {
        reg.put("log_imei",  logimei);
    }else{
        reg.put("log_imei",  "000000000000000");
    }
    
 if (logfileimei!=null&&!logfileimei.equals("")&&!logfileimei.equals("default")&&!logfileimei.equals("02:00:00:00:00:00")) {
     reg.put("log_imei_file",  logfileimei);
 }else{
     reg.put("log_imei_file",  "000000000000000");
 }
     if (logimeictime!=null&&!logimeictime.equals("")) {
         reg.put("log_imei_ctime",  logimeictime);
    }else{
        reg.put("log_imei_ctime", "0");
    }
    if (logfileimeictime!=null&&!logfileimeictime.equals("")) {
        reg.put("log_imeifile_ctime",  logfileimeictime);
   }else{
       reg.put("log_imeifile_ctime", "0");
   }

        
    }

    /**
     * Skips the common fields. The new password's digest is written to the static password before
     * login_key is checked, so it changes even when null is returned.
     */
    public Map<String, String> buildModifyPwdParams(String username,
            String old_pwd, String new_pwd, String ac) {
        if (ac == null || ac.equals(""))
            return null;
        Map<String, String> reg = new HashMap<String, String>();
        reg.put("ac", ac);
        password = Md5.md5Digest(new_pwd);
        reg.put("username", username);
        reg.put("game_id", game_id);
        reg.put("old_pwd", Md5.md5Digest(old_pwd));
        reg.put("new_pwd", password);

        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        if (CommMessage.GetSystemType() != null
                && CommMessage.GetSystemType() != "") {
            reg.put("system_type", CommMessage.GetSystemType());
        }
        if(login_key == null || "".equals(login_key))
            return null;
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        return reg;
    }

    /**
     * Like buildModifyPwdParams, it stores the digest of pwd in the static password before
     * deciding whether to return null.
     */
    public Map<String, String> buildBindEmailParams(String username,
            String pwd, String email, String ac) {
        if (ac == null || ac.equals(""))
            return null;
        Map<String, String> reg = new HashMap<String, String>();
        reg.put("ac", ac);
        password = Md5.md5Digest(pwd);
        reg.put("username", username);
        reg.put("game_id", game_id);
        reg.put("password", password);
        reg.put("email", email);

        if (CommMessage.GetApuid() != null && CommMessage.GetApuid() != "") {
            reg.put("auid", CommMessage.GetApuid());
        }
        if (CommMessage.GetSystemType() != null
                && CommMessage.GetSystemType() != "") {
            reg.put("system_type", CommMessage.GetSystemType());
        }
        if(login_key == null || "".equals(login_key))
            return null;
        String keysign = Md5.buildSign(reg, login_key);// 签名
        reg.put("ticket", keysign);
        return reg;
    }

    /**
     * Static, so it can run before getInstance. passwd is stored as given, while buildParams and
     * ResetPassword store a digest, so the form of password depends on which of them ran last.
     */
    public static void setAcctsInfo(final String username, final String userid,
            final String passwd) {
        plat_user_name = username;
        user_id = userid;
        password = passwd;
    }

    /**
     * Device-sign values filled by setDeviceSignWithKV and read by addCommParam; init resets only
     * the first two.
     */
    private String mobilemacsign="";
    private String mobilemacfile="";
    private String logmactime="";
    private String logfilectime="";
    private String logimei="";
    private String logfileimei="";
    private String logimeictime="";
    private String logfileimeictime="";
    /**
     * Takes the MAC reported by WifiInfo. When that is missing, empty, all zeros, ":::::" or the
     * fallback string itself, the method asks getMACAddress to read the network interfaces, and if
     * that gives an empty result it uses the fallback string.
     */
    public String getLocalMacAddress(Context mContext) {
        String Mac = "02:00:00:00:00:00";
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return Mac;
        }
        
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
            return Mac;
        }
        String MacAddress = info.getMacAddress();
        if (MacAddress == null || MacAddress.equals("")
                || MacAddress.equals("00:00:00:00:00:00")
                || MacAddress.equals(":::::")
                ||MacAddress.equals("02:00:00:00:00:00")) {
            String NetMacAddress = getMACAddress();
            if (NetMacAddress == null || NetMacAddress.equals("")) {
                Mac = "02:00:00:00:00:00";
            } else {
                // Calls getMACAddress a second time instead of reusing NetMacAddress, so the
                // interfaces are enumerated twice.
                Mac = getMACAddress();
            }
        } else {
          Mac = MacAddress;
          Log.e("TESTMAC", "mac:"+MacAddress);
        }
        return Mac;
    }
    
    /**
     * Returns the first interface whose hardware address formats to a non-empty string. Each byte
     * is written as two upper-case hex digits, so the signed byte -1 becomes "FF". Any exception
     * is swallowed and the last value reached is returned, which is the fallback string if nothing
     * was read.
     */
    public static String getMACAddress() {
        String macaddress="02:00:00:00:00:00";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) continue;
                
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));       
                // Removes the trailing colon left by the loop, so {0x0A, 0x1B} gives "0A:1B".
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                macaddress = buf.toString();
                Log.e("getMACAddress", macaddress);
                if (!macaddress.equals("")) {
                    return macaddress;
                }
            }
        } catch (Exception e) {
        }
        return macaddress;

    }
    
    /**
     * Reports "default" when the release string is null or empty.
     */
    public String getSystemVersion() {
        if (Build.VERSION.RELEASE == null || Build.VERSION.RELEASE.equals(""))
            return "default";
        else return Build.VERSION.RELEASE;
    }
    
    /**
     * Reports "default" when the model string is null or empty.
     */
    public String getDevType() {
        if (Build.MODEL == null || Build.MODEL.equals(""))
            return "default";
        else return Build.MODEL;
    }
    //获取serialnumber
    private String getSerialNumber(){
        String serialnumber = null;
        try {
            Class<?> c =Class.forName("android.os.SystemProperties");
            Method get =c.getMethod("get", String.class, String.class );
            serialnumber = (String) (get.invoke(c, "ro.serialno", "unknown" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (serialnumber == null) {
            serialnumber = "default";
        }
        return serialnumber;
    }
    
    //IMEI
    public String getIMEI(Context mContext) {
        String IMEI;
        String deviceid="default";
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        IMEI= telephonyManager.getDeviceId();
        if (IMEI == null || IMEI.equals("")) {
            deviceid=getLocalMacAddress(mContext);
        }else {
            deviceid=IMEI;
        }
        return deviceid;
    }
    
    
    
    /**
     * Ignores its context and returns the fixed SDK version.
     */
    public String getSdkVersion(Context mContext) {
        return sdk_version_s;
    }
    
    
    /**
     * Derives a UUID from hash codes: the Android ID hash gives the high 64 bits, and the device
     * id hash shifted left 32 bits, ORed with the SIM serial hash, gives the low 64 bits. The "" +
     * prefix turns a null value into the text "null", so missing values still hash. The result is
     * the UUID's 36-character text.
     */
    public String getDeviceId(Context mContext){
        String DeviceId="default";
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(), 
                             android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
         if (deviceUuid.toString()!=null&&!deviceUuid.toString().equals("")) {
            DeviceId =  deviceUuid.toString();
            
        }
        return DeviceId;
    }
    
 /**
  * A null Android ID becomes "null" through the concatenation; only an empty one is replaced by
  * the nine-zero fallback.
  */
 public String getAndroidId(Context mContext){
        
        String androidId = "";
        androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(), 
                             android.provider.Settings.Secure.ANDROID_ID);
         if (androidId.equals("")) {
            androidId =  "000000000";
            
        }
        return androidId;
    }


/**
 * Maps the active connection to a label. No connection gives "default", wifi gives "wifi", and
 * mobile subtypes map to "2g", "3g" or "4g" (LTE). An unlisted subtype uses its subtype name,
 * except that TD-SCDMA, WCDMA and CDMA2000 become upper-case "3G". Other connection types stay
 * "default".
 */
public String getNetworkType(Context mContext) {
    ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(
            Context.CONNECTIVITY_SERVICE);
    String network = "default";
    NetworkInfo info = cm.getActiveNetworkInfo();
    if (info == null)
        network = "default";
    else if (info.getType() == ConnectivityManager.TYPE_WIFI)
        network = "wifi";
    else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
        int subType = info.getSubtype();
        if (subType == TelephonyManager.NETWORK_TYPE_EDGE
                || subType == TelephonyManager.NETWORK_TYPE_GPRS
                || subType == TelephonyManager.NETWORK_TYPE_CDMA
                || subType == TelephonyManager.NETWORK_TYPE_1xRTT
                || subType == TelephonyManager.NETWORK_TYPE_IDEN)
            network = "2g";
        else if (subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                || subType == TelephonyManager.NETWORK_TYPE_HSPA
                || subType == TelephonyManager.NETWORK_TYPE_HSUPA
                || subType == TelephonyManager.NETWORK_TYPE_EHRPD
                || subType == TelephonyManager.NETWORK_TYPE_UMTS
                || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
              || subType == TelephonyManager.NETWORK_TYPE_HSPAP)
            network = "3g";
        else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
            network = "4g";
        } else {
            String _strSubTypeName = info.getSubtypeName();
            if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                    || _strSubTypeName.equalsIgnoreCase("WCDMA")
                    || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                network = "3G";
            } else
                network = _strSubTypeName;
            if (network.equals("") || network == null)
                network = "default";
        }

    }
    return network;
}
    

    /**
     * Returns the first entry of the database's valid accounts, or null when there are none; the
     * pay and statistics builders use it as the fallback account.
     */
    private DBHelper.SDK_ACCOUNT getFirstAccountData(Context mContext) {
        ArrayList<DBHelper.SDK_ACCOUNT> accts_array = DBHelper.getInstance(mContext)
                .getAllValidAccounts();
        if (accts_array.size() > 0) {
            return accts_array.get(0);
        }

        return null;
    }

    public String getUserName() {
        return plat_user_name;
    }
    public String getYuanpassword() {
        return yuanpassword;
    }
    public String getYuanpfusername() {
        return yuanpfusername;
    }
    
    public String getSvnVersion() {
        return OBVIFEN_SDK_ANDROID_SVN_VERSION;
    }
    
    /**
     * Ignores null or empty input. Otherwise it updates the plain password and its digest
     * together, so later builders that hash yuanpassword agree with password.
     */
    public void ResetPassword(String pass){
        if (pass!=null&&!pass.equals("")) {
            yuanpassword=pass;
            password = Md5.md5Digest(pass);
        }
        
    }

    /**
     * On mobile data, returns the first non-loopback IPv4 address found across all interfaces. On
     * wifi, it converts WifiInfo's integer address. It returns null with no connection, with
     * another connection type, or when no such address is found.
     */
    public static String getIPAddress(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 当前使用2G/3G/4G网络
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        NetworkInterface intf = en.nextElement();
                        Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// 当前使用无线网络
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return intIP2StringIP(wifiInfo.getIpAddress());// 得到IPV4地址
            }
        } else {
            // 当前无网络连接
            return null;
        }
        return null;
    }

    /**
     * 将得到的int类型的IP转换为String类型
     */
    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
                + "." + (ip >> 24 & 0xFF);
    }

    // 添加设备信息
    public void addDeviceMess(Map<String, String> reg, Context mContext) {
        if (reg == null) {
            return;
        }
        reg.put("game_id", game_id);// 游戏ID
        reg.put("channel_id", channel_id);// 渠道标识
        reg.put("sdk_version", getSdkVersion(mContext));// SDK版本号
        reg.put("mac", getLocalMacAddress(mContext));// 设备号
        reg.put("svn_version", OBVIFEN_SDK_ANDROID_SVN_VERSION);// SVN版本号
        if (mContext != null) {
            reg.put("package_name", mContext.getPackageName());
        }

        reg.put("system_version", getSystemVersion());// 操作系统版本
        reg.put("system_type", "android");// 安卓系统
        reg.put("network_type", getNetworkType(mContext));// 网络类型
        reg.put("device_type", getDevType());// 设备型号
    }

    /**
     * Lists all installed packages and keeps those whose flags lack FLAG_SYSTEM. The masked value
     * is either 0 or FLAG_SYSTEM, so the <= 0 test keeps exactly the non-system packages.
     */
    public static List<PackageInfo> getAllApps(Context context) {
        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        PackageManager pManager = context.getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = paklist.get(i);
            // 判断是否为非系统预装的应用程序
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // customs applications
                apps.add(pak);
            }
        }
        return apps;
    }

  //获取SD卡数据
    private String readSDCard() throws IOException {
        String filename = Environment.getExternalStorageDirectory()
              .getCanonicalPath()+"/obvifen/qdazzleinfo";
        if (!isFileExist(filename)) {
            return "default";
        }
        String uniqueid = "default";
        StringBuilder sb=new StringBuilder("");
        if (Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
            FileInputStream input = new FileInputStream(filename);
            byte[] temp = new byte[1024];
            int len = 0;
            while ((len = input.read(temp)) > 0) {
                sb.append(new String(temp, 0, len));
            }
            input.close();
        }
        uniqueid=sb.toString();
        return uniqueid;
    }
    /**
     * Any exception raised while checking the path is reported as false, the same as a file that
     * does not exist.
     */
    private boolean isFileExist(String strFile){
        try{
            File f = new File(strFile);
            if(f.exists()){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            return false;
        }
    }
}
