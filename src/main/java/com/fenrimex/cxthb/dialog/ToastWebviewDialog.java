/*
 * Shows a small titled dialog with a fixed notice above an embedded WebView. When the dialog is
 * created, it wipes the web storage and the WebView cache, and only afterwards does it load the
 * address given to the constructor, if there is one.
 */
package com.fenrimex.cxthb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 切换客户端时的提示框：清除网页的本地存储与缓存；给了地址时在框内的 WebView 打开它。
 */
public class ToastWebviewDialog extends Dialog {
	private final String url;

	public ToastWebviewDialog(Activity activity, String url) {
		super(activity);
		this.url = url;
		setTitle("提示");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(getContext());
		text.setPadding(24, 24, 24, 24);
		text.setText("本地缓存已清除");
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// WebStorage's instance is shared across the app, so this clears stored data for every
		// origin, not only for the page about to load; it runs before loadUrl, so that page starts
		// with empty storage.
		WebStorage.getInstance().deleteAllData();
		webView.clearCache(true);
		layout.addView(text);
		layout.addView(webView);
		setContentView(layout);
		// A null or empty url skips loading, leaving the notice above a blank WebView.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
