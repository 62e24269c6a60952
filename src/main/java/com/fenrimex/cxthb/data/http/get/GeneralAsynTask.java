/*
 * Base background task that, before running, can show a cancelable progress dialog with a default
 * or custom message, and dismisses it once a result arrives. Pressing back while the dialog is up
 * sets the stopped flag, which subclasses check before handling the result. Subclasses supply
 * doInBackground and doPostExecute, and may override doPreExecuteBeforeDialogShow to adjust the
 * dialog just before it appears.
 */
package com.fenrimex.cxthb.data.http.get;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

/**
 * 进度条任务
 */
public abstract class GeneralAsynTask extends AsyncTask<String, Integer, String> {
	
	/**
	 * A dialog passed to the constructor is never configured or shown by onPreExecute, which only
	 * builds one when this field is null.
	 */
	public ProgressDialog progressDialog;
    protected Context context;
    /**
     * When true, onPreExecute shows no dialog, regardless of showProgressDialog.
     */
    protected boolean alertResultNull=false;
    protected boolean showProgressDialog = true;//是否显示progressDialog
    protected boolean stopped = false;
    protected String prompt;
    
    public GeneralAsynTask(Context context){
        this.context=context;
    }

    public GeneralAsynTask(Context context,String prompt){

        this.context=context;
        this.prompt = prompt;
    }

	public GeneralAsynTask(Context context, ProgressDialog progressDialog){
		this.progressDialog=progressDialog;
        this.context = context;
    }

    public GeneralAsynTask(Context context, boolean alertResultNull){
        this(context);
        this.alertResultNull=alertResultNull;
    }

	/**
	 * Only a true argument has any effect, and it dismisses the dialog only if the dialog is
	 * showing.
	 */
	public void setPressDialogShow(Boolean isDialogShow){
		if (progressDialog!= null&&progressDialog.isShowing()) {
			if (isDialogShow) {
				progressDialog.dismiss();
			}
		}
	}
    
    public void doPreExecuteBeforeDialogShow() {
	}

	protected abstract void doPostExecute(String result);
 
    @Override
    protected void onPreExecute() {
    	// Equivalent to !alertResultNull && showProgressDialog.
    	if (!alertResultNull== true && showProgressDialog == true) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setTitle("提示");
				if (prompt == null) {
					progressDialog.setMessage("\u6B63\u5728\u52A0\u8F7D\u6570\u636E\uFF0C\u8BF7\u7A0D.....");
				} else {
					progressDialog.setMessage(prompt);
				}
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Returning false leaves the back key to the dialog as well, so the
						// cancelable dialog still closes while the task keeps running. Only the
						// flag records the request to stop.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							stopped = true;
						}
						return false;
					}
				});
				// Runs after the dialog is fully configured but before show(), so an override can
				// still change the title, message or listeners.
				doPreExecuteBeforeDialogShow();
				progressDialog.show();
			}
		}
    }

    @Override
    protected void onPostExecute(String result) {
    	// The field is cleared only if the dialog was showing. A dialog closed earlier stays
    	// referenced.
    	if (progressDialog!= null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog.cancel();
				progressDialog=null;
		}
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    protected boolean lockScreen = true;

    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }
}
