/*
 * Captures the default display's density and pixel size once at construction and writes them to a
 * JSON object under keys a–c with the section name "DevExt".
 */
package cn.obvifen.sdk.entity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备屏幕信息
 */
public class DevExt implements JsonParseInterfaceCallback {
	private final String _DevExt_Json_Name = "DevExt";
	private final String _densityDpi = "a";
	private final String _scrWidth = "b";
	private final String _scrHeight = "c";

	/**
	 * All three stay 0 when the no-arg constructor is used.
	 */
	public int densityDpi = 0;
	public int scrWidth = 0;
	public int scrHeight = 0;

	public DevExt() {

	}

	/**
	 * Pixel sizes are read from the default display's metrics, so the values depend on the
	 * orientation at the moment of construction.
	 */
	public DevExt(Context cxt) {
		WindowManager wm = (WindowManager) cxt
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		scrWidth = dm.widthPixels;
		scrHeight = dm.heightPixels;
	}

	/**
	 * Returns null if a put throws JSONException.
	 */
	public JSONObject buildJson() {
		try {
			JSONObject devExtObj = new JSONObject();
			devExtObj.put(_densityDpi, densityDpi);
			devExtObj.put(_scrWidth, scrWidth);
			devExtObj.put(_scrHeight, scrHeight);
			return devExtObj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void parseJson(JSONObject jsonObj) {

	}

	public String getShortName() {
		return _DevExt_Json_Name;
	}

}
