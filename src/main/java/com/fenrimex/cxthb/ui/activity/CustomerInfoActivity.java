/*
 * Loads a customer-info page from the "customerUrl" extra into a Cordova web view, but only after
 * the TrustHTTPS task reports true for that URL. The custom client handles every navigation
 * itself. It closes on the starting URL, the home page or a customer-list page, and sends tel:
 * links to the dialer. All other links load in the same view. Two JavaScript objects are exposed:
 * javaBridgeInterface reports the OS name, and CaSignInterface runs the handwritten-signature flow
 * through the activity's api field. In that flow init configures the session, sign opens a dialog,
 * and getEncrypt returns the upload datagram through CaGetEncryptCallBack.
 */
package com.fenrimex.cxthb.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenrimex.cxthb.app.utils.AntiHijackingUtil;
import com.fenrimex.cxthb.app.utils.ImageUtil;
import com.fenrimex.cxthb.app.utils.NetWorkUtil;
import com.fenrimex.cxthb.app.utils.TrustHTTPS;
import com.fenrimex.cxthb.casign.CaSignHandler;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfoActivity extends MBaseActivity {
    Context context;
    CordovaWebViewClient webViewClient2;
    private long exitTime = 0;

    /**
     * Never null: it falls back to an empty string when the extra is missing. An empty string
     * contains only an empty url, so navigations then never match the first close branch.
     */
    String intentUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        setContentView(root);
        initView();
        Intent intent = getIntent();
        intentUrl = intent.getStringExtra("customerUrl")==null?"":intent.getStringExtra("customerUrl");
        if (NetWorkUtil.isNetworkConnected(this)) {
            // Loading waits on the TrustHTTPS result; without a network connection the base class
            // shows its error dialog instead.
            isHttpsSecurity(intentUrl);
        } else {
            super.showNetErrorDialog();
        }
    }
    private void initView() {
        context = this;
        // Hides the main tab bar while this screen is set up.
        MainTab.hideTab();
    }
    private CordovaWebView webView = null;
    /***
     * webview加载页面
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadinfoPage(String httpsUrl) {
        // Called from the TrustHTTPS handler; appView already exists because init() ran in
        // onCreate.
        webView = appView;
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new CordovaWebViewClient(this, webView) {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadProgressDialog(CustomerInfoActivity.this);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Cordova's default handling is never called, and true is returned for every URL,
                // so the web view never follows a link by itself. The else branch reloads the URL
                // in appView, so ordinary links still open in place.
                if (intentUrl.contains(url)) {
                    finish();
                } else if (url.contains("car/pages/home.html")) {
                    finish();
                } else if (url.contains("car/pages/customer/customerList") || url.contains("car/pages/renew/customerList")) {
                    finish();
                } else if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        LOG.e(CordovaActivity.TAG, "Error dialing " + url + ": " + ex.toString());
                    }
                } else {
                    appView.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }
        });
        // JavaScript is enabled before the bridges are added and before the page loads, so the
        // first page can use them.
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getClientOS(String msg) {
                return "android";
            }
        }, "javaBridgeInterface");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void init(String msg) {
                initCA(msg);
            }
            @JavascriptInterface
            public void sign(final String msg) {
                signCA(msg);
            }
            @JavascriptInterface
            public String getEncrypt(final String msg) {
                // The datagram is sent asynchronously through CaGetEncryptCallBack on the UI
                // thread; the caller only gets the fixed string "getEncrypt" back. A null result
                // becomes CaGetEncryptCallBack(null).
                final String result = getEncryptCA(msg);
                appView.post(new Runnable() {
                    public void run() {
                        appView.loadUrl("javascript:CaGetEncryptCallBack(" + result + ");");
                    }
                });
                return "getEncrypt";
            }
            // These helpers belong to the anonymous bridge object but read and write the
            // activity's api field. The session is therefore shared across all three bridge calls.
            private void signCA(final String msg) {
                JSONObject jsonObject = null;
                if (null != msg) {
                    try {
                        jsonObject = new JSONObject(msg);
                    } catch (JSONException e) {
                    }
                    if (api == null) {
                        api = new SignatureAPI(CustomerInfoActivity.this, null);
                    }
                    // Types below 30 open the single-input dialog and the rest open mass input,
                    // using the same threshold as initCA.
                    int type = Integer.parseInt(jsonObject.optString("type"));
                    if (type < 30) {
                        api.showSingleInputDialog(type);
                    }else{
                        api.showMassInputDialog(type);
                    }
                }
            }
            // Same contract as the init flow: comma-separated "title" and "type" lists, integer
            // offset strings and "tid". A JSON parse error is swallowed here without logging.
            private void initCA(final String msg) {
                JSONObject jsonObject = null;
                if (null != msg) {
                    try {
                        jsonObject = new JSONObject(msg);
                    } catch (JSONException e) {
                    }
                    if (api == null) {
                        api = new SignatureAPI(CustomerInfoActivity.this, null);
                    }
                    // Resetting first keeps repeated init calls from stacking signature objects
                    // and data slots.
                    api.reset();
                    String[] titles = jsonObject.optString("title").split("[,]");
                    int titleSpanFromOffset = Integer.parseInt(jsonObject.optString("titleSpanFromOffset"));
                    int titleSpanToOffset = Integer.parseInt(jsonObject.optString("titleSpanToOffset"));
                    String[] types = jsonObject.optString("type").split("[,]");
                    String TID = jsonObject.optString("tid");
                    api.setTID(TID);
                    // data slots: 13 form data, 14 signer, 16 channel id
                    api.addDataObj(new DataObj(13));
                    api.addDataObj(new DataObj(14));
                    api.addDataObj(new DataObj(16));
                    try {
                        final DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        // dm就是屏幕对象，可以获得宽度、高度等。
                        final float width = dm.widthPixels;
                        final float height = dm.heightPixels;
                        // Titles are matched to types by index. For example, types "20,31" with
                        // titles "A,B" give a full-screen single signature A and a mass input B.
                        // An exception ends the loop, but commit() still runs.
                        for (int i = 0; i < types.length; i++) {
                            int type = Integer.parseInt(types[i]);
                            if (type < 30) {
                                SignatureObj obj = new SignatureObj(type, titles[i], titleSpanFromOffset, titleSpanToOffset);
                                obj.single_dialog_width = (int) width;
                                obj.single_dialog_height = (int) height;
                                api.addSignatureObj(obj);
                            } else {
                                api.addSignatureObj(type, titles[i]);
                            }
                        }
                        api.setOnSignatureResultListener(new OnSignatureResultListener() {
                            @Override
                            public void onSignatureResult(int data_type, Bitmap signature) {
                                try {
                                    // Each captured bitmap is Base64-encoded, wrapped with the
                                    // flag "1", and passed to CaSignCallBack on the UI thread.
                                    final JSONObject jsonObject = CaSignHandler.makeResultForOptions(ImageUtil.bitmapToBase64(signature), "1");
                                    appView.post(new Runnable() {
                                        public void run() {
                                            appView.loadUrl("javascript:CaSignCallBack(" + jsonObject.toString() + ")");
                                        }
                                    });
                                } catch (JSONException e) {
                                }
                            }
                            @Override
                            public void onDialogCancel(int data_type) {
                               // Cancel and dismiss both set the orientation back to portrait.
                               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            @Override
                            public void onBufferSaved(boolean saveRes) {
                            }
                            @Override
                            public void onDialogDismiss(int data_type) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            @Override
                            public void onDataDeleted(boolean deleteRes) {
                            }
                        });
                    } catch (Exception e) {
                    }
                    api.commit();
                }
            }
            private String getEncryptCA(final String msg) {
                JSONObject jsonObject = null;
                String result = null;
                if (null != msg) {
                    try {
                        jsonObject = new JSONObject(msg);
                    } catch (JSONException e) {
                    }
                    if (api == null) {
                        api = new SignatureAPI(CustomerInfoActivity.this, null);
                    }
                    // Empty strings are passed on when a key is absent, because optString defaults
                    // to "".
                    String formData = jsonObject.optString("formData");
                    String signer = jsonObject.optString("signer");
                    String channelid = jsonObject.optString("channelId");
                    String TID = jsonObject.optString("tid");
                    api.setTID(TID);
                    api.setData(14, signer);
                    api.setData(13, formData);
                    api.setData(16, channelid);
                    // When the api is not ready to upload, result stays null and is delivered to
                    // the page as null.
                    if (api.isReadyToUpload()) {
                        String data = api.getUploadDataGram();
                        try {
                            // On success the api is reset and set to null, so a new signature flow
                            // must begin with init.
                            result = CaSignHandler.makeResultForOptions("0", data).toString();
                            api.reset();
                            api = null;
                        } catch (JSONException e) {
                            try {
                                // A JSON failure is retried with the message "failed to get data"
                                // and keeps the current api.
                                result = CaSignHandler.makeResultForOptions("获取数据失败", data).toString();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                return result;
            }
        }, "CaSignInterface");
        super.loadUrl(httpsUrl);
    }
    /**
     * Signature session shared by the bridge helpers; it is created lazily and cleared after a
     * successful getEncryptCA.
     */
    private SignatureAPI api;

    @Override
    protected void onStop() {
        super.onStop();
        // When AntiHijackingUtil.checkActivity returns false after the activity stops, a short
        // toast warns that the visible screen may not belong to this app.
        boolean safe = AntiHijackingUtil.checkActivity(this);
        if (!safe) {
            Toast.makeText(context, "疑似非太伙伴项目界面，请注意！", Toast.LENGTH_SHORT).show();
        }
    }
    protected void onResume() {

        super.onResume();
    }
    @Override
    protected void back() {
        // Hands the web view and starting URL to webBack before the base back handling.
        webBack(webView,intentUrl,this);
        super.back();
    }

    /**
     * The page loads only when the task's handler receives true. On false nothing is loaded and no
     * message is shown.
     */
    public void isHttpsSecurity(final String httpsUrl){
        TrustHTTPS task = new TrustHTTPS();
        task.setTaskHandler(new TrustHTTPS.HttpTaskHandler() {
            @Override
            public void taskSuccessful(Boolean result) {
                if (result){
                    loadinfoPage(httpsUrl);
                }
            }
        });
        task.execute(httpsUrl);
    }
}
