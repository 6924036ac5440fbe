/* Stand-in for the xUtils library (not served by Maven Central): a small working replacement with only the members the app calls. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** Runs each request on a worker thread and delivers every callback on the main thread. */
public class HttpUtils {
	private static final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int soTimeout = 15000;
	private int connectTimeout = 15000;

	public void configSoTimeout(int timeout) {
		soTimeout = timeout;
	}

	public void configTimeout(int timeout) {
		connectTimeout = timeout;
	}

	/** Resizes the one shared pool; the maximum never falls below the core size. */
	public void configRequestThreadPoolSize(int size) {
		synchronized (pool) {
			if (size > pool.getMaximumPoolSize()) {
				pool.setMaximumPoolSize(size);
				pool.setCorePoolSize(size);
			} else {
				pool.setCorePoolSize(size);
				pool.setMaximumPoolSize(size);
			}
		}
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing, whereas xUtils's send returns a handler that the caller can cancel the
	 * request with; this stub also never calls onLoading, which xUtils uses to report progress.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		pool.execute(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					final String text = request(method, url, params);
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) text));
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e.toString(), e), e.toString());
						}
					});
				}
			}
		});
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			if (params != null) {
				for (Map.Entry<String, String> h : params.headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				if (params != null && params.body != null) {
					out.write(params.body);
				}
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new java.io.IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
