/*
 * Dialog in the MyDialog style that shows update progress as a bar plus a "正在更新N%" label, or a
 * plain text message instead. The views are looked up in onCreate, so setProgress and
 * setTv_details work only after the dialog has been shown.
 */
package com.fenrimex.cxthb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrimex.cxthb.R;

public class ToastDialog extends Dialog {
	private ProgressBar progressBar;
	private TextView tv_pro;
	private TextView tv_details;
	private Activity activity;

	public ToastDialog(Context context) {
		super(context, R.style.MyDialog);
		// The Context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		progressBar = (ProgressBar) findViewById(R.id.progesss1);
		tv_pro = (TextView) findViewById(R.id.tv_pro);
		tv_details = (TextView) findViewById(R.id.tv_details);
	}

	/**
	 * For example, 42 sets the bar to 42 and the label to "正在更新42%"; this fails with a
	 * NullPointerException before onCreate.
	 */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
		tv_pro.setText("正在更新" + progress + "%");
	}

	/**
	 * Hides the bar and percentage label and shows only the text; no method here brings the bar
	 * back.
	 */
	public void setTv_details(String content) {
		tv_details.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		tv_pro.setVisibility(View.INVISIBLE);
		tv_details.setText(content);
	}
}
