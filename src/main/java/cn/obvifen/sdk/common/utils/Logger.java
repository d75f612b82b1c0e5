/*
 * Wraps Android Log: e logs at error level and print_red at warning level, under ObvifenSdk unless
 * a tag is given; a null message prints as "null".
 */
package cn.obvifen.sdk.common.utils;

import android.util.Log;

/**
 * SDK 日志输出
 */
public class Logger {
	private static final String TAG = "ObvifenSdk";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void print_red(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void print_red(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
