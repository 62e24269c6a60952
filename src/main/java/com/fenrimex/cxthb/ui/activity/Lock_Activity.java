/*
 * Shows the login URL in the Cordova web view, with a progress dialog until the first page
 * finishes. The custom client returns true from shouldOverrideUrlLoading, so links inside the page
 * are consumed and the view stays on the loaded page. Back exits the app.
 */
package com.fenrimex.cxthb.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenrimex.cxthb.R;
import com.fenrimex.cxthb.app.utils.AntiHijackingUtil;
import com.fenrimex.cxthb.app.utils.Constants;
import com.fenrimex.cxthb.app.utils.NetWorkUtil;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class Lock_Activity extends MBaseActivity {
	Context context;
	CordovaWebView cordovaWebView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		super.init();
		// This replaces the layout set above with the root view that init() built.
		setContentView(root);
		context=this;
		if(NetWorkUtil.isNetworkConnected(this)){
			loadHomePage();
		}else{
			super.showNetErrorDialog();
		}
	}


	@SuppressLint("NewApi")
	private void loadHomePage() {
		showLoadProgressDialog(this);
		cordovaWebView = appView;
		cordovaWebView.getSettings().setJavaScriptEnabled(true);
		cordovaWebView.setWebViewClient(new CordovaWebViewClient(Lock_Activity.this,cordovaWebView) {

			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation request is consumed, so tapping a link never changes the page.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissProgressDialog();
				super.onPageFinished(view, url);
			}
			
		});
		// Loaded after the client is installed, so onPageFinished is sure to dismiss the dialog.
		super.loadUrl(Constants.LOGINURL);

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		boolean safe = AntiHijackingUtil.checkActivity(this);
		if (!safe) {
			Toast.makeText(context, "疑似非太伙伴项目界面，请注意！",
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void back() {
		// Exits the app before the base class's back handling runs.
		exitApp();
		super.back();

	}
	
}
