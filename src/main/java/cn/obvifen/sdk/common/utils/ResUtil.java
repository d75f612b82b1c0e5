/*
 * Looks up resource ids by name and type in the app's own package through getIdentifier, covering
 * layouts, view ids, strings, drawables, animations and styles; getIdentifier returns 0 for a name
 * that does not exist.
 */
package cn.obvifen.sdk.common.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResUtil {

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getAnimId(Context context, String name) {
		return getResId(context, name, "anim");
	}

	public static int getStyleId(Context context, String name) {
		return getResId(context, name, "style");
	}

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
