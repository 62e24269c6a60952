/*
 * Shows the signed-in user's web page in a Cordova WebView and links that page to native CA
 * signing and login storage. onCreate checks the network, then runs the TrustHTTPS check, and
 * loads the page only if that check reports true. Page scripts call the CaSignInterface bridge in
 * a fixed order: init configures the shared SignatureAPI, sign opens its input dialog, and
 * getEncrypt builds the upload datagram. Results go back to the page by posting
 * loadUrl("javascript:...") calls to the UI thread. The api field holds state across these calls,
 * and getEncrypt discards it after a successful datagram, so each new flow needs init again.
 */
package com.fenrimex.cxthb.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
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
import com.fenrimex.cxthb.app.utils.Constants;
import com.fenrimex.cxthb.app.utils.ImageUtil;
import com.fenrimex.cxthb.app.utils.NetWorkUtil;
import com.fenrimex.cxthb.app.utils.PreferencesManagerUtil;
import com.fenrimex.cxthb.app.utils.TrustHTTPS;
import com.fenrimex.cxthb.casign.CaSignHandler;
import com.socks.library.KLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class MeActivity extends MBaseActivity {
    /**
     * Set to appView in loadHomePage and stays null until the HTTPS check succeeds.
     */
    public CordovaWebView webView = null;
    Context context;
    private PreferencesManagerUtil managerUtil;
    /**
     * Created lazily by whichever bridge call runs first, reused across init/sign/getEncrypt, and
     * set back to null after a datagram is built.
     */
    private SignatureAPI api;
    /**
     * The page loads only after both the network check and the HTTPS check pass. With no network,
     * only the base class's error dialog appears and no WebView setup happens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.init();
        setContentView(root);
        context = this;
        managerUtil = PreferencesManagerUtil.getInstance(context);
        if(!NetWorkUtil.isNetworkConnected(this)) {
            super.showNetErrorDialog();
        } else {
            isHttpsSecurity(Constants.SERVERURL);
        }
    }


    /**
     * Runs only from the TrustHTTPS success callback. All bridges are registered before loadUrl so
     * that scripts on the first page can already reach them.
     */
    private void loadHomePage() {
        webView = appView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface, here getSource, can be called through this
        // name on current Android versions.
        webView.addJavascriptInterface(this, "Android");  //提供js调用

        // getClientOS ignores its argument and always returns "android".
        appView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getClientOS(String say) {//提供js调用
                return "android";
            }
        }, "javaBridgeInterface");
        appView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void init(final String param) {
                initCA(param);
            }

            @JavascriptInterface
            public void sign(final String param) {
                signCA(param);
            }

            // Bridge methods run on a WebView background thread. The result is therefore delivered
            // later by posting to the UI thread, and the string returned here is only the marker
            // "getEncrypt".
            @JavascriptInterface
            public String getEncrypt(final String param) {
                final String result = getEncryptCA(param);
                appView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is inserted as a raw JavaScript expression. A JSON object
                        // text becomes an object literal, and a null result becomes the call
                        // CaGetEncryptCallBack(null).
                        appView.loadUrl("javascript:CaGetEncryptCallBack(" + result + ");");
                    }
                });
                return "getEncrypt";
            }
        }, "CaSignInterface");
        webView.setWebViewClient(new CordovaWebViewClient(this, webView){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Clears any child views attached to the WebView before each navigation is handed
                // to Cordova's default handling.
                view.removeAllViews();
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted( view,  url,  favicon);
                showLoadProgressDialog(MeActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The main tab bar stays as it is only on the my-info, tools and home pages. Any
                // other URL, or a null one, hides it; for example ".../car/pages/home.html" keeps
                // it and any other path hides it.
                if(url!=null){
                    if(url.contains("car/pages/mine/myInfo")||url.contains("car/pages/tool/tools")||url.contains("car/pages/home.html")){
                    }else{
                        MainTab.hideTab();
                    }
                }else{
                    MainTab.hideTab();
                }
                dismissProgressDialog();
            }
        });
        super.loadUrl(Constants.SERVERURL + Constants.ME_URL);
    }
    /**
     * Expects JSON with comma-separated "title" and "type" lists paired by index, integer span
     * offsets, and "tid". For example, type "11,31" with title "A,B" adds a full-screen single
     * dialog for 11 and a mass entry (31,"B"). The title list must be at least as long as the type
     * list.
     */
    private void initCA(String params) {
        JSONObject obj = null;
        if (params != null) {
            try {
                obj = new JSONObject(params);
            } catch (JSONException e) {
            }
            if (api == null) {
                api = new SignatureAPI(this, null);
            }

            // Clears the previous configuration so that repeated init calls do not add signature
            // objects twice.
            api.reset();
            String[] title_group = obj.optString("title").split("[,]");
            int offset_from = Integer.parseInt(obj.optString("titleSpanFromOffset"));
            int offset_to = Integer.parseInt(obj.optString("titleSpanToOffset"));
            String[] data_type_array = obj.optString("type").split("[,]");
            api.setTID(obj.optString("tid"));
            // Registers data slots 13, 14 and 16, the same ids that getEncryptCA later fills with
            // formData, signer and channelId.
            api.addDataObj(new DataObj(13));
            api.addDataObj(new DataObj(14));
            api.addDataObj(new DataObj(16));
            try {
                // Screen size in pixels, used so that each single-input dialog fills the display.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                float width = dm.widthPixels;
                float height = dm.heightPixels;
                for (int i = 0; i < data_type_array.length; i++) {
                    int data_type = Integer.parseInt(data_type_array[i]);

                    // Types below 30 use the single dialog and the rest use the mass dialog, the
                    // same threshold signCA uses.
                    if (data_type < 30) {
                        SignatureObj signatureObj = new SignatureObj(data_type, title_group[i], offset_from, offset_to);
                        signatureObj.single_dialog_width = (int) width;
                        signatureObj.single_dialog_height = (int) height;
                        api.addSignatureObj(signatureObj);
                    } else {
                        api.addSignatureObj(data_type, title_group[i]);
                    }
                }
                // A finished signature is turned into Base64, wrapped with the flag "1" and passed
                // to CaSignCallBack on the UI thread. Both cancel and dismiss lock the screen back
                // to portrait.
                api.setOnSignatureResultListener(new OnSignatureResultListener() {
                    @Override
                    public void onSignatureResult(int data_type, Bitmap result_bitmap) {
                        try {
                            final JSONObject jsonObject = CaSignHandler.makeResultForOptions(ImageUtil.bitmapToBase64(result_bitmap), "1");

                            appView.post(new Runnable() {
                                @Override
                                public void run() {
                                    appView.loadUrl("javascript:CaSignCallBack(" + jsonObject.toString() + ")");
                                }
                            });
                        } catch (JSONException e) {}
                    }

                    @Override
                    public void onDialogCancel(int data_type) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    @Override
                    public void onDialogDismiss(int data_type) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    @Override
                    public void onBufferSaved(boolean isOk) {
                    }

                    @Override
                    public void onDataDeleted(boolean isOk) {
                    }
                });
            } catch (Exception e) {
            }
            // Runs even if the loop above threw partway through, so it commits whatever signature
            // objects were added before the exception.
            api.commit();
        }
    }

    /**
     * Reads only "type" and opens the matching dialog. initCA should already have configured the
     * same type on this api instance, because a freshly created instance has no signature objects.
     */
    private void signCA(String params) {
        JSONObject obj = null;
        if (params != null) {
            try {
                obj = new JSONObject(params);
            } catch (JSONException e) {
            }
            if (api == null) {
                api = new SignatureAPI(this, null);
            }
            int data_type = Integer.parseInt(obj.optString("type"));
            if(data_type<30){//single_dialog
                api.showSingleInputDialog(data_type);
            }else //mass_dialog
            {
                api.showMassInputDialog(data_type);
            }
        }
    }
    /**
     * Fills the tid and data slots 14, 13 and 16, then builds a result only if the api reports it
     * is ready. If it is not ready, the result stays null. On success the result is
     * makeResultForOptions("0", datagram) and the api is reset and dropped.
     */
    private String getEncryptCA(String params) {
        String result = null;
        JSONObject obj = null;
        if (params != null) {
            try {
                obj = new JSONObject(params);
            } catch (JSONException e) {
            }
            if (api == null) {
                api = new SignatureAPI(this, null);
            }
            String formData = obj.optString("formData");
            String signer = obj.optString("signer");
            String channelid = obj.optString("channelId");
            String TID = obj.optString("tid");
            api.setTID(TID);
            api.setData(14, signer);
            api.setData(13, formData);
            api.setData(16, channelid);
            if (api.isReadyToUpload()) {
                //you can get the signature paramaters' datagram;
                String datagram = api.getUploadDataGram();
                try {

                    result = CaSignHandler.makeResultForOptions("0", datagram).toString();
                    api.reset();
                    api = null;

                } catch (JSONException e) {
                    try {
                        // If building the result JSON fails, an error message replaces "0" as the
                        // first argument, and the api is kept for a retry.
                        result = CaSignHandler.makeResultForOptions("获取数据失败", datagram).toString();
                    } catch (JSONException e1) {
                    }
                }

            }
        } else {
            return result;
        }
        return result;
    }
    /**
     * 定义了一个方法给H5调用使用
     */
    @JavascriptInterface
    public void getSource(String loginjson) {
        try {
            JSONObject login = new JSONObject(loginjson);
            JSONObject personInfo = login.getJSONObject("personInfo");
            String unitCode = null;
            if (personInfo.optString("unitCode", null) == null) {
                unitCode = "";
            } else {
                unitCode = personInfo.getString("unitCode");
            }
            String userCode = null;
            if (personInfo.optString("psLoginname", null) == null) {
                userCode = "";
            } else {
                userCode = personInfo.getString("psLoginname");
            }
            String customerType = null;
            if (personInfo.optString("priorFlag", null) == null) {
                customerType = "";
            } else {
                customerType = personInfo.getString("priorFlag");
            }
            String JSESSIONID = null;
            // JSESSIONID is read from the top-level object, not from personInfo.
            if (login.optString("JSESSIONID", null) == null) {
                JSESSIONID = "";
            } else {
                JSESSIONID = login.getString("JSESSIONID");
            }
            String grantCode = null;
            // A missing or empty grantCode broadcasts ShowTab; any other value broadcasts HideTab.
            if (personInfo.optString("grantCode", null) == null || "".equals(personInfo.getString("grantCode"))) {
                grantCode = "";
                Intent toTabShow = new Intent();
                toTabShow.setAction(MainTab.ShowTab);
                sendBroadcast(toTabShow);//发送广播消息
            } else {
                grantCode = personInfo.getString("grantCode");
                Intent toTabHide = new Intent();
                toTabHide.setAction(MainTab.HideTab);
                sendBroadcast(toTabHide);//发送广播消息
            }

            // The five values are saved together only after every read above has succeeded.
            managerUtil.saveUnitCode(unitCode);
            managerUtil.saveUserCode(userCode);
            managerUtil.saveCustomerType(customerType);
            managerUtil.saveJESSIONID(JSESSIONID);
            managerUtil.saveGrantCode(grantCode);
        } catch (JSONException e) {
            KLog.e(e.getMessage());
        }
    }
    /**
     * After the screen stops, the checker decides whether the foreground screen still belongs to
     * this app. If it does not, a toast warns the user, using the context set in onCreate.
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
     * 退出
     */
    @Override
    protected void back() {
        super.back();
    }

    /**
     * TrustHTTPS runs asynchronously. Only a true response loads the page, and false leaves the
     * WebView empty with no message.
     */
    public void isHttpsSecurity(String httpsUrl){
        TrustHTTPS task = new TrustHTTPS();
        task.setTaskHandler(new TrustHTTPS.HttpTaskHandler() {
            @Override
            public void taskSuccessful(Boolean response) {

                if (response)
                {
                    loadHomePage();

                }
            }

        });
        task.execute(httpsUrl);
    }

    /**
     * Formats the current time with Chinese year, month and day labels plus trailing spaces.
     */
    private String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss     ");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
}
