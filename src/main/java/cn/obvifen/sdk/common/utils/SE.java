/*
 * Wraps Aes encryption of byte arrays in one shared instance with synchronized methods, and adds
 * string helpers that go through UTF-8 and unwrapped Base64. A null input, an empty string given
 * for decryption, or any failure gives an empty string, so callers cannot tell a failure from
 * empty data.
 */
package cn.obvifen.sdk.common.utils;

import android.util.Base64;

import java.util.Arrays;

/**
 * 本地账号数据的加解密（AES，同样的明文得到同样的密文，数据库按密文查询）
 */
public class SE {
	private static final SE instance = new SE();

	public static SE getInstance() {
		return instance;
	}

	public synchronized byte[] encrypt(byte[] plain) {
		return Aes.Encrypt(plain);
	}

	public synchronized byte[] decrypt(byte[] encrypted, int offset, int length) {
		return Aes.Decrypt(Arrays.copyOfRange(encrypted, offset, offset + length));
	}

	public static String DO_ENCRYPT_BASE64(String plain) {
		if (plain == null) {
			return "";
		}
		try {
			return Base64.encodeToString(getInstance().encrypt(plain.getBytes("utf-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/** 解不开时返回 "" */
	public static String DO_DECRYPT_BASE64(String encrypted) {
		if (encrypted == null || "".equals(encrypted)) {
			return "";
		}
		try {
			byte[] bytes = Base64.decode(encrypted, Base64.NO_WRAP);
			return new String(getInstance().decrypt(bytes, 0, bytes.length), "utf-8");
		} catch (Exception e) {
			return "";
		}
	}
}
