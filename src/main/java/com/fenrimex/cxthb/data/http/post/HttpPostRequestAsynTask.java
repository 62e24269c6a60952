/*
 * POSTs a request in the background and hands the response text to doPostExecute on the UI thread.
 * doInBackground expects the URL as params[0] and the request body as params[1], and turns an
 * IOException or an empty body into an empty string. onPostExecute first lets the base class
 * dismiss the dialog. Then, unless stopped is set, it toasts on an empty result when
 * alertResultNull is false, and calls doPostExecute with either "" or the text.
 */
package com.fenrimex.cxthb.data.http.post;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

public abstract class HttpPostRequestAsynTask extends GeneralAsynTask {
	/**
	 * Hides the base class's context field; every constructor sets both to the same Context.
	 */
	protected Context context;

	public HttpPostRequestAsynTask(Context context) {
		super(context);
		this.context=context;
	}

	public HttpPostRequestAsynTask(Context context, boolean alertResultNull) {
		super(context, alertResultNull);
		this.context=context;
	}

	public HttpPostRequestAsynTask(Context context, String prompt) {
		super(context, prompt);
		this.context=context;
	}

	public HttpPostRequestAsynTask(Context context, ProgressDialog progressDialog) {
		super(context, progressDialog);
		this.context=context;
	}

	/**
	 * alertResult true drops the loading dialog and the empty-result toast; showProgressDialog false
	 * drops the dialog.
	 */
	public HttpPostRequestAsynTask(Context context, boolean alertResult, boolean showProgressDialog) {
		super(context, alertResult);
		this.context=context;
		// Set after super so it replaces the default of true before onPreExecute reads it.
		this.showProgressDialog = showProgressDialog;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Checked after super.onPostExecute, so the dialog is closed even when delivery is
		// skipped.
		if (stopped) {
			return;
		}
		// 结果为空时提示（alertResultNull 为 true 时不提示），并以空字符串回调
		if (result == null || "".equals(result)) {
			if (!alertResultNull)
				Toast.makeText(context, "没有请求到数据", Toast.LENGTH_SHORT).show();
			doPostExecute("");
		} else {
			if (!stopped) {
				doPostExecute(result);
			}
		}
	}


	/**
	 * 参数1 URL地址 参数2 请求参数
	 */
	@Override
	protected String doInBackground(Object... params) {
		// A null or empty byte array leaves result as "", so this method never returns null.
		byte[] data = null;
		String result = "";
		try {
			// An IOException is swallowed and counts as an empty response.
			data = WSUtil.getpostByteArray(params[0].toString(), params[1].toString());
		} catch (IOException e) {
		}
		if (data != null && data.length > 0) {
			// Decoded with the platform default charset, which is UTF-8 on Android.
			result = new String(data);
		}
		return result;
	}
}
