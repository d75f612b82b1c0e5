/*
 * Keeps string key-value pairs in one JSON object stored in a file on external storage; the device
 * id is the one key with its own accessors. updateKV reads the whole file, adds or replaces one
 * key and rewrites the file, so other keys survive each write. getKV parses the same file and
 * returns one value, falling back to "" when storage is unmounted or the file, the key or valid
 * JSON is missing.
 */
package cn.obvifen.sdk.login.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class DeviceHelper {

	/**
	 * Appended to the external storage root to form the full file path.
	 */
	private static String filepath = "/Android/data/code/mobile/device.log";

	public static void updateDeviceid(String deviceid) {

		updateKV("deviceid", deviceid);

	}

	public static String getDeviceid() {

		return getKV("deviceid");

	}

	public static String getKV(String key) {

		// "" is returned for unmounted storage, a missing file, bad JSON, or an absent key, since
		// getString throws in that case and the exception is caught.
		String value = "";
		String sdstatus = Environment.getExternalStorageState();

		if (!Environment.MEDIA_MOUNTED.equals(sdstatus)) {
			Log.e("DeviceHelper", "getdattKC Sd Card is not present");

			return value;
		}
		// 设备信息文件
		File filesign = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile()
				+ filepath);
		if (filesign != null && filesign.exists()) {
			// 读取

			try {
				BufferedReader br = new BufferedReader(
						new FileReader(filesign));

				String temp = null;
				StringBuffer sb = new StringBuffer();
				temp = br.readLine();

				// Lines are joined without separators, which a JSON parser accepts the same way.
				while (temp != null) {
					sb.append(temp);
					temp = br.readLine();
				}
				br.close();

				JSONObject filejson = new JSONObject(sb.toString());

				value = filejson.getString(key);

				return value;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * 将键值对存入到文件中
	 */

	public static void updateKV(String key, String value) {
		// A null key or value leaves the file untouched.
		if (key == null || value == null) {
			Log.e("DeviceHelper", "updattKV Sd Card is not present");
			return;
		}
		String sdstatus = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(sdstatus)) {
			Log.e("DeviceHelper", "updattKV Sd Card is not present");
			return;
		}
		try {

			// 创建缓存目录
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ filepath);
			if (file == null) {
				return;
			}

			File parent = file.getParentFile();
			if (parent == null) {
				return;
			}

			// The parent directories must exist before createNewFile can succeed.
			if (!parent.exists()) {
				parent.mkdirs();
			}
			if (!file.exists()) {
				boolean isok = file.createNewFile();
				if (!isok) {
					return;
				}
				String ss = "attrib +H " + "\"" + file.getAbsolutePath() + "\"";
				try {
					Runtime.getRuntime().exec(ss);
				} catch (IOException e) {
					// attrib is a desktop command: without it the file stays as it is
				}

			}
			String filemess = "";
			BufferedReader br = new BufferedReader(new FileReader(file));

			String temp = null;
			StringBuffer sb = new StringBuffer();

			temp = br.readLine();

			while (temp != null) {
				sb.append(temp);

				temp = br.readLine();

			}
			br.close();

			filemess = sb.toString();

			// A newly created file is empty, so it is treated as "{}" to let the first write
			// parse.
			if (filemess == null || filemess.equals("")) {
				filemess = "{}";

			}

			JSONObject filejson = new JSONObject(filemess);

			filejson.put(key, value);

			// Opening without append truncates the file, so it ends up holding only the updated
			// JSON object.
			FileOutputStream writer = new FileOutputStream(file);

			writer.write(filejson.toString().getBytes("utf-8"));
			writer.close();

		} catch (Exception e) {
			Log.e("DeviceHelper", e.getLocalizedMessage());
		}

	}

}
