/*
 * Sends every business POST through one shared AsyncHttpClient, applying the proxy from
 * GlobalParams before each call when its address is not empty.
 */
package com.valteza.patient.MV;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valteza.patient.Activity.GlobalParams;

/**
 * 所有业务接口的请求入口（POST）；设置了 GlobalParams.PROXY_IP 时经过该代理
 */
public class BusinessClient {
	/**
	 * Static and shared by all callers, so a proxy set during one call stays on the client for
	 * later calls.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		if (!"".equals(GlobalParams.PROXY_IP)) {
			client.setProxy(GlobalParams.PROXY_IP, GlobalParams.PROXY_PORT);
		}
		client.post(url, params, handler);
	}
}
