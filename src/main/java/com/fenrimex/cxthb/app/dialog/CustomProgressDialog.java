/*
 * A ProgressDialog preset as a spinner with a fixed loading message, which touches outside it do
 * not dismiss.
 */
package com.fenrimex.cxthb.app.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框：不确定进度，点外面不关，返回键可关。
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
		setIndeterminate(true);
		setMessage("加载中...");
		setCanceledOnTouchOutside(false);
	}
}
