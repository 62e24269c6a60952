/*
 * Reached through the string-arguments overload of execute; the stored value exists only in this
 * plugin instance, and a new instance starts with an empty string.
 */
package org.apache.cordova.camera;

import android.widget.Toast;

import com.socks.library.KLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;

/**
 * Cordova plugin holding one string in memory. saveData stores args, getData returns it and
 * deleteData clears it. Every action shows a toast and logs args.
 */
public class SyncData extends CordovaPlugin {
    private CallbackContext mCallbackContext;
    /**
     * Starts empty, so getData before any saveData sends back an empty string.
     */
    private String data = "";

    @Override
    public boolean execute(String action, String args, CallbackContext callbackContext) {
        // Only the latest callback is kept, and each matching branch answers it before returning.
        mCallbackContext = callbackContext;
        if ("saveData".equals(action)) {
            Toast.makeText(cordova.getActivity(), "调用了saveData", Toast.LENGTH_SHORT).show();
            KLog.json(args);
            data = args;
            mCallbackContext.success();
            return true;
        } else if ("deleteData".equals(action)) {
            Toast.makeText(cordova.getActivity(), "调用了deleteData", Toast.LENGTH_SHORT).show();
            KLog.json(args);
            data = "";
            mCallbackContext.success();
            return true;
        } else if ("getData".equals(action)) {
            Toast.makeText(cordova.getActivity(), "调用了getData", Toast.LENGTH_SHORT).show();
            KLog.json(args);
            mCallbackContext.success(data);
            return true;
        }
        // Returning false for an unknown action makes Cordova report an invalid action to the
        // caller.
        return false;
    }

    /**
     * execute never calls this method; it ignores the stored data and returns the fixed string
     * "Success".
     */
    public String getData() {
        Toast.makeText(cordova.getActivity(), "调用了getData", Toast.LENGTH_SHORT).show();
        KLog.e();
        return "Success";
    }
}
