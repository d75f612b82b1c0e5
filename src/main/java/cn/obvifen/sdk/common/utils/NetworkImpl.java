/*
 * Reads the active network from ConnectivityManager for connection, Wi-Fi and type checks. Each
 * check treats a missing service or no active network as not connected, not Wi-Fi, or a null type
 * name. It also builds the Apache HTTP clients that callers such as GetDataImpl use.
 */
package cn.obvifen.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 网络状态与HTTP客户端
 */
public class NetworkImpl {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * Only the network type is checked, so an active Wi-Fi network that is not yet connected still
	 * returns true.
	 */
	public static boolean isWifiNetWork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 当前网络类型名，无网络时为null */
	public static String getNetworkTypeName(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? null : info.getTypeName();
	}

	/**
	 * 使用JVM系统属性（含 http.proxyHost / http.proxyPort）的HTTP客户端。SDK的地址都是http，
	 * 只注册http，避开系统里旧版Apache HTTP的SSL类
	 */
	public static HttpClient getHttpClient(Context context) {
		// Each call builds a new pool and a new client, so connections are not reused from one
		// call to the next. Only the http scheme is registered, so an https URL gets no socket
		// factory.
		PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		return HttpClientBuilder.create().useSystemProperties().setConnectionManager(manager).build();
	}
}
