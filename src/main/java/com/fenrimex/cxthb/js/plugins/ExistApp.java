/*
 * Cordova plugin for exitCRM: when the host Activity is an MBaseActivity, it calls exitApp and
 * then loads Constants.LOGINURL into the WebView. The action is reported as valid even when the
 * Activity is some other type, and nothing is sent back through callbackContext.
 */
package com.fenrimex.cxthb.js.plugins;

import android.app.Activity;

import com.fenrimex.cxthb.app.utils.Constants;
import com.fenrimex.cxthb.ui.activity.MBaseActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ExistApp extends CordovaPlugin {
    private MBaseActivity appview;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        Activity ctx = this.cordova.getActivity();

        boolean isValidAction = false;


        if (action.equals("exitCRM")) {
            if (ctx instanceof MBaseActivity) {
                MBaseActivity activity = (MBaseActivity) ctx;
                activity.exitApp();
                // Runs after exitApp, so the WebView is pointed at the login page once the
                // app-level exit work is done.
                webView.loadUrl(Constants.LOGINURL);
            }

            isValidAction = true;
        }
        return isValidAction;
    }
}
