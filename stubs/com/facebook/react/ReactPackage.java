// Stand-in for React Native's ReactPackage (its bridge is a native library that cannot load on this JVM):
// a package hands the host its native modules, view managers and JS module interfaces.
package com.facebook.react;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);

    List<Class<? extends JavaScriptModule>> createJSModules();
}
