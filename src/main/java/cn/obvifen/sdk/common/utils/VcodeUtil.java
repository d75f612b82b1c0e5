/*
 * Decodes a Base64 image into a Bitmap for the image captcha. Invalid Base64 gives null, and so do
 * bytes that BitmapFactory cannot decode.
 */
package cn.obvifen.sdk.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 登录图片验证码
 */
public class VcodeUtil {
	/** 服务器是否要求输入图片验证码 */
	public static boolean SHOW_VCODE = false;

	/** 服务器以Base64下发的验证码图片 */
	public static Bitmap string2Bitmap(String str) {
		try {
			byte[] bytes = Base64.decode(str, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}
}
