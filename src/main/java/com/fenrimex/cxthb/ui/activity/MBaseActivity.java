package com.fenrimex.cxthb.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.fenrimex.cxthb.app.dialog.CustomProgressDialog;
import com.fenrimex.cxthb.app.dialog.ReloadDialog;
import com.fenrimex.cxthb.app.utils.NetWorkUtil;
import com.fenrimex.cxthb.common.SysAppLication;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

/**
 * Cordova 界面的基类：网络错误重试框、页面加载框、返回键、网页后退、退出应用。
 * Every screen registers itself in SysAppLication's list, which exitApp() ends.
 */
public class MBaseActivity extends CordovaActivity {
	private CustomProgressDialog progressDialog;
	private ReloadDialog reloadDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysAppLication.getInstance().addActivity(this, getClass().getSimpleName());
	}

	/** 无网络：显示重新加载框；按钮在网络恢复后重新打开本界面（再检查、再加载）。 */
	public void showNetErrorDialog() {
		if (reloadDialog == null) {
			reloadDialog = ReloadDialog.show(dialogContext(this)).setOnclick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!NetWorkUtil.isNetworkConnected(MBaseActivity.this)) {
						Toast.makeText(MBaseActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
						return;
					}
					reloadDialog.dismiss();
					// a tab's page is recreated with its tab host
					(getParent() != null ? getParent() : MBaseActivity.this).recreate();
				}
			});
		}
		if (!reloadDialog.isShowing()) {
			reloadDialog.show();
		}
	}

	/** 页面开始加载时显示加载框。 */
	public void showLoadProgressDialog(Context context) {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(dialogContext(context));
		}
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	/** 页面加载完成时关闭加载框。 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** The back key always runs back(), also when the web view has the focus. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
				back();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 返回键。Screens add their own step and call super: it ends the loading dialog, and a tab's
	 * page back at its first page shows the tab bar again.
	 */
	protected void back() {
		dismissProgressDialog();
		if (getParent() instanceof MainTab && (appView == null || !appView.canGoBack())) {
			MainTab.showTab();
		}
	}

	/**
	 * 网页后退：goes back one page when there is one and the page shown is not url; otherwise closes
	 * activity (null: stays).
	 */
	public void webBack(CordovaWebView webView, String url, Activity activity) {
		if (webView != null && webView.canGoBack() && (url == null || !url.equals(webView.getUrl()))) {
			webView.goBack();
		} else if (activity != null) {
			activity.finish();
		}
	}

	/** 退出应用：finishes every screen in SysAppLication's list and ends the process. */
	public void exitApp() {
		dismissProgressDialog();
		SysAppLication.getInstance().exit();
	}

	@Override
	public void onDestroy() {
		dismissProgressDialog();
		if (reloadDialog != null && reloadDialog.isShowing()) {
			reloadDialog.dismiss();
		}
		super.onDestroy();
	}

	/** A page inside MainTab shows its dialogs through the tab host's window. */
	private Context dialogContext(Context context) {
		return context == this && getParent() != null ? getParent() : context;
	}
}
