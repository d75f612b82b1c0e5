/*
 * Returns the string resource with the given id from the context's resources.
 */
package cn.obvifen.sdk.common.utils;

import android.content.Context;

public class ResourceUtil {

	public static String getStringFromRes(Context context, int id) {
		return context.getResources().getString(id);
	}
}
