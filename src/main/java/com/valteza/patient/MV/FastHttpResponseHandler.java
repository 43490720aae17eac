/*
 * Turns raw HTTP replies into Response objects: onSuccess decodes the body as UTF-8 JSON and
 * passes it to the subclass's onResponse, while a parse error is rerouted to onFailure with the
 * thrown exception. Network errors and unreadable replies therefore end in the same handler. When
 * built with an IBaseView, failures show a network toast and progress goes to that view; with the
 * no-argument constructor both are ignored.
 */
package com.valteza.patient.MV;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 把服务器返回的内容解析成 Response 交给 onResponse；网络失败或内容无法解析走 onFailure
 */
public abstract class FastHttpResponseHandler extends AsyncHttpResponseHandler {
	private IBaseView view = null;

	public FastHttpResponseHandler() {
	}

	public FastHttpResponseHandler(IBaseView view) {
		this.view = view;
	}

	public abstract void onResponse(Response response);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Response response;
		try {
			// A null body, a bad encoding or malformed JSON throws here, and onResponse is then
			// never called.
			response = new Response(new String(responseBody, "UTF-8"));
		} catch (Exception e) {
			onFailure(statusCode, headers, responseBody, e);
			return;
		}
		onResponse(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (view != null) {
			view.showToastMessage("网络连接失败，请稍后再试");
		}
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		if (view != null) {
			view.onProgress(bytesWritten, totalSize);
		}
	}
}
