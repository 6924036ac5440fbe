/*
 * Sends HTTP requests with xUtils HttpUtils and hands the results back through a static field and
 * Handler messages. Each method builds a new HttpUtils and sends without blocking. On success it
 * stores the response body in the shared static result, then sends message 1 to the caller's
 * Handler; on failure it sends message 2. The POST variants show a spinner dialog from onStart and
 * dismiss it when the request ends. Because result is one static field, a Handler reading it while
 * requests overlap may see another request's response.
 */
package com.cyrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garretix.parameter.Shared;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpUtils_util {
	/**
	 * Holds the body of the latest successful response from any method here; it is not cleared on
	 * failure or when a new request starts, so after a failure it still holds an older response.
	 */
	public static String result = null;
	/**
	 * Each request's onStart points this at the dialog it shows, so it holds the newest one. Each
	 * request dismisses its own dialog when it ends.
	 */
	public static ProgressDialog progressDialog = null;

	/**
	 * POSTs the body as UTF-8 text with a 1000 ms socket timeout and a 5000 ms connection timeout,
	 * with no content type or Authorization header, unlike the JSON variant of getUrls.
	 */
	public static void getUrl(String url, JSONObject body, Handler hand ,final Context context) throws Exception {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// A null body throws here, before any request or dialog is started.
		params.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));
		/**
		 * 设置超时
		 */
		httpUtils.configSoTimeout(1000);
		httpUtils.configTimeout(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			// Each callback keeps its own dialog, so it dismisses the one it showed even after a
			// later request has replaced the static progressDialog.
			private ProgressDialog dialog;

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onStart() {
				super.onStart();
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(true);
				progressDialog.show();
				dialog = progressDialog;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// dialog is only assigned in onStart, so this check guards an end callback that
				// arrives without one.
				if (dialog != null) {
					dialog.dismiss();
				}
				hand.sendEmptyMessage(2);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// result is written before the message is sent, so a Handler reading it on message
				// 1 sees this response.
				result = responseInfo.result;
				hand.sendEmptyMessage(1);
			}

		});
	}

	/**
	 * Plain GET with library default timeouts and no dialog; success sends 1 and failure sends 2,
	 * as in the other methods.
	 */
	public static void getUrls(String url, final Handler hand, Context context) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

				hand.sendEmptyMessage(2);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result = responseInfo.result;

				hand.sendEmptyMessage(1);

			}

		});
	}
	
	/**
	 * POSTs JSON with a bearer token read from Shared.access_token at call time, so a token
	 * changed later does not affect a request already built; both timeouts are 5000 ms.
	 */
	public static void getUrls(String url, JSONObject body, final Handler hand ,final Context context) throws Exception {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configRequestThreadPoolSize(10);

		params.addHeader("Authorization", "Bearer " + Shared.access_token);
		System.out.println("多少啊啊啊啊啊");
		params.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));

		params.setContentType("application/json");
		/**
		 * 设置超时
		 */
		httpUtils.configSoTimeout(5000);
		httpUtils.configTimeout(5000);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			private ProgressDialog dialog;

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onStart() {
				super.onStart();
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(true);
				progressDialog.show();
				dialog = progressDialog;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				hand.sendEmptyMessage(2);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (dialog != null) {
					dialog.dismiss();
				}
				result = responseInfo.result;
				hand.sendEmptyMessage(1);
				// A success sends two messages, 1 and then 44, so the Handler must expect both; a
				// failure sends only 2.
				hand.sendEmptyMessage(44);

			}

		});
	}
	
/**
 * 没有使用HANDLER	
 */
	public static void getUrlss(String url, JSONObject body, final Context context) throws Exception {
		// With no Handler, the caller is not told when this request ends; a failure leaves result
		// holding whatever an earlier request stored.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configRequestThreadPoolSize(10);

		params.addHeader("Authorization", "Bearer " + Shared.access_token);
		System.out.println("多少啊啊啊啊啊");
		params.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));

		params.setContentType("application/json");
		/**
		 * 设置超时
		 */
		httpUtils.configSoTimeout(5000);
		httpUtils.configTimeout(5000);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			private ProgressDialog dialog;

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onStart() {
				super.onStart();
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(true);
				progressDialog.show();
				dialog = progressDialog;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (dialog != null) {
					dialog.dismiss();
				}
				result = responseInfo.result;
			}

		});
	}
}
