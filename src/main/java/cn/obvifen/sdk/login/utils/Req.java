/*
 * Client-side entry point for the account and payment server calls. Most methods follow the same
 * path: get a JSON body from a request factory (RequestJsonFactory for account calls,
 * PayRequestJsonFactory for payment calls), look up the URL in RequestURL.RID, post through
 * GetDataImpl.doRequest, then turn the response text into a result object with JsonUtil. Account
 * calls return typed results, and all but registration return null when no response arrives; most
 * payment calls return the raw response text after also handing it to JsonUtil with Session.class.
 * The static context is the shared state given to every factory and to GetDataImpl. URLGet fetches
 * a URL by plain GET and returns its body lines, and two inner classes hand hostname and
 * certificate checks to the platform defaults.
 */
package cn.obvifen.sdk.login.utils;

import android.content.Context;

import cn.obvifen.sdk.common.utils.GetDataImpl;
import cn.obvifen.sdk.common.utils.JsonUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.config.RequestURL;
import cn.obvifen.sdk.entity.GameLoginResult;
import cn.obvifen.sdk.entity.Result;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.logentity.GameLogin;
import cn.obvifen.sdk.logresult.BindUnbindPhoneResult;
import cn.obvifen.sdk.logresult.GeneratedAccountResult;
import cn.obvifen.sdk.logresult.LoginVerifyResult;
import cn.obvifen.sdk.logresult.ModifyPasswordResult;
import cn.obvifen.sdk.logresult.OneKeyGameResult;
import cn.obvifen.sdk.logresult.UserLoginResult;
import cn.obvifen.sdk.logresult.UserRegisterResult;
import cn.obvifen.sdk.logresult.VerifyCodeResult;
import cn.obvifen.sdk.pay.entity.Charge;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.pay.entity.Pay;
import cn.obvifen.sdk.pay.entity.TelecomPay;
import cn.obvifen.sdk.pay.entity.YysChargeResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class Req {
	/**
	 * Read by every request method to reach the factories and the network layer; written only by
	 * the private constructor.
	 */
	public static Context context=null;
	private Req(){
	}
	private Req(Context c){
		context=c;
	}
	
	/**
	 * Initialized by the JVM on the first getInstance call, so the shared instance is created
	 * lazily and once, using the static context as it stands at that moment.
	 */
	private static class ReqHolder{
		private static Req instanc=new Req();
		private static Req instance=new Req(context);
	}
	
	/**
	 * Every call returns the same instance held by ReqHolder, whatever argument is given.
	 */
	public static Req getInstance(Context c){
		return ReqHolder.instance;
	}
	
	/**
	 * Returns null when doRequest yields no response; otherwise the whole response is parsed into
	 * Result.
	 */
	public Result doValidUser(){
		JSONObject json = RequestJsonFactory.getInstance(context).getValidUserRequestJSON();
		 
		Logger.print_red("Request_Jason",json.toString());
		
		String reqUrl = RequestURL.RID.VALID_USER.getUrl(); 

		Logger.print_red("Request_Url",reqUrl);
		
		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,json.toString());
		if (rsp == null) {
			return null;
		}
		
		Logger.print_red("Response_Jason_String",rsp);
		
		// The cast matches the class passed to the parser, so both must be changed together.
		return (Result) JsonUtil.parseJsonObjectNotShortName(Result.class, rsp);
	}

	public GameLoginResult doGameLogin(GameLogin gameLogin){
		JSONObject json = RequestJsonFactory.getInstance(context).getGameLoginRequestJSON(gameLogin);
		
		Logger.print_red("doGameLogin() - Request_Jason",json.toString());
		
		String reqUrl = RequestURL.RID.GAME_LOGIN.getUrl(); 

		Logger.print_red("doGameLogin() - Request_Url",reqUrl);
		
		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,json.toString());
		if (rsp == null) {
			return null;
		}
		
		Logger.print_red("doGameLogin() - Response_Jason_String",rsp);
		
		return (GameLoginResult) JsonUtil.parseJsonObjectNotShortName(GameLoginResult.class, rsp);
	}
	
	//登陆
	public UserLoginResult doUserLogin(String username,String password,int login_type,String vcode){
		// login_type and vcode are passed unchanged to the factory, which decides how they appear
		// in the body.
		JSONObject json = RequestJsonFactory.getInstance(context).getLoginRequestJSON(username,password,login_type,vcode);
		
		Logger.print_red("doUserLogin() - Request_Jason",json.toString());
		
		String reqUrl = RequestURL.RID.USER_LOGIN.getUrl(); 
		
		Logger.print_red("doUserLogin() - Request_Url",reqUrl);
		
		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,json.toString());
		if (rsp == null) {
			return null;
		}
		
		Logger.print_red("doUserLogin() - Response_Jason_String",rsp);
		
		return (UserLoginResult) JsonUtil.parseJsonObjectNotShortName(UserLoginResult.class, rsp);
	}
	
	// 获取用户账号
	public GeneratedAccountResult doGeneratedAccount() {
		JSONObject json = RequestJsonFactory.getInstance(context)
				.getGeneratedAccountRequestJSON();

		Logger.print_red("doGeneratedAccount() - Request_Jason",
				json.toString());
		
		// The URL comes from the RID entry through getUrl, as for every account call; payment
		// calls use getPayUrl instead.
		String reqUrl = RequestURL.RID.GET_GENERATED_ACCOUNT.getUrl();

		Logger.print_red("doGeneratedAccount() - Request_Url",
				reqUrl);
		
		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl, json.toString());
		if (rsp == null) {
			return null;
		}
		
		Logger.print_red("doGeneratedAccount() - Response_Jason_String",
				rsp);

		return (GeneratedAccountResult) JsonUtil.parseJsonObjectNotShortName(GeneratedAccountResult.class, rsp);
	}
	
	// 注册用户
	public UserRegisterResult doUserRegister(String username, String password,String generatedAccount) {

		JSONObject json = RequestJsonFactory.getInstance(
				context).getRegisterRequestJSON(username, password,generatedAccount);
		Logger.print_red("doUserRegister() - Request_Jason",
				json.toString());

		String reqUrl = RequestURL.RID.USER_REGISTER
				.getUrl();

		Logger.print_red("doUserRegister() - Request_Url",
				reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());
		Logger.print_red("doUserRegister() - Response_Jason_String",
				rsp);

		return (UserRegisterResult) JsonUtil.parseJsonObjectNotShortName(UserRegisterResult.class,rsp);
	}
	
	// 一键注册
	public OneKeyGameResult doOneKeyGame() {
		// Takes no input; the body comes entirely from the factory's own data.
		JSONObject json = RequestJsonFactory.getInstance(context).getOneKeyGameRequestJSON();
		Logger.print_red("doOneKeyGame() - Request_Jason",json.toString());

		String reqUrl = RequestURL.RID.ONE_KEY_GAME.getUrl();
		Logger.print_red("doOneKeyGame() - Request_Url",reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl, json.toString());
		if (rsp == null) {
			return null;
		}
		
		Logger.print_red("doOneKeyGame() - Response_Jason_String", rsp);
		return (OneKeyGameResult) JsonUtil.parseJsonObjectNotShortName(OneKeyGameResult.class, rsp);
	}

	// 获取验证码
	public VerifyCodeResult doVerifyCode(String userAccount, String mobilePhone) {
		JSONObject json = RequestJsonFactory.getInstance(context)
				.getVerifyCodeRequestJSON(userAccount, mobilePhone);
		Logger.print_red("doVerifyCode() - Request_Jason",json.toString());

		String reqUrl = RequestURL.RID.GET_VERIFY_CODE.getUrl();
		Logger.print_red("doVerifyCode() - Request_Url",reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl, json.toString());
		if (rsp == null) {
			return null;
		}
		
		Logger.print_red("doVerifyCode() - Response_Jason_String", rsp);
		return (VerifyCodeResult) JsonUtil.parseJsonObjectNotShortName(VerifyCodeResult.class, rsp);
	}
	
	/**
	 * 获取账号验证信息
	 */
	public LoginVerifyResult doGetAccountVerify() {
		// Follows the same request path as the other account calls but writes no log lines.
		JSONObject json = RequestJsonFactory.getInstance(context).getAccountVerifyJSON();
		String reqUrl = RequestURL.RID.GET_ACCOUNT_VERIFY_CODE.getUrl();
		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl, json.toString());
		if (rsp == null) {
			return null;
		}
		return (LoginVerifyResult) JsonUtil.parseJsonObjectNotShortName(LoginVerifyResult.class, rsp);
	}
	
	// 修改密码
	public ModifyPasswordResult doModifyPassword(String userAccount, String oldPassword, String newPassword) {
		JSONObject json = RequestJsonFactory.getInstance(context).getModifyPasswordRequestJSON(userAccount, oldPassword, newPassword);
		Logger.print_red("doModifyPassword() - Request_Jason",json.toString());

		String reqUrl = RequestURL.RID.MODIFY_PASSWORD.getUrl();
		Logger.print_red("doModifyPassword() - Request_Url",reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl, json.toString());
		if (rsp == null) {
			return null;
		}
		
		Logger.print_red("doModifyPassword() - Response_Jason_String", rsp);
		return (ModifyPasswordResult) JsonUtil.parseJsonObjectNotShortName(ModifyPasswordResult.class, rsp);
	}

	// 绑定和解绑手机
	public BindUnbindPhoneResult doBindUnbindPhone(String userAccount, String mobilePhone, String verifyCode, int operType) {
		// operType is forwarded unchanged; the factory's body decides whether the call binds or
		// unbinds.
		JSONObject json = RequestJsonFactory.getInstance(context).getBindUnbindRequestJSON(userAccount, mobilePhone, verifyCode, operType);
		Logger.print_red("doBindUnbindPhone() - Request_Jason",json.toString());

		String reqUrl = RequestURL.RID.BIND_UNBIND_PHONE.getUrl();
		Logger.print_red("doBindUnbindPhone() - Request_Url",reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl, json.toString());
		if (rsp == null) {
			return null;
		}
		Logger.print_red("doBindUnbindPhone() - Response_Jason_String", rsp);
		return (BindUnbindPhoneResult) JsonUtil.parseJsonObjectNotShortName(BindUnbindPhoneResult.class, rsp);
	}
	
	/**
	 * 获取 充值列表
	 */
	public String doPaymentList(ChargeStyle chargeStyle) {

		JSONObject json = PayRequestJsonFactory.getInstance(
				context).getPaylistRequestJSON(chargeStyle);

		// getPayUrl picks the payment address for the RID entry, unlike the getUrl used by account
		// calls.
		String reqUrl = RequestURL.RID.GET_PAYLIST.getPayUrl();

		String rsp =GetDataImpl.getInstance(context).doRequest(reqUrl, json.toString());

		// The parse result is not kept; the caller receives the raw response text and parses it
		// itself.
		JsonUtil.parseJsonObject(Session.class, rsp);
		return rsp;
	}

	/**
	 * 普通充值
	 */
	public String doCharge(Pay pay) {

		JSONObject json = PayRequestJsonFactory.getInstance(
				context).getChargeRequestJSON(pay);

		String reqUrl = RequestURL.RID.GET_CHARGE.getPayUrl();

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl, json.toString());

		JsonUtil.parseJsonObject(Session.class, rsp);
		return rsp;
	}

	/**
	 * 卡类充值
	 */
	public String doChargeCard(Pay pay, Charge charge) {

		JSONObject json = PayRequestJsonFactory.getInstance(
				context).getChargeCardRequestJSON(pay, charge);

		// Uses the same GET_CHARGE URL as doCharge; only the body differs, by also carrying the
		// charge entity.
		String reqUrl = RequestURL.RID.GET_CHARGE.getPayUrl();

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl, json.toString());

		JsonUtil.parseJsonObject(Session.class, rsp);

		return rsp;
		
	}

	/**
	 * 电信支付
	 */
	public YysChargeResult doYysCharge(Pay pay, TelecomPay telecomPay) {

		JSONObject json = PayRequestJsonFactory.getInstance(context).getYysChargeRequestJSON(pay, telecomPay);
		Logger.print_red("doYysCharge() Request Jason -" + json.toString());

		// Also posts to GET_CHARGE; the telecom entity in the body is the difference from the
		// other charge calls.
		String reqUrl = RequestURL.RID.GET_CHARGE.getPayUrl();
		Logger.print_red("doYysCharge() Request_Url - " + reqUrl);

		String rsp = GetDataImpl.getInstance(context).doRequest(reqUrl,
				json.toString());
		 

		JsonUtil.parseJsonObject(Session.class, rsp);

		// A null or empty response returns null before any parsing; logging only happens for a
		// non-empty response.
		if (rsp!=null&&!"".equals(rsp)) {
			Logger.print_red("doYysCharge() Response Jason -" + rsp);
		} else {
			return null;
		}
		JSONObject respJson = null;
		try {
			// Malformed text makes the JSONObject constructor throw JSONException, which is caught
			// so the method returns null.
			respJson = new JSONObject(rsp);
			if (respJson == null) {
				return null;
			}
			YysChargeResult rt1 = new YysChargeResult();
		
			// The result object fills its own fields from the parsed response.
			rt1.parseJson(respJson);
		
			return rt1;
		} catch (JSONException e) {
			 
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null for a null or empty path, when NetworkImpl gives no client, for any status
	 * other than 200, and on protocol or IO errors; otherwise it returns the body lines without
	 * terminators, e.g. body "a\nb" gives ["a","b"] and an empty body gives an empty list.
	 */
	public List<String> URLGet(String path) {
		if(path==null||path.length()==0){
			return null;
		}
		List<String> result = new ArrayList<String>();
		HttpClient httpClient = NetworkImpl.getHttpClient(context);
		if (httpClient == null) {
			return null;
		}
		HttpGet httpGet = new HttpGet(path);
		HttpResponse response = null;
		try {
			response = httpClient.execute(httpGet);
			int status = response.getStatusLine().getStatusCode();
			// Only 200 counts as success; another 2xx code such as 204 still returns null.
			if (status == 200) {
				// InputStreamReader without a charset decodes with the platform default.
				BufferedReader in = new BufferedReader(
						new InputStreamReader(response.getEntity()
								.getContent()));
				String line = "";
				while(true){
					line = in.readLine();
					// Each line is logged before the null check, so the end of the stream is
					// logged as null too.
					Logger.print_red("----lx----"+line);
					if(line!=null){
						result.add(line);
					}else{
						break;
					}
				}
				in.close();
				return result;
			}
			return null;
		} catch (ClientProtocolException e) {

			return null;
		} catch (IOException e) {

			return null;
		}
	}
	/**
	 * Hands every check to the default HttpsURLConnection verifier, so it accepts exactly the
	 * hosts the platform would.
	 */
	private class MyHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}

	/**
	 * Wraps the platform's default X509 trust manager and passes every check to it.
	 */
	private class MyTrustManager implements X509TrustManager {

		// checks are delegated to the platform's default trust store
		private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

		/**
		 * Passing a null KeyStore makes the factory use the system default trust store; the first
		 * X509TrustManager found is returned, or null if none exists or setup fails.
		 */
		private X509TrustManager findDefaultTrustManager() {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager trustManager : factory.getTrustManagers()) {
					if (trustManager instanceof X509TrustManager) {
						return (X509TrustManager) trustManager;
					}
				}
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			// With no default manager available, every client chain is rejected by throwing.
			if (defaultTrustManager == null) {
				throw new CertificateException("No default trust manager");
			}
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			// With no default manager available, every server chain is rejected the same way.
			if (defaultTrustManager == null) {
				throw new CertificateException("No default trust manager");
			}
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			if (defaultTrustManager == null) {
				// No default manager means no accepted issuers, so an empty array is returned.
				return new X509Certificate[0];
			}
			return defaultTrustManager.getAcceptedIssuers();
		}

	}
}
