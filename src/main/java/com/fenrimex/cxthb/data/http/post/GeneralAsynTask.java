/*
 * Runs a background job that takes Object parameters and yields a String, with a loading
 * ProgressDialog around it. onPreExecute builds and shows a non-cancelable default dialog only
 * when alertResultNull is false, showProgressDialog is true and no dialog was supplied. The hook
 * doPreExecuteBeforeDialogShow runs just before that dialog appears. onPostExecute only dismisses
 * a showing dialog; passing the result to the abstract doPostExecute is left to subclasses. The
 * flag setters must be called before execute, or onPreExecute will not see them.
 */
package com.fenrimex.cxthb.data.http.post;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

public abstract class GeneralAsynTask extends AsyncTask<Object, Integer, String> {
	public ProgressDialog progressDialog;
	protected Context context;
	protected String prompt;
	/**
	 * When true, onPreExecute skips the default dialog, and HttpPostRequestAsynTask also skips its
	 * empty-result toast.
	 */
	protected boolean alertResultNull = false;
	protected boolean showProgressDialog = true;
	protected boolean lockScreen = true;
	/**
	 * When true, HttpPostRequestAsynTask.onPostExecute returns without calling doPostExecute.
	 */
	protected boolean stopped = false;

	public GeneralAsynTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * onPreExecute never shows a dialog passed in here, because it only acts when progressDialog
	 * is null, so the caller must show it; onPostExecute still dismisses it.
	 */
	public GeneralAsynTask(Context context, ProgressDialog progressDialog) {
		super();
		this.progressDialog = progressDialog;
		this.context = context;
	}


	public GeneralAsynTask(Context context, String prompt) {
		super();
		this.context = context;
		this.prompt=prompt;
	}

	public GeneralAsynTask(Context context, boolean alertResultNull) {
		// Chains to the one-argument constructor, so prompt stays null and the default message is
		// used.
		this(context);
		this.alertResultNull = alertResultNull;
	}

	protected String doInBackground(String[] params) {
		return null;
	}

	public void setPressDialogShow(Boolean result) {
		// Dismisses only when the dialog is showing and result is true; false leaves it on screen.
		if (progressDialog != null && progressDialog.isShowing()) {
			if (result) {
				progressDialog.dismiss();
			}
		}
	}


	protected void onPreExecute() {
		if (!alertResultNull) {
			if (showProgressDialog) {
				// 只有在没有传入对话框时才创建并显示默认的加载对话框
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setCancelable(false);
					progressDialog.setTitle("提示");
					if (prompt == null) {
						progressDialog.setMessage("正在加载数据，请稍...");
					} else {
						progressDialog.setMessage(prompt);
					}
					// 按键事件不被消费
					progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							// Together with setCancelable(false), returning false leaves back-key
							// handling to the dialog, which then does not cancel.
							return false;
						}
					});
					// Runs after the title and message are set but before show(), so an override
					// can still change the dialog.
					doPreExecuteBeforeDialogShow();
					progressDialog.show();
				}
			}
		}
	}

	public void doPreExecuteBeforeDialogShow() {

	}
	protected abstract void doPostExecute(String result);

	protected void onPostExecute(String result) {
		// Only closes the dialog; subclasses must call doPostExecute themselves.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void setShowProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
	}

}
