/*
 * Signs request parameters with an MD5 digest computed by DevUtil.
 */
package cn.obvifen.sdk.common.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 摘要及请求签名
 */
public class Md5 {

	/** 字符串的MD5，32位小写十六进制 */
	public static String md5Digest(String src) {
		return DevUtil.md5Encode(src);
	}

	/** 签名：按键名排序的 key=value 用 & 连接（跳过空值），末尾接密钥后取MD5 */
	public static String buildSign(Map<String, String> params, String key) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			// Only null values are skipped, so an empty string still adds "k=&". Example: {b=2,
			// a=1} with key K hashes "a=1&b=2&K".
			if (entry.getValue() == null) {
				continue;
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		sb.append(key);
		return md5Digest(sb.toString());
	}
}
