package com.fenrimex.cxthb.app.utils;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载页面前检查地址：服务器有应答（https 时其证书受信任）才返回 true。
 * Runs off the UI thread; the result reaches the HttpTaskHandler on the UI thread.
 */
public class TrustHTTPS extends AsyncTask<String, Void, Boolean> {
	private static final int TIMEOUT = 15000;

	public interface HttpTaskHandler {
		void taskSuccessful(Boolean result);
	}

	private HttpTaskHandler taskHandler;

	public void setTaskHandler(HttpTaskHandler taskHandler) {
		this.taskHandler = taskHandler;
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		HttpURLConnection conn = null;
		try {
			// an https address goes through the platform's trust store: an untrusted certificate fails the handshake
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setInstanceFollowRedirects(false);
			conn.getResponseCode();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (taskHandler != null) {
			taskHandler.taskSuccessful(result);
		}
	}
}
