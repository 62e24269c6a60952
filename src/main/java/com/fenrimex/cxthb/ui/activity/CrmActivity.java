/*
 * Hosts a Cordova web view that loads the URL from the launching intent's "url" extra, with a
 * title bar above it that is shown, retitled or hidden according to the URL of each page that
 * starts loading. Navigation to the starting URL, the home page or certain index pages closes the
 * activity. The last two kinds also notify the React Native side first. Pages drive a
 * handwritten-signature flow through a JavaScript object named CaSignInterface. Its init call
 * configures the shared api field, sign opens a capture dialog, and getEncrypt fills in form data
 * and returns the upload datagram through a JavaScript callback. A successful getEncrypt resets
 * and drops api, so the next flow has to start again with init.
 */
package com.fenrimex.cxthb.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import belletec.plugins.Plugins;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenrimex.cxthb.R;
import com.fenrimex.cxthb.app.utils.AntiHijackingUtil;
import com.fenrimex.cxthb.app.utils.Constants;
import com.fenrimex.cxthb.app.utils.ImageUtil;
import com.fenrimex.cxthb.app.utils.NetWorkUtil;
import com.fenrimex.cxthb.casign.CaSignHandler;
import com.fenrimex.cxthb.common.SysAppLication;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmActivity extends MBaseActivity implements View.OnClickListener {
    private ImageView back_btn;
    private String cmpName;
    Context context;
    private String newVersionName;
    private String oldVersionName;
    private RelativeLayout title_layout;
    private TextView title_text;
    TextView tv;
    /**
     * Starting URL taken from the "url" extra. It is loaded once and then compared against every
     * later navigation, so a link back to it closes the activity.
     */
    String intentUrl = null;
    private CordovaWebView webView = null;
    /**
     * Wrapper layout inflated from activity_login that holds the title bar widgets and, once
     * onCreate has moved it, the Cordova root view.
     */
    private LinearLayout view;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_login, null);
        super.init();
        title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        title_text = (TextView) view.findViewById(R.id.title_text);
        ((ViewGroup) root.getParent()).removeView(root); // init() already set root as the content view
        // A view can only have one parent, so root has to be detached from where init() placed it
        // before being added here. Otherwise addView would throw IllegalStateException.
        view.addView(root);
        setContentView(view);
        // Passes the display's pixel width and height to the plugin library before any page loads.
        Plugins.initScreen(getWindow().getWindowManager().getDefaultDisplay().getWidth(), getWindow().getWindowManager().getDefaultDisplay()
                .getHeight());
        final Intent intent = getIntent();
        intentUrl = intent.getStringExtra("url");
        initView();
        // Without a connection nothing is loaded; the base class shows its network-error dialog
        // and the web view stays empty.
        if (NetWorkUtil.isNetworkConnected(this)) {
            loadHomePage();
        } else {
            super.showNetErrorDialog();
        }
    }
    private void initView() {
        context = this;
    }
    /***
     * webview加载页面
     */
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
    private void loadHomePage() {
        // appView is the Cordova web view created by init() in onCreate, so this method depends on
        // init() having run first.
        webView = appView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5.0 and later, compatibility mode lets HTTPS pages load some plain HTTP
            // subresources instead of blocking all of them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Methods marked @JavascriptInterface are called on a WebView background thread, not the
        // UI thread. That is why results are posted back to appView before any JavaScript runs.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void init(final String msg) {
                initCA(msg);
            }
            @JavascriptInterface
            public void sign(final String msg) {
                signCA(msg);
            }
            @JavascriptInterface
            public String getEncrypt(final String msg) {
                final String result = getEncryptCA(msg);
                // The script call is built by plain string concatenation. When getEncryptCA
                // returns null, the script becomes CaGetEncryptCallBack(null).
                appView.post(new Runnable() {
                    public void run() {
                        appView.loadUrl("javascript:CaGetEncryptCallBack(" + result + ");");
                    }
                });
                // The JavaScript caller gets this fixed string synchronously; the real datagram
                // arrives later through CaGetEncryptCallBack.
                return "getEncrypt";
            }
        }, "CaSignInterface");
        webView.setWebViewClient(new CordovaWebViewClient(this, appView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Cordova's own handling runs first, and the checks below only run when it did not
                // take the URL. Cordova's answer is returned unchanged either way, so closing the
                // activity here does not by itself block the load.
                boolean res = super.shouldOverrideUrlLoading(view, url);
                if (!res) {
                    if (intentUrl.contains(url)) {
                        finish();
                    } else if (url.contains("car/pages/home.html")) {
                        finish();
                    } else if (url.contains("app/index.html")){
                        // Sends "BackToHome" to the React Native module held by the application
                        // class, then closes this screen.
                        SysAppLication.getReactPackage().mModule.nativeCallRn("BackToHome");
                        finish();
                    }else if(url.contains(Constants.SHTML)){
                        SysAppLication.getReactPackage().mModule.nativeCallRn("BackToHome");
                        finish();
                    }
                }
                return res;
            }
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // SSL errors are left entirely to Cordova's default handling.
                super.onReceivedSslError(view, handler, error);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The two claim pages get a blue bar titled "case status query" or "case status
                // details". The login and car-insurance pages get the same blue bar with an empty
                // title, and every other page hides it.
                if (url.contains("/xlj/pages/lipei/danzhang")) {
                    title_layout.setVisibility(View.VISIBLE);
                    title_text.setText("案件状态查询");
                    title_layout.setBackgroundColor(getResources().getColor(R.color.style_blue));
                    back_btn.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_white_48dp));
                } else if (url.contains("/xlj/pages/lipei/chexian")) {
                    title_layout.setVisibility(View.VISIBLE);
                    title_text.setText("案件状态详情");
                    title_layout.setBackgroundColor(getResources().getColor(R.color.style_blue));
                    back_btn.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_white_48dp));
                } else if (url.contains("loginTemp.html")
                        || url.contains("newInsV2/carInsurance.html")) {
                    title_layout.setVisibility(View.VISIBLE);
                    title_layout.setBackgroundColor(getResources().getColor(R.color.style_blue));
                    back_btn.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_white_48dp));
                    title_text.setText("");
                } else {
                    title_layout.setVisibility(View.GONE);
                }
                // A progress dialog is opened on every page start, after the base call, and closed
                // in onPageFinished.
                super.onPageStarted(view, url, favicon);
                showLoadProgressDialog(CrmActivity.this);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if(url.indexOf(".html") >=0){
                }

                return super.shouldInterceptRequest(view, url);
            }
        });

        // Cordova's loadUrl is called only after the bridge and client are registered, so the
        // first page already sees CaSignInterface and the custom client.
        super.loadUrl(intentUrl);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Runs after the activity leaves the foreground. When AntiHijackingUtil.checkActivity
        // returns false, a short toast warns that the visible screen may not belong to this app.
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
        // finish() is called before the base back handling.
        finish();
        super.back();
    }
    /**
     * Signature session shared by initCA, signCA and getEncryptCA. It is created lazily by
     * whichever runs first and set to null after a successful getEncryptCA.
     */
    private SignatureAPI api;
    /**
     * Expects JSON with comma-separated "title" and "type" lists, integer strings
     * "titleSpanFromOffset" and "titleSpanToOffset", and "tid". Example: title "Owner,Agent" with
     * type "20,31" adds a full-screen single signature titled Owner (20 < 30) and a mass input
     * titled Agent (31). Titles are matched to types by index.
     */
    private void initCA(final String msg) {
        JSONObject jsonObject = null;
        if (null != msg) {
            try {
                jsonObject = new JSONObject(msg);
            } catch (JSONException e) {
                // The error is logged, but execution continues with jsonObject still null.
                Log.e("initCA()出错了", e.toString());
            }
            if (api == null) {
                api = new SignatureAPI(CrmActivity.this, null);
            }
            // Clears any earlier configuration so that repeated init calls do not stack signature
            // objects.
            api.reset();
            // "[,]" is a regex matching a single literal comma, so "A,B" yields ["A","B"].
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
                // An exception in this loop, such as a non-numeric type or too few titles, ends
                // the try block. That skips the listener registration, but api.commit() below
                // still runs with whatever was added.
                for (int i = 0; i < types.length; i++) {
                    int type = Integer.parseInt(types[i]);
                    // Types below 30 use a single-input dialog sized to the full screen in pixels;
                    // 30 and above use mass input with only a title.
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
                            // The bitmap is Base64-encoded and wrapped with the flag "1" by
                            // CaSignHandler. It is then passed to CaSignCallBack on the UI thread.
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
            // Commits only after the data slots, signature objects and listener have been added.
            api.commit();
        }
    }
    /**
     * Reads only "type" and uses the same below-30 threshold as initCA to choose between the
     * single-input and mass-input dialogs.
     */
    private void signCA(final String msg) {
        JSONObject jsonObject = null;
        if (null != msg) {
            try {
                jsonObject = new JSONObject(msg);
            } catch (JSONException e) {
            }
            if (api == null) {
                api = new SignatureAPI(CrmActivity.this, null);
            }
            int type = Integer.parseInt(jsonObject.optString("type"));
            if (type < 30) {
                api.showSingleInputDialog(type);
            } else {
                api.showMassInputDialog(type);
            }
        }
    }
    /**
     * Fills slot 14 with signer, 13 with formData and 16 with channelId, and sets the tid. It
     * returns null when msg is null or when the api does not report being ready to upload.
     */
    private String getEncryptCA(final String msg) {
        JSONObject jsonObject = null;
        String result = null;
        if (null != msg) {
            try {
                jsonObject = new JSONObject(msg);
            } catch (JSONException e) {
            }
            if (api == null) {
                api = new SignatureAPI(CrmActivity.this, null);
            }
            String formData = jsonObject.optString("formData");
            String signer = jsonObject.optString("signer");
            String channelid = jsonObject.optString("channelId");
            String TID = jsonObject.optString("tid");
            api.setTID(TID);
            api.setData(14, signer);
            api.setData(13, formData);
            api.setData(16, channelid);
            if (api.isReadyToUpload()) {
                String data = api.getUploadDataGram();
                try {
                    // On success the result is the JSON from makeResultForOptions("0", datagram).
                    // The api is then reset and dropped, so the next flow must call init again.
                    result = CaSignHandler.makeResultForOptions("0", data).toString();
                    api.reset();
                    api = null;
                } catch (JSONException e) {
                    try {
                        // If building the JSON fails, the call is retried with the message "failed
                        // to get data". In that case api is kept.
                        result = CaSignHandler.makeResultForOptions("获取数据失败", data).toString();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only back_btn registers this listener, so any click here closes the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
