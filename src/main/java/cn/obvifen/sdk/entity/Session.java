/*
 * Keeps the login session in the "csdksession" SharedPreferences file and rebuilds it for later
 * requests. parseJson overwrites all seven stored keys from the reply's "Session" sub-object.
 * getLastSessionAsJson turns them back into a JSON object under the same single-letter keys,
 * leaving out values still at their markers. Both go through the static Req.context, so it must be
 * set first; the single-field getters and clear take a Context argument instead. An empty string
 * or Integer.MIN_VALUE is the "missing" marker throughout.
 */
package cn.obvifen.sdk.entity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.login.utils.Req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录会话信息，保存在csdksession中
 */
public class Session implements JsonParseInterfaceCallback{
	
	
	/**
	 * Public so other code can address the session block by name.
	 */
	public static final String _Session_Json_Name="Session";	
	
	//用户账号名
	private static final String _Session_UserAccount = "a";
	//保持会话的SessionId
	private static final String _Session_SessionId = "b";
	//用户ID 服务器记录用户ID
	private static final String _Session_UserId = "c";
	//登录手机号
	private static final String _Session_MobilePhone = "d";
	//是否是VIP
	private static final String _Session_IsVip = "e";
	//登录邮箱
	private static final String _Session_Email = "f";
	//第三方账号
	private static final String _Session_External = "g";
	

	@Override
	public String getShortName() {
		return _Session_Json_Name;
	}

	@Override
	public JSONObject buildJson() {
		// A new empty object on each call; the saved session is exposed through
		// getLastSessionAsJson instead.
		JSONObject json = new JSONObject();
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		if(json == null) return;
		JSONObject myJson = (JSONObject) json.opt(getShortName());
		// With no "Session" block the stored session stays untouched, unlike a present but empty
		// block, which resets every key.
		if(myJson == null) return;
		
		// Without Req.context nothing is saved and no error is raised.
		if(Req.context==null) return;
		SharedPreferences sp = Req.context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
		if(sp!=null){
			Logger.print_red("-------更新SDK Session-------");
			
			String userAccount = myJson.optString(_Session_UserAccount, "");
			
			String sessionId = myJson.optString(_Session_SessionId, "");
			
			int userId = myJson.optInt(_Session_UserId, Integer.MIN_VALUE);
						
			String mobilePhone = myJson.optString(_Session_MobilePhone, "");
			
			int isVIP = myJson.optInt(_Session_IsVip, Integer.MIN_VALUE);			

			String email = myJson.optString(_Session_Email, "");

			String external = myJson.optString(_Session_External, "");
			
			
			

			// All seven keys are written in one edit, so a block carrying only "a" and "b" stores
			// userId and isVIP as Integer.MIN_VALUE and blanks the other strings.
			SharedPreferences.Editor editor = sp.edit();

			editor.putString(_Session_UserAccount, userAccount);
			editor.putString(_Session_SessionId, sessionId);
			editor.putInt(_Session_UserId, userId);
			editor.putString(_Session_MobilePhone, mobilePhone);
			editor.putInt(_Session_IsVip, isVIP);
			editor.putString(_Session_Email, email);
			editor.putString(_Session_External, external);

			// commit writes synchronously, so getLastSessionAsJson sees the new session right
			// away.
			editor.commit();
		}
		
	}
	
	/**
	 * Example: a stored account "x" and userId 7, with all else at markers, give {"a":"x","c":7};
	 * with no context the result is {}.
	 */
	public static JSONObject getLastSessionAsJson(){
		JSONObject json = new JSONObject();
		if(Req.context==null) return json;
		SharedPreferences sp = Req.context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
		if(sp!=null){
			
			String userAccount = sp.getString(Session._Session_UserAccount, "");
			
			String sessionId = sp.getString(Session._Session_SessionId, "");
			
			int userId = sp.getInt(Session._Session_UserId,Integer.MIN_VALUE);
						
			String mobilePhone = sp.getString(Session._Session_MobilePhone, "");
			
			int isVIP = sp.getInt(Session._Session_IsVip, Integer.MIN_VALUE);	
			

			String email = sp.getString(Session._Session_Email, "");

			String external = sp.getString(Session._Session_External, "");
			
			
			Logger.print_red("-------取出SDK Session-------");
			try{
				if(!userAccount.equals(""))
					json.put(Session._Session_UserAccount, userAccount);
				
				if(!sessionId.equals(""))
					json.put(Session._Session_SessionId, sessionId);
				
				// A stored value equal to Integer.MIN_VALUE cannot be told apart from an absent
				// one and is left out.
				if(userId!=Integer.MIN_VALUE)
					json.put(Session._Session_UserId, userId);
				
				if(!mobilePhone.equals(""))
					json.put(Session._Session_MobilePhone, mobilePhone);
				
				if(isVIP!=Integer.MIN_VALUE)
					json.put(Session._Session_IsVip, isVIP);
				
				if(!email.equals(""))
					json.put(Session._Session_Email, email);
				
				if(!external.equals(""))
					json.put(Session._Session_External, external);
			}catch(JSONException e){
				// The failure is only logged; the method still returns whatever keys were put
				// before it.
				e.printStackTrace();
			}
			
		}
		
		
		return json;
	}
	
	/**
	 * Returns "" when the context is null or no account was saved.
	 */
	public static String getUserAccount(Context context){
		String userAccount = "";
		if(context != null){
			SharedPreferences sp =context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sp != null){
				userAccount = sp.getString(_Session_UserAccount, "");
			}
		}
		return userAccount;
	}
	
	public static String getSessionId(Context context){
		String sessionId = "";
		if(context != null){
			SharedPreferences sp =context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sp != null){
				sessionId = sp.getString(_Session_SessionId, "");
			}
		}
		return sessionId;
	}

	public static int getUserId(Context context){
		int userId = Integer.MIN_VALUE;
		if(context != null){
			SharedPreferences sp =context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sp != null){
				userId = sp.getInt(_Session_UserId, Integer.MIN_VALUE);
			}
		}
		return userId;
	}
	
	public static String getMobilePhone(Context context){
		String mobilePhone = "";
		if(context != null){
			SharedPreferences sp =context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sp != null){
				mobilePhone = sp.getString(_Session_MobilePhone, "");
			}
		}
		return mobilePhone;
	}
	
	/**
	 * Returns the stored int as the server sent it, or Integer.MIN_VALUE when unknown.
	 */
	public static int isVIP(Context context){
		int isVip = Integer.MIN_VALUE;
		if(context != null){
			SharedPreferences sp =context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sp != null){
				isVip = sp.getInt(_Session_IsVip, Integer.MIN_VALUE);
			}
		}
		return isVip;
	}
	
	public static String getEmail(Context context){
		String email = "";
		if(context !=null){
			SharedPreferences sp = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sp != null){
				email = sp.getString(_Session_Email, "");
			}
		}
		return email;
	}
	
	
	/**
	 * Writes the "missing" markers instead of removing keys. The getters and getLastSessionAsJson
	 * then treat the session exactly like one that was never saved.
	 */
	public static void clear(Context context){
		if(context==null) return;
		SharedPreferences sp = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
		if(sp!=null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(_Session_UserAccount,"");
			editor.putString(_Session_SessionId,"");
			editor.putInt(_Session_UserId,Integer.MIN_VALUE);
			editor.putString(_Session_MobilePhone,"");
			editor.putInt(_Session_IsVip,Integer.MIN_VALUE);
			editor.putString(_Session_Email,"");
			editor.putString(_Session_External,"");
			editor.commit();
		}
	}
	
}
