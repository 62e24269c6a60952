/*
 * Cordova plugin that serves three actions from JavaScript: deleting a temporary image file,
 * collecting a handwritten signature in a dialog, and producing an upload datagram. One
 * SignatureAPI instance is kept in a field and created wherever it is null. sign configures that
 * instance and leaves it in place, so a later getEncrypt fills the data slots of the same
 * instance, reads the datagram and then drops it. Results go back as JSON objects from
 * makeResultForOptions.
 */
package com.fenrimex.cxthb.casign;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenrimex.cxthb.app.utils.FileUtil;
import com.fenrimex.cxthb.app.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaSignHandler extends CordovaPlugin {

    private CordovaActivity activity;
    /**
     * Shared by all actions; it is null after getEncrypt succeeds, so each action that needs it
     * creates it again first.
     */
    private SignatureAPI api;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The cast requires the host to be a CordovaActivity; any other CordovaInterface throws
        // ClassCastException here.
        activity = (CordovaActivity) this.cordova;
        if (api == null) {
            api = new SignatureAPI(activity, null);
        }

    }

    @Override
    public boolean execute(final String action, final JSONArray data, final CallbackContext callbackContext) throws JSONException {

        // The named temp file is removed, but this action sends no result to its callback.
        if (action.equals("deleteTempImg")) {
            String imgName = data.getString(0);
            FileUtil.deleteTempFile(imgName);

        } else if (action.equals("getEncrypt")) {//加密

            if (api == null) {
                api = new SignatureAPI(activity, null);
            }

            // Arguments are formData, signer, channel id and TID in that order; a missing one
            // makes getString throw JSONException out of execute.
            final String formData = data.getString(0);
            String signer = data.getString(1);
            String channelid = data.getString(2);
            String TID = data.getString(3);


            // Each value goes into a numbered data slot that sign registers with addDataObj, so
            // both actions must use the same numbers.
            api.setTID(TID);
            api.setData(14, signer);
            api.setData(13, formData);
            api.setData(16, channelid);

            // When the API is not ready to upload, the caller gets an error.
            if (api.isReadyToUpload()) {
                final String datas = api.getUploadDataGram();
                // Dropping the instance here, on the bridge thread that the other actions use too,
                // makes the next action start from a fresh SignatureAPI.
                api = null;
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // On success the status "0" travels in base64Img and the datagram in
                            // data, whereas sign puts the image in base64Img and "1" in data.
                            callbackContext.success(makeResultForOptions("0", datas));
                        } catch (JSONException e) {
                            try {
                                callbackContext.error(makeResultForOptions("获取数据失败", datas));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                    }
                });
            } else {
                // Sent straight from the calling thread, with an empty data field.
                callbackContext.error(makeResultForOptions("获取数据失败", ""));
            }


        } else if (action.equals("sign")) {//手写签名板
            // Landscape is forced for the signing dialog; the listener sets portrait again on
            // result, dismiss and cancel.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (api == null) {
                api = new SignatureAPI(activity, null);
            }
            // Runs on every sign, including on an instance kept from an earlier call, before the
            // data slots and signature object are added.
            api.reset();
            String title = data.getString(0);
            // The numbers arrive as strings; a non-numeric value throws NumberFormatException out
            // of execute after the screen has already switched to landscape.
            int titleSpanFromOffset = Integer.parseInt(data.getString(1));
            int titleSpanToOffset = Integer.parseInt(data.getString(2));
            int type = Integer.parseInt(data.getString(3));
            api.addDataObj(new DataObj(13));
            api.addDataObj(new DataObj(14));
            api.addDataObj(new DataObj(16));
            try {

                // The threshold 30 picks both the kind of signature object here and the dialog
                // opened after commit, so the two checks must agree; only below 30 are the title
                // span offsets passed on.
                if (type < 30) {
                    SignatureObj obj = new SignatureObj(type, title,titleSpanFromOffset,titleSpanToOffset);
                    api.addSignatureObj(obj);
                } else {
                    api.addSignatureObj(type, title);
                }
                api.setOnSignatureResultListener(new OnSignatureResultListener() {
                    @Override
                    public void onSignatureResult(final int data_type, final Bitmap signature) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        // Base64 encoding runs on the pool thread; a JSONException is swallowed,
                        // leaving the callback unanswered.
                        activity.getThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                String base64Img = null;
                                try {
                                    base64Img = ImageUtil.bitmapToBase64(signature);
                                    callbackContext.success(makeResultForOptions(base64Img, "1"));

                                } catch (JSONException e) {

                                }
                            }
                        });


                    }

                    @Override
                    public void onDialogDismiss(int data_type) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    @Override
                    public void onBufferSaved(boolean b) {

                    }

                    @Override
                    public void onDataDeleted(boolean b) {

                    }

                    @Override
                    public void onDialogCancel(int data_type) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    }
                });
            } catch (Exception e) {
            }
            // commit comes after the signature object and listener are added and before the dialog
            // opens.
            api.commit();
            if (type < 30)
                api.showSingleInputDialog(type);
            else
                api.showMassInputDialog(type);

        }
        // Every action, including an unrecognised one, is reported as handled; an unrecognised
        // action gets no callback.
        return true;
    }

    @SuppressLint("SimpleDateFormat")
    public static JSONObject makeResultForOptions(String base64Img, String code) throws JSONException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateSting = sdf.format(new Date());
        JSONObject entry = new JSONObject();
        entry.put("base64Img", base64Img);
        entry.put("data", code);
        entry.put("dateString", dateSting);
        return entry;
    }


}
