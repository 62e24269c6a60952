/*
 * Registers Baidu map support with React Native. BaiduMapModule and GeolocationModule are built
 * fresh for each React context, but a single BaiduMapViewManager is built when the package itself
 * is constructed. That view manager has initSDK called on it with the given context before any
 * React context exists.
 */
package com.rn.interactive.baidumap;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaiduMapPackage implements ReactPackage {

    BaiduMapViewManager baiduMapViewManager;
    private Context mContext;

    public BaiduMapPackage(Context mContext) {
        this.mContext = mContext;
        // Created once here, so every createViewManagers call hands React Native this same
        // instance.
        baiduMapViewManager=new BaiduMapViewManager();
        baiduMapViewManager.initSDK(mContext);
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new BaiduMapModule(reactContext),
                new GeolocationModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                baiduMapViewManager);
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }
}
