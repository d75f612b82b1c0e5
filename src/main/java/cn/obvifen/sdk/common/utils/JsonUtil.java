/*
 * Creates the given class through its no-argument constructor and lets it fill itself from the
 * whole JSON object; parseJsonObject makes the same call.
 */
package cn.obvifen.sdk.common.utils;

import cn.obvifen.sdk.entity.JsonParseInterfaceCallback;

import org.json.JSONObject;

/**
 * 把服务器返回的JSON交给对象解析，每个对象按自己的简写从整个返回中取出自己那一段
 */
public class JsonUtil {

	public static Object parseJsonObject(Class<? extends JsonParseInterfaceCallback> cls, String json) {
		return parseJsonObjectNotShortName(cls, json);
	}

	/** 返回为空或不是JSON对象时返回null */
	public static Object parseJsonObjectNotShortName(Class<? extends JsonParseInterfaceCallback> cls, String json) {
		// Null or empty input returns null before any instance is created; malformed JSON or a
		// failing constructor is logged and also gives null.
		if (json == null || "".equals(json)) {
			return null;
		}
		try {
			JsonParseInterfaceCallback obj = cls.newInstance();
			obj.parseJson(new JSONObject(json));
			return obj;
		} catch (Exception e) {
			Logger.print_red("JsonUtil", "parse " + cls.getSimpleName() + " failed: " + e.getMessage());
			return null;
		}
	}
}
