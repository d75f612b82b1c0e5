/*
 * Posts a JSON body through NetworkImpl's client and returns the reply as UTF-8 text, or null on
 * any exception. A single instance is kept and holds the context from the first getInstance call;
 * contexts passed later are ignored.
 */
package cn.obvifen.sdk.common.utils;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 以JSON请求体访问登录、支付接口
 */
public class GetDataImpl {
	private static GetDataImpl instance;
	private final Context context;

	private GetDataImpl(Context context) {
		this.context = context;
	}

	public static synchronized GetDataImpl getInstance(Context context) {
		if (instance == null) {
			instance = new GetDataImpl(context);
		}
		return instance;
	}

	/** 返回应答内容，失败时返回null */
	public String doRequest(String url, String json) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
			HttpResponse response = NetworkImpl.getHttpClient(context).execute(post);
			// Any status other than 200, including other 2xx codes, gives null.
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (Exception e) {
			Logger.print_red("GetDataImpl", url + " failed: " + e.getMessage());
			return null;
		}
	}
}
