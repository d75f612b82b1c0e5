/*
 * Returns a random UUID as 32 hex characters with the hyphens removed.
 */
package cn.obvifen.sdk.common.utils;

import java.util.UUID;

/**
 * 每次请求的唯一id
 */
public class UniRequestId {

	public static String get() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
