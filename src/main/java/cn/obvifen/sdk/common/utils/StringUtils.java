package cn.obvifen.sdk.common.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 取 src 中 start 之后、下一个 end 之前的内容；没有 end 时取到末尾，没有 start 时返回 ""
	 */
	public static String substringStatusStr(String src, String start, String end) {
		if (src == null || start == null) {
			return "";
		}
		int from = src.indexOf(start);
		if (from < 0) {
			return "";
		}
		from += start.length();
		int to = end == null ? -1 : src.indexOf(end, from);
		return to < 0 ? src.substring(from) : src.substring(from, to);
	}
}
