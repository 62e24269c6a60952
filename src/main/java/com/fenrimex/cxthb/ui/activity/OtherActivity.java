/*
 * Opens the URL passed in the "url" intent extra in a Cordova WebView, after the network check and
 * the TrustHTTPS check pass. Navigation handling closes the screen when the page goes back to the
 * launching URL or to the home page. onStop repeats the same foreground check used elsewhere.
 */
package com.fenrimex.cxthb.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrimex.cxthb.app.utils.AntiHijackingUtil;
import com.fenrimex.cxthb.app.utils.NetWorkUtil;
import com.fenrimex.cxthb.app.utils.TrustHTTPS;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class OtherActivity extends MBaseActivity {

    Context context;
    TextView tv;
    private CordovaWebView webView;
    String intentUrl=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        // Read once and used both as the page to load and as the comparison target in
        // shouldOverrideUrlLoading.
        intentUrl = getIntent().getStringExtra("url");
        initView();
        if (NetWorkUtil.isNetworkConnected(this)) {
            isHttpsSecurity(intentUrl);
        }else{
            super.showNetErrorDialog();
        }

    }

    private void initView() {
        context = this;
    }

    @SuppressLint("NewApi")
    private void loadHomePage() {
        webView = appView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Installed just before loading, so it governs every navigation of this screen.
        webView.setWebViewClient(new CordovaWebViewClient(this, webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(intentUrl.contains(url)) {
                    finish();
                }else{
                    if(url.contains("car/pages/home.html")){
                        finish();
                    }
                }
                MainTab.hideTab();
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadProgressDialog(OtherActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress dialog shown in onPageStarted is closed here for each page.
                dismissProgressDialog();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.indexOf(".html") >= 0) {
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        super.loadUrl(intentUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void buck() {

    }

    /**
     * If the checker reports a foreground screen from another app, a short warning toast is shown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        boolean result = AntiHijackingUtil.checkActivity(this);
        if (!result){
            //可疑可疑可疑 你被劫持！！
            Toast.makeText(context, "疑似非太伙伴项目界面，请注意！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the page only on a true response, after logging that response at error level under the
     * tag "json".
     */
    public void isHttpsSecurity(String httpsUrl){
        TrustHTTPS task = new TrustHTTPS();
        task.setTaskHandler(new TrustHTTPS.HttpTaskHandler() {
            @Override
            public void taskSuccessful(Boolean response) {
                Log.e("json",response.toString());
                if (response)
                {
                    loadHomePage();

                }
            }

        });
        task.execute(httpsUrl);
    }

}
