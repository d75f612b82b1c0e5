/*
 * Parses the "GameLoginResp" block of a login reply into public fields and persists most of them
 * to the "csdkbaseinfo" SharedPreferences file, where SdkBaseInfo reads them back under the same
 * single-letter keys. parseJson is the only entry point. It copies each value with a default of ""
 * or Integer.MIN_VALUE, hands the IMSI to DevUtil, then writes the preferences through the static
 * Req.context. When Req.context is null the fields are still filled but nothing is written to
 * preferences.
 */
package cn.obvifen.sdk.entity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.login.utils.Req;

import org.json.JSONObject;

public class GameLoginRespResult implements JsonParseInterfaceCallback{
	
	
	/**
	 * Key of the sub-object inside the reply; parseJson reads nothing outside it.
	 */
	private final String _Game_Login_Result_Resp_Json_Name="GameLoginResp";
	
	//客服qq
	private final String _servQQ="a";
	//客服电子邮箱
	private final String _servEmail="b";
	//客服电话
	private final String _servTel="c";
	//论坛链接
	private final String _bbsUrl="d";
	//找回密码短信
	private final String _backPwdSms="e";
	//找回密码发送端口
	private final String _backPwdSpNumber="f";
	//用户服务协议页面
	private final String _userAgreementUrl="g";
	//是否显示更多游戏
	private final String _showMoregame="h";
	//充值 电话
	private final String _chargeTel="m";
	//充值 QQ
	private final String _chargeQQ="n";
	//充值 Email
	private final String _chargeEmail="o";
	//电信支付id，用逗号分隔
	private final String _canUseTelecomChargePaymentIds="s";
	 
	//客户端获取到的IMSI
	private final String _firstIMSIFromServer="u";
	
	
	
	//QQ登录配置
	private final String _qqLoginConfig="i";
	//新浪微博配置
	private final String _sinaLoginConfig="j";
	//短信上报服务器超时时间
	private final String _smsReportTimeout="r";
	//短信总超时时间
	private final String _smsAllTimeout="t";
	
	
	
	public String canUseTelecomChargePaymentIds = "";
	public String chargeTel = "";
    public String chargeQQ = "";
    public String chargeEmail = "";
    public String servQQ = "";
    public String servEmail = "";
    public String servTel = "";
    public String bbsUrl = "";
    public String backPwdSms = "";
    public String backPwdSpNumber = "";
    public String userAgreementUrl = "";    
    /**
     * Integer.MIN_VALUE marks "not sent", distinct from any flag value the server returns.
     */
    public int showMoregame = Integer.MIN_VALUE;
    public String firstIMSIFromServer = "";
	
	@Override
	public String getShortName() {
		return _Game_Login_Result_Resp_Json_Name;
	}
	
	@Override
	public JSONObject buildJson() {
		return null;
	}
	
	@Override
	public void parseJson(JSONObject json) {
		if(json == null) return;
		// A reply without this key gives null and leaves every field and stored preference as it
		// was.
		JSONObject myJson = (JSONObject) json.opt(getShortName());
	
			
			if(myJson != null){
				servQQ = myJson.optString(_servQQ, "");
			
				servEmail = myJson.optString(_servEmail, "");
	
				servTel = myJson.optString(_servTel, "");
				
				bbsUrl = myJson.optString(_bbsUrl, "");
				
				
				chargeTel = myJson.optString(_chargeTel, "");
				chargeQQ = myJson.optString(_chargeQQ, "");			
				chargeEmail = myJson.optString(_chargeEmail, "");
				
				
				backPwdSms = myJson.optString(_backPwdSms, "");
				backPwdSpNumber = myJson.optString(_backPwdSpNumber, "");
				userAgreementUrl = myJson.optString(_userAgreementUrl, "");
				// optInt also accepts a numeric string such as "1"; a missing or non-numeric value
				// keeps Integer.MIN_VALUE.
				showMoregame = myJson.optInt(_showMoregame,Integer.MIN_VALUE);
				
				firstIMSIFromServer = myJson.optString(_firstIMSIFromServer,"");
	            // This runs before the preferences step, so the IMSI is passed on even when
	            // Req.context is null; it is not written to csdkbaseinfo.
	            DevUtil.saveFirstIMSIFromServer(firstIMSIFromServer);
	            
				canUseTelecomChargePaymentIds = myJson.optString(_canUseTelecomChargePaymentIds,"");
				
				
				Logger.print_red("canUseTelecomChargePaymentIds="+canUseTelecomChargePaymentIds);
				
				
				{
					// Returning here skips only persistence; the fields above already hold the new
					// values.
					if(Req.context==null) return;
					SharedPreferences sp = Req.context.getSharedPreferences("csdkbaseinfo", Context.MODE_PRIVATE);
					if(sp == null) return;
					Logger.print_red("-------更新SDKBaseInfo-------");
					SharedPreferences.Editor editor = sp.edit();				
					// These are the same letters the SdkBaseInfo getters use, e.g. "a" for servQQ,
					// so the two sets of keys must stay in step.
					editor.putString(_servQQ,servQQ);
					editor.putString(_servEmail,servEmail);
					editor.putString(_servTel,servTel);
					editor.putString(_bbsUrl,bbsUrl);
					
					editor.putString(_backPwdSms, backPwdSms);
					editor.putString(_backPwdSpNumber,backPwdSpNumber);
					editor.putString(_userAgreementUrl, userAgreementUrl);
					editor.putInt(_showMoregame, showMoregame);					
					editor.putString(_chargeTel, chargeTel);
					editor.putString(_chargeQQ, chargeQQ);			
					editor.putString(_chargeEmail, chargeEmail);
					
					editor.putString(_canUseTelecomChargePaymentIds, canUseTelecomChargePaymentIds);
					
					// commit writes synchronously, so a getter called right after sees the new
					// values.
					editor.commit();
				}
					
			}
	}
		
	public static GameLoginRespResult _default(){
		return new GameLoginRespResult();
	}
};
