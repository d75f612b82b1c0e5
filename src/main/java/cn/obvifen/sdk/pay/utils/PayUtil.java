/*
 * Static helpers that show a short toast and read or write the last payment id in a private
 * SharedPreferences file.
 */
package cn.obvifen.sdk.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class PayUtil {
	
	private static String CMGE_PAY = "obvifen_pay";
	private static String LAST_PAY_ID = "obvifen_pay";
	
    public PayUtil(){
    	
    }
    
    public static void toast(Context context, String text){
    	Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    
	public static int getLastPaymentID(Context ctx) {

		SharedPreferences prefs = ctx.getSharedPreferences(CMGE_PAY, Context.MODE_PRIVATE);
		// When no id has been stored yet, 1 is returned.
		return prefs.getInt(LAST_PAY_ID, 1);
	}
	
	public static void putLastPaymentId(Context ctx, int lastpaymentid) {

		SharedPreferences prefs = ctx.getSharedPreferences(CMGE_PAY, Context.MODE_PRIVATE);
		// commit writes to disk synchronously and returns a success flag, which is ignored here.
		prefs.edit().putInt(LAST_PAY_ID, lastpaymentid).commit();
	}
	
}
