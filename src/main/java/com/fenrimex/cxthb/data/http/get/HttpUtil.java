package com.fenrimex.cxthb.data.http.get;

import android.content.Context;

import com.fenrimex.cxthb.app.utils.NetWorkUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * GET requests for HttpRequestAsynTask.
 */
public class HttpUtil {
	/** Answered instead of a body when the request fails; HttpRequestAsynTask tests for it. */
	public static final String FAILED = "\u63A5\u53E3\u8BF7\u6C42\u5F02\u5E38";

	/**
	 * params[0] is the URL; any further params are name/value pairs added to its query. Returns the
	 * body (UTF-8), or FAILED with no network, a status other than 2xx or an I/O error.
	 */
	public static String doWrapedHttp(Context context, String... params) {
		if (params == null || params.length == 0 || !NetWorkUtil.isNetworkConnected(context)) {
			return FAILED;
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder url = new StringBuilder(params[0]);
			for (int i = 1; i + 1 < params.length; i += 2) {
				url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(params[i], "UTF-8"))
						.append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() / 100 != 2) {
				return FAILED;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return FAILED;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
