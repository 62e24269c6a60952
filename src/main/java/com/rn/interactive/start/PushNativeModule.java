/*
 * Exposes native Android functions to JavaScript under the module name "PushNative": placing phone
 * calls, opening CrmActivity with a URL, reporting device and app details as JSON strings,
 * reporting GPS state, and binding the device to a push service with tags. Methods marked
 * @ReactMethod are called from JavaScript and answer through a Callback or Promise. nativeCallRn
 * sends events the other way. The module keeps the React application context for starting
 * activities and reading system services. It also keeps a preferences helper, which
 * mppushBindDevice fills with agent and unit values before binding.
 */
package com.rn.interactive.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.fenrimex.cxthb.app.utils.PreferencesManagerUtil;
import com.fenrimex.cxthb.beans.ParamsBean;
import com.fenrimex.cxthb.common.SysAppLication;
import com.fenrimex.cxthb.dialog.ToastWebviewDialog;
import com.fenrimex.cxthb.ui.activity.CrmActivity;
import com.example.mysdk.MyPushImp;
import com.example.mysdk.requestBean.SetTagBean;
import com.example.mysdk.requestBean.bindBean;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.rn.interactive.Utils.SaveTypeUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNativeModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "PushNative";
    /**
     * JavaScript must subscribe to this name on the device event emitter to receive what
     * nativeCallRn sends.
     */
    public static final String EVENT_NAME = "nativeCallRn";
    public static final String EVENT_NAME1 = "getPatchImgs";

    private ReactApplicationContext mContext;
    private PreferencesManagerUtil managerUtil;

    public PushNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // Fetched once here and reused by saveAgentInfo for every bind.
        managerUtil = PreferencesManagerUtil.getInstance(reactContext);
    }

    @Override
    public String getName() {

        return MODULE_NAME;
    }


    @ReactMethod
    public void rnCallNative(String phone) {

        Intent intent = new Intent();
        // ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
        // CALL_PHONE permission at run time.
        intent.setAction(Intent.ACTION_CALL);
        // The number is appended as-is, e.g. "12345" becomes "tel:12345".
        intent.setData(Uri.parse("tel:" + phone));
        // Needed because the call is started from the application context rather than from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @ReactMethod
    public void call() {

        Log.e("json", "hahhahhahaha");
    }

    @ReactMethod
    public void gotoInsure(String url, Callback callback) {
        Activity activity = getCurrentActivity();
        // With no foreground Activity nothing is opened; otherwise CrmActivity receives the
        // address as the "url" extra.
        if (activity != null) {
            Intent intent = new Intent(activity, CrmActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    @ReactMethod
    public void gotoClaimSearch(String url, Callback callback) {
        Activity activity = getCurrentActivity();
        // Same navigation as gotoInsure: CrmActivity opened with the address under "url".
        if (activity != null) {
            Intent intent = new Intent(activity, CrmActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    @ReactMethod
    public void clearLocalStorageWhenchangeClient(final String url) {
        // The dialog has to be created and shown on the UI thread, because React methods run on a
        // background thread.
        // No foreground Activity: no dialog, as in gotoInsure.
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastWebviewDialog toastWebviewDialog = new ToastWebviewDialog(activity, "");
                    toastWebviewDialog.show();
                }
            });
        }


    }

    /**
     * 获取设备相关信息
     */
    @ReactMethod
    public void getDeviceInfo(String name, Callback callback) {
        // JSONException is ignored, so JavaScript still receives whatever keys were added before
        // any failure.
        JSONObject r = new JSONObject();
        try {
            r.put("deviceType", "Android");  //设备类型,格式:Android|iphone
            r.put("deviceId", "");  //设备id(Android为"",ios为UUID:001fdc...1244)
            r.put("systemVersion", getOSVersion());  //系统版本,get.Build.VERSION.RELEASE("7.1.0")
            r.put("appVersion", getAPPVersion()); //app版本号
            r.put("platType", "01"); //平台类型码
        } catch (JSONException e) {
        }
        Log.e("json", r.toString());

        // The result travels as a serialized JSON string, not a map, so the JavaScript side must
        // parse it.
        callback.invoke(r.toString());
    }

    /**
     * 设备信息及获取登录信息
     */
    @ReactMethod
    public void getDeviceInfoAndLoginInfo(String name, Callback callback) {
        // Collects model, OS, app version, carrier, network type, device id and IP from
        // SaveTypeUtils into one object; device_token is always the empty string here.
        JSONObject r = new JSONObject();
        try {
            r.put("phone_model", SaveTypeUtils.getModel());  //手机型号
            r.put("system_type", SaveTypeUtils.getOSVersion());  //系统版本,get.Build.VERSION.RELEASE(2.3.3/4.0.2)
            r.put("system_number", SaveTypeUtils.getAPPVersion(mContext)); //app版本号
            r.put("app_type", SaveTypeUtils.getAPPVersion(mContext)); //app版本号
            r.put("network_operator", SaveTypeUtils.getSimOperatorInfo(mContext)); //网络运营商
            r.put("network_type", SaveTypeUtils.getNetworkType(mContext)); //网络类型 2g等
            r.put("device_id", SaveTypeUtils.getUuid(mContext));  //设备id
            r.put("device_token", "");  //设备token
            r.put("ip_address", SaveTypeUtils.getPhoneIp());  //设备ip
            r.put("device_type", "Android");  //设备类型,格式:Android|iphone

        } catch (JSONException e) {
        }
        callback.invoke(r.toString());
    }

    @ReactMethod
    public void pushMessage(String name, Callback callback) {
    }


    /**
     * 获取gps状态，同步
     */
    @ReactMethod
    public void OpenGps(Callback callback) {
        Log.e("json==", "" + isOPen(mContext));
        // GPS state is reported as the string "1" when enabled and "0" otherwise, not as a
        // boolean.
        if (isOPen(mContext)) {
            callback.invoke("1");
        } else {
            callback.invoke("0");
        }

    }

    /**
     * 设置tag信息
     *
     * @param name         绑定推送时使用的名称
     * @param parms        参数
     * @param tagsArrayStr 标签数组
     * @param callback
     */
    @ReactMethod
    public void mppushBindDevice(String name, String parms, String tagsArrayStr, Callback callback) {
        Gson gson = new Gson();
        // parms must be a JSON object whose fields map onto ParamsBean; its agent and unit values
        // are stored in preferences before any push call.
        ParamsBean bean = gson.fromJson(parms, ParamsBean.class);
        Log.e("json", "name===" + name);
        saveAgentInfo(bean.getAgentCode(), bean.getAgentName(), bean.getUnitCode(), bean.getUnitName());
        SetTagBean tagBean = new SetTagBean();

        //设置推送tag
        Set<String> tags = new HashSet<>();
        Log.e("json", "tagsArrayStr===" + tagsArrayStr);
        // A null or empty string, or an array with at most one element, yields only "NORMAL", e.g.
        // '["VIP"]' gives {NORMAL}, while '["VIP","NEW"]' gives {VIP, NEW}; repeated entries
        // collapse in the HashSet.
        if (!TextUtils.isEmpty(tagsArrayStr)) {
            try {
                JSONArray jsonArray = new JSONArray(tagsArrayStr);
                if (jsonArray.length() <= 1) {
                    tags.add("NORMAL");
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Log.e("json", "tagsArrayStr===" + jsonArray.getString(i));
                        tags.add(jsonArray.getString(i));
                    }
                }
            } catch (JSONException e) {

            }
        } else {
            tags.add("NORMAL");
        }
        tagBean.setTags(tags);
        // Binds under the given name first, then applies the tag set, both through the push
        // singleton built from the application-wide context.
        MyPushImp.getInstance(SysAppLication.context).bindPush(new bindBean(), name);
        MyPushImp.getInstance(SysAppLication.context).SetTag(tagBean);

    }

    // 原生向rn发送事件
    public void nativeCallRn(String type) {
        // Not exposed to JavaScript; native code calls it to emit the nativeCallRn event with type
        // as its payload.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, type);

    }


    public String getAPPVersion() {
        // Stays empty if the package lookup throws, so callers receive "" instead of an error.
        String version = "";
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
            return version;
        } catch (Exception e) {
        }
        return version;
    }


    /**
     * 通过Callback实现RN调用安卓原生方法，并获取调用后返回数据。
     * 前面的参数用于接受RN传递过来的参数，Callback放在形参的最后。
     */
    @ReactMethod
    public void rnCallNativeFromCallback(String name, Callback callback) {
        // The reply just echoes the input with a prefix, e.g. name "abc" gives "处理结果：abc".
        String result = "处理结果：" + name;
        //调用Callback回调并传递参数给RN
        callback.invoke(result);
    }

    /**
     * 通过Promise实现RN调用安卓原生方法，并获取调用后返回数据。
     * 前面的参数用于接受RN传递过来的参数，Promise放在形参的最后。
     */
    @ReactMethod
    public void rnCallNativeFromPromise(String name, Promise promise) {
        Log.e("---", "adasdasda");

        String result = "处理结果：" + name;
        // Always resolves with the prefixed name; this method has no reject path.
        promise.resolve(result);
    }


    /**
     * 获取手机系统版本
     */
    public String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 保存用户信息
     */
    private void saveAgentInfo(String agentCode, String agentName, String unitCode, String unitName) {
        // Writes the four values in this order, then reads the unit name back for the log.
        managerUtil.saveUserCode(agentCode);
        managerUtil.saveUserName(agentName);
        managerUtil.saveUnitCode(unitCode);
        managerUtil.saveUnitName(unitName);
        Log.e("json", "unitname===" + managerUtil.getUnitName());
    }


    void setWebview() {
        new WebView(mContext);
    }


    /**
     * Only the GPS provider is checked, so network-based location being on still yields false.
     * Being static, it works with any Context and without a module instance.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}
