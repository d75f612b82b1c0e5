/*
 * Input checks for account forms. The String methods return IS_OK or a localized error text looked
 * up by resource name; the boolean methods check only presence and length.
 */
package cn.obvifen.sdk.login.utils;

import android.content.Context;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.ResourceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 一些必要的检测类
 * 
 */
public class Checker {

    /**
     * 返回IS_OK代表符合规则，否则返回的字符串是错误原因
     */
	public static String IS_OK="OK";//if return OK ,means is ok
    /**
     * 检测用户名规则
     */
    public static String checkUsername(String usr,Context context ){
    	if(usr == null || usr.equals("") )
    		return ResourceUtil.getStringFromRes(context,ResUtil.getStringId(context,"obvifen_username_empty_error"));
        // 6 to 20 ASCII letters or digits; for example, "abc12" has only 5 characters and fails.
        if (!usr.matches("[a-zA-Z0-9]{6,20}")) {
        	return ResourceUtil.getStringFromRes(context,ResUtil.getStringId(context,"obvifen_username_cons_error"));
        } 
        return IS_OK;
    }
    /**
     * 检测密码规则
     */
    public static String checkPassword(String pass,Context context){
    	if(pass == null || pass.equals(""))
    		return ResourceUtil.getStringFromRes(context,ResUtil.getStringId(context,"obvifen_password_empty_error"));
       
    	// 6 to 32 ASCII letters or digits, with no other characters allowed.
    	if (!pass.matches("[a-zA-Z0-9]{6,32}")) {
    		return ResourceUtil.getStringFromRes(context,ResUtil.getStringId(context,"obvifen_password_cons_error"));
        } 
        return IS_OK;
    }
    /**
     * 检测手机号规则正则表达式
     */
    public static String checkPhoneNumber(String phonenumber,Context context){
    	if(phonenumber!=null && !phonenumber.equals("")){
    		// Any number of digits passes, with no length check; the empty string is handled by
    		// the outer branch.
    		if(!phonenumber.matches("[0-9]*")){
    			return ResourceUtil.getStringFromRes(context,ResUtil.getStringId(context,"obvifen_input_phone_error"));
    		}else{
    			return IS_OK;
    		}
    	}else{
    		return ResourceUtil.getStringFromRes(context,ResUtil.getStringId(context,"obvifen_input_phone_null") );
    		
    	}
    }
    
    /**
     * 检测实名认证的真实姓名
     */
    public static boolean checkPUsername(String name){
    	if(name==null || name.equals(""))
    		return false;
    	// Accepts 1 to 32 characters of any kind.
    	if(name.length()>0 && name.length()<33)
    		return true;
    	else
    		return false;    		
    }
    /**
     * 检测身份证号
     */
    public static boolean checkPPeopleSign(String sign){
    	if(sign==null || sign.equals(""))
    		return false;
    	// Accepts 1 to 18 characters with no check on content.
    	if(sign.length()>0 && sign.length()<19)
    		return true;
    	else
    		return false;
    	
    }
    /**
     * 检测验证码
     */
    public static String  checkVerifyCode(String vcode,Context context){
    	// Any non-empty string passes.
    	if(vcode!=null && !vcode.equals(""))
    		return IS_OK;
    	else
    		return ResourceUtil.getStringFromRes(context,ResUtil.getStringId(context,"obvifen_input_vcode_null") );
    	
    }
    
	/**
	 *  判断Email格式是否合法
	 *  @param email
     *  @return 合法返回IS_OK，否则返回错误提示
     */
	public static String CheckEmail(String email,Context context){
		if(email==null||email.equals("")){
			return ResourceUtil.getStringFromRes(context,ResUtil.getStringId(context,"obvifen_input_email_null") );
		}
		String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\." +
			"[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\" +
			".)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p=Pattern.compile(str);
		Matcher m=p.matcher(email);
		if(!m.matches()){
			return ResourceUtil.getStringFromRes(context,ResUtil.getStringId(context,"obvifen_input_email_error") );
			}else{
				return IS_OK;
			}
	}
    
}//end of class
