/*
 * Cordova plugin that answers the JS action cityLocation with a city name. It reads the name from
 * the private SharedPreferences file city_Sh under the key City, and falls back to 上海市 when that
 * value is absent or empty. The value read is also kept in the static field city. Any other action
 * returns false, so Cordova reports it as invalid.
 */
package com.fenrimex.cxthb.js.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.RadioGroup;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class CityLocation extends CordovaPlugin {
    /**
     * Static, so it is shared by every instance and overwritten on each cityLocation call.
     */
    public static String city = "";
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    Button requestLocButton;
    boolean isFirstLoc = true;

    private Activity mActivity = null;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.cordova = cordova;
        // execute reads preferences through this Activity, so initialize must run first.
        mActivity = this.cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        boolean isValidAction = true;
        if (action.equals("cityLocation")) {
            SharedPreferences spf = mActivity.getSharedPreferences("city_Sh", Context.MODE_PRIVATE);
            city = spf.getString("City", "");
            if (city == null || city.equals("")) {
                // Replies with the default city when no value has been stored or the stored value
                // is empty.
                callbackContext.success("上海市");

            } else {
                callbackContext.success(city);
            }
        } else {
            isValidAction = false;
        }

        return isValidAction;
    }


}
