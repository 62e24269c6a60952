/*
 * Background HTTP task that hands its parameters to HttpUtil and returns the response text, with
 * null or failure results normalized to "". On the UI thread it closes the dialog, then skips
 * handling if the user pressed back. An empty response shows a toast unless alertResultNull is
 * set, and the subclass's doPostExecute runs with the result either way.
 */
package com.fenrimex.cxthb.data.http.get;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 异步网络请求
 */
public abstract class HttpRequestAsynTask extends GeneralAsynTask {
	
    protected Context context;

    public HttpRequestAsynTask(Context context) {
		super(context);
		this.context = context;
	}

	public HttpRequestAsynTask(Context context, boolean alertResultNull) {
		super(context, alertResultNull);
		this.context = context;
	}

	public HttpRequestAsynTask(Context context, String prompt) {
		super(context, prompt);
		this.context = context;
	}

	public HttpRequestAsynTask(Context context, ProgressDialog progressDialog) {
		super(context, progressDialog);
		this.context = context;
	}

    @Override
    protected void onPostExecute(String result) {
        // The superclass call comes first so the progress dialog closes even when the result is
        // ignored below.
        super.onPostExecute(result);
        if(stopped)
            return;
        if (result == null || "".equals(result)) {
        	if (alertResultNull==false) {
        		Toast.makeText(context, "\u7F51\u7EDC\u5F02\u5E38\u8BF7\u68C0\u6D4B\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
                // With alerts enabled, an empty result triggers a toast, then doPostExecute("")
                // once and a return. With alertResultNull set, control falls through to the call
                // below, which also receives the empty result.
                setPressDialogShow(true);
                doPostExecute("");
                return;
			}else{
				setPressDialogShow(true);
			}
        }
        if (!stopped) {
            doPostExecute(result);
		}
    }

	@Override
	protected String doInBackground(String... params) {
		String result = HttpUtil.doWrapedHttp(context,params);
        // A null result and HttpUtil.FAILED both become "", so onPostExecute sees a single empty
        // value for every failure.
        if (result == null || HttpUtil.FAILED.equals(result)) {
            result = "";
        }
		return result;
	}

}
