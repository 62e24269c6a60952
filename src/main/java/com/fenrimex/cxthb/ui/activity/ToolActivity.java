/*
 * Hosts a Cordova web page of tools and gives that page's JavaScript a bridge to a
 * handwriting-signature library. onCreate checks connectivity, and isHttpsSecurity runs a
 * TrustHTTPS task on the server URL; only a true result leads loadHomePage to register the
 * JavaScript interfaces and load the tools page. The page has to call CaSignInterface.init first,
 * which configures the shared SignatureAPI with its data slots, signature objects and result
 * listener. It then calls sign to open a capture dialog and getEncrypt to fill the data slots and
 * read the upload datagram. Results return to the page by posting javascript: URLs to
 * CaSignCallBack and CaGetEncryptCallBack on the web view.
 */
package com.fenrimex.cxthb.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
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
import com.fenrimex.cxthb.app.utils.TrustHTTPS;
import com.fenrimex.cxthb.casign.CaSignHandler;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolActivity extends MBaseActivity {
    /**
     * Shared by initCA, signCA and getEncryptCA. Whichever runs first creates it. A successful
     * getEncryptCA sets it back to null, so the next call starts with a fresh instance.
     */
    private  SignatureAPI api;
    public Context context;
    CordovaWebView  webView=null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        setContentView(root);
        context =this;

        // Without a network no HTTPS check runs and the page is never loaded; the base class's
        // network error dialog is shown instead.
        if (NetWorkUtil.isNetworkConnected(this)) {
            isHttpsSecurity(Constants.SERVERURL);
        }else{
            super.showNetErrorDialog();
        }

    }

    private void loadHomePage(){
        // appView is the Cordova web view set up by the base class; JavaScript must be enabled for
        // the bridge objects registered below to be reachable.
        webView = this.appView;
        webView.getSettings().setJavaScriptEnabled( true );
        // Exposed to the page as "Android"; its only method, getSource, accepts a string and
        // discards it.
        webView.addJavascriptInterface(new getClient() , "Android");
        // Exposed as "javaBridgeInterface"; getClientOS ignores its argument and always answers
        // "android".
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getClientOS(String arg) {
                return "android";
            }
        }, "javaBridgeInterface");
        // Exposed as "CaSignInterface". Android invokes JavascriptInterface methods on a
        // background thread, so any reply to the page is posted to appView rather than loaded
        // directly.
        webView.addJavascriptInterface(new Object() {
            /**
             * 初始化ca控件
             * @param arg
             */
            @JavascriptInterface
            public void init(String arg) {
               initCA(arg);
            }

            /**
             * 页面唤起电子签名
             * @param arg
             */
            @JavascriptInterface
            public void sign(String arg) {
                signCA(arg);
            }

            @JavascriptInterface
            public String getEncrypt(String arg) {
                // The synchronous return value is only the marker "getEncrypt"; the real result
                // reaches the page through CaGetEncryptCallBack. A null result concatenates to the
                // literal null, e.g. "javascript:CaGetEncryptCallBack(null);".
                final String result = getEncryptCA(arg);
                appView.post(new Runnable() {
                    @Override
                    public void run() {
                        appView.loadUrl("javascript:CaGetEncryptCallBack(" + result + ");");
                    }
                });
                return "getEncrypt";
            }
        }, "CaSignInterface");

        webView.setWebViewClient(new CordovaWebViewClient(this,webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Child views added to the web view are cleared on every navigation before the
                // default Cordova handling runs.
                view.removeAllViews();
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A progress dialog is shown on each page start and dismissed in onPageFinished,
                // so every load, including redirects, toggles it.
                showLoadProgressDialog(ToolActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                dismissProgressDialog();
            }

        });
        // The page address is SERVERURL followed directly by TOOLS.
        super.loadUrl(Constants.SERVERURL + Constants.TOOLS);
    }

    /**
     * 初始化ca控件
     * @param arg
     */
    private void initCA(String arg){
        // A null argument leaves the signature setup untouched.
        JSONObject  parmObj =null;
        if(arg != null) {
            try{
                parmObj =new JSONObject(arg);
            }catch (JSONException e){

            }
            if(api == null) {
                api = new SignatureAPI(this,null);
            }
            // reset runs on every init, whether the instance is new or reused, before the TID,
            // data slots and signature objects are registered again.
            api.reset();
            // "title" and "type" are comma-separated lists paired by index. For example, type
            // "10,40" with title "A,B" yields a single-dialog object 10 titled A and a mass object
            // 40 titled B, so titles needs at least as many entries as types. The offsets must be
            // integer strings; they are parsed outside the try below.
            String[] titles = parmObj.optString("title").split("[,]");
            int titleSpanFromOffset = Integer.parseInt(parmObj.optString("titleSpanFromOffset"));
            int titleSpanToOffset = Integer.parseInt(parmObj.optString("titleSpanToOffset"));
            String[] types = parmObj.optString("type").split("[,]");
            api.setTID(parmObj.optString("tid"));
            // Slots 13, 14 and 16 are the same ids that getEncryptCA later fills with formData,
            // signer and channelId.
            api.addDataObj(new DataObj(13));
            api.addDataObj(new DataObj(14));
            api.addDataObj(new DataObj(16));
            try{
                // The screen size in pixels becomes the single-dialog width and height, so that
                // dialog covers the full display.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                float width = dm.widthPixels;	//获取屏幕宽度
                float height = dm.heightPixels;	//获取屏幕高度
                for(int i = 0; i < types.length; i++){
                    int type = Integer.parseInt(types[i]);
                    // The threshold 30 matches signCA. Types below it get a SignatureObj carrying
                    // title offsets and screen size; types of 30 and above are added by type and
                    // title only.
                    if(type < 30){
                        SignatureObj obj = new SignatureObj(type,titles[i],titleSpanFromOffset,titleSpanToOffset);
                        obj.single_dialog_width = (int) width;
                        obj.single_dialog_height = (int) height;
                        api.addSignatureObj(obj);
                    }else{
                        api.addSignatureObj(type,titles[i]);
                    }
                }

                api.setOnSignatureResultListener(new OnSignatureResultListener()
                {
                    @Override
                    public void onSignatureResult(final int data_type, Bitmap signature)
                    {
                        try {
                            // The captured bitmap is Base64-encoded and wrapped with "1" by
                            // makeResultForOptions. A JSON failure sends nothing to the page.
                            final JSONObject jsonObject = CaSignHandler.makeResultForOptions(ImageUtil.bitmapToBase64(signature),"1");

                            appView.post(new Runnable() {
                                @Override
                                public void run() {
                                    appView.loadUrl("javascript:CaSignCallBack("+jsonObject.toString()+")");
                                }
                            });

                        } catch (JSONException e) {

                        }
                    }
                    @Override
                    public void onBufferSaved(boolean saveRes)
                    {
                    }
                    @Override
                    public void onDataDeleted(boolean deleteRes)
                    {
                    }
                    @Override
                    public void onDialogDismiss(int data_type)
                    {
                        // Both dismissing and cancelling the dialog switch the activity back to
                        // portrait.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    @Override
                    public void onDialogCancel(int data_type)
                    {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                });
            }
            catch(Exception e){
            }

            // commit runs even when the try block above failed part-way, so only the objects added
            // before the exception are committed.
            api.commit();


        }



    }

    /**
     * 唤起控件
     * @param arg
     */
    private void signCA(String arg){
        // Uses only the "type" field, with the same below-30 split as initCA: a single input
        // dialog or a mass input dialog. If init never ran, a bare SignatureAPI is created here.
        JSONObject  parmObj =null;
        if(arg != null) {
            try{
                parmObj =new JSONObject(arg);
            }catch (JSONException e){

            }
            if(api==null){
                api =new SignatureAPI(this ,null);

            }
            int type = Integer.parseInt(parmObj.optString("type"));
            if(type < 30 ){
                api.showSingleInputDialog(type);
            }else{
                api.showMassInputDialog(type);
            }
        }
    }

    /**
     * 调起ca控件，返回信息密文
     * @param arg
     */
    private String getEncryptCA(String arg){
        // Returns null when arg is null or the API is not ready to upload.
        String result=null;
        JSONObject  parmObj =null;
        if(arg != null) {
            try{
                parmObj =new JSONObject(arg);
            }catch (JSONException e){

            }
            if(api==null){
                api = new SignatureAPI(this,null);
            }
            String formData =parmObj.optString("formData");
            String signer =parmObj.optString("signer");
            String channelid =parmObj.optString("channelId");
            String TID = parmObj.optString("tid");
            // The TID and the three data slots are overwritten on every call with the page's tid,
            // signer, formData and channelId.
            api.setTID(TID);
            api.setData(14, signer);
            api.setData(13, formData);
            api.setData(16 ,channelid);
            if(api.isReadyToUpload()) {
                String data = api.getUploadDataGram();
                try {
                    // On success the datagram is wrapped with "0", and the API is reset and
                    // dropped so the next init builds a new instance.
                    result = CaSignHandler.makeResultForOptions("0", data).toString();
                    api.reset();
                    api = null;
                } catch (JSONException e) {
                    try {
                        // If wrapping fails, a second attempt puts a failure message in the first
                        // position; the API is then kept, not reset.
                        result = CaSignHandler.makeResultForOptions("获取数据失败", data).toString();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }
        return result;
    }
    @Override
    protected void onStop(){
        super.onStop();
        // When AntiHijackingUtil.checkActivity returns false on stop, a short warning toast is
        // shown.
        boolean safe = AntiHijackingUtil.checkActivity(this);
        if(!safe) {
            Toast.makeText(context,"疑似非太伙伴项目界面，请注意！" , Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
    }
    @Override
    protected void back(){
        super.back();

    }

    /**
     * 判断链接是否是https
     */
    public void isHttpsSecurity(String httpsUrl){
        // TrustHTTPS runs asynchronously with the URL. Only a true result loads the page; a false
        // result leaves the screen empty with no message.
        TrustHTTPS task =new TrustHTTPS();
        task.setTaskHandler(new TrustHTTPS.HttpTaskHandler(){

            @Override
            public void taskSuccessful(Boolean result) {
                if(result){
                    ToolActivity.this.loadHomePage();

                }

            }

        });
        task.execute(httpsUrl);
    }
    /**
     * Backs the "Android" interface; getSource receives page HTML and does nothing with it.
     */
    final class getClient{
        @JavascriptInterface
        public void getSource(String html) {
        }
    }
}
