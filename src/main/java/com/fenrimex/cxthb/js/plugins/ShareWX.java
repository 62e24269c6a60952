/*
 * Cordova plugin that shares either an image or plain text with a WeChat friend through ShareSDK.
 * execute decides from the first argument. A data:image URI is Base64-decoded into a Bitmap, a
 * string containing the getPicFromServer.do path is downloaded as a Bitmap, and anything else is
 * sent as text. shareToWeChat sets the share params and registers callBack, whose ShareSDK events
 * post the what codes 1, 0 and 2 to mHandler. The handler then answers the stored callbackContext
 * with success or error, and toasts on failure or cancel. initialize must run first so that
 * ShareSDK is set up and mActivity is set.
 */
package com.fenrimex.cxthb.js.plugins;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import belletec.libraries.sharesdk.LibShareSDK;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.socks.library.KLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class ShareWX extends CordovaPlugin {

    private Activity mActivity = null;
    private CordovaInterface cordova = null;
    /**
     * Holds the callback from the most recent execute; mHandler always answers this one.
     */
    private CallbackContext callbackContext;

    // 分享的文本内容
    private String shareText = "";
    /**
     * Set by execute only in the image branches, and read by the share methods when sharing an
     * image.
     */
    private Bitmap mbBitmap = null;
    private boolean isImage = false;
    private String mbBitmapURl = "";

    /**
     * Posting through this Handler moves the ShareSDK listener events onto the Handler's own
     * thread, where the toasts and callback replies run.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            // The codes match callBack: 1 comes from onComplete, 0 from onError and 2 from
            // onCancel. Both success and error reply with an empty message.
            switch (msg.what) {
                // 成功
                case 1:
                    KLog.e("分享成功");
                    callbackContext.success("");
                    break;
                case 0:
                    Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
                    callbackContext.error("");
                    break;
                case 2:
                    // 取消
                    Toast.makeText(mActivity, "分享已取消", Toast.LENGTH_SHORT).show();
                    callbackContext.error("");
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.cordova = cordova;
        mActivity = this.cordova.getActivity();
        LibShareSDK.initShareSDK(mActivity);

    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (action.equals("shareWX")) {
            // args.get(0) throws JSONException when the argument array is empty.
            shareText = args.get(0).toString();
            if (shareText.contains("data:image")) {
                isImage = true;
                // A URI such as "data:image/png;base64,<payload>" splits at the comma, so parts[1]
                // is the Base64 payload.
                String[] parts = shareText.split(",");
                byte[] ba = Base64.decode(parts[1], Base64.NO_WRAP);
                // decodeByteArray returns null when the bytes are not a supported image format.
                mbBitmap = BitmapFactory.decodeByteArray(ba, 0, ba.length);
                shareToWeChat(isImage);
            } else if (shareText.contains("/car-http/car/getPicFromServer.do") || shareText.contains("car-http/car/getPicFromServer.do")) {
                isImage = true;
                // Downloads synchronously on the thread that called execute, which blocks until
                // getHttpBitmap returns.
                mbBitmap = getHttpBitmap(shareText);
                shareToWeChat(isImage);
            } else {
                isImage = false;
                shareToWeChat(isImage);
            }
            // Returns before the share finishes; the reply reaches JS later through mHandler.
            return true;
        } else {
            return false;
        }


    }

    public void ShowPickDialog() {

    }

    /***
     * 功能：分享给微信好友
     */
    protected void shareToWeChat(boolean type) {
        // true sends mbBitmap as an image share with empty text; false sends shareText as a text
        // share.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        if (type) {
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setText("");
            sp.setImageData(mbBitmap);
        } else {
            sp.setShareType(Platform.SHARE_TEXT);
            sp.setText(shareText);
        }
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // Registered on the platform before share, so the result events reach callBack.
        platform.setPlatformActionListener(callBack); // 设置分享事件回调
        // 执行图文分享
        platform.share(sp);
    }

    /***
     * 功能：分享给朋友圈
     */
    protected void shareToWechatMoments() {
        // Shares mbBitmap together with shareText as an image post with a fixed title to WeChat
        // Moments, reusing callBack for the reply.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        // type是分享的文本类型类型
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle("通过CRM分享");
        sp.setText(shareText);
        sp.setImageData(mbBitmap);
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        platform.setPlatformActionListener(callBack); // 设置分享事件回调
        // 执行图文分享
        platform.share(sp);
    }

    /**
     * Does no work itself: it turns each SDK event into a code for mHandler to handle.
     */
    private PlatformActionListener callBack = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mHandler.sendEmptyMessage(0);
        }

        @Override
        public void onComplete(Platform platform, int i,
                               HashMap<String, Object> stringObjectHashMap) {
            mHandler.sendEmptyMessage(1);

        }

        @Override
        public void onCancel(Platform platform, int i) {
            mHandler.sendEmptyMessage(2);
        }
    };


    /**
     * 得到url的InputStream，转Bitmap
     *
     * @param url 有效的网络路径
     * @return bitmap 或者是 null
     */
    public static Bitmap getHttpBitmap(String url) {
        // Returns null when an IOException occurs during connect or read, or when the stream does
        // not decode to an image.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
        }
        try {

            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // A connect timeout of 0 means waiting indefinitely for the connection.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);

            is.close();
        } catch (IOException e) {
        }
        return bitmap;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
