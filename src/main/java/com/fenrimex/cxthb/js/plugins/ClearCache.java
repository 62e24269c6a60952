/*
 * Cordova plugin whose clearCache action clears the WebView cache on the UI thread. It then
 * reports OK to JS, shows a success toast and reloads the page; if anything throws along the way,
 * JS gets an error instead. clearWebViewCache deletes the WebView database files and the
 * webviewcache directory under the app's files directory, going through deleteFile recursively.
 * The callback context is kept in a field so the UI-thread runnable can reach it.
 */
package com.fenrimex.cxthb.js.plugins;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.fenrimex.cxthb.app.utils.DataCleanManager;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 *  清理应用程序缓存
 *
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ClearCache extends CordovaPlugin {

	private Activity mActivity = null;
	/**
	 * Hides the inherited cordova field; initialize assigns this one, and execute uses it.
	 */
	private CordovaInterface cordova = null;
    private CallbackContext callbackContext;
    
    public ClearCache() {
    }
    
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    	super.initialize(cordova,webView);
		this.cordova = cordova;
		mActivity = this.cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored so the runnable can send its result through cache.callbackContext after execute
        // has returned.
        this.callbackContext = callbackContext;
        mActivity = cordova.getActivity();
        if (action.equals("clearCache")) {
        	 Log.v(LOG_TAG, "Cordova Android Cache.clear() called.");
        	this.callbackContext = callbackContext;
            final ClearCache cache = this;
            // WebView calls must run on the UI thread, so the result reaches JS later, after
            // execute has already returned true.
            this.cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    try {
                        cache.webView.clearCache(false);
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                        // keepCallback false closes the JS callback after this single result.
                        pluginResult.setKeepCallback(false);
                        cache.callbackContext.sendPluginResult(pluginResult);
                        Toast.makeText(mActivity, "缓存清理成功", Toast.LENGTH_SHORT).show();
                        // Reloads only after the OK result has been sent, so the page comes back
                        // with the cache cleared.
                        cache.webView.reload();
                    } catch (Exception e) {
                        String errorMessage = "Error while clearing webview cache.";
                        Log.e(LOG_TAG, errorMessage);
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, errorMessage);
                        pluginResult.setKeepCallback(false);
                        cache.callbackContext.sendPluginResult(pluginResult);
                    }
                }
            });
            return true;
           
        }
       return false;
    }
    
    /**
     * 清除webview缓存
     */
    public void clearWebViewCache() {

        // A failure to delete either database is ignored, and the directory cleanup still runs.
        try {
            cordova.getActivity().deleteDatabase("webview.db");
            cordova.getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
        }

        /*
         * 删除应用 files 目录下的 webviewcache 目录
         */
        File filePath = new File(cordova.getActivity().getFilesDir().getPath() + "/webcache");
        // Points to the webviewcache folder under the app's private files directory.
        File file = new File(cordova.getActivity().getFilesDir().getPath() + "/webviewcache");
        long size = DataCleanManager.getDirSize(file);
        String cacheSize = DataCleanManager.formatFileSize(size);

        // deleteFile also checks existence; this check avoids its "no exists" log.
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * 删除文件
     */
    public void deleteFile(File file) {
        // Deletes depth-first: the children of a directory go before the directory itself, because
        // File.delete fails on a directory that is not empty.
        Log.i("Device","delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // For a directory this removes it once it is empty; for a file it is a second delete
            // that simply returns false.
            file.delete();
        } else {
            Log.e("Device", "delete file no exists " + file.getAbsolutePath());
        }
    }
    private static final String LOG_TAG = "Cache";
}
