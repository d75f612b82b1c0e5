/*
 * Builds the per-request "DevRun" JSON object: a fresh unified request id plus
 * SdkBaseInfo.USED_ACCOUNTS.
 */
package cn.obvifen.sdk.entity;

import cn.obvifen.sdk.common.utils.UniRequestId;
import cn.obvifen.sdk.config.RequestURL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行时请求信息
 */
public class DevRun implements JsonParseInterfaceCallback {

	private final String _DevRun_Json_Name = "DevRun";

	private String _uni_request_id = "a";
	private String _used_accounts = "b";

	/**
	 * Each call replaces RequestURL.ReqIdStr as a side effect. Any URL from getUrl or getPayUrl
	 * built after this call carries the same id as this body, so call it before building the URL.
	 */
	public JSONObject buildJson() {
		try {
			JSONObject runObj = new JSONObject();
			// 生成新的统一请求ID
			RequestURL.ReqIdStr = UniRequestId.get();
			runObj.put(_uni_request_id, RequestURL.ReqIdStr);
			runObj.put(_used_accounts, SdkBaseInfo.USED_ACCOUNTS);
			return runObj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void parseJson(JSONObject jsonObj) {

	}

	public String getShortName() {
		return _DevRun_Json_Name;
	}

}
