package com.fenrimex.cxthb.data.http.post;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POST requests for HttpPostRequestAsynTask.
 */
public class WSUtil {
	/**
	 * Posts body (UTF-8; JSON when it starts with { or [, else a form) to url and returns the answer's
	 * bytes. A status other than 2xx or a failed connection throws IOException.
	 */
	public static byte[] getpostByteArray(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			boolean json = body.startsWith("{") || body.startsWith("[");
			conn.setRequestProperty("Content-Type", (json ? "application/json" : "application/x-www-form-urlencoded") + ";charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
