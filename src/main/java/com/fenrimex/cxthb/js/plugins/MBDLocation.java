/*
 * Cordova plugin that returns the device's last known position to JS. initialize gets the
 * LocationManager and, when the GPS provider is off, shows a toast and opens the system location
 * settings. The getLocation action picks the best enabled provider under the fine-accuracy,
 * low-power, no-cost rules of getCriteria. It then reads that provider's cached fix without asking
 * for a new one, and replies with a JSON string of Longitude and Latitude or with an error. lm
 * must be set in initialize before execute runs.
 */
package com.fenrimex.cxthb.js.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class MBDLocation extends CordovaPlugin {

    private Activity mActivity = null;
    /**
     * Hides the inherited cordova field; initialize assigns both.
     */
    private CordovaInterface cordova = null;
    private LocationManager lm;
    private static final String TAG = "GpsActivity";


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.cordova = cordova;
        mActivity = this.cordova.getActivity();

        init();


    }

    /**
     * lm is assigned before the GPS check, so execute can use it even when init returns early.
     */
    private void init() {
        // 获取位置管理服务
        // 第一步 ： 获取系统的位置管理服务
        lm = (LocationManager) mActivity
                .getSystemService(Context.LOCATION_SERVICE);

        // 得到GPS状态：是否开启
        boolean gpsEnabled = lm
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            Toast.makeText(mActivity, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
            // 返回开启GPS导航设置界面
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 0; this class does not override onActivityResult, so the settings
            // screen's result is not read here.
            mActivity.startActivityForResult(intent, 0);
            return;
        }

    }


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        boolean isValidAction = true;
        if (action.equals("getLocation")) {
            String Longitude = "";
            String Latitude = "";
            //第一步： 查询最佳的位置提供者
            String provider = lm.getBestProvider(getCriteria(), true);
            //注意：需要添加权限
            Location location = provider == null ? null : lm.getLastKnownLocation(provider);
            // With every provider off there is none to ask; then, as with no known fix, JS gets an error.
            if (location != null) {

                // Values come from the cached fix, which may be old; nothing here checks its age.
                Longitude = String.valueOf(location.getLongitude()); //经度
                Latitude = String.valueOf(location.getLatitude()); //纬度

                // Built by hand: longitude 121.47 and latitude 31.23 give
                // {"Longitude":"121.47","Latitude":"31.23"}, with both numbers as strings.
                String locationJson = "{" + "\"Longitude\":\"" + Longitude + "\",\"Latitude\":\"" + Latitude + "\"}";
                // Sent as a string, so the JS side has to parse the JSON itself.
                callbackContext.success(locationJson);

            } else {
                // Covers both no enabled provider and a provider with no cached fix.
                callbackContext.error("定位失败");
            }
        } else {
            isValidAction = false;
        }

        return isValidAction;
    }

    /**
     * Passed to getBestProvider with enabledOnly true, so only enabled providers that fit these
     * rules are candidates.
     */
    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        // 定位精准度，这里设置为精准
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置为高精度
        criteria.setSpeedRequired(false); //不要求返回速度信息
        criteria.setCostAllowed(false); //不允许付费
        criteria.setBearingRequired(false); //不要求返回方向信息
        criteria.setAltitudeRequired(false); //不要求返回海拔信息
        criteria.setPowerRequirement(Criteria.POWER_LOW); //设置低功耗
        return criteria;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
